// Stand-in for the Pangle (bytedance openadsdk) ad SDK: no real ads, no network.
// Only the members the game calls; every call succeeds at once.
package com.bytedance.sdk.openadsdk;

public class TTAdNative {

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();

        void onRewardVideoCached(TTRewardVideoAd ad);
    }

    /** Loads at once: onRewardVideoAdLoad gets a new ad before this returns. */
    public void loadRewardVideoAd(AdSlot adSlot, RewardVideoAdListener listener) {
        listener.onRewardVideoAdLoad(new TTRewardVideoAd());
    }
}
