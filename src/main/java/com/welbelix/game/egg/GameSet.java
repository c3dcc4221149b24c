/*
 * Shows a settings screen that turns the game's music on or off through the shared
 * MGCanvas.ps.isShowSound flag. Up turns it on, down turns it off, and the right soft key sets
 * isBack for the caller to check. Paint centres the settings image and places a marker at one of
 * two rows to match the flag. Run does nothing, because the screen changes only on keys.
 */
package com.welbelix.game.egg;

import MG.Engin.J2ME.MGCanvas;
import MG.Engin.J2ME.MGConfig;
import MG.Engin.J2ME.MGPaintEngin;

import javax.microedition.lcdui.Graphics;

public class GameSet {
	public boolean isBack;
	private int bgImage;
	private int b1Image;
	private int helpImage;
	private int chooseImage;
	
	public GameSet() {
		bgImage=MGPaintEngin.addImageToSource("bg1");
		b1Image=MGPaintEngin.addImageToSource("button2");
		helpImage=MGPaintEngin.addImageToSource("set");
		chooseImage=MGPaintEngin.addImageToSource("life");
	}
	public void dispose() {
		MGPaintEngin.disposeImageDataSource(bgImage);
		MGPaintEngin.disposeImageDataSource(b1Image);
		MGPaintEngin.disposeImageDataSource(helpImage);
		MGPaintEngin.disposeImageDataSource(chooseImage);
	}
	public void KeyPressed(int key) {
		
		// Music is stopped only if it is on, so pressing down again does nothing.
		if(key==MGConfig.G_DOWN && MGCanvas.ps.isShowSound) {
			MGCanvas.ps.stopBgMusic();
			MGCanvas.ps.isShowSound = false;
		}
		// The flag is set before autoStartBgMusic is called, so music starts only after the flag
		// is already on.
		if(key==MGConfig.G_UP && !MGCanvas.ps.isShowSound) {
			MGCanvas.ps.isShowSound = true;
			MGCanvas.ps.autoStartBgMusic();
		}
		if(key==MGConfig.G_RIGHT_SOFT) {
			isBack=true;
		}
		
	}
	public void Paint(Graphics g) {
			MGPaintEngin.drawMGImage(bgImage, 0,0, g);
			MGPaintEngin.drawMGImage(b1Image, MGConfig.SW-MGPaintEngin.
					getImageFromSource(b1Image).getWidth(), MGConfig.SH-MGPaintEngin.
					getImageFromSource(b1Image).getHeight(), g);
			int xx=(MGConfig.SW-MGPaintEngin.
					getImageFromSource(helpImage).getWidth())/2;
			int yy=(MGConfig.SH-MGPaintEngin.
					getImageFromSource(helpImage).getHeight())/2;
			MGPaintEngin.drawMGImage(helpImage, xx, yy, g);
			// The marker sits 15 px left of the settings image, 28 px down when sound is on and 55
			// px down when it is off.
			if(MGCanvas.ps.isShowSound) {
				MGPaintEngin.drawMGImage(chooseImage, xx-15, 
						yy+28, g);
			} else {
				MGPaintEngin.drawMGImage(chooseImage, xx-15, yy+55, g);
			}
	}
	public void Run() {
		
		
	}
}
