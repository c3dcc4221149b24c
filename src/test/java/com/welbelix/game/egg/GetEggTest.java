/*
 * Checks the GET pop-up and TIPGET through real taps during play. The test forces the world state,
 * taps a miss and then a hit on the first egg, and reads the saved record from the RMS store to
 * see lives and needTip written. It then waits for the pop-up to give way to the result panel
 * before checking TIPGET's button at its edge and its centre.
 */
package com.welbelix.game.egg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import MG.Engin.J2ME.MGCanvas;
import MG.Engin.J2ME.MGWorld;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.rms.RecordStore;

/** The get-egg pop-up (GET) adds lives and leads to the result panel; TIPGET's button returns to play. */
@RunWith(EggRunner.class)
@Config(shadows = ScreenShadow.class, qualifiers = "w480dp-h854dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GetEggTest {

	@Test
	public void getEggAddsLivesAndTipGetReturnsToPlay() throws Exception {
		Game.play();
		MGCanvas.world.changeState(dsWorld.GET);
		assertEquals(dsWorld.GET, MGWorld.state);
		GameStart.needTip = true;
		GameStart.saveRms();
		int lives = EggSprite.lifeCount;
		GetEgg get = Game.field(MGCanvas.world, "getEgg");

		// the border is 480x500 centred (y 177); the eggs are 120x140 at x 30, 190, 350, y 327
		Game.tap(240, 250);
		// (240, 250) lies inside the border but above the eggs, which start at y 327.
		assertEquals("no egg hit", lives, EggSprite.lifeCount);
		assertEquals(GetEgg.FREE, get.state);
		// (90, 397) is the centre of the first egg, which spans x 30 to 150 and y 327 to 467.
		Game.tap(90, 397);
		assertTrue(EggSprite.lifeCount > lives);
		assertFalse(GameStart.needTip);
		DataInputStream saved = new DataInputStream(
				new ByteArrayInputStream(RecordStore.openRecordStore("gsd7", false).getRecord(1)));
		// The record follows the layout read in GoTest. lifeCount comes after the UTF string and
		// isBuy, and the 8 skipped bytes are saveLev and saveEvent, just before needTip.
		saved.skipBytes(25);
		saved.readUTF();
		saved.readBoolean();
		assertEquals(EggSprite.lifeCount, saved.readInt());
		saved.skipBytes(8);
		assertFalse("saved needTip", saved.readBoolean());

		Game.waitFor("result panel", 30, () -> MGWorld.state == dsWorld.GAMERATE);
		assertNull(Game.field(MGCanvas.world, "getEgg"));

		// TIPGET: its 200x80 "tipget" button is centred, (140, 387) to (340, 467)
		MGCanvas.world.changeState(dsWorld.TIPGET);
		// y 380 is 7 pixels above the button's top edge, so the state must not change.
		Game.tap(240, 380);
		assertEquals(dsWorld.TIPGET, MGWorld.state);
		Game.tap(240, 427);
		assertEquals(2, MGWorld.state);
	}
}
