/*
 * Replaces SurfaceView's drawing surface in Robolectric tests. Each view gets a holder whose
 * lockCanvas draws into an ARGB bitmap the size of the view. Posting copies that bitmap into one
 * static last frame that tests read. The static size stands in while the view has not been
 * measured, and the resetter restores it and clears the frame between tests.
 */
package com.welbelix.game.egg;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Test shadow for SurfaceView standing in for the screen: its holder locks a Canvas over a
 * Bitmap of the view's size (width x height while the view has none) and keeps a copy of the
 * last posted frame for tests to read.
 */
@Implements(SurfaceView.class)
public class ScreenShadow extends ShadowSurfaceView {

	public static int width = 480, height = 854;
	/**
	 * volatile, so a frame posted on another thread is visible to the test thread.
	 */
	private static volatile Bitmap lastFrame;

	private final ScreenHolder holder = new ScreenHolder();

	/** The last frame posted by any SurfaceView, or null before the first one. */
	public static Bitmap lastFrame() {
		return lastFrame;
	}

	@Resetter
	public static void reset() {
		width = 480;
		height = 854;
		lastFrame = null;
	}

	@Implementation
	@Override
	protected SurfaceHolder getHolder() {
		return holder;
	}

	@Override
	public FakeSurfaceHolder getFakeSurfaceHolder() {
		return holder;
	}

	private class ScreenHolder extends FakeSurfaceHolder {

		private Bitmap screen;

		@Override
		public Canvas lockCanvas() {
			// A zero size means the view has not been laid out yet; falling back to the static
			// size keeps Bitmap.createBitmap from being given a zero dimension, which it rejects.
			int w = realView.getWidth() > 0 ? realView.getWidth() : width;
			int h = realView.getHeight() > 0 ? realView.getHeight() : height;
			// The bitmap is reused across frames and replaced only when the size changes, so each
			// frame starts from what the previous one drew.
			if (screen == null || screen.getWidth() != w || screen.getHeight() != h)
				screen = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			return new Canvas(screen);
		}

		@Override
		public void unlockCanvasAndPost(Canvas canvas) {
			// A copy is taken so that drawing into screen after the next lockCanvas does not
			// change a frame a test is holding.
			lastFrame = screen.copy(Bitmap.Config.ARGB_8888, false);
		}
	}
}
