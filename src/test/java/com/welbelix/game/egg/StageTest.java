/*
 * Plays level 1 through its five stages by forcing each win, then follows the GAMEWIN banner into
 * the GAMERATE result panel. It checks that the score and level 2's unlock are saved and moves on
 * to level 2. There it forces GAMEOVER and checks that a new panel appears for the loss. That
 * panel's restart reloads level 2 with a new object in MGWorld.ps, starting again at event 6.
 * Panel buttons are tapped at positions computed from the panel's layout.
 */
package com.welbelix.game.egg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import MG.Engin.J2ME.MGCanvas;
import MG.Engin.J2ME.MGPaintEngin;
import MG.Engin.J2ME.MGWorld;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.rms.RecordStore;

/** Stages, the win banner and result panel, then GAMEOVER and its restart. */
@RunWith(EggRunner.class)
@Config(shadows = ScreenShadow.class, qualifiers = "w480dp-h854dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StageTest {

	@Test
	public void stagesWinAndLoss() throws Exception {
		Game.play();
		for (int stage = 1; stage <= 5; stage++) {
			// An effectively final copy of stage, for use in the lambdas.
			int s = stage;
			Game.waitFor("stage " + s + " plays", 60, () -> MGWorld.state == 2 && MGCanvas.state == MGCanvas.NOR
					&& Game.<Integer>field(MGWorld.ps, "tstate") == 1);
			EggSprite egg = (EggSprite) MGWorld.ps;
			// egg.lv counts stages from 1 and must match the loop.
			assertEquals("stage number in the HUD", stage, egg.lv);
			Game.pause();
			egg.gotoWin();
			MGCanvas.pause = false;
			// After stage 5 no next event is awaited; the level ends with the win banner instead.
			if (stage < 5)
				Game.waitFor("next stage event", 20, () -> MGCanvas.startEventId == s + 1);
		}
		Game.waitFor("win banner", 20, () -> MGWorld.state == dsWorld.GAMEWIN);
		Game.waitFor("result panel", 20, () -> MGWorld.state == dsWorld.GAMERATE);
		GameRate win = Game.field(MGCanvas.world, "gameRate");
		Game.waitFor("panel landed", 20, () -> Game.<Integer>field(win, "state") == 5);
		assertTrue(dsWorld.levScore[0] > 0);
		assertTrue(dsWorld.levs[1]);
		// Polls the front of the record until it matches: level 1's score and open flag, then
		// level 2's score and open flag. Level 2 must be open and the score must equal
		// levScore[0].
		Game.waitFor("score and level 2 saved", 20, () -> {
			try {
				DataInputStream saved = new DataInputStream(new ByteArrayInputStream(
						RecordStore.openRecordStore("gsd7", false).getRecord(1)));
				int score = saved.readInt();
				saved.readBoolean();
				saved.readInt();
				return score == dsWorld.levScore[0] && saved.readBoolean();
			} catch (Exception e) {
				// A failed read fails the test at once instead of being retried.
				throw new AssertionError(e);
			}
		});

		tapButton(win, 1);
		// Level 2 is lev 1 and begins at event 6, one past level 1's five stages.
		assertEquals(6, MGCanvas.startEventId);
		assertEquals(1, dsWorld.lev);
		Game.waitFor("level 2", 60, () -> MGWorld.state == 2 && MGCanvas.state == MGCanvas.NOR);

		MGCanvas.world.changeState(dsWorld.GAMEOVER);
		assertEquals(dsWorld.GAMEOVER, MGWorld.state);
		Game.waitFor("result panel", 20, () -> MGWorld.state == dsWorld.GAMERATE);
		GameRate loss = Game.field(MGCanvas.world, "gameRate");
		// Each result gets its own GameRate, and this one has isWin false.
		assertNotSame(win, loss);
		assertFalse(Game.<Boolean>field(loss, "isWin"));
		Game.waitFor("panel landed", 20, () -> Game.<Integer>field(loss, "state") == 5);
		Object ps = MGWorld.ps;
		tapButton(loss, 0);
		Game.waitFor("loading", 20, () -> MGWorld.state == 1);
		Game.waitFor("level 2 again", 60, () -> MGWorld.state == 2 && MGCanvas.state == MGCanvas.NOR);
		assertNotSame(ps, MGWorld.ps);
		assertEquals(6, MGCanvas.startEventId);
	}

	/** Taps a result panel button where its layout puts it (left of centre for i 1 on a win, 0 on a loss). */
	private static void tapButton(GameRate rate, int i) {
		// Example: a 100-wide, 60-high button on a 400-high background gives the tap x (480 - 100)
		// / 2 - 50 = 140 and y 400 + 90 + 30 = 520.
		StartBotton b = Game.<StartBotton[]>field(rate, "buttons")[i];
		int bg = MGPaintEngin.getImageFromSource(Game.<Integer>field(rate, "bgImage")).getHeight();
		Game.tap((480 - b.getW()) / 2 - b.getW() / 2, bg + b.getH() * 1.5f + 30);
	}
}
