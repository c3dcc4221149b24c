/*
 * Test host for the egg game. start builds MainActivity through Robolectric and creates the
 * surface, and play also taps through the menu into a level. touch, tap and back feed input to the
 * canvas in 480x854 logic coordinates. waitFor lets the game's own loop thread run in real time
 * while idling the main looper, and pause, stepUntil and frames let a test stop that loop's logic
 * and step the world itself. field reads private or static state by reflection, and script builds
 * an event from type and order pairs without a data file.
 */
package com.welbelix.game.egg;

import static org.junit.Assert.assertTrue;

import MG.Engin.J2ME.MGCanvas;
import MG.Engin.J2ME.MGEventInfo;
import MG.Engin.J2ME.MGWorld;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.function.BooleanSupplier;

/**
 * The host's part for tests: starts MainActivity as Android would (the surface is created once the
 * view is up), then lets the game's own loop run and touches the screen like a player.
 */
public final class Game {
	/**
	 * Set by start; holds the activity controller for the current test.
	 */
	public static ActivityController<MainActivity> controller;

	public static MGCanvas start() {
		// Tracks an hour long: each time a looping track ends, ShadowMediaPlayer schedules its next
		// end twice, so a short looping track doubles the main looper's queue on every loop (on the
		// fake clock) and soon stalls every touch and idleMainLooper.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(3_600_000, 0));
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		MGCanvas canvas = MGCanvas.instance;
		// MGCanvas.instance is read only after setup has run, since setup is what leaves a canvas
		// there to read.
		canvas.surfaceCreated(canvas.getHolder());
		return canvas;
	}

	/** Starts the game and taps "go" on the menu: returns once the saved level plays. */
	public static MGCanvas play() {
		MGCanvas canvas = start();
		waitFor("menu", 30, () -> menu().state == GameStart.CHOOSE);
		tap(120, 715);
		waitFor("play", 60, () -> MGWorld.state == 2 && MGCanvas.state == MGCanvas.NOR);
		return canvas;
	}

	/** Logic coordinates (480x854) to the screen, as MGCanvas maps them back. */
	public static void touch(int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		// The screen point is the logic point plus the canvas's offset, times its scale. For
		// example, with offsetX 10 and scaleX 2, x 240 becomes (240 + 10) * 2 = 500 on the screen.
		MotionEvent e = MotionEvent.obtain(t, t, action, (x + Game.<Float>field(MGCanvas.instance, "offsetX")) * MGCanvas.scaleX,
				(y + Game.<Float>field(MGCanvas.instance, "offsetY")) * MGCanvas.scaleY, 0);
		MGCanvas.instance.dispatchTouchEvent(e);
		// recycle hands the event back to MotionEvent's pool after dispatch, so it must not be
		// used after this line.
		e.recycle();
	}

	public static void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	public static void back() {
		MGCanvas.instance.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	/** Lets the game run until cond holds; fails after seconds. */
	public static void waitFor(String what, int seconds, BooleanSupplier cond) {
		long end = System.currentTimeMillis() + seconds * 1000L;
		// cond is checked before each wait, so a condition already true returns at once. Each turn
		// idles the main looper and then sleeps 5 ms of real time.
		while (!cond.getAsBoolean()) {
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			ShadowLooper.idleMainLooper();
			sleep(5);
		}
	}

	/**
	 * A private field of one of the game's objects, declared in its class or a superclass, or a
	 * static one of a class.
	 */
	@SuppressWarnings("unchecked")
	public static <T> T field(Object o, String name) {
		try {
			// A Class argument means a static field of that class, not a field of java.lang.Class,
			// and the value is then read with a null receiver.
			Class<?> c = o instanceof Class ? (Class<?>) o : o.getClass();
			// Climbs from the class through its superclasses until one declares the name. If none
			// does, the search stops at Object, and getDeclaredField throws, which becomes an
			// AssertionError.
			while (c.getSuperclass() != null && java.util.Arrays.stream(c.getDeclaredFields())
					.noneMatch(d -> d.getName().equals(name)))
				c = c.getSuperclass();
			java.lang.reflect.Field f = c.getDeclaredField(name);
			f.setAccessible(true);
			return (T) f.get(o instanceof Class ? null : o);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** An event script in memory (README "Data files"): pairs of step type and order. */
	public static MGEventInfo script(int id, Object... typeAndOrder) {
		try {
			java.io.ByteArrayOutputStream b = new java.io.ByteArrayOutputStream();
			java.io.DataOutputStream d = new java.io.DataOutputStream(b);
			// The three zero shorts come before the step count. Each step is then a type byte
			// followed by its order as writeUTF's length-prefixed string.
			d.writeShort(0);
			d.writeShort(0);
			d.writeShort(0);
			// There are two arguments per step, so 4 arguments give a count byte of 2.
			d.writeByte(typeAndOrder.length / 2);
			for (int i = 0; i < typeAndOrder.length; i += 2) {
				d.writeByte((Integer) typeAndOrder[i]);
				d.writeUTF((String) typeAndOrder[i + 1]);
			}
			return MGEventInfo.getEventInfo((short) id,
					new java.io.DataInputStream(new java.io.ByteArrayInputStream(b.toByteArray())));
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		}
	}

	public static GameStart menu() {
		return field(MGCanvas.world, "gameStart");
	}

	/** Pauses the game's logic (the loop then only paints) once the loop's current frame is done. */
	public static void pause() {
		MGCanvas.pause = true;
		long t = field(MGCanvas.class, "lastTime");
		// Waiting for lastTime to change lets any frame already under way finish before the test
		// touches the world.
		waitFor("the loop's next frame", 20, () -> Game.<Long>field(MGCanvas.class, "lastTime") != t);
	}

	/** With the loop paused, runs the world's logic a frame at a time until cond holds. */
	public static void stepUntil(String what, int frames, BooleanSupplier cond) {
		// cond is tested before each frame, so it may hold with no frame run at all. If it still
		// fails after the given number of frames, the assertion fails.
		for (int i = 0; !cond.getAsBoolean(); i++) {
			assertTrue("no " + what + " within " + frames + " frames", i < frames);
			MGCanvas.world.Run();
		}
	}

	/** Lets the game run for about n frames. */
	public static void frames(int n) {
		// About 34 ms of real time per frame.
		sleep(n * 34L);
	}

	/**
	 * Real time: under Robolectric's paused looper SystemClock.sleep only moves the fake clock
	 * on at once, so it would neither wait nor leave the game's loop any time.
	 */
	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}
}
