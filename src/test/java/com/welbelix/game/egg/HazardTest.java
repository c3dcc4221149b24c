/*
 * Plays into a level, pauses the loop and steps world.Run itself while placing hazards just ahead
 * of the egg, in one sequence whose order matters. The net and the bird drop catch the egg without
 * killing it, and the snail only hides. The apple kills the egg and runs the whole death and
 * respawn, and the stone and wind then act on the respawned egg. hazard() builds map NPCs the way
 * the world's map reader does, while SpiderNet and Bird2Sprite are cloned from a constructed
 * template and placed with init.
 */
package com.welbelix.game.egg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import MG.Engin.J2ME.MGCanvas;
import MG.Engin.J2ME.MGSprite;
import MG.Engin.J2ME.MGWorld;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Hazards kill or catch the egg, snails hide; a death costs a life, scrolls back and respawns. */
@RunWith(EggRunner.class)
@Config(shadows = ScreenShadow.class, qualifiers = "w480dp-h854dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HazardTest {
	/**
	 * Set at the start of the test; hazard() places every sprite relative to it.
	 */
	private EggSprite egg;

	/** A map NPC built as MGWorld.readMapInfo does, active and just ahead of the egg on row one. */
	private MGSprite hazard(int type, int act, int state) {
		MGSprite s = MGCanvas.world.initSprite(type, (short) act);
		s.initSprite((short) act);
		s.parseProperty("0,0,0,0,0,0,50,50,45,0,0,0,30");
		s.changeState(state, true);
		// Placed 15 ahead on the same Y so the next world frame finds it overlapping the egg.
		s.X = egg.X + 15;
		s.Y = egg.Y;
		MGCanvas.world.addToAllSprite(s);
		return s;
	}

	@Test
	public void hazardsCatchOrKillTheEgg() {
		Game.play();
		egg = (EggSprite) MGWorld.ps;
		Game.pause();
		// setup: the egg at row one's start, whatever the loop did before the pause, and no winds
		egg.initShow(0);
		egg.collisionNpc = null;
		MGWorld.getAllSprite().removeIf(s -> s instanceof WindSprite);
		egg.X = 620;
		MGWorld.getMap().X = 590;

		SpiderNet net = new SpiderNet();
		// The template built with arguments copies its setup into the blank net through clone.
		new SpiderNet(13, 13, 0).clone(net);
		net.init(egg.X + 20, egg.Y - 40);
		MGCanvas.world.addToAllSprite(net);
		MGCanvas.world.Run();
		assertEquals(EggSprite.NET_L, egg.state);
		Game.tap(240, 400);
		assertEquals("caught: no jump", EggSprite.NET_L, egg.state);

		egg.changeState(7, true);
		Bird2Sprite drop = new Bird2Sprite();
		new Bird2Sprite(21, 21, 0).clone(drop);
		drop.init(egg.X + 20, egg.Y, EggSprite.ey[0]);
		drop.changeState(1, true);
		MGCanvas.world.addToAllSprite(drop);
		MGCanvas.world.Run();
		assertEquals(EggSprite.B_L, egg.state);
		Game.tap(240, 400);
		assertEquals("caught: no jump", EggSprite.B_L, egg.state);
		MGWorld.getAllSprite().remove(drop);

		egg.changeState(7, true);
		MGSprite snail = hazard(dsWorld.SNAIL, 31, 6);
		MGCanvas.world.Run();
		assertEquals("snail hides", 14, snail.state);
		assertNull("snails don't kill", egg.collisionNpc);

		int lives = EggSprite.lifeCount;
		RoundNpc deads = Game.field(egg, "deads");
		MGSprite apple = hazard(dsWorld.APPLE, 33, 5);
		MGCanvas.world.Run();
		assertSame(apple, egg.collisionNpc);
		MGCanvas.world.Run();
		// Y 1000 after the kill frame is below the 854-high logic screen.
		assertEquals(1000, egg.Y, 0);
		assertFalse(deads.isOver);
		MGWorld.getAllSprite().remove(apple);
		// The apple is removed first so that it cannot strike the respawned egg.
		Game.stepUntil("death animation", 60, () -> deads.isOver);
		assertEquals(lives, EggSprite.lifeCount);
		MGCanvas.world.Run();
		// The life is taken on the frame after the death animation ends, not on the frame where it
		// ends.
		assertEquals(lives - 1, EggSprite.lifeCount);
		assertTrue("map not yet back", MGWorld.getMap().X > 0);
		// Respawn is complete once the egg is back at Y 230, by which time the map has scrolled
		// back to 0 and the egg stands at X 0.
		Game.stepUntil("respawn", 60, () -> egg.Y == 230);
		assertEquals(0, MGWorld.getMap().X, 0);
		assertEquals(0, egg.X, 0);

		MGSprite stone = hazard(dsWorld.STONE, 37, 6);
		MGCanvas.world.Run();
		assertSame(stone, egg.collisionNpc);
		egg.collisionNpc = null;
		MGWorld.getAllSprite().remove(stone);

		hazard(dsWorld.WIND, 34, 8);
		MGCanvas.world.Run();
		MGCanvas.world.Run();
		assertEquals("blown away", 1000, egg.Y, 0);
	}
}
