/*
 * Plays short effects through a SoundPool loaded once in the constructor, and background music
 * through a new MediaPlayer for each track. startBgMusic records the track even when music is off,
 * so autoStartBgMusic can replay it later. stopBgMusic releases the player, so only one track
 * plays at a time.
 */
package MG.Engin.J2ME;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

/**
 * 音效 (SoundPool) 和背景音乐 (MediaPlayer), 参数为 R.raw 的 id.
 * isShowSound 关时不放音乐, isShowSFX 关时不放音效; 最后开始的音乐会被记住, 供 autoStartBgMusic 再放.
 */
public class PlaySound {
	public boolean isShowSound = true;
	public boolean isShowSFX = true;
	private int[] music;
	private int[] effects;
	private SoundPool pool;
	private MediaPlayer player;
	private int last = -1;
	private boolean lastLoop;

	public PlaySound(int[] effects, int[] music) {
		this.music = music;
		// At most four effects can sound at the same time.
		pool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		this.effects = new int[effects.length];
		for (int i = 0; i < effects.length; i++) {
			// effects[i] becomes the pool's sound id, so startEff takes the position in the array
			// given to the constructor.
			this.effects[i] = pool.load(MMORPGActivity.instance, effects[i], 1);
		}
	}

	public void startEff(int i) {
		if (isShowSFX) {
			// Plays at full volume on both sides, with no repeat and at normal rate.
			pool.play(effects[i], 1, 1, 0, 0, 1);
		}
	}

	public void startBgMusic(int i, boolean loop) {
		last = i;
		lastLoop = loop;
		if (!isShowSound) {
			return;
		}
		// Any old player is released before the new one replaces the reference.
		stopBgMusic();
		player = MediaPlayer.create(MMORPGActivity.instance, music[i]);
		player.setLooping(loop);
		player.start();
	}

	public void stopBgMusic() {
		if (player != null) {
			player.stop();
			player.release();
			player = null;
		}
	}

	public void autoStartBgMusic() {
		if (last >= 0) {
			startBgMusic(last, lastLoop);
		}
	}
}
