/*
 * Reusable one-shot effect sprite. The constructor loads its act data and images and leaves it
 * marked finished; init places it at a world point and starts a looping frame list; runState marks
 * it finished again when it is passed -1.
 */
package com.welbelix.game.egg;

import MG.Engin.J2ME.MGActData;
import MG.Engin.J2ME.MGPaintEngin;
import MG.Engin.J2ME.MGSprite;

import javax.microedition.lcdui.Graphics;

public class RoundNpc extends MGSprite {
    public boolean isOver;
    public int dialogImage;

    public RoundNpc() {

    }

    /**
     * Starts finished (isOver true) in looping state 18 until init is called. An img2 of 0
     * leaves imgId2 at 0 and loads no second image.
     */
    public RoundNpc(int act, int img, int img2) {
        isOver = true;
        imgId = MGPaintEngin.addImageToSource("actImage_" + img);
        this.data = new MGActData("act_" + act);
        imgId2 = img2;
        if (img2 != 0)
            imgId2 = MGPaintEngin.addImageToSource("actImage_" + img2);

        isCrossScreen = true;
        alwaysShow = true;
        visible = true;
        changeState(18, true);
    }

    public void init(float x, float y, int index) {
        isOver = false;
        X = x;
        Y = y;
        // Any state index can be passed here, but it always loops, so the sprite only ends through
        // the -1 case in runState.
        changeState(index, true);
    }

    public void changeState(int index, boolean isCirculate) {
        changeFrameList(index, isCirculate);
    }

    public void drawSprite(Graphics g, boolean isDrawNpc) {
        paint(g, imgId, imgId2);
    }

    public void runState(int index) {
        switch (index) {
            case -1:
                isOver = true;
                break;
        }
    }

    public void setProperty(String[] data) {
    }

    public void killHP(int role, int hurstX, int hurstY, int power, int power2, int attackEffectIndex, boolean isLeftAtt) {
    }

    public void procDeadEvent() {
    }

    /**
     * Disposes both slots, including imgId2 even when the constructor left it at 0.
     */
    public void dispose() {
        MGPaintEngin.disposeImageDataSource(imgId);
        MGPaintEngin.disposeImageDataSource(imgId2);
    }
}
