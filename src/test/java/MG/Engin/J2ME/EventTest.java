/*
 * Runs one in-memory event script inside the started game and checks the effect of its steps at
 * chosen indices. at() lets the game loop run until the event processor reaches a given step, then
 * sets MGCanvas.pause so the state can be read without the loop moving on. The STOP at step 6 is
 * then driven by hand through the canvas's MGEvent. From step 15 on, the test watches the rendered
 * sky to follow the fade out and the fade in.
 */
package MG.Engin.J2ME;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.media.MediaPlayer;

import com.welbelix.game.egg.EggRunner;
import com.welbelix.game.egg.Game;
import com.welbelix.game.egg.R;
import com.welbelix.game.egg.ScreenShadow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSoundPool;

/** One script through every type MGEvent.Run handles, checked at its STOPs and fades. */
@RunWith(EggRunner.class)
@Config(shadows = ScreenShadow.class, qualifiers = "w480dp-h854dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EventTest {

	@Test
	public void scriptStepsTakeEffect() {
		Game.play();
		MGEventInfo info = Game.script(200, 4, "se_3.wav\u30fb0", 29, "90",
				11, "r-0*30*300*230*0*0*0*1*p*77#0\u00b7#0\u00b7#1#0#0", 12, "r-0*30*0*0*0*0*0*1*p*77####0#7",
				10, "", 39, "", 17, "20", // 6
				27, "1", 44, "2.mid\u00b70", 43, "", 37, "", 40, "", 45, "", 38, "", 50, "54", 17, "20", // 15
				50, "2", 42, "", 41, "", 7, "", 16, "", 9, "1.0.0.0.0", 15, "", 8, "2"); // 20 to 23
		MGCanvas.startEvent(info);

		// By step 6 the earlier steps have played the sound, left mission 90 at 0, set up sprite
		// 77 with its event and stopped the music.
		at(6);
		assertTrue(((ShadowSoundPool) Shadow.extract(Game.field(MGCanvas.ps, "pool"))).wasResourcePlayed(R.raw.ok2));
		assertEquals(0, MGCanvas.allMission[90]);
		MGSprite role = role();
		assertEquals(7, role.keepSelfState);
		assertEquals("event 1 read from its folder", 2, ((MGEventInfo) role.events.get(0)).getEventList().size());
		assertNull("music stopped", Game.field(MGCanvas.ps, "player"));
		assertFalse(MGCanvas.allowPaint || MGCanvas.allowRun);
		MGEvent stop = Game.field(MGCanvas.class, "mge");
		// With the loop paused, STOP's Run is called directly until the canvas leaves PROCEVENT,
		// and its counter arg1 then shows the 20 frames it waited.
		while (MGCanvas.state == MGCanvas.PROCEVENT)
			stop.Run();
		assertEquals("STOP waits 20 frames", 20, (int) Game.field(stop, "arg1"));
		MGCanvas.pause = false;

		at(15);
		assertEquals(1, MGCanvas.allMission[1]);
		assertTrue(role.events.isEmpty());
		MediaPlayer music = Game.field(MGCanvas.ps, "player");
		assertEquals(2, (int) Game.field(MGCanvas.ps, "last"));
		assertTrue(music.isPlaying() && music.isLooping());
		assertTrue(MGCanvas.allowPaint && !MGCanvas.allowRun && MGCanvas.allowKey);
		assertEquals(54, MGWorld.state);
		MGMap map = MGWorld.getMap();
		MGCanvas.pause = false;

		// Blue below 100 at the sampled sky pixel means the screen has darkened, and step 20 is
		// where that fade out is reached.
		Game.waitFor("fade out", 30, () -> MGCanvas.currentProcEventIndex == 20 && sky() < 100);
		assertTrue(MGCanvas.allowRun && !MGCanvas.allowKey && MGWorld.state == 2);
		Game.waitFor("fade in", 60, () -> MGCanvas.currentProcEventIndex == 22 && sky() < 100);
		assertFalse(MGCanvas.allowRun);
		// role() returns null after the reload because sprite 77 is no longer in the new sprite
		// list.
		assertTrue("map reloaded", map != MGWorld.getMap() && role() == null);
		// The processor swaps in event 2's list once event 1 ends, and that list's first step
		// order is compared below.
		Game.waitFor("event 2", 30, () -> MGCanvas.procEventList != info.getEventList());
		assertEquals("1.0.0.0.0", ((MGEventData) MGCanvas.procEventList.get(0)).getOrder());
		Game.waitFor("end", 60, () -> MGCanvas.state == MGCanvas.NOR && MGCanvas.allowRun && sky() > 200);
	}

	/**
	 * Waits up to 60 s for the processor to sit at the given step, then pauses the logic. Callers
	 * clear pause to let it go on.
	 */
	private static void at(int step) {
		Game.waitFor("step " + step, 60,
				() -> MGCanvas.state == MGCanvas.PROCEVENT && MGCanvas.currentProcEventIndex == step);
		MGCanvas.pause = true;
	}

	/**
	 * Linear search for the sprite with id 77, returning null when no sprite has that id.
	 */
	private static MGSprite role() {
		for (Object o : MGWorld.getAllSprite())
			if (((MGSprite) o).id == 77)
				return (MGSprite) o;
		return null;
	}

	/** Blue of the sky at (240, 100). */
	private static int sky() {
		// Masking with 0xff keeps the lowest byte of the ARGB pixel, the blue channel, which
		// ranges from 0 to 255.
		return ScreenShadow.lastFrame().getPixel(240, 100) & 0xff;
	}
}
