// Stand-in for the Pangle (bytedance openadsdk) ad SDK: no real ads, no network.
// Only the members the game calls; every call succeeds at once.
package com.bytedance.sdk.openadsdk;

public final class AdSlot {

    public static final class Builder {
        public Builder setCodeId(String codeId) {
            return this;
        }

        public Builder setAdLoadType(TTAdLoadType type) {
            return this;
        }

        public Builder setRewardAmount(int amount) {
            return this;
        }

        public Builder setRewardName(String name) {
            return this;
        }

        public AdSlot build() {
            return new AdSlot();
        }
    }
}
