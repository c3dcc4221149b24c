/*
 * A scripted run rather than an assertion test. It starts the game, taps through the menu into
 * play and jumps a few times, saving a numbered PNG of the last posted frame after each step.
 * watch steps the main looper and one game frame at a time until its condition holds or its time
 * runs out, logging every change of MGWorld.state. It never fails; it only reports whether the
 * condition was reached.
 */
package com.welbelix.game.egg;

import MG.Engin.J2ME.MGCanvas;
import MG.Engin.J2ME.MGWorld;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the game: MainActivity on the Robolectric host, the game's own loop running, "go" tapped
 * and a few jumps, writing what the screen shows to target/screens/ and printing dsWorld's state
 * as it changes. Run it with: mvn -q test -Dtest=PlayGame -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(EggRunner.class)
@Config(shadows = ScreenShadow.class, qualifiers = "w480dp-h854dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlayGame {
	/**
	 * The last state printed, so each change is logged once; starting at -1 makes the first state
	 * print.
	 */
	private int last = -1;
	/**
	 * A running counter that gives each screenshot its order prefix, e.g. 00-menu.png, then
	 * 01-loading.png.
	 */
	private int shot;

	@Test
	public void play() throws Exception {
		Game.start();
		watch(20, "menu", () -> Game.menu().state == GameStart.CHOOSE);
		Game.frames(2);
		save("menu");
		Game.tap(120, 715);
		watch(10, "loading", () -> MGWorld.state == 1);
		save("loading");
		watch(30, "play", () -> MGWorld.state == 2 && MGCanvas.state == MGCanvas.NOR);
		Game.frames(20);
		save("play");
		for (int i = 0; i < 4; i++) {
			Game.tap(240, 400);
			Game.frames(5);
			save("jump" + i);
			Game.frames(30);
		}
		// This condition never holds, so play runs for the full 20 seconds before the last shot.
		watch(20, "playing on", () -> false);
		save("later");
	}

	private void watch(int seconds, String what, java.util.function.BooleanSupplier until) {
		long end = System.currentTimeMillis() + seconds * 1000L;
		// Both checks run on every pass, so a condition that is met ends the wait at once and an
		// unmet one ends it at the deadline.
		while (!until.getAsBoolean() && System.currentTimeMillis() < end) {
			if (MGWorld.state != last) {
				last = MGWorld.state;
				System.out.println("dsWorld state " + last);
			}
			// The main looper is idled each pass so that posted Android work runs alongside the
			// game frames.
			org.robolectric.shadows.ShadowLooper.idleMainLooper();
			Game.frames(1);
		}
		System.out.println(what + (until.getAsBoolean() ? "" : " (not reached)"));
	}

	private void save(String name) throws Exception {
		Bitmap b = ScreenShadow.lastFrame();
		// If no frame has been posted yet, the shot is skipped without using up a number.
		if (b == null)
			return;
		File dir = new File("target/screens");
		dir.mkdirs();
		// %02d keeps the files sorted in step order while there are fewer than 100 shots.
		try (FileOutputStream out = new FileOutputStream(new File(dir, String.format("%02d-%s.png", shot++, name)))) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
