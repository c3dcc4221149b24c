/*
 * Draws onto an Android Canvas through one Paint, following MIDP's model of one current colour and
 * one clip per save level. setClip replaces the clip at the current level, instead of narrowing
 * it, by restoring to the save taken before that clip. save and restore push and pop these levels
 * on outerClipCounts. setCanvas resets this bookkeeping and must be called when drawing moves to a
 * new canvas.
 */
package javax.microedition.lcdui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import java.util.ArrayDeque;

/**
 * J2ME Graphics port onto android.graphics: only the members the engine uses.
 * Anchors other than 0 (TOP|LEFT) and region transforms other than 0 are not supported.
 */
public class Graphics {

	private Canvas canvas;
	private final Paint paint = new Paint();
	private final Font font = new Font(paint);
	private final Rect srcRect = new Rect();
	private final Rect dstRect = new Rect();
	// canvas save count just below the current level's clip, -1 while the level has no clip
	private int clipCount = -1;
	private final ArrayDeque<Integer> outerClipCounts = new ArrayDeque<Integer>();

	public Graphics(Canvas c) {
		canvas = c;
		// Drawing is opaque black with 24-pixel text until changed.
		paint.setColor(0xFF000000);
		paint.setTextSize(24);
		paint.setTypeface(Typeface.DEFAULT);
	}

	public void setCanvas(Canvas c) {
		canvas = c;
		clipCount = -1;
		outerClipCounts.clear();
	}

	public Canvas getCanvas() {
		return canvas;
	}

	public int getColor() {
		// Alpha is dropped, so callers get a MIDP-style 0xRRGGBB value.
		return paint.getColor() & 0xFFFFFF;
	}

	public void setColor(int rgb) {
		// Alpha is forced to full, so setColor(0xff0000) paints opaque red.
		paint.setColor(0xFF000000 | rgb);
	}

	public Font getFont() {
		return font;
	}

	public void fillRect(int x, int y, int w, int h) {
		// Canvas takes right and bottom edges, not a width and height.
		canvas.drawRect(x, y, x + w, y + h, paint);
	}

	public void drawLine(int x1, int y1, int x2, int y2) {
		canvas.drawLine(x1, y1, x2, y2, paint);
	}

	/**
	 * Anchor 0 is TOP|LEFT: y is the top of the text, so the baseline is y minus the (negative) ascent.
	 */
	public void drawString(String s, int x, int y, int anchor) {
		// Example: with an ascent of -22 and y 10, the baseline lands at 32.
		canvas.drawText(s, x, y - paint.ascent(), paint);
	}

	/**
	 * Replaces the clip set earlier in the same save level (MIDP's setClip), still inside the
	 * clip of any outer level.
	 */
	public void setClip(int x, int y, int w, int h) {
		// Undoing the previous setClip at this level first makes a second call replace the clip
		// instead of narrowing it.
		if (clipCount >= 0)
			canvas.restoreToCount(clipCount);
		// The save count from before clipping is kept, so the next setClip or restore can unwind
		// to it.
		clipCount = canvas.save();
		canvas.clipRect(x, y, x + w, y + h);
	}

	public void save() {
		// The outer level's clip stays in force; the new level starts with no clip of its own.
		outerClipCounts.push(clipCount);
		clipCount = -1;
		canvas.save();
	}

	public void restore() {
		// Unwinds this level's clip, then the save itself, and brings back the outer level's clip
		// count. Each call must pair with an earlier save, because pop throws
		// NoSuchElementException when the deque is empty.
		if (clipCount >= 0)
			canvas.restoreToCount(clipCount);
		canvas.restore();
		clipCount = outerClipCounts.pop();
	}

	public void drawImage(Image img, float x, float y, int anchor) {
		// A null Paint draws the bitmap as it is, without the current colour.
		canvas.drawBitmap(img.getBitmap(), x, y, null);
	}

	/**
	 * Draws the w x h part of src at (xSrc, ySrc) with its top-left corner at (xDest, yDest).
	 */
	public void drawRegion(Image src, int xSrc, int ySrc, int w, int h, int transform, int xDest,
			int yDest, int anchor) {
		srcRect.set(xSrc, ySrc, xSrc + w, ySrc + h);
		dstRect.set(xDest, yDest, xDest + w, yDest + h);
		// Source and destination are the same size, so the region is copied without scaling; the
		// two Rects are reused on every call.
		canvas.drawBitmap(src.getBitmap(), srcRect, dstRect, null);
	}
}
