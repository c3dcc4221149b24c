/*
 * A web left behind by the spider. SpiderSprite copies a prototype into a fresh instance and calls
 * init, which offsets it from the spider and starts state 0. Each tick it tests contact with the
 * player; on a hit it switches to state 18 and calls changeNet on the player, and it marks itself
 * over once that state is passed -1.
 */
package com.welbelix.game.egg;

import MG.Engin.J2ME.MGActData;
import MG.Engin.J2ME.MGPaintEngin;
import MG.Engin.J2ME.MGSprite;

import javax.microedition.lcdui.Graphics;

public class SpiderNet extends MGSprite {
    public boolean isOver;
    public int dialogImage;

    public SpiderNet() {
        alwaysShow = true;
    }

    /**
     * Starts with isOver true. An img2 of 0 keeps imgId2 at 0 without loading an image.
     */
    public SpiderNet(int act, int img, int img2) {
        alwaysShow = true;
        isMulCol = 1;
        isOver = true;
        imgId = MGPaintEngin.addImageToSource("actImage_" + img);
        this.data = new MGActData("act_" + act);
        imgId2 = img2;
        if (img2 != 0)
            imgId2 = MGPaintEngin.addImageToSource("actImage_" + img2);

        isCrossScreen = true;
        alwaysShow = true;
        visible = true;
        isActionArea = true;
        changeState(0, true);
    }

    public void init(float x, float y) {
        isOver = false;
        // The net appears 35 to the left of and 40 below the given point; for example, init(100,
        // 50) puts it at (65, 90).
        X = x - 35;
        Y = y + 40;
        changeState(0, true);
    }

    public void changeState(int index, boolean isCirculate) {
        changeFrameList(index, isCirculate);
    }

    public void drawSprite(Graphics g, boolean isDrawNpc) {
        paint(g, imgId, imgId2);
    }

    public void runState(int index) {
        // Once the net is in state 18 the collision test is skipped, so one web triggers changeNet
        // only once.
        if (state != 18) {
            if (checkCollisionByNpc(dsWorld.ps, 0, 0)) {
                changeState(18, true);
                ((EggSprite) (dsWorld.ps)).changeNet();
            }
        } else {
            switch (index) {
                case -1:
                    isOver = true;
                    break;
            }// end switch
        }

    }

    public void setProperty(String[] data) {
    }

    public void killHP(int role, int hurstX, int hurstY, int power, int power2, int attackEffectIndex, boolean isLeftAtt) {
    }

    public void procDeadEvent() {
    }

    public void dispose() {
        MGPaintEngin.disposeImageDataSource(imgId);
        MGPaintEngin.disposeImageDataSource(imgId2);
    }
}
