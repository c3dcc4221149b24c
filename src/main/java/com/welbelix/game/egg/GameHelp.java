/*
 * Shows the help screen: the background, the button2 image in the bottom-right corner and the help
 * image centred. The right soft key sets isBack for the caller to poll. dispose releases the three
 * images loaded by the constructor.
 */
package com.welbelix.game.egg;

import MG.Engin.J2ME.MGConfig;
import MG.Engin.J2ME.MGPaintEngin;

import javax.microedition.lcdui.Graphics;

public class GameHelp {
    private int bgImage;
    private int b1Image;
    private int helpImage;
    public boolean isBack;

    public GameHelp() {
        bgImage = MGPaintEngin.addImageToSource("bg1");
        b1Image = MGPaintEngin.addImageToSource("button2");
        helpImage = MGPaintEngin.addImageToSource("help");
    }

    public void dispose() {
        MGPaintEngin.disposeImageDataSource(bgImage);
        MGPaintEngin.disposeImageDataSource(b1Image);
        MGPaintEngin.disposeImageDataSource(helpImage);
    }

    public void KeyPressed(int key) {
        if (key == MGConfig.G_RIGHT_SOFT) {
            isBack = true;
        }
    }

    public void Paint(Graphics g) {
        MGPaintEngin.drawMGImage(bgImage, 0, 0, g);
        // Positions come from each image's own size, so they follow any MGConfig.SW and SH.
        MGPaintEngin.drawMGImage(b1Image, MGConfig.SW - MGPaintEngin.getImageFromSource(b1Image).getWidth(), MGConfig.SH - MGPaintEngin.getImageFromSource(b1Image).getHeight(), g);
        MGPaintEngin.drawMGImage(helpImage, (MGConfig.SW - MGPaintEngin.getImageFromSource(helpImage).getWidth()) / 2, (MGConfig.SH - MGPaintEngin.getImageFromSource(helpImage).getHeight()) / 2, g);
    }

    public void Run() {
    }

}
