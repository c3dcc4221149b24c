/*
 * Drives GameStart's level chooser from start to finish. Progress with two open levels is saved
 * before the game starts, and the strip's slot positions are checked. The panel's drop and bounce
 * is then stepped one frame at a time, the strip is dragged to a locked level whose tip is closed
 * with cancel, and an open level is dragged to and started. Private fields of GameStart and
 * MGTouchBotton are read by name through Game.field, so renaming any of them breaks this test.
 */
package com.welbelix.game.egg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import MG.Engin.J2ME.MGCanvas;
import MG.Engin.J2ME.MGPaintEngin;
import MG.Engin.J2ME.MGTouchBotton;
import MG.Engin.J2ME.MGWorld;

import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The level panel drops and bounces, the strip scrolls, an open level starts, a locked one shows the tip. */
@RunWith(EggRunner.class)
@Config(shadows = ScreenShadow.class, qualifiers = "w480dp-h854dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LevelSelectTest {

	@Test
	public void chooseALevel() throws Exception {
		// Two levels are open and no revive is pending, so level 2 can start and level 3 stays
		// locked.
		ReviveAfterRestartTest.save(2, false);
		Game.start();
		GameStart menu = Game.menu();
		Game.waitFor("menu", 30, () -> menu.state == GameStart.CHOOSE);
		MGTouchBotton strip = Game.field(menu, "levelTouchBotton");
		float w = Game.<StartBotton[]>field(strip, "levels")[0].getW();
		float[] x = Game.field(strip, "baseX");
		// On the 480-wide screen, slot 0 is placed so that a slot of width w is centred, and later
		// slots follow in steps of w.
		assertEquals("first slot centred", (480 - w) / 2, x[0], 0);
		assertEquals("fifth slot", x[0] + 4 * w, x[4], 0);

		Game.pause();
		menu.startGame();
		String states = "";
		int lowest = 0;
		// Game.pause holds the game's own loop, so each pass advances exactly one frame through
		// world.Run() and no state is skipped. Each new state is recorded once, and the 300-frame
		// cap turns a panel that never lands into a failure.
		for (int i = 0, last = -1; menu.state != GameStart.CHOOSELEV; i++) {
			assertTrue("panel lands", i < 300);
			if (menu.state != last)
				states += (last = menu.state) + " ";
			MGCanvas.world.Run();
			// bgY is sampled only outside READYLEV, so the minimum is the depth of the first
			// bounce, expected to be minus an eighth of the bgImage4 width.
			if (menu.state != GameStart.READYLEV)
				lowest = Math.min(lowest, Game.field(menu, "bgY"));
		}
		assertEquals("drop, bounce, drop, bounce, drop", "6 11 12 13 14 ", states);
		int bg = MGPaintEngin.getImageFromSource(Game.<Integer>field(menu, "bgImage4")).getWidth();
		assertEquals("first bounce", -bg / 8, lowest);
		assertEquals(0, (int) Game.field(menu, "bgY"));
		MGCanvas.pause = false;

		drag(menu, strip, w, 1);
		drag(menu, strip, w, 2);
		Game.tap(240, 200);
		Game.waitFor("locked level tip", 20, () -> menu.state == GameStart.SHOWTIP);
		StartBotton cancel = Game.field(menu, "cancel");
		int tip = MGPaintEngin.getImageFromSource(Game.<Integer>field(menu, "tipImage")).getWidth();
		// The centre of cancel, whose corner sits 20 px left of the tip image's right edge and 20
		// px above the screen's middle row.
		Game.tap((480 - tip) / 2 + tip - 20 + cancel.getW() / 2, 854 / 2 - 20 + cancel.getH() / 2);
		assertEquals(GameStart.CHOOSELEV, menu.state);

		drag(menu, strip, w, 1);
		Game.tap(240, 200);
		Game.waitFor("level 2 chosen", 20, () -> menu.isBack);
		Game.waitFor("level 2 plays", 60, () -> MGWorld.state == 2 && MGCanvas.state == MGCanvas.NOR);
		// lev is zero-based, so level 2 is index 1, and it begins at event 6, just past level 1's
		// five stage events.
		assertEquals(1, dsWorld.lev);
		assertEquals(6, MGCanvas.startEventId);
	}

	/** Drags the strip in ten moves by as many level widths as bring level `to` to the centre, and waits till it settles. */
	private static void drag(GameStart menu, MGTouchBotton strip, float w, int to) {
		// dx is the signed distance in pixels. Going from choice 0 to 2 with w of 100 gives 200,
		// so the finger moves left by 200 in ten steps of 20.
		float dx = (to - strip.getChoose()) * w;
		Game.touch(MotionEvent.ACTION_DOWN, 240, 300);
		for (int i = 1; i <= 10; i++)
			Game.touch(MotionEvent.ACTION_MOVE, 240 - dx * i / 10, 300);
		Game.touch(MotionEvent.ACTION_UP, 240 - dx, 300);
		assertEquals(to, strip.getChoose());
		// Only when offset settles at to times w has the strip's snap finished, not merely when
		// the choice has changed.
		Game.waitFor("level " + to, 20, () -> menu.lev == to && Game.<Float>field(strip, "offset") == to * w);
	}
}
