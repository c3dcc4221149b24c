/*
 * A pickup that draws nothing itself and only watches for contact: each runState call tests
 * collision with the player sprite in dsWorld.ps and, on a hit, sets the shared EggSprite.isNum
 * flag, which this class never clears.
 */
package com.welbelix.game.egg;

import MG.Engin.J2ME.MGPaintEngin;
import MG.Engin.J2ME.MGSprite;

import javax.microedition.lcdui.Graphics;

public class NumSprite extends MGSprite {
    public NumSprite() {
        isActionArea = true;
        isCrossScreen = true;
        alwaysShow = true;
        isCheckNpc = false;
        isCheckMap = false;
    }

    public void changeState(int index, boolean isCirculate) {
        changeFrameList(index, isCirculate);
    }

    public void drawSprite(Graphics g, boolean isDrawNpc) {

    }

    public void runState(int index) {
        if (checkCollisionByNpc(dsWorld.ps, 0, 0)) {
            EggSprite.isNum = true;
        }
    }

    public void setProperty(String[] data) {
    }

    public void killHP(int role, int hurstX, int hurstY, int power, int power2, int attackEffectIndex, boolean isLeftAtt) {
    }

    public void procDeadEvent() {
    }

    public void dispose() {
        // Releases both image slots held by this sprite.
        MGPaintEngin.disposeImageDataSource(imgId);
        MGPaintEngin.disposeImageDataSource(imgId2);
    }
}
