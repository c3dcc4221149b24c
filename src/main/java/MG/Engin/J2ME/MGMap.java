/*
 * Loads a tile map with an optional decoration layer, draws the columns that are on screen, and
 * keeps the view's X following a sprite. initMap reads the file and registers the tile images with
 * MGPaintEngin. drawMap fills the screen with the sky colour and then draws layer and layer2 in
 * that order. MGSprite.Run calls land so that falling sprites stop on solid cells. Run reads the
 * sprite's lastX, which is set at the start of MGSprite.Run, so it sees this frame's movement only
 * if it is called after that. dispose releases both images.
 */
package MG.Engin.J2ME;

import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;

/**
 * 格子地图, 文件 map/map_mapId.dat (DataInputStream, 大端): short 格子大小, short 列数, short 行数,
 * short 第一行的 y, 然后逐行每格一字节 (0 为空, n 为图片 tile_imageId 的第 n - 1 格, 非空格子是实心的);
 * thirdId 不为 0 时再跟一层同样大小的装饰层, 用图片 tile_thirdId, 画在第一层上面.
 * X, Y 是视图在地图上的位置, X 在 0 到 mapEndX 之间.
 */
public class MGMap {
	/** 天空的颜色 */
	private static final int SKY = 0x9ad8f0;

	public float X;
	public float Y;
	public int tileSize;
	public int mapEndX;
	private int cols;
	private int rows;
	private int top;
	private byte[] layer;
	private byte[] layer2;
	private int image;
	private int image2;

	public static MGMap initMap(int type, int mapId, int imageId, int thirdId, short x, short y, int a, int b) {
		MGMap m = new MGMap();
		try {
			DataInputStream d = new DataInputStream(MGMap.class.getResourceAsStream(
					MGConfig.packageName + "map/map_" + mapId + ".dat"));
			m.tileSize = d.readShort();
			m.cols = d.readShort();
			m.rows = d.readShort();
			m.top = d.readShort();
			// Tiles are stored row by row, so cell (c, r) is at r * cols + c; drawLayer and land
			// index the array the same way.
			m.layer = new byte[m.cols * m.rows];
			d.readFully(m.layer);
			if (thirdId != 0) {
				m.layer2 = new byte[m.layer.length];
				d.readFully(m.layer2);
				// image2 stays 0 when there is no second layer; dispose passes it on and
				// disposeImageDataSource ignores it.
				m.image2 = MGPaintEngin.addImageToSource("tile_" + thirdId);
			}
			d.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		m.image = MGPaintEngin.addImageToSource("tile_" + imageId);
		// mapEndX is the largest view X that still fills the screen: 50 columns of 32 pixels on a
		// 480-wide screen give 1600 - 480 = 1120, and a map narrower than the screen gives 0.
		m.mapEndX = Math.max(0, m.cols * m.tileSize - MGConfig.SW);
		// The starting X is clamped to 0..mapEndX; Y is used as given.
		m.X = Math.max(0, Math.min(x, m.mapEndX));
		m.Y = y;
		return m;
	}

	public void drawMap(Graphics g) {
		MGPaintEngin.rushScreen(SKY, g);
		drawLayer(g, layer, image);
		if (layer2 != null) {
			drawLayer(g, layer2, image2);
		}
	}

	private void drawLayer(Graphics g, byte[] l, int img) {
		// Only the columns the screen overlaps are drawn: with X 100, tile size 32 and SW 480, c0
		// is 3 and c1 is (100 + 480) / 32 = 18, limited to the last column.
		int c0 = Math.max(0, (int) X / tileSize);
		int c1 = Math.min(cols - 1, ((int) X + MGConfig.SW) / tileSize);
		for (int r = 0; r < rows; r++) {
			for (int c = c0; c <= c1; c++) {
				// Masking with 0xff makes cell values 128..255 select tiles 127..254 instead of
				// turning negative.
				int v = l[r * cols + c] & 0xff;
				if (v != 0) {
					// Value v selects frame v - 1 in the first row of the tile image. The screen
					// position subtracts the view offset, and row 0 starts at top.
					MGPaintEngin.drawFrame(img, v - 1, c * tileSize - (int) X, top + r * tileSize - (int) Y,
							tileSize, tileSize, 0, g);
				}
			}
		}
	}

	/**
	 * 精灵底边从 fromY 落到 toY 时, 返回它停下的 y: 途中遇到的第一个实心格子的顶边, 没有则 toY.
	 * 地图左右以外按最边上的一列算.
	 */
	float land(float x, float fromY, float toY) {
		// Only the one column under x is tested, and it is clamped so that a sprite past either
		// edge uses the edge column.
		int c = Math.max(0, Math.min(cols - 1, (int) Math.floor(x / tileSize)));
		for (int r = 0; r < rows; r++) {
			int t = top + r * tileSize;
			// Rows are checked from top to bottom, so the sprite lands on the first solid tile top
			// inside [fromY, toY]. The signed byte test counts every nonzero value as solid,
			// negative values included.
			if (t >= fromY && t <= toY && layer[r * cols + c] != 0) {
				return t;
			}
		}
		return toY;
	}

	/**
	 * 视图跟随 sp 移动: 向右走时精灵不超过 mapRightLimit, 向左走时不小于 mapLeftLimit.
	 * 精灵不动时视图不动.
	 */
	public void Run(MGSprite sp) {
		float lx = sp.X - X;
		// Example with mapRightLimit 300: a sprite that moves right to X 1450 while the view X is
		// 1100 has lx 350, so the view moves 50 to 1150.
		if (sp.X > sp.lastX && lx > MGConfig.mapRightLimit) {
			X += lx - MGConfig.mapRightLimit;
		} else if (sp.X < sp.lastX && lx < MGConfig.mapLeftLimit) {
			X -= MGConfig.mapLeftLimit - lx;
		}
		// Clamping after the follow step keeps the view inside the map even when the sprite runs
		// past an edge.
		X = Math.max(0, Math.min(X, mapEndX));
	}

	public void moveLeft(int n) {
		X = Math.max(0, X - n);
	}

	public void moveRight(int n) {
		X = Math.min(mapEndX, X + n);
	}

	/**
	 * 视图只跟随精灵, 没有自己在进行的滚动, 所以这里没有要停的.
	 */
	public void stopVarib() {
	}

	public void dispose() {
		MGPaintEngin.disposeImageDataSource(image);
		MGPaintEngin.disposeImageDataSource(image2);
	}
}
