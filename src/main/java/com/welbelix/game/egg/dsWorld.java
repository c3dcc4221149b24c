/*
 * Runs the game's screen-state machine on top of MGWorld: key, pointer, per-frame logic and
 * drawing are each dispatched on the current state to a screen object held in a field (GameStart,
 * GameMenu2, GameShop, GetEgg, OverOrWin, GameRate) or to the player sprite ps. changeState builds
 * the screen object for the new state, while several paths assign state directly and skip that
 * setup. During play runLogic2 runs the combo and rank effects and moves to the tip screen or
 * GAMEWIN when the player sprite reports an end or a win. Start event, music track and the level
 * number on screen are all derived from the static lev, and the chosen level is saved through
 * GameStart.
 */
package com.welbelix.game.egg;

import MG.Engin.J2ME.ImageBotton;
import MG.Engin.J2ME.MGCanvas;
import MG.Engin.J2ME.MGConfig;
import MG.Engin.J2ME.MGPaintEngin;
import MG.Engin.J2ME.MGSprite;
import MG.Engin.J2ME.MGWorld;
import MG.Engin.J2ME.RectSp;

import android.util.Log;
import android.view.MotionEvent;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class dsWorld extends MGWorld{
	  /**
	   * Ids 0 to 7 double as the sprite types that initSprite builds; EMY7 and the later EMY ids
	   * have no case there.
	   */
	  public static final int EMY1 = 0;
	  public static final int SNAIL = 1;
	  public static final int SPIDER = 2;
	  public static final int APPLE = 3;
	  public static final int WIND = 4;
	  /**
	   * State ids and sprite type ids share one number range, so several names hold the same
	   * value. GAMESTART and BIRD are both 5, and GAMEOVER and DIALOGNPC are both 18.
	   */
	  public static final int GAMESTART = 5;
	  public static final int BIRD = 5;
	  public static final int CG1 = 6;
	  public static final int NUM = 6;
	  public static final int STONE = 7;
	  public static final int EMY7 = 8;
	  public static final int EMY8 = 9;
	  public static final int EMY9 = 10;
	  public static final int EMY10 = 11;
	  public static final int EMY11 = 12;
	  public static final int BOY = 13;
	  public static final int EMY12 = 14;

	  public static final int EMY13 = 15;
	  public static final int EMY14 = 16;
	  public static final int EMY15 = 17;
	  public static final int GAMEOVER = 18;
	  public static final int DIALOGNPC = 18;
	  public static final int EMY16 = 19;
	  public static final int GAMERATE = 19;
	  public static final int EMY17 = 20;
	  public static final int GAMEWIN = 20;
	  public static final int EMY18 = 21;
	  public static final int GAMEMENU = 21;
	  public static final int EMY19 = 22;
	  /**
	   * Loading-screen image handles, loaded in changeState on entry to LOADING and released and
	   * zeroed on entry to RUNLOGIC.
	   */
	  private int loadingImage;
	  private int loadingBg;
	  private int loadingNum;
	  /**
	   * Pixels the loading sprite moves per bar tick; set together with loadWait in runState from
	   * the screen type.
	   */
	  private int loadStep;
	  private int loadWait;
	  private int tt;
	  private int lifeImage;
	  private int lifeNumImage;
	  /**
	   * Current level index; the start event, the music track 1 + lev and the level number drawn
	   * in drawUI are all derived from it.
	   */
	  public static int lev = 0;
	  public static boolean[] levs = new boolean[5];
	  private GameStart gameStart;
	  private OverOrWin overOrWin;
	  private GameRate gameRate;
	  private GetEgg getEgg;
	  /**
	   * Static so the static toMenu can reach it; it is built anew in each initNewGame, so toMenu
	   * needs a game to have been started.
	   */
	  private static GameMenu2 gameMenu;

	  public static final boolean isDebug = false;

	  /**
	   * Alpha of the full-screen overlay, moved by 15 per frame between 0 and 155 in drawInLast;
	   * inDark fades it up and isLight fades it down.
	   */
	  private int endRGB;
	  private boolean inDark;
	  private boolean isLight;

	  private int Image960;
	  /**
	   * Set only on entering GAMEWIN and cleared by nextLev and the GAMESTART start path; GameRate
	   * receives it when its panel is built.
	   */
	  private boolean isWin;
	  public int afterBatEvent;
	  public Combo cb;
	  /**
	   * Rank effects added by addRank, run in runLogic2 and painted in drawInLast; the vector is
	   * created in AddImage, which must run before addRank.
	   */
	  private Vector allRk;

	RectSp rs;
	  private Rank rank;
	  public static int[] levScore = new int[5];
	  private ImageBotton reviveButton;
	  public ImageBotton closeButton;
	  private ImageBotton tipGetButton;

	  public int startBgFontImage;
	  public int startBgImage;
	  public int tipImage;
	  /**
	   * Further state ids, dispatched by the input handlers, runState and drawState.
	   */
	  public static final int TIPSHOP = 51;
	  public static final int WAITRELIFE = 52;
	  public static final int WAITRELIFE2 = 53;
	  public static final int TIPGET = 54;
	  public static final int GET = 55;
	  public static final int WAITTHREAD = 28;
	  public static final int WAITBUYGAME = 29;
	  public static final int GAMESHOP = 50;
	private GameShop gameShop;
	/**
	 * Registers the hint lines with setTipString and starts the world in NOPAINT through
	 * changeState.
	 */
	public dsWorld(){
	    
	        String[] str=new String[]{"提示：长按5键可以连续攻击",
	        		"提示：战斗中生命降低到一定程度时候会自动使用恢复药品",
	        		"提示：关闭音乐提高效率",
	        		"提示：装备不同武器效果也不同",
	        		"提示：只有已装备的武器才能吸收敌人的魂魄", 
	        		"提示：[破防]作用是削弱敌人的防御力，战中用蓝色数字表示.", 
	        		"提示：[破防]作用是削弱敌人的防御力，战中用蓝色数字表示.",
	        		"提示：能量满了就应该按1、3、7、9释放技能.", 
	        		"提示：使用范围攻击技能是快速提高等级的好方法。",
	        		"提示：打死的怪物也许会掉出很好的装备哦。", 
	        		"提示：技能的威力会随着与怪物的距离而产生变化。"};
	        
	        setTipString(str);
	        changeState(NOPAINT);
	    }

	    /**
	     * Acts only from RUNLOGIC or GAMESHOP. As a static method it cannot call changeState, so
	     * it resets the menu itself and assigns state directly.
	     */
	    public static void toMenu()
	    {
	        if ((state == RUNLOGIC) || (state == GAMESHOP))
	        {
	            gameMenu.reset();
	            state = GAMEMENU;
	        }
	    }

	    /**
	     * For example, x 300 on the 480 or 960 type places the rank at 180.
	     */
	    public void addRank(int kind, int x, int y)
	    {
	        // large screens draw the rank 120 pixels further left
	        if ((MGConfig.type == 480) || (MGConfig.type == 960))
	            this.allRk.addElement(new Rank(kind, x - 120, y));
	        else
	            this.allRk.addElement(new Rank(kind, x, y));
	    }

	    public void toShop()
	    {
	        // The next runState in WAITRELIFE2 revives the player, clears GameStart.needTip,
	        // saves, and returns to RUNLOGIC.
	        state = WAITRELIFE2;
	    }

	    /**
	     * Both size helpers look up an image already added to the engine's source by its handle.
	     */
	    public static int getWidth(int imageId)
	    {
	        return MGPaintEngin.getImageFromSource(imageId).getWidth();
	    }

	    public static int getHeight(int imageId)
	    {
	        return MGPaintEngin.getImageFromSource(imageId).getHeight();
	    }

	    @Override
	    public void AddImage()
	    {
	        // loadCount is raised in steps (20, 30, 40) as the work is done, and drawState never
	        // lets the loading bar pass it; the Combo construction is guarded so a failure there
	        // still leaves the images and rank list in place.
	        loadCount = 20;
	        this.rank = new Rank();
	        loadCount = 30;
	        this.lifeImage = MGPaintEngin.addImageToSource("life");
	        this.lifeNumImage = MGPaintEngin.addImageToSource("lifenum");
	        if (MGConfig.type == 960)
	            this.Image960 = MGPaintEngin.addImageToSource("botbg");
	        this.allRk = new Vector();
	        try
	        {
	            loadCount = 40;
	            this.cb = new Combo();
	        }
	        catch (Exception e)
	        {
	            e.printStackTrace();
	        }
	    }

	    public void restart()
	    {
	        // The start event is 5 * lev + 1, or 5 on the last level as in nextLev, and the music
	        // track is 1 + lev. For example, lev 2 gives event 11 and track 3.
	        MGCanvas.startEventId = (short)(lev == 4 ? 5 : 5 * lev + 1);
	        MGCanvas.ps.startBgMusic(1 + lev, true);
	        // Unlike nextLev, this neither saves the level nor clears isWin.
	        startNewGame();
	    }

	    public void restart2()
	    {
	        // This steps back one level, except on level 4, which starts at event 5. For example,
	        // lev 3 becomes 2 and the start event becomes 11.
	        if (lev != 4)
	            lev--;
	        MGCanvas.startEventId = (short)(lev == 4 ? 5 : 5 * lev + 1);
	        // Unlike restart, the music track is not changed here.
	        startNewGame();
	    }

	    @Override
	    public void KeyPressed(int keyCode)
	    {
	        // Only GAMESTART and RUNLOGIC react to keys; in play the left soft key opens the menu
	        // through changeState, which also resets it.
	        int currentState = getState();
	        if (currentState == GAMESTART)
	        {
	            this.gameStart.KeyPressed(keyCode);
	        }
	        else if (currentState == RUNLOGIC)
	        {
	            if (keyCode == MGConfig.G_LEFT_SOFT)
	                changeState(GAMEMENU);
	        }
	    }

	    @Override
	    public void KeyReleased(int keyCode)
	    {
	        if (getState() == GAMESTART)
	            this.gameStart.KeyReleased(keyCode);
	    }

	    @Override
	    public void PointerMove(float x, float y)
	    {
	        if (getState() != GAMESTART)
	            return;
	        this.gameStart.PointerMove(x, y);
	    }

	    @Override
	    public void PointerPressed(float x, float y)
	    {
	        switch (getState())
	        {
	        case RUNLOGIC:
	            // In play, taps go to the player sprite.
	            ps.PointPressed(x, y);
	            return;
	        case GAMESTART:
	            this.gameStart.PointerPressed(x, y);
	            return;
	        case GAMERATE:
	            this.gameRate.PointPressed(x, y);
	            return;
	        case TIPGET:
	            // A hit on the tip button resumes play through changeState, which also releases
	            // the loading images.
	            if (this.tipGetButton.down(x, y))
	                changeState(RUNLOGIC);
	            return;
	        case GET:
	            this.getEgg.keyDown(x, y);
	            return;
	        case GAMESHOP:
	            this.gameShop.keyDown(x, y);
	            return;
	        case TIPSHOP:
	            System.out.println("point tip shop....");
	            // Both buttons are offered the tap; whatever a hit does happens inside their own
	            // down handlers.
	            this.closeButton.down(x, y);
	            this.reviveButton.down(x, y);
	            return;
	        case WAITRELIFE:
	            // Any tap while waiting moves on to the revive step in WAITRELIFE2.
	            state = WAITRELIFE2;
	            return;
	        default:
	            return;
	        }
	    }

	    @Override
	    public void PointerReleased(float x, float y)
	    {
	        switch (getState())
	        {
	        default:
	            return;
	        case GAMESTART:
	            this.gameStart.PointerReleased(x, y);
	            return;
	        // The menu acts on release, receiving it through its PointPressed method.
	        case GAMEMENU:
	            gameMenu.PointPressed(x, y);
	            return;
	        }

	    }

	    @Override
	    public void changeState(int newState)
	    {
	        // setState(NOPAINT) runs before the switch and setState(newState) runs after it, so
	        // code inside the switch sees NOPAINT, and any state set by calls made from it is
	        // overwritten by newState at the end.
	        int oldState = state;
	        setState(NOPAINT);
	        switch (newState)
	        {
	        // oldState was read before setState(NOPAINT), so this compares against the state
	        // before the change.
	        case LOADING:
	            // load the loading screen images only when entering the state
	            if (newState != oldState)
	            {
	                this.loadingImage = MGPaintEngin.addImageToSource("loading");
	                if (MGConfig.type == 960)
	                    this.loadingBg = MGPaintEngin.addImageToSource("bg11");
	                else
	                    this.loadingBg = MGPaintEngin.addImageToSource("bg1");
	                this.loadingNum = MGPaintEngin.addImageToSource("num3");
	            }
	            break;
	        case RUNLOGIC:
	            // Entering RUNLOGIC releases the loading-screen images and zeroes their handles.
	            MGPaintEngin.disposeImageDataSource(this.loadingImage);
	            this.loadingImage = 0;
	            MGPaintEngin.disposeImageDataSource(this.loadingBg);
	            this.loadingBg = 0;
	            MGPaintEngin.disposeImageDataSource(this.loadingNum);
	            this.loadingNum = 0;
	            break;
	        // Each entry builds a fresh start screen at the logo step and level 0; toBack assigns
	        // state directly to keep its own GameStart instead.
	        case GAMESTART:
	            this.gameStart = new GameStart(this, GameStart.LOGO, 0);
	            break;
	        case TIPGET:
	            // The tip button is centred; for example a 200 by 100 button on a 480 by 800
	            // screen sits at (140, 350).
	            tipGetButton = new StartBotton("tipget", 0.0F, 0.0F, true, 1, new int[]{0}, 300,
					this);
	            this.tipGetButton.setPosition(
					(MGConfig.SW - this.tipGetButton.getW()) / 2.0F,
					(MGConfig.SH - this.tipGetButton.getH()) / 2.0F);
	            break;
	        case GET:
	            System.out.println("change state to get.....");
	            this.getEgg = new GetEgg("4");
	            break;
	        case GAMEOVER:
	            // runState waits for this lose overlay to finish before showing the result panel.
	            this.overOrWin = new OverOrWin(false);
	            MGCanvas.ps.startBgMusic(7, false);
	            break;
	        case GAMERATE:
	            // The result panel keeps the score and, after a win, unlocks and saves the next level.
	            this.gameRate = new GameRate(isWin, lev, this);
	            break;
	        case GAMEWIN:
	            this.isWin = true;
	            this.overOrWin = new OverOrWin(true);
	            MGCanvas.ps.startBgMusic(6, false);
	            break;
	        case GAMEMENU:
	            // Each entry through changeState resets the menu; toMenu does the same itself.
	            gameMenu.reset();
	            break;
	        default:
	            break;
	        }
	        // This must stay last, so newState wins over any state set by the calls above.
	        setState(newState);
	    }

	    @Override
	    public void drawAfterSprite(Graphics graphics)
	    {
	        // On the 960 type the bottom bar image is drawn with its lower edge on the screen's
	        // lower edge.
	        if (MGConfig.type == 960)
	            MGPaintEngin.drawMGImage(this.Image960, 0.0F, MGConfig.SH - MGPaintEngin.getImageFromSource(this.Image960).getHeight(), graphics);
	    }

	    public void setDark(boolean inDark)
	    {
	        // Restarts the fade from alpha 0; while inDark holds, drawInLast raises it each frame.
	        this.endRGB = 0;
	        this.inDark = inDark;
	    }

	    public void setLight()
	    {
	        // Stops the dark fade and fades back from the current alpha; from 155 it takes 11
	        // frames to reach 0 (down to 5, then capped at 0).
	        this.inDark = false;
	        this.isLight = true;
	    }

	    public boolean getIsLight()
	    {
	        // Also true before any fade has started, since the alpha starts at 0.
	        return this.endRGB == 0;
	    }

	    public boolean getIsDark()
	    {
	        // True once the dark fade is capped; from 0 it takes 11 frames, as 150 plus 15 gives
	        // 165, capped to 155.
	        return this.endRGB == 155;
	    }

	    @Override
	    public void drawInLast(Graphics graphics)
	    {
	        // Ranks are drawn first so the overlay covers them; in each fade branch ps is drawn
	        // again after the overlay, so the player sprite lies on top of it.
	        for (int i = 0; i < this.allRk.size(); i++)
	            ((Rank)this.allRk.elementAt(i)).Paint(graphics);
	        // fade the screen to dark
	        if (this.inDark)
	        {
	            MGPaintEngin.drawAlpha(this.endRGB, MGConfig.SW, MGConfig.SH, graphics);
	            this.endRGB += 15;
	            if (this.endRGB >= 155)
	                this.endRGB = 155;
	            ps.drawSprite(graphics, false);
	        }
	        // fade back to light
	        if (this.isLight)
	        {
	            MGPaintEngin.drawAlpha(this.endRGB, MGConfig.SW, MGConfig.SH, graphics);
	            this.endRGB -= 15;
	            if (this.endRGB <= 0)
	            {
	                this.isLight = false;
	                this.endRGB = 0;
	            }
	            ps.drawSprite(graphics, false);
	        }
	    }

	    @Override
	    public void drawState(Graphics graphics)
	    {
	        switch (getState())
	        {
					case LOADING:
					// loading screen with progress
		            	 loadBarCount++;
		         		    // loadBarCount rises by one per frame but never passes loadCount, so
		         		    // the bar waits for AddImage to raise the limit.
		         		    if (loadBarCount >= loadCount)
		         		      loadBarCount = loadCount;
		         		    MGPaintEngin.drawMGImage(loadingBg, 0.0F, 0.0F, graphics);
		         		    // The loading image is a two-cell strip that switches cell each frame
		         		    // and moves right by loadStep per tick; with loadStep 6 at tick 40 its
		         		    // left edge is at 240 - 20 - half the strip width, centred 120 above
		         		    // the bottom.
		         		    MGPaintEngin.drawFrame( this.loadingImage, loadBarCount % 2,
		         		      loadBarCount * this.loadStep - MGPaintEngin.getImageFromSource(loadingImage).getWidth() / 2 - 20, MGConfig.SH - 120 - MGPaintEngin.getImageFromSource(loadingImage).getHeight() / 2, MGPaintEngin.getImageFromSource(loadingImage).getWidth() / 2, MGPaintEngin.getImageFromSource(loadingImage).getHeight(), 0, graphics);
		         		   // The tick count is shown as a number centred horizontally, 131 pixels
		         		   // above the bottom.
		         		   MGPaintEngin.drawHcenterNum2(graphics, this.loadingNum, 20, 24, 0, loadBarCount, MGConfig.SW / 2, MGConfig.SH - 131);
		         		    graphics.setColor(0);
					return;
					case GAMESTART:
				    gameStart.Paint(graphics);
					return;
					case GAMESHOP:
						// The shop is drawn over the live game and its interface.
						this.drawLogic(graphics);
						this.drawUI(graphics);
						this.gameShop.Paint(graphics);
					return;
					case TIPSHOP:
						// tipImage and both buttons are set in runLogic2 and tipButtons just
						// before state becomes TIPSHOP.
						MGPaintEngin.drawMGImage(tipImage, (MGConfig.SW - MGPaintEngin.getImageFromSource(tipImage).getWidth()) / 2, (MGConfig.SH - MGPaintEngin.getImageFromSource(tipImage).getHeight()) / 2, graphics);
		                reviveButton.Paint(graphics);
		                closeButton.Paint(graphics);
					return;
					case TIPGET:
					tipGetButton.Paint(graphics);
					return;
					case GET:
					this.drawLogic(graphics);
					this.getEgg.Paint(graphics);
					return;
					case GAMEOVER:
						 drawLogic(graphics);
						 overOrWin.Paint(graphics);
					return;
					case GAMERATE:
					this.drawLogic(graphics);
					gameRate.Paint(graphics);
					return;
					case GAMEWIN:
						 drawLogic(graphics);
						 overOrWin.Paint(graphics);
						 if(overOrWin.isOver){
					        	// The overlay is disposed before leaving GAMEWIN, because after
					        	// the change this branch no longer runs.
					        	overOrWin.dispose();
								changeState(GAMERATE); 
							}
					return;
					case GAMEMENU:
					drawLogic(graphics);
					gameMenu.Paint(graphics);
					return;
					default:
					return;
			}
	    }

	    @Override
	    public void drawUI(Graphics graphics)
	    {
	        // Life icon at the top left; cell 10 of the digit strip (each cell a twelfth of its
	        // width) follows it, then the life count 35 pixels past the icon on the 480 and 960
	        // types and 15 on others. A count of -1 hides the number.
	        MGPaintEngin.drawMGImage(this.lifeImage, 0.0F, 0.0F, graphics);
	        if ((MGConfig.type == 480) || (MGConfig.type == 960))
	        {
	            MGPaintEngin.drawFrame(this.lifeNumImage, 10, MGPaintEngin.getImageFromSource(this.lifeImage).getWidth(), 6, MGPaintEngin.getImageFromSource(this.lifeNumImage).getWidth() / 12, MGPaintEngin.getImageFromSource(this.lifeNumImage).getHeight(), 0, graphics);
	            if (((EggSprite)ps).lifeCount != -1)
	            {
	                MGPaintEngin.drawNum(graphics, ((EggSprite)ps).lifeCount, MGPaintEngin.getImageFromSource(this.lifeImage).getWidth() + 35, 6, MGPaintEngin.getImageFromSource(this.lifeNumImage).getWidth() / 12, MGPaintEngin.getImageFromSource(this.lifeNumImage).getHeight(), this.lifeNumImage);
	            }
	        }
	        else
	        {
	            MGPaintEngin.drawFrame(this.lifeNumImage, 10, MGPaintEngin.getImageFromSource(this.lifeImage).getWidth(), 6, MGPaintEngin.getImageFromSource(this.lifeNumImage).getWidth() / 12, MGPaintEngin.getImageFromSource(this.lifeNumImage).getHeight(), 0, graphics);
	            if (((EggSprite)ps).lifeCount != -1)
	            {
	                MGPaintEngin.drawNum(graphics, ((EggSprite)ps).lifeCount, MGPaintEngin.getImageFromSource(this.lifeImage).getWidth() + 15, 6, MGPaintEngin.getImageFromSource(this.lifeNumImage).getWidth() / 12, MGPaintEngin.getImageFromSource(this.lifeNumImage).getHeight(), this.lifeNumImage);
	            }
	        }
	        // The bottom row shows the level number 1 + lev and the sprite's lv, placed per screen
	        // type; for example lev 0 shows 1.
	        if (MGConfig.type == 480)
	        {
	            MGPaintEngin.drawHcenterNum2(graphics, this.lifeNumImage, MGPaintEngin.getImageFromSource(this.lifeNumImage).getWidth() / 12, MGPaintEngin.getImageFromSource(this.lifeNumImage).getHeight(), 0, 1 + lev, MGConfig.SW / 2 - 40, MGConfig.SH - MGPaintEngin.getImageFromSource(this.lifeNumImage).getHeight() - 5);
	            MGPaintEngin.drawNum(graphics, ((EggSprite)ps).lv, 17 + MGConfig.SW / 2, MGConfig.SH - MGPaintEngin.getImageFromSource(this.lifeNumImage).getHeight() - 5, MGPaintEngin.getImageFromSource(this.lifeNumImage).getWidth() / 12, MGPaintEngin.getImageFromSource(this.lifeNumImage).getHeight(), this.lifeNumImage);
	        }
	        else if (MGConfig.type == 960)
	        {
	            MGPaintEngin.drawHcenterNum2(graphics, this.lifeNumImage, MGPaintEngin.getImageFromSource(this.lifeNumImage).getWidth() / 12, MGPaintEngin.getImageFromSource(this.lifeNumImage).getHeight(), 0, 1 + lev, 115, MGConfig.SH - MGPaintEngin.getImageFromSource(this.lifeNumImage).getHeight() - 32);
	            MGPaintEngin.drawNum(graphics, ((EggSprite)ps).lv, 170, MGConfig.SH - MGPaintEngin.getImageFromSource(this.lifeNumImage).getHeight() - 32, MGPaintEngin.getImageFromSource(this.lifeNumImage).getWidth() / 12, MGPaintEngin.getImageFromSource(this.lifeNumImage).getHeight(), this.lifeNumImage);
	        }
	        else
	        {
	            MGPaintEngin.drawHcenterNum2(graphics, this.lifeNumImage, MGPaintEngin.getImageFromSource(this.lifeNumImage).getWidth() / 12, MGPaintEngin.getImageFromSource(this.lifeNumImage).getHeight(), 0, 1 + lev, MGConfig.SW / 2 - 10, MGConfig.SH - MGPaintEngin.getImageFromSource(this.lifeNumImage).getHeight() - 5);
	            MGPaintEngin.drawNum(graphics, ((EggSprite)ps).lv, 17 + MGConfig.SW / 2, MGConfig.SH - MGPaintEngin.getImageFromSource(this.lifeNumImage).getHeight() - 5, MGPaintEngin.getImageFromSource(this.lifeNumImage).getWidth() / 12, MGPaintEngin.getImageFromSource(this.lifeNumImage).getHeight(), this.lifeNumImage);
	        }
	        // Combo is painted last, over the rest of the interface.
	        this.cb.Paint(graphics);
	    }

	    @Override
	    public void initNewGame()
	    {
	        // Clears the first four mission counters, then builds the player sprite that drawUI,
	        // runLogic2 and runState cast to EggSprite, and a fresh menu bound to this world.
	        for (int i = 0; i < 4; i++)
	            MGCanvas.allMission[i] = 0;
	        ps = new EggSprite(this);
	        gameMenu = new GameMenu2(this);
	    }

	    @Override
	    public MGSprite initSprite(int spriteType, short initValue)
	    {
	        // Builds one sprite per type id and stores the id in its type field; since BIRD shares
	        // 5 with GAMESTART and NUM shares 6 with CG1, ids 5 and 6 build the bird and number
	        // sprites. Any other id returns null.
	        switch (spriteType)
	        {
	        default:
	            return null;
	        case EMY1:
	            RoundNpc roundNpc = new RoundNpc();
	            roundNpc.type = EMY1;
	            return roundNpc;
	        case SNAIL:
	            SnailSprite snailSprite = new SnailSprite();
	            snailSprite.type = SNAIL;
	            return snailSprite;
	        case SPIDER:
	            SpiderSprite spiderSprite = new SpiderSprite();
	            spiderSprite.type = SPIDER;
	            return spiderSprite;
	        case WIND:
	            WindSprite windSprite = new WindSprite();
	            windSprite.type = WIND;
	            return windSprite;
	        case APPLE:
	            AppleSprite appleSprite = new AppleSprite();
	            appleSprite.type = APPLE;
	            return appleSprite;
	        case BIRD:
	            BirdSprite birdSprite = new BirdSprite();
	            birdSprite.type = BIRD;
	            return birdSprite;
	        case NUM:
		       NumSprite numSprite = new NumSprite();
		       numSprite.type = NUM;
		       return numSprite;
	        case STONE:
	           StoneSprite stoneSprite = new StoneSprite();
	           stoneSprite.type = STONE;
	           return stoneSprite;   
	        }
	    }

	    @Override
	    public void loadMap(int type, MGSprite sprite)
	    {
	    }

	    @Override
	    public void runLogic2() {
			
			// Checks run in order: the end-of-life tip, then the win, then the pending tip from
			// GameStart.needTip; the first two return, so only one acts per frame.
			cb.Run();
			for (int i = 0; i < this.allRk.size(); i++) {
				Rank rk = (Rank) this.allRk.elementAt(i);
				rk.Run();
				if (rk.isOver) {
					// Finished ranks are removed in place; i-- keeps the index on the element that
					// slid down, so none is skipped.
					this.allRk.removeElementAt(i--);
				}
			}
			if(((EggSprite)ps).getIsEnd()){
				tipImage= MGPaintEngin.addImageToSource("androidFrame");
				tipButtons();
				// The tip screen is entered by assigning state, so changeState's setup is skipped.
				state = TIPSHOP;
				return;
			}
			if(((EggSprite)ps).getIsWin()){
				this.changeState(GAMEWIN);
				return;
			}
			if (GameStart.needTip) {
				tipImage= MGPaintEngin.addImageToSource("dvb");
				tipButtons();
				state = TIPSHOP;
			}
		
		}

	    /**
	     * Builds the close and revive buttons against the current tipImage, so tipImage must be
	     * set first. The close button sits at the top right corner inside the centred tip image,
	     * half its own height below the image top; the revive button is placed from the screen
	     * width minus the image width plus its own width less 20, and two button heights above the
	     * image bottom plus 20.
	     */
	    private void tipButtons() {
				this.closeButton = new StartBotton("close", 0.0F, 0.0F, true, 1, new int[] { 0 }, 12, this);
				this.reviveButton = new StartBotton("reviveAndroid", 0.0F, 0.0F, true, 1, new int[] { 0 }, 910, this);
				this.reviveButton.setPosition(MGConfig.SW - MGPaintEngin.getImageFromSource(tipImage).getWidth() + this.reviveButton.getW() - 20.0F,
				(MGConfig.SH + MGPaintEngin.getImageFromSource(tipImage).getHeight()) / 2 - this.reviveButton.getH() * 2.0F + 20.0F);
				
				this.closeButton.setPosition(MGConfig.SW / 2 + MGPaintEngin.getImageFromSource(tipImage).getWidth() / 2 - this.closeButton.getW(),
				((MGConfig.SH - MGPaintEngin.getImageFromSource(tipImage).getHeight()) / 2 + this.closeButton.getH() / 2.0F));
	    }

	    public void toBack()
	    {
	        // Setting state directly skips changeState, so the GameStart built here
	        // (READYCHOOSE, lev) is not replaced by the one made for GAMESTART (LOGO, 0).
	        this.gameStart = new GameStart(this, GameStart.READYCHOOSE, lev);
	        state = GAMESTART;
	    }

	    public void toBack2()
	    {
	        // Same steps as toBack.
	        this.gameStart = new GameStart(this, GameStart.READYCHOOSE, lev);
	        state = GAMESTART;
	    }

	    public void nextLev()
	    {
	        // For example lev 1 gives event 6 and track 2, while lev 4 gives event 5 and track 5.
	        if (lev == 4)
	            MGCanvas.startEventId = 5;
	        else
	            MGCanvas.startEventId = (short)(5 * lev + 1);
	        // Level and start event are saved through GameStart.saveRms before the game restarts.
	        GameStart.saveLev = lev;
	        GameStart.saveEvent = MGCanvas.startEventId;
	        GameStart.saveRms();
	        MGCanvas.ps.startBgMusic(1 + lev, true);
	        changeState(NOPAINT);
	        // isWin is cleared so the next result panel is not built as a win unless GAMEWIN is
	        // reached again.
	        this.isWin = false;
	        System.out.println("next level");
	        startNewGame();
	    }

	    @Override
	    public void runState()
	    {
	        switch (state)
	        {
	        case GAMESTART:
	            this.gameStart.Run();
	            // isBack marks the level choice as done; the chosen level is copied in and the
	            // same start-event, save and music steps as nextLev follow.
	            if (this.gameStart.isBack)
	            {
	                Log.d("test", "start ===" + state);
	                lev = this.gameStart.lev;
	                Log.d("test", "start 1111===" + state);
	                if (lev == 4)
	                    MGCanvas.startEventId = 5;
	                else
	                    MGCanvas.startEventId = (short)(5 * lev + 1);
	                GameStart.saveLev = lev;
	                GameStart.saveEvent = MGCanvas.startEventId;
	                GameStart.saveRms();
	                Log.d("test", "start 2222===" + state);
	                MGCanvas.ps.startBgMusic(1 + lev, true);
	                changeState(NOPAINT);
	                this.isWin = false;
	                // The start screen is disposed here, before startNewGame runs.
	                this.gameStart.dispose();
	                // loading bar step depends on the screen size
	                if (MGConfig.type == 240)
	                {
	                    // For example on type 240 the loading sprite moves 3 pixels per tick, so
	                    // at a loadCount of 40 it has moved 120.
	                    this.loadStep = 3;
	                    this.loadWait = 30;
	                }
	                else if (MGConfig.type == 320)
	                {
	                    this.loadStep = 4;
	                    this.loadWait = 30;
	                }
	                else
	                {
	                    this.loadStep = 6;
	                    this.loadWait = 50;
	                }
	                startNewGame();
	                Log.d("test", "start =222==" + state);
	            }
	            return;
	        case GAMEMENU:
	            gameMenu.Run();
	            return;
	        case GAMESHOP:
	            // Shop state OVER returns to play. The state is switched before the shop is disposed.
	            if (this.gameShop.state == GameShop.OVER)
	            {
	                state = RUNLOGIC;
	                this.gameShop.dispose();
	            }
	            return;
	        case WAITRELIFE2:
	            ((EggSprite)ps).relife();
	            GameStart.needTip = false;
	            GameStart.saveRms();
	            state = RUNLOGIC;
	            return;
	        case GET:
	            this.getEgg.Run();
	            // When the egg screen reaches OVER, the state changes to GAMERATE first. The
	            // screen is then disposed and cleared so that it is not run again.
	            if (this.getEgg.state == GetEgg.OVER)
	            {
	                changeState(dsWorld.GAMERATE);
	                this.getEgg.dispose();
	                this.getEgg = null;
	            }
	            return;
	        case GAMEOVER:
	            // Waits for the lose overlay to finish, disposes it, then shows the result panel;
	            // GAMEWIN does the same from drawState.
	            if (this.overOrWin.isOver)
	            {
	                this.overOrWin.dispose();
	                changeState(dsWorld.GAMERATE);
	            }
	            return;
	        case GAMERATE:
	            this.gameRate.Run();
	            return;
	        default:
	            return;
	        }
	    }

	    @Override
	    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
	    {
	        // 5 is the GAMESTART state id, so scrolling reaches only the start screen.
	        if (getState() != 5)
	            return false;
	        return this.gameStart.onScroll(e1, e2, distanceX, distanceY);
	    }

	    @Override
	    public void showExit()
	    {
	        MGCanvas.showAlert();
	    }

	    @Override
	    public void initLoadGame()
	    {
	    }
	}
