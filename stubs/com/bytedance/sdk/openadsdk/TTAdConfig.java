// Stand-in for the Pangle (bytedance openadsdk) ad SDK: no real ads, no network.
// Only the members the game calls; every call succeeds at once.
package com.bytedance.sdk.openadsdk;

public final class TTAdConfig {

    public static final class Builder {
        public Builder appId(String appId) {
            return this;
        }

        public TTAdConfig build() {
            return new TTAdConfig();
        }
    }
}
