/*
 * Checks the J2ME Graphics port against J2ME's drawing rules by painting on mutable Images and
 * reading their Bitmaps. fillRect covers exactly width by height pixels from its corner. setClip
 * limits drawing and replaces any earlier clip, and save and restore return to the unclipped
 * state. drawString with anchor 0 puts text below its y, and drawRegion copies only the chosen
 * source rectangle to the destination point.
 */
package javax.microedition.lcdui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.welbelix.game.egg.EggRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/**
 * Pixels drawn through the J2ME Graphics port land where J2ME says.
 */
@RunWith(EggRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GraphicsTest {

	/**
	 * Opaque ARGB values as Bitmap.getPixel returns them; the asserts rely on a new image starting
	 * all white.
	 */
	private static final int WHITE = 0xFFFFFFFF;
	private static final int RED = 0xFFFF0000;
	private static final int GREEN = 0xFF00FF00;
	private static final int BLUE = 0xFF0000FF;

	@Test
	public void fillRectColourBoundsAndClip() {
		Image img = Image.createImage(40, 40);
		Graphics g = img.getGraphics();
		Bitmap b = img.getBitmap();

		g.setColor(0x112233);
		// getColor returns the RGB that was set, without alpha, while the drawn pixels come out
		// opaque.
		assertEquals(0x112233, g.getColor());
		g.fillRect(5, 6, 10, 4);
		assertEquals(0xFF112233, b.getPixel(5, 6));
		// fillRect(5, 6, 10, 4) covers x 5 to 14 and y 6 to 9; the pixels just past each edge stay
		// white.
		assertEquals(0xFF112233, b.getPixel(14, 9));
		assertEquals(WHITE, b.getPixel(4, 6));
		assertEquals(WHITE, b.getPixel(15, 9));
		assertEquals(WHITE, b.getPixel(5, 5));
		assertEquals(WHITE, b.getPixel(5, 10));

		g.save();
		g.setClip(20, 20, 5, 5);
		g.setColor(0xFF0000);
		g.fillRect(0, 0, 40, 40);
		// A clip of (20, 20, 5, 5) admits only x and y from 20 to 24, so a full-image fill turns
		// just that square red.
		assertEquals(RED, b.getPixel(20, 20));
		assertEquals(RED, b.getPixel(24, 24));
		assertEquals(WHITE, b.getPixel(19, 20));
		assertEquals(WHITE, b.getPixel(25, 24));
		assertEquals(WHITE, b.getPixel(0, 0));
		// a second setClip replaces the first instead of intersecting with it
		g.setClip(30, 30, 2, 2);
		g.setColor(0x0000FF);
		g.fillRect(0, 0, 40, 40);
		assertEquals(BLUE, b.getPixel(30, 30));
		assertEquals(BLUE, b.getPixel(31, 31));
		assertEquals(WHITE, b.getPixel(32, 32));
		// The red square from the first clip survives, so the blue fill drew only inside the new
		// clip.
		assertEquals(RED, b.getPixel(22, 22));
		g.restore();

		g.setColor(0x00FF00);
		g.fillRect(0, 0, 40, 40);
		// restore undid the clip set after save, so a full-image fill reaches every corner.
		assertEquals(GREEN, b.getPixel(0, 0));
		assertEquals(GREEN, b.getPixel(22, 22));
		assertEquals(GREEN, b.getPixel(39, 39));
	}

	@Test
	public void drawStringTopAnchorAndDrawRegion() {
		Image img = Image.createImage(100, 60);
		Graphics g = img.getGraphics();
		Bitmap b = img.getBitmap();
		g.setColor(0x000000);
		int top = 20;
		// In J2ME, anchor 0 means TOP | LEFT, so y is the top of the text and no ink may appear
		// above it.
		g.drawString("Hg", 10, top, 0);
		int height = g.getFont().getHeight();
		assertTrue(height > 0);
		boolean inkAbove = false;
		boolean inkBelow = false;
		// Every pixel is scanned: ink above top fails the test, and ink in the font-height band
		// below top is required.
		for (int y = 0; y < b.getHeight(); y++) {
			for (int x = 0; x < b.getWidth(); x++) {
				if (b.getPixel(x, y) != WHITE) {
					if (y < top)
						inkAbove = true;
					else if (y < top + height)
						inkBelow = true;
				}
			}
		}
		assertFalse(inkAbove);
		assertTrue(inkBelow);

		// a 20x10 strip of two cells: red on the left, blue on the right
		Image cells = Image.createImage(20, 10);
		Graphics cg = cells.getGraphics();
		cg.setColor(0xFF0000);
		cg.fillRect(0, 0, 10, 10);
		cg.setColor(0x0000FF);
		cg.fillRect(10, 0, 10, 10);
		Image dest = Image.createImage(30, 30);
		// Copies the right cell, x 10 to 19 of cells, untransformed to (5, 7) with anchor 0.
		// Destination pixels x 5 to 14 and y 7 to 16 turn blue, and no red may appear anywhere.
		dest.getGraphics().drawRegion(cells, 10, 0, 10, 10, 0, 5, 7, 0);
		Bitmap d = dest.getBitmap();
		for (int y = 0; y < 30; y++) {
			for (int x = 0; x < 30; x++) {
				boolean inCell = x >= 5 && x < 15 && y >= 7 && y < 17;
				assertEquals("pixel " + x + "," + y, inCell ? BLUE : WHITE, d.getPixel(x, y));
			}
		}
	}
}
