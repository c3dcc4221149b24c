/*
 * Follows the menu's go from the first tap to running play, with the loop's logic paused at first
 * so the test can step it. Stepping until the menu reports isBack, then one more world frame,
 * leaves the save written and the level music started. While still paused, the loading bar catches
 * up with loadCount and must stay there, since the stage's map is not yet loaded. Once unpaused,
 * the bar must never pass loadCount on its way to 100, and the stage's map and sprites must be in
 * place.
 */
package com.welbelix.game.egg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import MG.Engin.J2ME.MGCanvas;
import MG.Engin.J2ME.MGWorld;

import android.media.MediaPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Vector;

import javax.microedition.rms.RecordStore;

/** The menu's "go" saves and starts the saved level: music, loading bar, the stage's map and play. */
@RunWith(EggRunner.class)
@Config(shadows = ScreenShadow.class, qualifiers = "w480dp-h854dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GoTest {

	@Test
	public void goLoadsAndPlaysTheSavedLevel() throws Exception {
		Game.start();
		GameStart menu = Game.menu();
		Game.waitFor("menu", 30, () -> menu.state == GameStart.CHOOSE);
		Game.pause(); // the test steps the logic: loading then waits for the stage event's map load
		Game.tap(120, 715);
		Game.stepUntil("go", 50, () -> menu.isBack);
		// The save and music checks below hold after this one extra world frame past isBack.
		MGCanvas.world.Run();
		assertEquals(0, GameStart.saveLev);
		assertEquals(1, GameStart.saveEvent);
		DataInputStream saved = new DataInputStream(
				new ByteArrayInputStream(RecordStore.openRecordStore("gsd7", false).getRecord(1)));
		saved.skipBytes(25); // scores and locks, date, isBuy, lifeCount, then saveLev and saveEvent
		saved.readUTF();
		saved.skipBytes(5);
		assertEquals("saved level", 0, saved.readInt());
		assertEquals("saved event", 1, saved.readInt());
		// The track follows the level, so with lev 0 the track is 1.
		assertEquals("level music", 1 + dsWorld.lev, (int) Game.field(MGCanvas.ps, "last"));
		assertTrue(Game.<MediaPlayer>field(MGCanvas.ps, "player").isPlaying());

		dsWorld world = (dsWorld) MGCanvas.world;
		// the bar (loadBarCount) rises a frame at a time up to what is loaded (loadCount) and holds there
		Game.waitFor("loading screen", 20, () -> MGWorld.state == 1 && MGCanvas.state == MGCanvas.PROCEVENT);
		Game.waitFor("the bar", 20, () -> world.loadBarCount >= MGWorld.loadCount);
		// Three more completed loop frames show the bar holding at loadCount rather than still
		// rising.
		for (int i = 0; i < 3; i++) {
			long t = Game.field(MGCanvas.class, "lastTime");
			Game.waitFor("a frame", 10, () -> Game.<Long>field(MGCanvas.class, "lastTime") != t);
		}
		assertTrue(MGWorld.loadCount < 100);
		assertEquals(MGWorld.loadCount, world.loadBarCount);
		MGCanvas.pause = false;
		Game.waitFor("play", 60, () -> {
			// The bar is read before loadCount and again after it, so the check fails only when
			// both reads of the bar are ahead.
			int bar = world.loadBarCount;
			assertTrue("bar " + bar + " ahead of " + MGWorld.loadCount,
					bar <= MGWorld.loadCount || world.loadBarCount <= MGWorld.loadCount);
			return MGWorld.state == 2 && MGCanvas.state == MGCanvas.NOR;
		});
		assertEquals(100, world.loadBarCount);
		assertTrue("intro fade done", MGCanvas.allowRun);
		assertEquals(1, world.mapID);
		assertTrue(MGWorld.getMap() != null && MGWorld.getMap().mapEndX > 0);
		Vector<?> all = MGWorld.getAllSprite();
		assertTrue(MGWorld.ps instanceof EggSprite && all.contains(MGWorld.ps));
		// Each of these sprite classes must appear at least once among the loaded sprites.
		for (Class<?> c : new Class<?>[] {WindSprite.class, NumSprite.class, SnailSprite.class, RoundNpc.class})
			assertTrue(c.getSimpleName(), all.stream().anyMatch(c::isInstance));
		Game.waitFor("the egg running", 20, () -> MGWorld.ps.X > 40);
	}
}
