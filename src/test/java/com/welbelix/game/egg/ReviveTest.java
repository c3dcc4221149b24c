/*
 * Loses the last life twice so the revive dialog appears. The first time, revive is tapped with
 * the loop paused so the state right after the reward can be read; play then resumes with lives
 * refilled and needTip cleared. The second time, close is tapped and the start menu returns. tap
 * is shared with ReviveAfterRestartTest and places each button from tipImage's size on the 480x854
 * screen.
 */
package com.welbelix.game.egg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import MG.Engin.J2ME.ImageBotton;
import MG.Engin.J2ME.MGCanvas;
import MG.Engin.J2ME.MGPaintEngin;
import MG.Engin.J2ME.MGSprite;
import MG.Engin.J2ME.MGWorld;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Out of lives, the revive dialog; revive plays the rewarded ad and refills lives, close goes to the menu. */
@RunWith(EggRunner.class)
@Config(shadows = ScreenShadow.class, qualifiers = "w480dp-h854dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReviveTest {

	@Test
	public void outOfLives() {
		Game.play();
		dsWorld world = (dsWorld) MGCanvas.world;

		lastLifeLost();
		assertTrue(GameStart.needTip);
		ImageBotton revive = Game.field(world, "reviveButton");
		// The loop is paused so the state left by the reward is read before a later frame moves
		// past WAITRELIFE2.
		Game.pause();
		tap(world, revive);
		assertEquals("the ad paid out", dsWorld.WAITRELIFE2, MGWorld.state);
		MGCanvas.pause = false;
		Game.waitFor("play", 20, () -> MGWorld.state == 2);
		Game.waitFor("lives refilled, one spent", 20, () -> EggSprite.lifeCount == 29);
		assertFalse(GameStart.needTip);

		lastLifeLost();
		tap(world, world.closeButton);
		assertEquals(dsWorld.GAMESTART, MGWorld.state);
		Game.waitFor("start menu", 30, () -> Game.menu().state == GameStart.CHOOSE);
	}

	/** Plays until the egg runs, then lets it die with no lives left: the revive dialog shows. */
	private static void lastLifeLost() {
		Game.waitFor("play", 60, () -> MGWorld.state == 2 && MGCanvas.state == MGCanvas.NOR
				&& Game.<Integer>field(MGWorld.ps, "tstate") == 1);
		// With no lives left, the next death brings up the dialog, which is what the wait below
		// expects.
		EggSprite.lifeCount = 0;
		// Each other sprite is assigned in turn, so the last one stays set as MGWorld.ps's
		// collisionNpc; the following frames act on that collision.
		for (Object npc : MGWorld.getAllSprite())
			if (npc != MGWorld.ps)
				MGWorld.ps.collisionNpc = (MGSprite) npc;
		Game.waitFor("revive dialog", 20, () -> MGWorld.state == dsWorld.TIPSHOP);
		assertEquals(0, EggSprite.lifeCount);
	}

	/** Taps the middle of one of the dialog's buttons, found from the dialog's layout. */
	static void tap(dsWorld world, ImageBotton b) {
		int w = MGPaintEngin.getImageFromSource(world.tipImage).getWidth();
		int h = MGPaintEngin.getImageFromSource(world.tipImage).getHeight();
		// Example with a 400x300 tipImage and 60x40 buttons: close's corner is at (380, 297) and
		// revive's at (120, 517), and the tap adds half a button in each direction.
		float x = b == world.closeButton ? 240 + w / 2 - b.getW() : 480 - w + b.getW() - 20;
		float y = b == world.closeButton ? (854 - h) / 2 + b.getH() / 2 : (854 + h) / 2 - b.getH() * 2 + 20;
		Game.tap(x + b.getW() / 2, y + b.getH() / 2);
	}
}
