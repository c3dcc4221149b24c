/*
 * Checks the save format from both sides. The record a fresh start writes holds five levels, with
 * only level 1 open and all scores 0. Values changed in dsWorld and written by saveRms come back
 * when a new GameStart reads the record. It also checks the RecordStore port: opening a missing
 * store without create throws, and addRecord stores only the requested slice as record 1.
 */
package com.welbelix.game.egg;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import MG.Engin.J2ME.MGCanvas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;

/** Progress in RecordStore "gsd7", written on a fresh install and read back on the next start. */
@RunWith(EggRunner.class)
@Config(shadows = ScreenShadow.class, qualifiers = "w480dp-h854dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveTest {

	@Test
	public void progressIsSavedAndReadBack() throws Exception {
		Game.start();
		Game.waitFor("menu", 30, () -> Game.menu().state == GameStart.CHOOSE);
		// the fresh install's defaults: level 1 open, the rest locked, no scores
		DataInputStream in = new DataInputStream(
				new ByteArrayInputStream(RecordStore.openRecordStore("gsd7", false).getRecord(1)));
		// Each level is an int score followed by a boolean open flag, in level order.
		for (int i = 0; i < 5; i++) {
			assertEquals(0, in.readInt());
			assertEquals("level " + i + " open", i == 0, in.readBoolean());
		}

		dsWorld.levs[2] = true;
		dsWorld.levScore[2] = 1234;
		dsWorld.levScore[4] = 7;
		GameStart.saveRms();
		// The values are cleared after saving, so anything seen after the reload can only have
		// come from the record.
		dsWorld.levs[2] = false;
		dsWorld.levScore[2] = dsWorld.levScore[4] = 0;
		// Building a GameStart reads the record back into dsWorld's static levs and levScore.
		new GameStart((dsWorld) MGCanvas.world, 15, 0);
		assertArrayEquals(new boolean[] { true, false, true, false, false }, dsWorld.levs);
		assertArrayEquals(new int[] { 0, 0, 1234, 0, 7 }, dsWorld.levScore);

		assertThrows(IOException.class, () -> RecordStore.openRecordStore("none", false));
		RecordStore rs = RecordStore.openRecordStore("new", true);
		// Offset 1 and length 2 of {5, 6, 7} store {6, 7}, and the first record's id is 1.
		assertEquals(1, rs.addRecord(new byte[] { 5, 6, 7 }, 1, 2));
		assertArrayEquals(new byte[] { 6, 7 }, RecordStore.openRecordStore("new", false).getRecord(1));
	}
}
