/*
 * Runs a player sprite across three horizontal rows in turn, scores jump combos, and handles
 * death, respawn and level progress. Row ONE runs left to right from X 0, row TWO right to left
 * from just past the visible map, and row THREE left to right from -width; leaving row THREE calls
 * runThree, which moves to the next event. runState is the per-tick driver: tstate holds the phase
 * (READY, RUN, BACKLEFT, BACKRIGHT, END, DEAD) and rstate holds the current row. initShow swaps
 * the one horizontal force for each row, and procKeyPressed adds the jump force. A collision plays
 * the deads animation, takes a life from the shared lifeCount, scrolls the map back to the row's
 * start and respawns on the same row.
 */
package com.welbelix.game.egg;

import MG.Engin.J2ME.MGActData;
import MG.Engin.J2ME.MGCanvas;
import MG.Engin.J2ME.MGConfig;
import MG.Engin.J2ME.MGForce;
import MG.Engin.J2ME.MGPaintEngin;
import MG.Engin.J2ME.PlayerSprite;

import javax.microedition.lcdui.Graphics;

public class EggSprite extends PlayerSprite {

    private static final int ONE = 0;
    private static final int TWO = 1;
    private static final int THREE = 2;
    private static final int END = 4;
    private static final int DEAD = 5;
    private static final int READY = 0;
    private static final int RUN = 1;
    private static final int BACKLEFT = 2;
    private static final int BACKRIGHT = 3;
    private MGForce jumpForce;
    private MGForce rightForce;
    private MGForce downForce;
    private RoundNpc deads;
    private dsWorld world;
    private int rstate;
    private int tstate;
    private int[] allSpeed;
    private int tempCount;
    private int maxJump;
    /**
     * Shared across instances; set to 30 at class load and by relife, lowered by one after each
     * finished death animation.
     */
    public static int lifeCount = 30;
    /**
     * A landing adds to the combo only while this is true; initShow clears it.
     */
    public static boolean isNum;
    /**
     * Highest combo reached so far; the constructor resets it to 0.
     */
    public static int max;
    /**
     * Frame-list ids for the net, B and wind animations; checkIsAllowKey refuses input during the
     * net and B frames.
     */
    public static final int NET_L = 21;
    public static final int NET_R = 20;
    // Y positions of the three rows the egg runs along
    public static int[] ey = {98, 194, 290};
    public int lv = 1;
    public boolean isOver;
    public static final int B_L = 23;
    public static final int B_R = 24;
    public static final int WIND = 25;
    public boolean isWin = false;
    public boolean isWind;

    public boolean getIsWin() {
        return isWin;
    }

    public boolean getIsEnd() {
        return tstate == END;
    }

    public void changeWind() {

        isWind = true;
        changeState(WIND, true);
    }

    public EggSprite(dsWorld world) {
        max = 0;
        this.world = world;
        this.isStopRole = false;
        type = 100;
        visible = true;
        this.alwaysShow = true;

        moveScreen = false;
        isCrossScreen = true;
        isMulCol = 1;
        this.name = "\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7";
        imgId = MGPaintEngin.addImageToSource("actImage_6");
        imgId2 = -1;
        data = new MGActData("act_6");
        deads = new RoundNpc(6, 6, 0);
        moveForce = null;

        // Screen types 480 and 960 get rows 256 apart (230, 486, 742), a 60x40 hitbox, mass 200
        // and stronger forces. Type 320 and every other type share the 20x20 settings and differ
        // only in row Y values.
        if (MGConfig.type == 480 || MGConfig.type == 960) {
            ey = new int[]{230, 230 + 256, 230 + 256 * 2};

            width = 60;
            height = 40;
            this.setMass(200);
            jumpForce = new MGForce(1100, 320, 0, G, true);
            downForce = new MGForce(450, 320, 180, G, true);
            downForce.setFull();
            downForce.startF();
        } else if (MGConfig.type == 320) {
            ey = new int[]{146, 290, 434};
            width = 20;
            height = 20;
            this.setMass(100);
            jumpForce = new MGForce(630, 100, 0, G, true);
            downForce = new MGForce(300, 100, 180, G, true);
            downForce.setFull();
            downForce.startF();
        } else {
            ey = new int[]{98, 194, 290};
            width = 20;
            height = 20;
            this.setMass(100);
            jumpForce = new MGForce(630, 100, 0, G, true);
            downForce = new MGForce(300, 100, 180, G, true);
            downForce.setFull();
            downForce.startF();
        }
        // downForce is added once here and is never removed in this class, whereas jumpForce is
        // added only on a key press.
        this.addForce(downForce);
    }

    /**
     * Derives lv from the event id. On level 4 it is the id divided by 5 (event 15 gives 3).
     * Otherwise it is the id mod 5 with 0 mapped to 5, so event 7 gives 2 and event 10 gives 5.
     * allSpeed must already be filled by setProperty.
     */
    public void initShow(int state) {
        if (dsWorld.lev == 4) {
            lv = MGCanvas.startEventId / 5;
        } else {
            lv = MGCanvas.startEventId % 5;
            if (lv == 0) {
                lv = 5;
            }
        }
        isNum = false;
        jumpForce.cancel();
        jumpForce.lostForce();
        visible = true;
        rstate = state;
        switch (state) {
            case TWO:
                // The old row force is removed first so only one horizontal force acts on the
                // sprite.
                this.removeForce(rightForce);
                rightForce = new MGForce(allSpeed[state], 80, 270, G, true);
                rightForce.setFull();
                rightForce.startF();
                this.addForce(rightForce);
                changeState(6, true);
                // Row TWO starts one screen width to the right of the current map offset and runs
                // with frame 6; rows ONE and THREE use angle 90 and frame 7.
                X = (int) (dsWorld.getMap().X) + MGConfig.SW;
                Y = ey[state];
                break;
            case ONE:
                this.removeForce(rightForce);
                rightForce = new MGForce(allSpeed[state], 80, 90, G, false);
                rightForce.setFull();
                rightForce.startF();
                this.addForce(rightForce);
                changeState(7, true);
                X = 0;
                Y = ey[state];
                break;
            case THREE:
                this.removeForce(rightForce);
                rightForce = new MGForce(allSpeed[state], 80, 90, G, false);
                rightForce.setFull();
                rightForce.startF();
                this.addForce(rightForce);
                changeState(7, true);
                X = -width;
                Y = ey[state];
                break;
        }
        tstate = RUN;
    }

    @Override
    public void changeState(int tstate, boolean isLoop) {
        changeFrameList(tstate, isLoop);
    }

    @Override
    public void drawSprite(Graphics g, boolean isAbove) {
        // While dead only the death animation is drawn, and nothing at all once it has finished.
        if (tstate == DEAD) {
            if (!deads.isOver) {
                deads.drawSprite(g, isAbove);
            }
        } else {
            paint(g, imgId, imgId2);
        }
    }

    @Override
    public void dispose() {
    }

    /**
     * Setting DEAD makes the next tick run the death sequence, with the life count first refilled
     * to 30.
     */
    public void relife() {
        tstate = DEAD;
        lifeCount = 30;
    }

    /**
     * Returns true when an NPC was hit, so runState stops that tick. A wind hit uses death
     * animation 25 and plays no effect. Other hits play effect 4 at a combo of 3 or more and
     * effect 1 below it. They pick animation 19 or 18 (by frame 7 or not) when the state argument
     * is below 6, and 17 otherwise.
     */
    private boolean collision(int state) {
        if (collisionNpc != null) {
            if (isWind) {
                isWind = false;
                deads.init(X, Y - 15, 25);
            } else {
                if (maxJump >= 3) {
                    MGCanvas.ps.startEff(4);
                } else {
                    MGCanvas.ps.startEff(1);
                }

                if (state < 6) {
                    if (this.state == 7) {
                        deads.init(X - 15, Y + 7, 19);
                    } else {
                        deads.init(X, Y + 7, 18);
                    }
                } else {
                    deads.init(X, Y, 17);

                }
            }
            maxJump = 0;
            // Y 1000 keeps the body off-screen while the deads animation plays at the recorded
            // spot.
            Y = 1000;
            collisionNpc = null;
            rightForce.cancel();
            rightForce.lostForce();
            tstate = DEAD;
            world.cb.dead();
            return true;
        }
        return false;
    }

    @Override
    public void runState(int state) {
        isCrossScreen = true;
        // Once the level is won the whole state machine freezes.
        if (!isWin) {
            switch (tstate) {
                case READY:
                    tempCount++;
                    // READY waits 11 ticks, since the count must exceed 10, before starting row
                    // ONE.
                    if (tempCount > 10) {
                        tempCount = 0;
                        initShow(ONE);
                    }
                    break;
                case END:
                    break;
                case RUN:
                    if (collision(state)) {
                        return;
                    }
                    // landed after a jump
                    if (this.state == 10 && state == -1) {
                        if (isNum) {
                            isNum = false;
                            maxJump++;
                            if (maxJump > max) {
                                max = maxJump;
                            }
                            // Combo 2 gives rank 0 with effect 2, 3 gives rank 1 with effect 3,
                            // and 4 gives rank 2 with effect 2. From 5 on it gives rank 3, with
                            // effect 3 on odd counts and 2 on even ones, so 5 plays 3 and 6 plays
                            // 2. The rank is shown two heights above the sprite.
                            switch (maxJump) {
                                case 0:
                                case 1:
                                    break;
                                case 2:
                                    MGCanvas.ps.startEff(2);
                                    world.addRank(0, (int) X, (int) Y - height * 2);
                                    break;
                                case 3:
                                    MGCanvas.ps.startEff(3);
                                    world.addRank(1, (int) X, (int) Y - height * 2);
                                    break;
                                case 4:
                                    MGCanvas.ps.startEff(2);
                                    world.addRank(2, (int) X, (int) Y - height * 2);
                                    break;
                                default:
                                    if (maxJump % 2 == 1) {
                                        MGCanvas.ps.startEff(3);
                                    } else {
                                        MGCanvas.ps.startEff(2);
                                    }
                                    world.addRank(3, (int) X, (int) Y - height * 2);
                                    break;
                            }
                            if (maxJump > 1) {
                                world.cb.add(maxJump);
                            }
                        }
                        // Goes back to the row's running frame: 6 for the leftward row TWO, 7
                        // otherwise.
                        if (rstate == TWO) {
                            changeState(6, true);
                        } else {
                            changeState(7, true);
                        }
                    }
                    // Each row ends once the sprite is fully past the far edge: right of SW for
                    // ONE and THREE, left of -width-1 for TWO.
                    switch (rstate) {
                        case ONE:
                            if (this.getLogicX() > MGConfig.SW) {
                                initShow(TWO);
                            }
                            break;
                        case TWO:
                            if (this.getLogicX() <= -width - 1) {
                                initShow(THREE);
                            }
                            break;
                        case THREE:
                            if (this.getLogicX() > MGConfig.SW) {
                                runThree();
                            }
                            break;
                    }
                    break;
                case BACKRIGHT:
                    // Scrolls 32 per tick, or 64 on type 480 (not 960), until the map offset is
                    // exactly 0, then respawns on the same row.
                    if (MGConfig.type == 480) {
                        dsWorld.getMap().moveLeft(32);
                    }
                    dsWorld.getMap().moveLeft(32);
                    if (dsWorld.getMap().X == 0) {
                        initShow(rstate);
                    }
                    break;
                case BACKLEFT:
                    if (MGConfig.type == 480) {
                        dsWorld.getMap().moveRight(32);
                    }
                    dsWorld.getMap().moveRight(32);
                    // Mirror of BACKRIGHT: scrolls toward mapEndX, where row TWO starts, before
                    // respawning.
                    if (dsWorld.getMap().X == dsWorld.getMap().mapEndX) {
                        initShow(rstate);
                    }
                    break;
                case DEAD:
                    if (!deads.isOver) {
                        deads.Run();
                    } else {
                        lifeCount--;
                        // When GameStart.isBuy is false a negative count is refilled to 100, so
                        // the END branch below runs only when isBuy is true.
                        if (!GameStart.isBuy && lifeCount < 0) {
                            lifeCount = 100;
                        }
                        GameStart.saveRms();
                        if (lifeCount < 0) {
                            lifeCount = 0;
                            GameStart.needTip = true;
                            GameStart.saveRms();
                            tstate = END;
                        } else {
                            // scroll the map back to the row's start before respawning
                            if (rstate == TWO) {
                                // Y 1000 hides the sprite while BACKLEFT or BACKRIGHT scrolls. If
                                // the map is already at the row's start, the sprite respawns at
                                // once.
                                if (dsWorld.getMap().X < dsWorld.getMap().mapEndX) {
                                    Y = 1000;
                                    tstate = BACKLEFT;
                                } else {
                                    initShow(rstate);
                                }
                            } else {
                                if (dsWorld.getMap().X > 0) {
                                    Y = 1000;
                                    tstate = BACKRIGHT;
                                } else {
                                    initShow(rstate);
                                }
                            }
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Finishes row THREE. Level 4 advances the event by 5, others by 1. Events 6, 11, 16, 21 and
     * 30 end the level as a win. Any other event is saved as the resume point and started. READY
     * then waits 11 ticks before initShow(ONE).
     */
    public void runThree() {
        tstate = READY;
        rstate = ONE;
        this.removeForce(rightForce);
        changeState(7, true);
        if (dsWorld.lev == 4) {
            MGCanvas.startEventId += 5;
        } else {
            MGCanvas.startEventId++;
        }
        System.out.println("next   ==== " + MGCanvas.startEventId);
        switch (MGCanvas.startEventId) {
            case 6:
            case 11:
            case 16:
            case 21:
            case 30:
                isWin = true;
                break;
            default:
                GameStart.saveLev = dsWorld.lev;

                GameStart.saveEvent = MGCanvas.startEventId;
                GameStart.saveRms();
                MGCanvas.startEventById(MGCanvas.startEventId);
                break;
        }
    }

    /**
     * Puts the sprite on row THREE with X far to the right. runState's row-THREE branch tests that
     * position against MGConfig.SW before calling runThree.
     */
    public void gotoWin() {
        rstate = THREE;
        X = 10000;
    }

    @Override
    public void setProperty(String[] str) {
        allSpeed = new int[3];
        allSpeed[0] = Integer.parseInt(str[0]);
        allSpeed[1] = Integer.parseInt(str[1]);
        allSpeed[2] = Integer.parseInt(str[2]);
        System.out.println("string = " + str.length + " 1 = " + str[0] + " 2 = " + str[1] + " 3= " + str[2]);
    }

    @Override
    public boolean checkIsAllowKey() {
        if (state == NET_L || state == NET_R || state == B_R || state == B_L) {
            return false;
        }
        return true;
    }

    @Override
    public void releaseKey() {
    }

    /**
     * Picks the right-hand variant in frame 6 and the left-hand one in frame 7. Any other frame,
     * such as the jump frame 10, is left unchanged.
     */
    public void changeNet() {
        if (state == 6) {
            changeState(NET_R, true);
        } else if (state == 7) {
            changeState(NET_L, true);
        }
    }

    public void changeB() {
        if (state == 6) {
            changeState(B_R, true);
        } else if (state == 7) {
            changeState(B_L, true);
        }
    }

    @Override
    public void procKeyPressed(int key) {
        // A jump starts only from the running frames 6 or 7, so no second jump can start in frame
        // 10. setFull re-arms the force each time before it is added.
        if ((state == 6 || state == 7) && key == MGConfig.G_FIRE) {
            jumpForce.setFull();
            this.addForce(jumpForce);
            changeState(10, true);
            MGCanvas.ps.startEff(0);
        }
        // NUM1 takes 25 off MGCanvas.frameClock and NUM3 toggles the debug display; NUM0 does
        // nothing.
        if (key != MGConfig.G_KEY_NUM0) {
            if (key == MGConfig.G_KEY_NUM1) {
                MGCanvas.frameClock -= 25;
            } else if (key == MGConfig.G_KEY_NUM3) {
                MGCanvas.showDebugInfo = !MGCanvas.showDebugInfo;
            }
        }
    }

    @Override
    public void procKeyReleased(int key) {
    }

    @Override
    public void PointPressed(float x, float y) {
        procKeyPressed(MGConfig.G_FIRE);
    }

    @Override
    public void getItemTip(int id, int cost) {
    }

    @Override
    public void killHP(int type, int id, int damageHp, int mp, int ChangeReInTime, int Rt, boolean isDead) {
    }

    @Override
    public void procDeadEvent() {
    }
}
