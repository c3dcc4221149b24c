package com.welbelix.game.egg;

import MG.Engin.J2ME.MGActData;
import MG.Engin.J2ME.MGPaintEngin;
import MG.Engin.J2ME.MGSprite;

import javax.microedition.lcdui.Graphics;

public class RoundNpc extends MGSprite {
    public boolean isOver;
    public int dailogImage;

    public RoundNpc() {

    }

    /**
     * Starts finished (isOver true) in looping state 18 until init is called. A showIndex of 0
     * leaves imgId2 at 0 and loads no second image.
     */
    public RoundNpc(int index, int anotherIndex, int showIndex) {
        isOver = true;
        imgId = MGPaintEngin.addImageToSource("actImage_" + anotherIndex);
        this.data = new MGActData("act_" + index);
        imgId2 = showIndex;
        if (showIndex != 0)
            imgId2 = MGPaintEngin.addImageToSource("actImage_" + showIndex);

        isCrossScreen = true;
        alwayShow = true;
        visible = true;
        changeState(18, true);
    }

    /**
     * Re-arms the sprite at the given position in the given looping state.
     */
    public void init(float x, float y, int index) {
        isOver = false;
        X = x;
        Y = y;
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
            // The end of the animation marks it finished.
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

    public void dispose() {
        MGPaintEngin.disposeImageDataSource(imgId);
        MGPaintEngin.disposeImageDataSource(imgId2);
    }
}
