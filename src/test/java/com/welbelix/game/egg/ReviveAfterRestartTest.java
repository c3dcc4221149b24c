/*
 * Seeds a save record with needTip set before the game starts, then reaches play from the start
 * menu twice; each time the revive dialog opens. Close leads back to GAMESTART. Revive starts
 * play, clears needTip and refills lives. save is also used by LevelSelectTest to seed progress.
 */
package com.welbelix.game.egg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import MG.Engin.J2ME.MGCanvas;
import MG.Engin.J2ME.MGWorld;
import MG.Engin.J2ME.MMORPGActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/** After a restart of the app, the saved needTip reopens the revive dialog, and its buttons work. */
@RunWith(EggRunner.class)
@Config(shadows = ScreenShadow.class, qualifiers = "w480dp-h854dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReviveAfterRestartTest {

	@Test
	public void savedNeedTipReopensTheDialog() throws Exception {
		// One open level, with needTip saved as set.
		save(1, true);
		Game.start();
		dsWorld world = (dsWorld) MGCanvas.world;

		go();
		ReviveTest.tap(world, world.closeButton);
		assertEquals(dsWorld.GAMESTART, MGWorld.state);

		go();
		ReviveTest.tap(world, Game.field(world, "reviveButton"));
		Game.waitFor("play", 20, () -> MGWorld.state == 2);
		assertFalse(GameStart.needTip);
		// The count is 29 because, as in ReviveTest, one life is spent once play resumes.
		Game.waitFor("lives refilled", 20, () -> EggSprite.lifeCount == 29);
	}

	/** Taps "go" on the start menu: the level loads and the revive dialog opens as play starts. */
	private static void go() {
		Game.waitFor("menu", 30, () -> Game.menu().state == GameStart.CHOOSE);
		// The point on the 480x854 logic screen where the go button is tapped, the same as in
		// PlayGame.
		Game.tap(120, 715);
		Game.waitFor("revive dialog", 60, () -> MGWorld.state == dsWorld.TIPSHOP && MGCanvas.state == MGCanvas.NOR);
	}

	/** Saves progress before the app starts (GameStart's layout): the first levels open, needTip as given. */
	static void save(int open, boolean needTip) throws Exception {
		Robolectric.buildActivity(MMORPGActivity.class).create();
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream d = new DataOutputStream(b);
		// Five levels, each written as an int score of 0 followed by its open flag; open set to 2
		// opens the first two.
		for (int i = 0; i < 5; i++) {
			d.writeInt(0);
			d.writeBoolean(i < open);
		}
		// The fields must follow in the order GameStart reads them; dropping or reordering one
		// shifts every later read.
		d.writeUTF("");
		d.writeBoolean(true); // isBuy
		d.writeInt(0); // lifeCount
		d.writeInt(0); // saveLev
		d.writeInt(1); // saveEvent
		d.writeBoolean(needTip);
		d.writeBoolean(false); // cancelBuy
		// The bytes are added to store gsd7, which is created if it is missing; SaveTest reads the
		// store's record 1.
		RecordStore.openRecordStore("gsd7", true).addRecord(b.toByteArray(), 0, b.size());
	}
}
