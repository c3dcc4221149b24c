/*
 * A snail obstacle that waits in state 6 or 7 until the player touches it, then calls change,
 * which clears its forces and moves it to state 14 or 15. In those states runState counts each -1
 * index; on the 51st it turns isActionArea off and settles into state 12 or 13, which runState
 * does not handle further.
 */
package com.welbelix.game.egg;

import MG.Engin.J2ME.MGPaintEngin;
import MG.Engin.J2ME.MGSprite;

import javax.microedition.lcdui.Graphics;

public class SnailSprite extends MGSprite {
    private int time;

    public SnailSprite() {
        isCheckNpc = false;
        alwaysShow = true;

    }

    /**
     * Pairs the states: 6 goes to 14 and 7 goes to 15; from any other state nothing happens.
     */
    public void change() {
        if (state == 6) {
            isStopRole = false;
            isActionArea = true;
            clearForce();
            changeState(14, true);
        } else if (state == 7) {
            isStopRole = false;
            isActionArea = true;
            clearForce();
            changeState(15, true);
        }

    }

    public void changeState(int index, boolean isCirculate) {
        changeFrameList(index, isCirculate);
    }

    public void drawSprite(Graphics g, boolean isDrawNpc) {
        paint(g, imgId, imgId2);
    }

    public void runState(int index) {
        if (state == 14 || state == 15) {
            switch (index) {
                case -1:
                    time++;
                    if (time > 50) {
                        // From here on the snail stops reacting, because collision is only tested
                        // in states 6 and 7.
                        isActionArea = false;
                        time = 0;
                        if (state == 14)
                            changeState(12, true);
                        else
                            changeState(13, true);
                    } else {
                        // Below the limit the sprite is held on its last frame, so the count keeps
                        // growing over the following ticks.
                        setLastFrameIndex();
                    }
                    break;// end case -1
            }// end switch
        } else if (state == 6 || state == 7) {
            if (checkCollisionByNpc(dsWorld.ps, 0, 0)) {
                change();
            }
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
