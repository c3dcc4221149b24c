/*
 * Covers sound on a running level. Two StartBotton toggles switch music and effects. The music
 * player follows the current level's track through restart and nextLev. The player is dropped when
 * the surface is destroyed and playing again when it is recreated. Playback is checked through
 * Robolectric's MediaPlayer and SoundPool shadows, with PlaySound's private player and pool read
 * by name.
 */
package com.welbelix.game.egg;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import MG.Engin.J2ME.MGCanvas;
import MG.Engin.J2ME.MGWorld;
import MG.Engin.J2ME.PlaySound;

import android.media.MediaPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;

/** Sound and music switches, a track per level, music back after the app returns. */
@RunWith(EggRunner.class)
@Config(shadows = ScreenShadow.class, qualifiers = "w480dp-h854dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SoundTest {

	@Test
	public void soundFollowsItsSwitchesAndTheLevel() {
		Game.play();
		assertTrue("level 1's track", playing(R.raw.lv_one));
		PlaySound ps = MGCanvas.ps;
		// The two buttons differ only in the argument 3 or 4, which the test uses for music and
		// for effects. Their frames field shows the icon state: {0} while on, {1} while off.
		StartBotton music = new StartBotton("b1", 0, 0, false, 1, new int[] { 0 }, 3, null);
		StartBotton sfx = new StartBotton("b1", 0, 0, false, 1, new int[] { 0 }, 4, null);
		press(music);
		assertFalse(ps.isShowSound);
		assertArrayEquals(new int[] { 1 }, Game.field(music, "frames"));
		assertNull(Game.field(ps, "player"));
		press(music);
		assertTrue(ps.isShowSound);
		assertArrayEquals(new int[] { 0 }, Game.field(music, "frames"));
		assertTrue(playing(R.raw.lv_one));

		ShadowSoundPool pool = Shadow.extract(Game.field(ps, "pool"));
		press(sfx);
		assertFalse(ps.isShowSFX);
		assertArrayEquals(new int[] { 1 }, Game.field(sfx, "frames"));
		Game.waitFor("running", 20, () -> MGWorld.ps.state == 7);
		// The pool's record is cleared just before the jump, so any jump sound found later would
		// come from this tap.
		pool.clearPlayed();
		Game.tap(240, 400);
		Game.waitFor("jump", 20, () -> MGWorld.ps.state == 10);
		assertFalse("no effects while off", pool.wasResourcePlayed(R.raw.jump));
		press(sfx);
		assertTrue(ps.isShowSFX);
		assertArrayEquals(new int[] { 0 }, Game.field(sfx, "frames"));
		// Turning effects back on plays the ok sound, so the pool records sounds again once the
		// switch is on.
		assertTrue(pool.wasResourcePlayed(R.raw.ok));

		dsWorld world = (dsWorld) MGCanvas.world;
		// lev is zero-based: restarting with 2 plays lv_thr, and nextLev with lev set to 3 brings
		// lv_four.
		dsWorld.lev = 2;
		world.restart();
		assertTrue("level 3's track", playing(R.raw.lv_thr));
		Game.waitFor("play", 60, () -> MGWorld.state == 2 && MGCanvas.state == MGCanvas.NOR);
		dsWorld.lev = 3;
		world.nextLev();
		assertTrue("level 4's track", playing(R.raw.lv_four));
		Game.waitFor("play", 60, () -> MGWorld.state == 2 && MGCanvas.state == MGCanvas.NOR);

		// The controller is paused and the surface destroyed, as when the app leaves the screen.
		// The player is released and isBack is set until surfaceCreated brings the same track
		// back.
		Game.controller.pause();
		MGCanvas.instance.surfaceDestroyed(MGCanvas.instance.getHolder());
		assertNull("music stops in the background", Game.field(ps, "player"));
		assertTrue(MGCanvas.isBack);
		MGCanvas.instance.surfaceCreated(MGCanvas.instance.getHolder());
		assertFalse(MGCanvas.isBack);
		assertTrue("music back", playing(R.raw.lv_four));
	}

	private static void press(StartBotton b) {
		// down must accept (10, 10), just inside a button placed at the origin; the switch is read
		// only after Run has also been called.
		assertTrue(b.down(10, 10));
		b.Run();
	}

	private static boolean playing(int track) {
		MediaPlayer p = Game.field(MGCanvas.ps, "player");
		// True only for a live player that is playing and whose shadow reports the given raw
		// resource as its source.
		return p != null && p.isPlaying() && ((ShadowMediaPlayer) Shadow.extract(p)).getSourceResId() == track;
	}
}
