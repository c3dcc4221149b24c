/*
 * Gives the engine a static handle on the running activity, set in onCreate. PlaySound and
 * RecordStore use it as their Context, so onCreate must have run before either one is used.
 */
package MG.Engin.J2ME;

import android.app.Activity;
import android.os.Bundle;

/**
 * 游戏Activity基类: instance 供引擎打开资源和存档; 进入后台时停止音乐,
 * 并设置 MGCanvas.isBack, 以便 surfaceCreated 时重新开始音乐.
 */
public class MMORPGActivity extends Activity {

	public static MMORPGActivity instance;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// ps is checked first because it may not have been set up yet when the activity pauses.
		if (MGCanvas.ps != null) {
			MGCanvas.ps.stopBgMusic();
		}
		MGCanvas.isBack = true;
	}
}
