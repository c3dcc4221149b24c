/*
 * Loads and shows one rewarded video ad at a time through the ad SDK, and reports an earned reward
 * to a callback the caller supplies. loadAd builds a request slot and starts a load, and
 * AdLoadListener keeps the ad that comes back. showRewardedAdIfAvailable plays that ad if one is
 * held. Each held ad gets an AdLifeListener that records a valid reward; when the ad closes, it
 * starts the next load and then calls callback. The activity, the listener and the callback are
 * static fields shared by both nested classes, so loadAd must run before the first show.
 */
package com.welbelix.game.egg;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdInteractionListener;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.function.Consumer;

public class AdManager {

    private static TTAdNative mTTAdNative;
    private static AdLoadListener mAdLoadListener;
    private static Activity currentActivity;
    /**
     * Set on every show request and invoked with null only after an ad closes with a valid reward.
     */
    public static Consumer callback;


    /**
     * Replaces mAdLoadListener with a new one each time, so an ad held by the previous listener
     * can no longer be shown. The result arrives later through the listener callbacks.
     */
    public static void loadAd(Activity activity) {
        currentActivity = activity;
        TTAdManager ttAdManager = TTAdManagerHolder.get();
        ttAdManager.requestPermissionIfNecessary(activity.getApplicationContext());

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_AD_CODE_ID")
                .setAdLoadType(TTAdLoadType.LOAD)
                .setRewardAmount(123)
                .setRewardName("金币")
                .build();

        mAdLoadListener = new AdLoadListener(activity);
        // 创建TTAdNative对象,用于调用广告请求接口
        mTTAdNative = ttAdManager.createAdNative(activity);
        Log.d("EggGame","start load ad");
        mTTAdNative.loadRewardVideoAd(adSlot, mAdLoadListener);
    }

    /**
     * When no ad is held, nothing is shown, but r is still stored as the callback. Throws
     * NullPointerException if loadAd has never run.
     */
    public static void showRewardedAdIfAvailable(Consumer  r) {
        callback=r;
        mAdLoadListener.showAd();
    }

    /** 广告界面生命周期事件监听 */
    private static class AdLifeListener implements TTRewardVideoAd.RewardAdInteractionListener {

        private final WeakReference<Context> mContextRef;
        private boolean hasReward;

        public AdLifeListener(Context context) {
            mContextRef = new WeakReference<>(context);
        }

        @Override
        public void onAdShow() {
            Log.d("EggGame", "Callback --> rewardVideoAd show");
            // Each showing starts without a reward; only a valid onRewardArrived sets it.
            hasReward = false;
        }

        @Override
        public void onAdVideoBarClick() {
            Log.d("EggGame", "Callback --> rewardVideoAd bar click");
        }

        @Override
        public void onAdClose() {
            Log.d("EggGame", "Callback --> rewardVideoAd close");
            // 加载下一个广告
            AdManager.loadAd(currentActivity);
            if ( hasReward ) {
                // Cleared first, so a repeated close event does not pay the reward twice.
                hasReward=false;
                AdManager.callback.accept(null);
            }
        }

        @Override
        public void onVideoComplete() {
            Log.d("EggGame", "Callback --> rewardVideoAd complete");
        }

        @Override
        public void onVideoError() {
            Log.e("EggGame", "Callback --> rewardVideoAd error");
        }

        @Override
        public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
            // An invalid reward leaves hasReward false, so closing the ad will not invoke the
            // callback.
            if (!isRewardValid) {
                Log.d("EggGame", "发送奖励失败 code：" );
                return;
            } else {
                hasReward=true;
            }
            if (rewardType == 0) {
                Log.d("EggGame", "普通奖励发放，name:");
            }
        }

        @Override
        public void onSkippedVideo() {
            Log.e("EggGame", "Callback --> rewardVideoAd has onSkippedVideo");
        }

        @Override
        public void onRewardVerify(boolean b, int i, String s, int i1, String s1) {

        }
    }


    private static class AdLoadListener implements TTAdNative.RewardVideoAdListener {

        private final Activity mActivity;
        private TTRewardVideoAd mAd;
        public AdLoadListener(Activity activity) {
            mActivity = activity;
        }

        @Override
        public void onError(int code, String message) {
            Log.e("EggGame", "Callback --> onError: " + code + ", " + message);
        }

        @Override
        public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
            Log.e("EggGame", "Callback --> onRewardVideoAdLoad");
            handleAd(ad);
        }

        /**
         * 视频广告视频缓存到本地的回调
         */
        @Override
        public void onRewardVideoCached() {
            Log.e("EggGame", "Callback --> onRewardVideoCached");
        }

        @Override
        public void onRewardVideoCached(TTRewardVideoAd ad) {
            Log.e("EggGame", "Callback --> onRewardVideoCached");
            handleAd(ad);
        }

        /**
         * The load callback and the cached callback both pass an ad here. The null check keeps the
         * first ad and ignores the rest until showAd clears mAd.
         */
        public void handleAd(TTRewardVideoAd ad) {
            if(mAd!=null) {
                // 已经有广告了，暂不处理
                return;
            }
            mAd = ad;
            ad.setRewardAdInteractionListener(new AdLifeListener(mActivity));
        }

        public void showAd(){
            if(mAd==null) return;
            mAd.showRewardVideoAd(mActivity);
            mAd.setAdInteractionListener(mInteractionListener);
            // Clearing mAd hands the ad off to playback, so a second show request does nothing
            // until a new load completes.
            mAd=null;
        }

        private TTAdInteractionListener mInteractionListener = new TTAdInteractionListener() {
            @Override
            public void onAdEvent(int type, Map map) {
                if (map == null) {
                    return;
                }
                // 1: 授权成功, 4: 兑换结果
                if (type == 1) {
                    String uid = (String) map.get("open_uid");
                    Log.i("EggGame", "授权成功 --> uid：" + uid);
                } else if (type == 4) {
                    Log.i("EggGame", "兑换结果：" + map.get("isSuccess"));
                }
            }
        };
    }
}
