/*
 * Wraps an Android Bitmap as a MIDP Image. The static factories build either a blank mutable image
 * or one decoded from a PNG on the class path, and Graphics draws it through getBitmap.
 */
package javax.microedition.lcdui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;

import java.io.IOException;
import java.io.InputStream;

/**
 * J2ME Image port over an android.graphics.Bitmap: only the members the engine uses.
 */
public class Image {

	private final Bitmap bitmap;

	private Image(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	/**
	 * A mutable image that starts white, as in MIDP.
	 */
	public static Image createImage(int w, int h) {
		// ARGB_8888 keeps a full alpha channel for images that are drawn into later.
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		b.eraseColor(Color.WHITE);
		return new Image(b);
	}

	/**
	 * Loads a PNG from the Java class path, e.g. "/large/logo.png".
	 */
	public static Image createImage(String resourcePath) throws IOException {
		try (InputStream in = Image.class.getResourceAsStream(resourcePath)) {
			Bitmap b = BitmapFactory.decodeStream(in);
			// A null bitmap, from data that cannot be decoded, is turned into an IOException that
			// names the path.
			if (b == null)
				throw new IOException("cannot load image " + resourcePath);
			return new Image(b);
		}
	}

	/**
	 * A new Graphics drawing into this image (only for images from createImage(int, int)).
	 */
	public Graphics getGraphics() {
		// Each call makes a new Graphics with its own colour and clip state over the same bitmap.
		return new Graphics(new Canvas(bitmap));
	}

	public int getWidth() {
		return bitmap.getWidth();
	}

	public int getHeight() {
		return bitmap.getHeight();
	}

	public Bitmap getBitmap() {
		return bitmap;
	}
}
