/*
 * Starts the game on a 600x960 screen, larger than the 480x854 logic screen. It checks the single
 * scale factor, the preloaded rewarded ad and the first world state. It then watches the start
 * menu reveal its entries one at a time, and finally reads pixels of a posted frame: nothing drawn
 * left of the centred logic screen, and the go button in one of three listed colours.
 */
package com.welbelix.game.egg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import MG.Engin.J2ME.MGCanvas;
import MG.Engin.J2ME.MGConfig;
import MG.Engin.J2ME.MGWorld;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The start, from MainActivity to the main menu on a screen larger than the logic one. */
@RunWith(EggRunner.class)
@Config(shadows = ScreenShadow.class, qualifiers = "w600dp-h960dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

	@Test
	public void startsToTheMainMenu() {
		Game.start();
		assertTrue(MGCanvas.world instanceof dsWorld);
		Object loader = Game.field(AdManager.class, "mAdLoadListener");
		// mAd is already set on the loader after start, before the menu has run.
		assertNotNull("rewarded ad preloaded", Game.field(loader, "mAd"));
		assertEquals(1, MGCanvas.startEventId);
		assertEquals(480, MGConfig.SW);
		// Both axes share the smaller fit: 600/480 is 1.25 and 960/854 is about 1.124, so 1.124 is
		// used and height limits the fit.
		assertEquals(Math.min(600 / 480f, 960 / 854f), MGCanvas.scaleX, 1e-4);
		assertEquals(MGCanvas.scaleX, MGCanvas.scaleY, 0);
		assertEquals(dsWorld.GAMESTART, MGWorld.state);

		GameStart menu = Game.menu();
		boolean[] shown = Game.field(menu, "chooseShow");
		// Each state the test waits for here has shown one more entry of chooseShow and not the
		// next.
		Game.waitFor("first reveal", 10, () -> menu.state == 16);
		assertTrue(shown[0]);
		assertFalse(shown[1]);
		Game.waitFor("second reveal", 10, () -> menu.state == 17);
		assertTrue(shown[1]);
		assertFalse(shown[2]);
		Game.waitFor("menu", 10, () -> menu.state == GameStart.CHOOSE);
		Game.frames(3);
		Bitmap screen = ScreenShadow.lastFrame();
		float offsetX = Game.field(MGCanvas.instance, "offsetX");
		// The horizontal slack in logic pixels is split evenly between both sides: 600 / 1.124 is
		// about 533.8, minus 480 is 53.8, halved is about 26.9.
		assertEquals("the logic screen centred", (600 / MGCanvas.scaleX - 480) / 2, offsetX, 1e-3);
		// This point is 2 real pixels left of the logic screen's left edge, near x 28 here; alpha
		// 0 means nothing was drawn there.
		assertEquals("nothing drawn left of it", 0, screen.getPixel((int) (offsetX * MGCanvas.scaleX) - 2, 400) >>> 24);
		// The go button's point at logic (120, 700), shifted by offsetX and scaled to real pixels.
		int go = screen.getPixel((int) ((120 + offsetX) * MGCanvas.scaleX), (int) (700 * MGCanvas.scaleY));
		assertTrue("the go button shows in one of its frames",
				java.util.List.of(0x2e7d32, 0x1b5e20, 0x66bb6a).contains(go & 0xffffff));
	}
}
