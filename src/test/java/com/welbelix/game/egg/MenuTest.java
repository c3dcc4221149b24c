/*
 * Opens the in-game GameMenu2 with the back key and checks each of its exits. Continue resumes
 * play, restart builds a new level object (for the last level it starts at that level's own first
 * event), and back returns to the start menu. Buttons are tapped at centres computed from the
 * menu's layout, so the taps depend on the height of the menu's background image.
 */
package com.welbelix.game.egg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import MG.Engin.J2ME.MGCanvas;
import MG.Engin.J2ME.MGPaintEngin;
import MG.Engin.J2ME.MGWorld;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The back key in play drops GameMenu2 in; continue, restart and back to the start menu. */
@RunWith(EggRunner.class)
@Config(shadows = ScreenShadow.class, qualifiers = "w480dp-h854dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MenuTest {

	@Test
	public void backKeyMenu() {
		Game.play();

		StartBotton[] b = openMenu();
		// Continue is the top row, tapped at the screen's centre x and at half the button's
		// height.
		Game.tap(240, b[0].getH() / 2);
		assertEquals("continue", 2, MGWorld.state);

		b = openMenu();
		Object egg = MGWorld.ps;
		// Restart's right edge meets the screen's centre at x 240, so its centre lies half a width
		// to the left. The object in MGWorld.ps is kept so the restart can be shown to replace it.
		Game.tap(240 - b[1].getW() / 2, rowY(b[1]));
		play();
		assertNotSame("a new egg for the restarted level", egg, MGWorld.ps);
		assertEquals(1, MGCanvas.startEventId);

		// lev is zero-based, so 4 is the fifth level.
		dsWorld.lev = 4;
		b = openMenu();
		Game.tap(240 - b[1].getW() / 2, rowY(b[1]));
		play();
		assertEquals("the last level restarts at its event 5, as nextLev starts it", 5, MGCanvas.startEventId);

		b = openMenu();
		// Back mirrors restart: its centre is half a width to the right of x 240, on the same row.
		Game.tap(240 + b[2].getW() / 2, rowY(b[2]));
		assertEquals(dsWorld.GAMESTART, MGWorld.state);
		Game.waitFor("start menu", 30, () -> Game.menu().state == GameStart.CHOOSE);
	}

	private static void play() {
		Game.waitFor("play", 60, () -> MGWorld.state == 2 && MGCanvas.state == MGCanvas.NOR);
	}

	/** Presses back and waits until the menu has landed; returns its buttons (continue, restart, back). */
	private static StartBotton[] openMenu() {
		Game.back();
		// The back key moves the world to GAMEMENU at once, before any further frame runs.
		assertEquals(dsWorld.GAMEMENU, MGWorld.state);
		GameMenu2 menu = Game.field(dsWorld.class, "gameMenu");
		Game.waitFor("menu landed", 20, () -> Game.<Integer>field(menu, "state") == 5);
		return Game.field(menu, "startButtons");
	}

	/** The centre y of restart and back: 20 px below the middle of the menu's background. */
	private static float rowY(StartBotton b) {
		GameMenu2 menu = Game.field(dsWorld.class, "gameMenu");
		int bg = MGPaintEngin.getImageFromSource(Game.<Integer>field(menu, "bgImage")).getHeight();
		// With a 300-high background and a 60-high button, this gives (300 - 60) / 2 + 20 + 30 =
		// 170.
		return (bg - b.getH()) / 2 + 20 + b.getH() / 2;
	}
}
