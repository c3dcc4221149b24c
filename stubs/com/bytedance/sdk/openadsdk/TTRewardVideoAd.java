// Stand-in for the Pangle (bytedance openadsdk) ad SDK: no real ads, no network.
// Only the members the game calls; every call succeeds at once.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Bundle;

public class TTRewardVideoAd {

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo);

        void onSkippedVideo();

        void onRewardVerify(boolean valid, int amount, String name, int code, String msg);
    }

    private RewardAdInteractionListener listener;

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    /** Kept for the caller's sake: the stand-in sends no ad events. */
    public void setAdInteractionListener(TTAdInteractionListener listener) {}

    /** Plays the whole ad at once: show, video complete, a valid reward, close. */
    public void showRewardVideoAd(Activity activity) {
        if (listener == null) {
            return;
        }
        listener.onAdShow();
        listener.onVideoComplete();
        listener.onRewardArrived(true, 0, null);
        listener.onAdClose();
    }
}
