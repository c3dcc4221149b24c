/*
 * Shows the about screen: a background (bg11 on type 960, bg1 otherwise), the "ab" image near the
 * right edge and a cancel button in the bottom-right corner. Touches go to the button, which is
 * built with id 50 and this screen as its target, so any reaction to a press happens inside
 * StartBotton. dispose releases all three resources.
 */
package com.welbelix.game.egg;

import MG.Engin.J2ME.ImageBotton;
import MG.Engin.J2ME.MGConfig;
import MG.Engin.J2ME.MGPaintEngin;

import javax.microedition.lcdui.Graphics;

public class GameAbout {
    private int bgImage;
    private ImageBotton cancel;
    private int b1Image;
    public boolean isBack;

    public void dispose() {
        MGPaintEngin.disposeImageDataSource(bgImage);
        cancel.dispose();
        MGPaintEngin.disposeImageDataSource(b1Image);
    }

    public GameAbout() {
        if (MGConfig.type == 960) {
            bgImage = MGPaintEngin.addImageToSource("bg11");
        } else {
            bgImage = MGPaintEngin.addImageToSource("bg1");
        }
        cancel = new StartBotton("button2", 185, -15, false, 1, new int[]{0}, 50, this);
        // Placed after construction so its own size can align it flush with the bottom-right
        // corner.
        cancel.setPosition(MGConfig.SW - cancel.getW(), MGConfig.SH - cancel.getH());
        b1Image = MGPaintEngin.addImageToSource("ab");
    }

    public void KeyPressed(float x, float y) {
        cancel.down(x, y);
    }

    public void Paint(Graphics g) {
        MGPaintEngin.drawMGImage(bgImage, 0, 0, g);
        cancel.Paint(g);
        MGPaintEngin.drawMGImage(b1Image, MGConfig.SW - MGPaintEngin.getImageFromSource(b1Image).getWidth(), 50, g);
    }

    public void Run() {
    }
}
