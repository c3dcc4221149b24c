/*
 * A gust hazard that alternates between waiting and blowing. State 0 counts ticks up to dtime,
 * read from property field 8, then plays effect 7 and starts the gust in state 8. While the gust
 * plays, contact records this sprite in collisionNpc and calls changeWind on the player. When the
 * frame list passes -1, the sprite returns to waiting.
 */
package com.welbelix.game.egg;

import MG.Engin.J2ME.MGCanvas;
import MG.Engin.J2ME.MGPaintEngin;
import MG.Engin.J2ME.MGSprite;

import javax.microedition.lcdui.Graphics;

public class WindSprite extends MGSprite {
    private int time, dtime;
    private boolean isHit;

    public WindSprite() {
        isCheckNpc = false;
        alwaysShow = true;
        isActionArea = true;
    }

    public void changeState(int index, boolean isCirculate) {
        changeFrameList(index, isCirculate);
    }

    public void drawSprite(Graphics g, boolean isDrawNpc) {
        paint(g, imgId, imgId2);
    }

    public void runState(int index) {

        if (state == 0) {
            time++;
            if (time >= dtime) {
                time = 0;

                MGCanvas.ps.startEff(7);
                changeState(8, true);
            }
        } else if (state == 8) {

            // The end check runs before the collision test, so the tick that receives -1 never
            // registers a hit.
            if (index == -1) {
                isHit = false;
                changeState(0, true);
            } else {
                if (checkCollisionByNpc(dsWorld.ps, 0, 0)) {
                    // isHit makes each gust call changeWind only once. It resets when the animation
                    // ends.
                    if (!isHit) {
                        dsWorld.ps.collisionNpc = this;
                        ((EggSprite) dsWorld.ps).changeWind();
                        isHit = true;
                    }
                }
            }

        }
    }

    public void setProperty(String[] data) {
        dtime = Integer.parseInt(data[8]);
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
