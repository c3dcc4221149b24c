/*
 * Measures text for the engine. All sizes come from the Paint shared with one Graphics, so
 * changing that paint's text size changes them.
 */
package javax.microedition.lcdui;

import android.graphics.Paint;

/**
 * J2ME Font port: measures text with the Paint of the Graphics it came from.
 */
public class Font {

	private final Paint paint;

	Font(Paint paint) {
		this.paint = paint;
	}

	public int stringWidth(String s) {
		// The width is rounded up, so text that measures 30.2 pixels reports 31.
		return (int) Math.ceil(paint.measureText(s));
	}

	public int charWidth(char c) {
		return (int) Math.ceil(paint.measureText(String.valueOf(c)));
	}

	public int getHeight() {
		// getFontMetricsInt(null) returns the font's recommended line spacing in whole pixels.
		return paint.getFontMetricsInt(null);
	}
}
