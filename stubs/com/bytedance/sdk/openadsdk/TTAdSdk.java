// Stand-in for the Pangle (bytedance openadsdk) ad SDK: no real ads, no network.
// Only the members the game calls; every call succeeds at once.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdSdk {

    public interface Callback {
        void success();

        void fail(int code, String msg);
    }

    private static boolean ready;

    private TTAdSdk() {}

    public static void init(Context context, TTAdConfig config) {}

    /** Starts at once: success() is called before this returns. */
    public static void start(Callback callback) {
        ready = true;
        callback.success();
    }

    public static boolean isSdkReady() {
        return ready;
    }

    public static TTAdManager getAdManager() {
        return new TTAdManager();
    }
}
