/*
 * Paints MGDrawString onto an offscreen image and reads its private state field to follow it
 * through a full page, a page turn and the end of the text. Colours are judged by counting pixels
 * that nearly match. The second test checks that both GLogo prompts map the left soft key to
 * isReturn and the right soft key to isBack, and that they paint their question.
 */
package MG.Engin.J2ME;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.welbelix.game.egg.EggRunner;
import com.welbelix.game.egg.GLogo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** Typewriter text with colour runs and paging; the yes/no prompt. */
@RunWith(EggRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextTest {

	@Test
	public void colourRunsAndPaging() {
		// a red run of two letters, then plain text for more than one page of two rows
		MGDrawString text = new MGDrawString("\u30fbff0000\u20152\u30fbMMmmmmmmmmmmmmmm", 2, 1, 0);
		Image page = Image.createImage(480, 854);
		Graphics g = page.getGraphics();
		text.Paint(g, 0, 0, 150, 40, false);
		assertEquals("rows full: waits", 1, state(text));
		assertEquals("colour restored", 0, g.getColor());
		assertTrue("red run", count(page, 0xff0000, 0, 0, 150, 40) > 20);
		// The second row is looked for in y 40 to 80, just below the first row's band.
		assertTrue("second row", count(page, 0x000000, 0, 40, 150, 40) > 20);
		text.KeyPressed(MGConfig.G_LEFT_SOFT);
		assertEquals("only the wait key continues", 1, state(text));
		// FIRE continues, and Run then moves to the next page before it is painted onto a fresh
		// image.
		text.KeyPressed(MGConfig.G_FIRE);
		text.Run();
		page = Image.createImage(480, 854);
		text.Paint(page.getGraphics(), 0, 0, 150, 40, false);
		assertEquals("end of the text", 2, state(text));
		assertEquals("a fresh page without the red run", 0, count(page, 0xff0000, 0, 0, 150, 80));
		assertTrue(count(page, 0x000000, 0, 0, 150, 40) > 20);
		assertFalse(text.getIsBack());
		// At the end of the text, a further FIRE followed by Run is what sets getIsBack.
		text.KeyPressed(MGConfig.G_FIRE);
		text.Run();
		assertTrue(text.getIsBack());
	}

	@Test
	public void yesOrNo() {
		for (int ask : new int[] { GLogo.ASKBACKMENU, GLogo.ASKDELSAVE }) {
			GLogo yes = new GLogo(ask, false);
			yes.keyPressed(MGConfig.G_LEFT_SOFT);
			assertTrue(yes.isReturn);
			assertFalse(yes.isBack);
			GLogo no = new GLogo(ask, false);
			no.keyPressed(MGConfig.G_RIGHT_SOFT);
			assertTrue(no.isBack);
			assertFalse(no.isReturn);
			Image screen = Image.createImage(480, 854);
			no.Paint(screen.getGraphics());
			// White pixels in a 40-row band starting at mid-screen show that the question text was
			// painted.
			assertTrue("the question shows", count(screen, 0xffffff, 0, MGConfig.SH / 2, MGConfig.SW, 40) > 20);
		}
	}

	/**
	 * Reads MGDrawString's private state field through Game.field, because it is not otherwise
	 * exposed.
	 */
	private static int state(MGDrawString text) {
		return com.welbelix.game.egg.Game.field(text, "state");
	}

	/** Pixels of about the given colour in the rectangle. */
	private static int count(Image img, int rgb, int x, int y, int w, int h) {
		Bitmap b = img.getBitmap();
		int n = 0;
		for (int i = x; i < x + w; i++)
			for (int j = y; j < y + h; j++) {
				int p = b.getPixel(i, j);
				// A pixel counts when the summed absolute differences of its red, green and blue
				// bytes stay under 60. For example, 0xe01010 against pure red gives 31 + 16 + 16 =
				// 63 and is not counted.
				int d = Math.abs(((p >> 16) & 255) - ((rgb >> 16) & 255)) + Math.abs(((p >> 8) & 255) - ((rgb >> 8) & 255))
						+ Math.abs((p & 255) - (rgb & 255));
				if (d < 60)
					n++;
			}
		return n;
	}
}
