/*
 * A falling stone hazard with a three-state cycle. State 0 counts ticks up to dtime, then plays
 * effect 9, attaches a downward force and picks a landing height from EggSprite.ey. State 6 falls
 * until Y reaches that row, and state 10 plays the landing and then returns to the saved start. In
 * states 6 and 10, contact with the player stores the stone in collisionNpc.
 */
package com.welbelix.game.egg;

import MG.Engin.J2ME.MGCanvas;
import MG.Engin.J2ME.MGForce;
import MG.Engin.J2ME.MGPaintEngin;
import MG.Engin.J2ME.MGSprite;
import MG.Engin.J2ME.MGWorld;

import javax.microedition.lcdui.Graphics;

public class StoneSprite extends MGSprite {
    private int time, dtime, rowY;
    private MGForce downForce;

    public StoneSprite() {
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
        paint(g, imgId, imgId2);
    }

    public void runState(int index) {
        switch (state) {
            case 0:
                time++;
                if (time >= dtime) {
                    MGCanvas.ps.startEff(9);
                    time = 0;
                    downForce = new MGForce(120, 100, 180, MGSprite.G, true);

                    downForce.startF();

                    addForce(downForce);

                    int ix = MGWorld.getRandomNumber(0, 3);
                    rowY = EggSprite.ey[ix];

                    changeState(6, true);
                }
                break;
            case 6:
                if (checkCollisionByNpc(dsWorld.ps, 0, 0)) {
                    // Touching it while falling or landed stores this stone in collisionNpc.
                    MGWorld.ps.collisionNpc = this;
                }
                if (Y >= rowY) {
                    // Y is placed 10 below the chosen row; for example, a row value of 200 lands
                    // the stone at 210.
                    Y = rowY + 10;
                    clearForce();
                    MGCanvas.ps.startEff(10);
                    changeState(10, true);
                }

                break;
            case 10:
                if (checkCollisionByNpc(dsWorld.ps, 0, 0)) {
                    MGWorld.ps.collisionNpc = this;
                }

                if (index == -1) {
                    // Restoring oldX and oldY puts the stone back at its start for the next drop.
                    Y = oldY;
                    X = oldX;
                    changeState(0, true);
                }

                break;
        }// end switch
    }

    public void setProperty(String[] data) {
        // The wait in ticks comes from field 12 of the property row.
        dtime = Integer.parseInt(data[12]);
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
