/*
 * A menu and in-game button whose behaviour is chosen by its type code; the obj field is cast to
 * whichever screen owns it: dsWorld, GameStart, GameAbout or GameShop. onDown acts on a press,
 * usually playing a click effect and driving the world. onUp handles types 6 and 7, and proc
 * carries out GameStart actions. Types 3 and 4 are sound and effect switches that show frame 0
 * when on and 1 when off.
 */
package com.welbelix.game.egg;

import MG.Engin.J2ME.ImageBotton;
import MG.Engin.J2ME.MGCanvas;

import android.content.Intent;
import android.net.Uri;

public class StartBotton extends ImageBotton {

    /**
     * Matches the switch frame to MGCanvas.ps; while ps is null it leaves frames as they were
     * passed to the constructor.
     */
    public void checkSound2() {
        if (MGCanvas.ps != null) {
            if (type == 3) {
                if (MGCanvas.ps.isShowSound)
                    frames = new int[]{0};
                else
                    frames = new int[]{1};
            } else if (type == 4) {
                if (MGCanvas.ps.isShowSFX)
                    frames = new int[]{0};
                else
                    frames = new int[]{1};
            }
        }
    }

    public StartBotton(String path, float x, float y, boolean isRow,
                       int frameTotal, int[] frames, int type, Object obj) {
        super(path, x, y, isRow, frameTotal, frames, type, obj);
        // Only the two switch types read the current sound settings when created.
        if (type == 3 || type == 4)
            checkSound2();
    }

    public void onDown() {
        switch (type) {
            case -1: // 保留为空的按钮
                break;
            case 0:
                // 进入游戏
                MGCanvas.ps.startEff(0);
                break;
            case 1:
                // 游戏关于
                MGCanvas.ps.startEff(0);
                break;
            case 10:
                // 关卡选择进入游戏
                ((dsWorld) obj).changeState(dsWorld.RUNLOGIC);
                break;
            case 3:
                // 声音开关
                break;
            case 4:
                // 音效开关
                break;
            case 5:
                // 返回到主菜单
                MGCanvas.ps.startEff(0);
                break;
            case 7:
                // Several types clear isClick on press; only 6 and 7 set it back, and they do so
                // in onUp.
                isClick = false;
                break;
            case 40:
                Intent it = new Intent();
                it.setData(Uri.parse("http://wapgame.189.cn/hd/yx?CAF=20110041"));
                it.setAction(Intent.ACTION_VIEW);
                MainActivity.instance.startActivity(it);
                break;
            case 11:// 重新开始游戏
                ((dsWorld) obj).restart();
                break;
            case 9:
                ((dsWorld) obj).changeState(dsWorld.GAMEMENU);
                break;
            case 8:
                isClick = false;
                ((GameStart) obj).state = GameStart.CHOOSELEV;
                break;
            case 50: // 停止关于
                ((GameAbout) obj).isBack = true;
                break;

            case 6:
                isClick = false;
                break;
            case 101:
                isClick = false;
                MGCanvas.ps.startEff(0);
                break;
            case 102:
                MGCanvas.ps.startEff(0);
                isClick = false;
                break;

            case 104:
                MGCanvas.ps.startEff(0);
                isClick = false;
                ((GameShop) obj).OVER();
                break;

            case 111:
                ((dsWorld) obj).nextLev();
                break;

            // Switches to NOPAINT first, then releases the world's resources and leaves through
            // toBack.
            case 12:
                ((dsWorld) obj).changeState(dsWorld.NOPAINT);
                ((dsWorld) obj).Dispose();
                ((dsWorld) obj).toBack();
                break;

            case 13:
                ((dsWorld) obj).restart2();
                break;
            case 2:
                MGCanvas.ps.startEff(0);
                // Ends the whole process right after starting the click effect.
                System.exit(0);
                break;
            case 100:
                // Type 100 replaces its frame list with the two-frame sequence 1, 0 and plays
                // effect 1 instead of 0.
                frames = new int[]{1, 0};
                MGCanvas.ps.startEff(1);
                break;
            case 103:
                MGCanvas.ps.startEff(0);
                isClick = false;
                break;
            case 910:
                MGCanvas.ps.startEff(0);
                isClick = false;
                // toShop runs inside the callback, so the shop opens only when AdManager invokes
                // it.
                AdManager.showRewardedAdIfAvailable(result -> ((dsWorld) obj).toShop());
                break;
        }
    }

    public void onUp() {

        switch (type) {

            case 6:
                MGCanvas.ps.startEff(0);
                isClick = true;
                break;
            case 7:
                MGCanvas.ps.startEff(1);
                isClick = true;
                break;
        }
    }

    public void proc() // 鼠标按下之后执行动作
    {
        switch (type) {
            case 0:
                // 进入游戏
                System.out.println(" proc type = " + type + " is buy = "
                        + GameStart.isBuy);
                GameStart.isBuy = true;
                if (GameStart.isBuy) {
                    ((GameStart) obj).toGames();
                } else {
                    ((GameStart) obj).buyGame();
                }
                break;
            case 1:
                // 游戏关于
                ((GameStart) obj).toAbout();
                break;
            case 2:
                break;
            case 3:
                // 声音开关
                if (MGCanvas.ps.isShowSound) {
                    MGCanvas.ps.stopBgMusic();
                    MGCanvas.ps.isShowSound = false;
                    frames = new int[]{1};
                } else {
                    MGCanvas.ps.isShowSound = true;
                    MGCanvas.ps.autoStartBgMusic();
                    frames = new int[]{0};
                }
                break;
            case 4:
                // 音效开关
                if (MGCanvas.ps.isShowSFX) {
                    MGCanvas.ps.isShowSFX = false;
                    frames = new int[]{1};
                } else {
                    MGCanvas.ps.isShowSFX = true;
                    // Effect 2 plays only when effects are switched on, after the flag has been
                    // set.
                    MGCanvas.ps.startEff(2);
                    frames = new int[]{0};
                }
                break;
            case 5:
                // 返回到主菜单
                ((GameStart) obj).backMenuChoose();
                break;
            case 6:
                try {
                    // Blocks the calling thread for half a second before entering the game.
                    Thread.sleep(500);
                } catch (Exception e) {
                }
                ((GameStart) obj).toGames();
                break;
            case 7:
                ((GameStart) obj).state = GameStart.SHOWTIP;
                break;
        }
    }

}
