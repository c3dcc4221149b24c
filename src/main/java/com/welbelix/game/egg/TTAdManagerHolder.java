/*
 * Wraps the ad SDK's static entry points: init configures the SDK with an app id through its
 * config builder, and get returns the SDK's ad manager. init has to run first.
 */
package com.welbelix.game.egg;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/** Sets up the ad SDK (before TTAdSdk.start) and hands out its ad manager. */
public class TTAdManagerHolder {

    public static void init(Context context) {
        TTAdSdk.init(context, new TTAdConfig.Builder().appId("YOUR_APP_ID").build());
    }

    public static TTAdManager get() {
        return TTAdSdk.getAdManager();
    }
}
