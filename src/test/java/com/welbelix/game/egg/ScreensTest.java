/*
 * Checks the ways out of three secondary screens. GameStart's about screen ignores a tap in its
 * middle and leaves only through the cancel corner. GameSet's down and up keys switch the music
 * off and back on. GameSet and GameHelp each set isBack only for the right soft key.
 */
package com.welbelix.game.egg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import MG.Engin.J2ME.MGCanvas;
import MG.Engin.J2ME.MGConfig;

import android.media.MediaPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The about, settings and help screens and their way back. */
@RunWith(EggRunner.class)
@Config(shadows = ScreenShadow.class, qualifiers = "w480dp-h854dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreensTest {

	@Test
	public void screensAndTheirWayBack() {
		Game.start();
		GameStart menu = Game.menu();
		Game.waitFor("menu", 30, () -> menu.state == GameStart.CHOOSE);
		menu.toAbout();
		assertEquals(3, menu.state);
		// A tap in the middle, followed by a few frames, must leave the state unchanged.
		Game.tap(240, 400);
		Game.frames(5);
		assertEquals("only the cancel button leaves", 3, menu.state);
		// The bottom-right corner of the 480x854 screen, where cancel is tapped.
		Game.tap(480 - 10, 854 - 10);
		Game.waitFor("back to the menu", 20, () -> menu.state == GameStart.CHOOSE);

		// GameSet and GameHelp are built directly and driven with KeyPressed, without the menu.
		GameSet set = new GameSet();
		set.KeyPressed(MGConfig.G_DOWN);
		assertFalse(MGCanvas.ps.isShowSound);
		// Switching off releases the MediaPlayer rather than pausing it, so the player field reads
		// null.
		assertNull("music stopped", Game.field(MGCanvas.ps, "player"));
		set.KeyPressed(MGConfig.G_UP);
		assertTrue(MGCanvas.ps.isShowSound);
		MediaPlayer music = Game.field(MGCanvas.ps, "player");
		assertNotNull(music);
		assertTrue("music back", music.isPlaying());
		assertFalse(set.isBack);
		set.KeyPressed(MGConfig.G_RIGHT_SOFT);
		assertTrue(set.isBack);

		GameHelp help = new GameHelp();
		// The left soft key does not leave the help screen.
		help.KeyPressed(MGConfig.G_LEFT_SOFT);
		assertFalse(help.isBack);
		help.KeyPressed(MGConfig.G_RIGHT_SOFT);
		assertTrue(help.isBack);
	}
}
