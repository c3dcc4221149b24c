/*
 * Pauses the loop and drives the egg with taps and world frames. A first jump from row one's start
 * checks the jump sound, the rise and the landing at ey[0] with no combo counted. Two more jumps
 * from just before the combo trigger raise EggSprite.max to 1 and then 2, and only the second adds
 * a rank pop-up and the combo overlay. Finally the Combo is run to its frame 1 and painted
 * offscreen to find its red digits.
 */
package com.welbelix.game.egg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import MG.Engin.J2ME.MGCanvas;
import MG.Engin.J2ME.MGWorld;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSoundPool;

import java.util.Vector;

import javax.microedition.lcdui.Image;

/** A tap makes the egg jump and land on its row; landings past a combo trigger count combos. */
@RunWith(EggRunner.class)
@Config(shadows = ScreenShadow.class, qualifiers = "w480dp-h854dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class JumpTest {

	@Test
	public void jumpsLandsAndCountsCombos() {
		Game.play();
		EggSprite egg = (EggSprite) MGWorld.ps;
		Game.pause();
		// setup: the egg at row one's start, whatever the loop did before the pause, and no winds
		egg.initShow(0);
		egg.collisionNpc = null;
		MGWorld.getMap().X = 0;
		MGWorld.getAllSprite().removeIf(s -> s instanceof WindSprite);
		ShadowSoundPool sounds = Shadow.extract(Game.field(MGCanvas.ps, "pool"));
		// Cleared so that a jump sound found below can only have come from this tap.
		sounds.clearPlayed();

		Game.tap(240, 400);
		assertEquals(10, egg.state);
		assertTrue("jump sound", sounds.wasResourcePlayed(R.raw.jump));
		MGCanvas.world.Run();
		assertTrue(egg.Y < EggSprite.ey[0]);
		Game.stepUntil("landing", 60, () -> egg.state == 7);
		assertEquals(EggSprite.ey[0], egg.Y, 0);
		assertEquals("no trigger passed, no combo", 0, EggSprite.max);

		Vector<?> ranks = Game.field(MGCanvas.world, "allRk");
		Combo combo = ((dsWorld) MGCanvas.world).cb;
		for (int combos = 1; combos <= 2; combos++) {
			// set up just before row one's combo trigger (x 704, above the wind), the map following
			egg.X = 620;
			// Map X 590 puts the view 30 behind the egg, as if it had followed the egg here.
			MGWorld.getMap().X = 590;
			Game.tap(240, 400);
			Game.stepUntil("landing", 60, () -> egg.state == 7);
			assertEquals(EggSprite.ey[0], egg.Y, 0);
			assertEquals(combos, EggSprite.max);
			assertEquals("rank pop-ups", combos - 1, ranks.size());
			assertEquals("combo overlay", combos == 2, Game.<Integer>field(combo, "state") != 0);
		}

		// the pop-up's frame 1 shows the count in comboNumMid's red digits beside the badge
		int[] frames = Game.field(combo, "initFrames");
		// Runs the combo's own animation until its current index points at frame 1.
		while (frames[Game.<Integer>field(combo, "currentIndex")] != 1)
			combo.Run();
		Image shot = Image.createImage(480, 854);
		combo.Paint(shot.getGraphics());
		int red = 0;
		// Only exact 0xffd50000 pixels are counted, within the 120x80 corner at the bottom right
		// of the screen.
		for (int x = 360; x < 480; x++)
			for (int y = 774; y < 854; y++)
				if (shot.getBitmap().getPixel(x, y) == 0xffd50000)
					red++;
		assertTrue("the count beside the badge", red > 20);
	}
}
