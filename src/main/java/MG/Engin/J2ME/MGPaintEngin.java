/*
 * Keeps a registry of loaded images and draws them, tile frames and digit strings onto a Graphics.
 * addImageToSource appends an image and returns its 1-based position as its id. Every drawing
 * method looks images up by that id. disposeImageDataSource empties a slot without shifting later
 * ids, and initImageDataSource drops every id at once.
 */
package MG.Engin.J2ME;

import android.graphics.Paint;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 图片资源和绘制工具. 图片以 id (从 1 开始) 取用; 0 和 -1 表示没有图片.
 * 数字图为一排等宽格子, 前十格是 0 到 9.
 */
public class MGPaintEngin {
	private static Vector images = new Vector();

	public static void initImageDataSource() {
		images = new Vector();
	}

	/**
	 * 读入 MGConfig.imagePath + name + ".png", 返回它的 id.
	 */
	public static int addImageToSource(String name) {
		try {
			images.addElement(Image.createImage(MGConfig.imagePath + name + ".png"));
		} catch (Exception e) {
			// A missing image or one that cannot be decoded stops the caller with an unchecked
			// exception that names the image.
			throw new RuntimeException("image " + name, e);
		}
		// The id is the new element's 1-based position, so the third image added gets id 3.
		return images.size();
	}

	public static Image getImageFromSource(int id) {
		return (Image) images.elementAt(id - 1);
	}

	public static void disposeImageDataSource(int id) {
		if (id > 0 && id <= images.size()) {
			// The slot is set to null instead of being removed, so ids handed out later stay
			// valid; getImageFromSource then returns null for the disposed id.
			images.setElementAt(null, id - 1);
		}
	}

	public static void drawMGImage(int id, float x, float y, Graphics g) {
		g.drawImage(getImageFromSource(id), x, y, 0);
	}

	/**
	 * 画第 col 列, 第 row 行的 w x h 格子.
	 */
	public static void drawFrame(int img, int col, int x, int y, int w, int h, int row, Graphics g) {
		// Frames sit in a grid of w x h cells, so column 2 of 16-wide cells starts at x 32 in the
		// source image.
		g.drawRegion(getImageFromSource(img), col * w, row * h, w, h, 0, x, y, 0);
	}

	/**
	 * 从 x 起向右画数字.
	 */
	public static void drawNum(Graphics g, int num, int x, int y, int w, int h, int img) {
		String s = String.valueOf(num);
		for (int i = 0; i < s.length(); i++) {
			// Each digit character minus '0' gives its frame number, so 305 draws frames 3, 0 and
			// 5 at x, x + w and x + 2w.
			drawFrame(img, s.charAt(i) - '0', x + i * w, y, w, h, 0, g);
		}
	}

	/**
	 * 以 centreX 为中心画数字, 数字之间隔 gap.
	 */
	public static void drawHcenterNum(Graphics g, int img, int w, int h, int gap, int num, int centreX, int y) {
		String s = String.valueOf(num);
		// The total width is the digits plus one gap fewer than digits: three 10-wide digits with
		// gap 2 span 34 pixels, so drawing starts 17 pixels left of centreX.
		int x = centreX - (s.length() * w + (s.length() - 1) * gap) / 2;
		for (int i = 0; i < s.length(); i++) {
			drawFrame(img, s.charAt(i) - '0', x + i * (w + gap), y, w, h, 0, g);
		}
	}

	public static void drawHcenterNum2(Graphics g, int img, int w, int h, int gap, int num, int centreX, int y) {
		drawHcenterNum(g, img, w, h, gap, num, centreX, y);
	}

	public static void rushScreen(int rgb, Graphics g) {
		g.setColor(rgb);
		g.fillRect(0, 0, MGConfig.SW, MGConfig.SH);
	}

	/**
	 * 在 (0, 0, w, h) 上盖一层透明度为 alpha (0..255) 的黑色.
	 */
	public static void drawAlpha(int alpha, int w, int h, Graphics g) {
		Paint p = new Paint();
		// Shifting alpha into the top byte leaves RGB at 0, which gives black at that opacity.
		// This Paint is separate from the one in Graphics, which setColor always makes opaque.
		p.setColor(alpha << 24);
		g.getCanvas().drawRect(0, 0, w, h, p);
	}
}
