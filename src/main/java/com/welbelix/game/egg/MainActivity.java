/*
 * Starts the game as an Android activity. It stores the activity and a Handler in static fields
 * and sets up the ad SDK through TTAdManagerHolder. It then starts TTAdSdk, which loads ads once
 * setup succeeds. Finally it shows a full-screen MGCanvas built with dsWorld and dsEvent.
 */
package com.welbelix.game.egg;

import MG.Engin.J2ME.MGCanvas;
import MG.Engin.J2ME.MMORPGActivity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.RelativeLayout;

import com.bytedance.sdk.openadsdk.TTAdSdk;

public class MainActivity extends MMORPGActivity {
	
	public static Handler hand;
	public static Activity instance;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hand=new Handler();
		// instance is set before TTAdSdk.start, because the success callback passes it to
		// AdManager.loadAd.
		instance=this;
        TTAdManagerHolder.init(getApplicationContext());

        // once the ad SDK has started, begin loading ads
        TTAdSdk.start(new TTAdSdk.Callback() {
            @Override
            public void success() {
                Log.i("EggGame", "SDK初始化成功: " + TTAdSdk.isSdkReady());
                AdManager.loadAd(instance);

            }

            @Override
            public void fail(int code, String msg) {
                // A failed start is only logged; the game view below is still built.
                Log.i("EggGame", "SDK初始化失败: code = " + code + " msg = " + msg);
            }
        });
		// The canvas fills its RelativeLayout in both directions, and that layout becomes the
		// content view.
		RelativeLayout r=new RelativeLayout(this);
		MGCanvas c=new MGCanvas(this, new dsWorld(), new dsEvent());
		r.addView(c, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT));
		this.setContentView(r);
		
	}
	
}
