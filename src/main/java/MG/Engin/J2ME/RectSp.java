/*
 * Fades the whole screen to or from black. Run changes alpha once a frame, and Paint then draws
 * black at that opacity.
 */
package MG.Engin.J2ME;

import javax.microedition.lcdui.Graphics;

/**
 * 全屏渐变: out 为 true 时由透明渐黑, 否则由黑渐透明; 每帧透明度变化 step, 完成后 over.
 */
public class RectSp {
	public boolean over;
	private boolean out;
	private int step;
	private int alpha;

	public RectSp(boolean out, int step) {
		this.out = out;
		this.step = step;
		alpha = out ? 0 : 255;
	}

	public void Run() {
		alpha += out ? step : -step;
		// The last step is clamped: fading out from 240 with step 40 would reach 280, so alpha
		// becomes 255 and over is set.
		if (alpha >= 255 || alpha <= 0) {
			alpha = out ? 255 : 0;
			over = true;
		}
	}

	public void Paint(Graphics g) {
		MGPaintEngin.drawAlpha(alpha, MGConfig.SW, MGConfig.SH, g);
	}
}
