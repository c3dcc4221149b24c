/*
 * Shows the win or lose image in the middle of the screen; the caller checks isOver after
 * painting. The constructor registers the image with MGPaintEngin, so each banner takes a new id,
 * and dispose frees that slot.
 */
package com.welbelix.game.egg;

import MG.Engin.J2ME.MGConfig;
import MG.Engin.J2ME.MGPaintEngin;

import javax.microedition.lcdui.Graphics;

/**
 * Win or loss banner, centred on the screen. Nothing runs it, so painting counts its frames and
 * sets isOver once it has shown for SHOWFRAMES of them (about two seconds).
 */
public class OverOrWin {
	private static final int SHOWFRAMES = 60;
	public boolean isOver;
	private int image;
	private int frames;

	public OverOrWin(boolean isWin) {
		image = MGPaintEngin.addImageToSource(isWin ? "win" : "lose");
	}

	public void Paint(Graphics g) {
		// Centring uses integer halves of the leftover space, so a 200-wide image on a 480-wide
		// screen is drawn at x 140.
		MGPaintEngin.drawMGImage(image, (MGConfig.SW - MGPaintEngin.getImageFromSource(image).getWidth()) / 2,
				(MGConfig.SH - MGPaintEngin.getImageFromSource(image).getHeight()) / 2, g);
		if (++frames >= SHOWFRAMES) {
			isOver = true;
		}
	}

	public void dispose() {
		MGPaintEngin.disposeImageDataSource(image);
	}
}
