/*
 * A spider enemy that patrols, drops on a thread, climbs back and leaves webs. States 6 and 7 turn
 * it around at the map edges and record the anchor snapX, snapY. After downTime ticks, state 5
 * drops it to maxY or maxY2. State 1 spins a web, and state 4 climbs back to the anchor. The webs
 * live in nets, which runState advances and prunes and drawSprite paints.
 */
package com.welbelix.game.egg;

import MG.Engin.J2ME.MGCanvas;
import MG.Engin.J2ME.MGConfig;
import MG.Engin.J2ME.MGPaintEngin;
import MG.Engin.J2ME.MGSprite;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class SpiderSprite extends MGSprite {
    private int time, time2;

    private int maxY, maxY2, downTime = 50;

    private boolean deepDrop;

    private int snapX, snapY;

    private Vector nets;

    private SpiderNet netPrototype;

    public SpiderSprite() {
        alwaysShow = true;
        isActionArea = true;
        nets = new Vector();
        netPrototype = new SpiderNet(13, 13, 0);

    }

    public void changeState(int index, boolean isCirculate) {
        changeFrameList(index, isCirculate);
    }

    public void drawSprite(Graphics g, boolean isDrawNpc) {
        for (int i = 0; i < nets.size(); i++) {
            ((MGSprite) nets.elementAt(i)).drawSprite(g, isDrawNpc);
        }

        // The white thread runs from the anchor, moved to screen coordinates by subtracting the
        // map offset, to the top centre of the sprite.
        g.setColor(0xffffff);
        g.drawLine(snapX + width / 2 - (int) dsWorld.getMap().X,
                snapY - (int) dsWorld.getMap().Y,

                getLogicX() + width / 2,
                getLogicY() - height);
        paint(g, imgId, imgId2);
    }

    public void runState(int index) {

        for (int f = 0; f < nets.size(); f++) {

            SpiderNet temp = (SpiderNet) nets.elementAt(f);
            temp.Run();
            if (temp.isOver) {
                // Decrementing f after a removal keeps the next net from being skipped when the
                // vector shifts down.
                nets.removeElementAt(f--);
            }
        }

        switch (state) {
            case 1:
                time2++;
                if (index == -1) {
                    // State 1 is restarted without looping each time its list ends; time2 counts
                    // every tick, so the web spawns at the first list end after at least 30 ticks,
                    // and the spider then climbs.
                    changeState(1, false);
                    if (time2 >= 30) {
                        time2 = 0;
                        SpiderNet net = new SpiderNet();
                        // The copy takes its setup from the prototype through clone, and init then
                        // places it at the spider.
                        netPrototype.clone(net);
                        net.init(X, Y);
                        nets.addElement(net);
                        changeState(4, true);
                    }
                }

                break;
            case 5:
                if (deepDrop) {
                    if (Y > maxY) {
                        MGCanvas.ps.startEff(6);
                        changeState(1, true);
                    }
                } else {
                    if (Y > maxY2) {
                        MGCanvas.ps.startEff(6);
                        changeState(1, true);
                    }
                }

                break;
            case 6:
                if (X < 0) {
                    changeState(7, true);
                }

                time++;
                snapX = (int) X;
                snapY = (int) Y;
                if (time >= downTime) {
                    time = 0;
                    changeState(5, true);

                    // A result of 1 from getRandomNumber(0, 2) picks the deep limit maxY; any
                    // other value picks the shallow maxY2.
                    if (dsWorld.getRandomNumber(0, 2) == 1) {
                        deepDrop = true;
                    } else {
                        deepDrop = false;
                    }
                }

                break;
            case 7:
                if (X + width > dsWorld.getMap().mapEndX + MGConfig.SW) {
                    changeState(6, true);
                }

                time++;
                snapX = (int) X;
                snapY = (int) Y;
                if (time >= downTime) {
                    time = 0;
                    changeState(5, true);

                    if (dsWorld.getRandomNumber(0, 2) == 1) {
                        deepDrop = true;
                    } else {
                        deepDrop = false;
                    }

                }

                break;

            case 4:
                if (Y <= snapY) {
                    Y = snapY;
                    // Results above 1 from getRandomNumber(0, 4) send it to state 7, and the rest
                    // to state 6.
                    if (dsWorld.getRandomNumber(0, 4) > 1) {
                        changeState(7, true);
                    } else {
                        changeState(6, true);
                    }
                }
        }

    }

    public void setProperty(String[] data) {
        // Property fields 3, 4 and 5 hold the two drop limits and the patrol ticks; downTime stays
        // 50 if this is never called.
        maxY = Integer.parseInt(data[3]);
        maxY2 = Integer.parseInt(data[4]);
        downTime = Integer.parseInt(data[5]);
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
