package com.welbelix.game.egg;

import static org.junit.Assert.assertTrue;

import MG.Engin.J2ME.MGCanvas;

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
	public static ActivityController<MainActivity> controller;

	public static MGCanvas start() {
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		MGCanvas canvas = MGCanvas.instance;
		canvas.surfaceCreated(canvas.getHolder());
		return canvas;
	}

	/** Logic coordinates (480x854) to the screen, as MGCanvas maps them back. */
	public static void touch(int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(t, t, action, x * MGCanvas.scaleX, y * MGCanvas.scaleY, 0);
		MGCanvas.instance.dispatchTouchEvent(e);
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
		while (!cond.getAsBoolean()) {
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			ShadowLooper.idleMainLooper();
			SystemClock.sleep(5);
		}
	}

	/** A private field of one of the game's objects (or a static one of a class). */
	@SuppressWarnings("unchecked")
	public static <T> T field(Object o, String name) {
		try {
			Class<?> c = o instanceof Class ? (Class<?>) o : o.getClass();
			java.lang.reflect.Field f = c.getDeclaredField(name);
			f.setAccessible(true);
			return (T) f.get(o instanceof Class ? null : o);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	public static GameStart menu() {
		return field(MGCanvas.world, "gameStart");
	}

	/** Lets the game run for about n frames. */
	public static void frames(int n) {
		SystemClock.sleep(n * 34L);
	}
}
