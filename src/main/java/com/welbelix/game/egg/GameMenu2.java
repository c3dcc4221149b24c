/*
 * Runs the end-of-level menu. Its background falls from above the screen, bounces twice and
 * settles, and only then are three buttons shown, run and given touches. The buttons carry ids 10,
 * 11 and 12 with the world as target. reset puts the drop back at its start so the animation can
 * play again.
 */
package com.welbelix.game.egg;

import MG.Engin.J2ME.MGConfig;
import MG.Engin.J2ME.MGPaintEngin;

import javax.microedition.lcdui.Graphics;

public class GameMenu2 {
    private dsWorld world;
    protected int state;

    protected static final int READYLEV = 0;
    protected static final int READYLEV1 = 1;
    protected static final int READYLEV2 = 2;
    protected static final int READYLEV3 = 3;
    protected static final int READYLEV4 = 4;
    protected static final int END = 5;

    private StartBotton[] startButtons;
    protected int bgY;
    protected int bgImage;
    protected int bgSpeed;

    public GameMenu2(dsWorld world)
    {
        this.world = world;
        bgImage = MGPaintEngin.addImageToSource("bg4");
        startButtons = new StartBotton[3];
        // Button 10 is centred at the top. Buttons 11 and 12 sit half a width left and right of
        // centre, vertically centred on the background's height plus 20.
        startButtons[0] = new StartBotton("b1", 0, 276, false, 1, new int[]{0}, 10, this.world);
        startButtons[0].setPosition((MGConfig.SW-startButtons[0].getW())/2.0F, 0);
        startButtons[1] = new StartBotton("restart", 0, 276, false, 1, new int[]{0}, 11, this.world);
        startButtons[1].setPosition((MGConfig.SW-startButtons[1].getW())/2.0F-startButtons[1].getW()/2.0F, (MGPaintEngin.getImageFromSource(bgImage).getHeight()-startButtons[1].getH())/2.0F+20);
        startButtons[2] = new StartBotton("back", 0, 276, false, 1, new int[]{0}, 12, this.world);
        startButtons[2].setPosition((MGConfig.SW-startButtons[2].getW())/2.0F+startButtons[2].getW()/2.0F, (MGPaintEngin.getImageFromSource(bgImage).getHeight()-startButtons[2].getH())/2.0F+20);
        state = READYLEV;
        bgSpeed = 1;
        // Starting one full image height above the screen hides the background until it falls.
        bgY = -MGPaintEngin.getImageFromSource(bgImage).getHeight();
    }

    public void reset() {
        state = READYLEV;
        bgSpeed = 1;
        bgY = -MGPaintEngin.getImageFromSource(bgImage).getHeight();
    }

    public void DisposeImage() {
        MGPaintEngin.disposeImageDataSource(bgImage);
        for (int i = 0; i < startButtons.length; i++) {
            startButtons[i].dispose();
        }
    }

    /**
     * Touches are ignored until the bounce has finished and state is END.
     */
    public void PointPressed(float x, float y) {
        if (state == END) {
            for (int i = 0; i < startButtons.length; i++) {
                startButtons[i].down(x, y);
            }
        }
    }

    public void Paint(Graphics g) {
        MGPaintEngin.drawMGImage(bgImage, (MGConfig.SW - MGPaintEngin.getImageFromSource(bgImage).getWidth()) / 2, bgY, g);
        if (state == END) {

            for (int i = 0; i < startButtons.length; i++) {
                startButtons[i].Paint(g);
            }
        }
    }

    // the background drops in and bounces twice before the buttons become active
    public void Run() {
        switch (state) {
            case READYLEV:
                bgY = bgY + bgSpeed;
                bgSpeed = bgSpeed + 2;
                if (bgY >= 0) {
                    bgY = 0;
                    state = READYLEV1;
                }
                break;
            case READYLEV1:
                bgY = bgY - bgSpeed;
                bgSpeed = bgSpeed - 2;
                if (bgY <= -MGPaintEngin.getImageFromSource(bgImage).getWidth() / 8) {
                    bgY = -MGPaintEngin.getImageFromSource(bgImage).getWidth() / 8;
                    state = READYLEV2;
                }
                break;
            case READYLEV2:
                bgY = bgY + bgSpeed;
                bgSpeed = bgSpeed + 2;
                if (bgY >= 0) {
                    bgY = 0;
                    state = READYLEV3;
                }
                break;
            case READYLEV3:
                bgY = bgY - bgSpeed;
                bgSpeed = bgSpeed - 2;
                if (bgY <= -MGPaintEngin.getImageFromSource(bgImage).getWidth() / 9) {
                    bgY = -MGPaintEngin.getImageFromSource(bgImage).getWidth() / 9;
                    state = READYLEV4;
                }
                break;
            case READYLEV4:
                bgY = bgY + bgSpeed;
                bgSpeed = bgSpeed + 2;
                if (bgY >= 0) {
                    bgY = 0;
                    bgSpeed = 1;
                    state = END;
                }
                break;
            case END:
                if (state == END) {
                    // The buttons are run every tick only after the animation has ended.
                    for (int i = 0; i < startButtons.length; i++) {
                        startButtons[i].Run();
                    }
                }
                break;
        }
    }
}
