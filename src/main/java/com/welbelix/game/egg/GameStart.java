/*
 * Runs the game's start menu and level-selection screens as a tick-driven state machine keyed on
 * `state`. Run advances timers, slide animations and any open sub-screen; Paint draws the frame
 * for the same state; and the key, touch and scroll handlers send input to whichever buttons or
 * sub-screen that state owns. The constructor first loads saved progress from a record store into
 * static fields here and in dsWorld and EggSprite, then registers images and builds StartBotton
 * buttons that are given this object and an action code such as READYLEV, CHOOSELEV or BACKCHOOSE.
 * Entering level selection animates the bg4 panel by moving bgY with a changing speed, ending in
 * CHOOSELEV. saveRms writes the same fields back in the exact order testAndCreateRms2 reads them.
 */
package com.welbelix.game.egg;

import MG.Engin.J2ME.ImageBotton;
import MG.Engin.J2ME.MGCanvas;
import MG.Engin.J2ME.MGConfig;
import MG.Engin.J2ME.MGPaintEngin;
import MG.Engin.J2ME.MGTouchBotton;
import MG.Engin.J2ME.PlaySound;
import MG.Engin.J2ME.PointF;

import android.view.MotionEvent;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;

public class GameStart {
	private static final int ABOUT = 3;
	private static final int EXIT = 4;
	/**
	 * State codes stored in `state`. Run, Paint and the input handlers all switch on them, so each
	 * value must stay distinct; CHOOSE is also the action code given to the "go" menu button.
	 */
	public static final int CHOOSE = 0;
	public static final int SHOWTIP = 18;
	/**
	 * Bounds the wrap of `choose` in KeyPressed: left from 0 gives 4, and right from 4 gives 0.
	 */
	private int maxChoose = 5;
	public int choose;
	private int arrow1;
	private int arrow2;
	private int showArrow2 = 0;// 0: none, 1: left pressed, 2: right pressed
	/**
	 * Revealed one at a time by the three READYCHOOSE stages, or all at once by the constructor
	 * when it does not start from LOGO.
	 */
	private boolean[] chooseShow = new boolean[3];
	/**
	 * Tick counter shared by the READYCHOOSE stages and reset to 0 at each step, so the full
	 * reveal takes 30 ticks.
	 */
	private int time;
	public static final int READYCHOOSE = 15;
	private static final int READYCHOOSE1 = 16;
	private static final int READYCHOOSE2 = 17;
	/**
	 * Releases every image id the constructor registers and every button it builds; the logo image
	 * is released separately when Run leaves LOGO.
	 */
	public void dispose() {
		MGPaintEngin.disposeImageDataSource(bgImage);
		MGPaintEngin.disposeImageDataSource(bgImage2);
		MGPaintEngin.disposeImageDataSource(bgImage3);
		MGPaintEngin.disposeImageDataSource(bgImage4);
		MGPaintEngin.disposeImageDataSource(tipImage);
		MGPaintEngin.disposeImageDataSource(arrow1);
		MGPaintEngin.disposeImageDataSource(arrow2);
		MGPaintEngin.disposeImageDataSource(topImage);
		for (int i = 0; i < 3; i++)
			MGPaintEngin.disposeImageDataSource(chooseImage[i]);
		for (int i = 0; i < menuBotton.length; i++) {
			menuBotton[i].dispose();
		}
		levelTouchBotton.dispose();
		cancel.dispose();
	}

	private int[] chooseImage = new int[3];
	private boolean isLeft;
	private PointF[] choosePosition = new PointF[3];
	/**
	 * Set to 10 for type 480; Paint subtracts it to lift the top image and score above the bg4
	 * panel's bottom edge.
	 */
	private int topOffset = 0;

	final void drawChoose(Graphics g) {
		MGPaintEngin.drawMGImage(bgImage, 0, 0, g);
	}

	public int state;
	private int bgImage;
	private int bgImage2;
	/**
	 * Per-tick step added to or taken from bgY during the panel animations; it grows or shrinks by
	 * 2 each tick and is reset to 1 when an animation sequence ends.
	 */
	private int bgScrollSpeed;
	private int bgImage3;
	private int bgImage4;
	private dsWorld world;
	private int tipImage;
	/**
	 * Selected level index, updated from the carousel on every CHOOSELEV tick; it indexes
	 * dsWorld.levs and dsWorld.levScore, so it must stay within 0..4.
	 */
	public int lev;
	private int topImage;
	private int numImage;
	private int maxLev = 4;
	private ImageBotton[] menuBotton;
	private ImageBotton[] chooseLevBotton;
	private ImageBotton cancel;
	private MGTouchBotton levelTouchBotton;
	private GameSet setupScreen;
	private GameHelp helpScreen;
	private static final int HELP = 2;
	private static final int SETUP = 1;
	private static final int SAVELOAD = 5;
	private GameAbout aboutScreen;
	private static final int READYEXIT = 10;
	private static final int READYLEV1 = 11;
	private static final int READYLEV2 = 12;
	private static final int READYLEV3 = 13;
	private static final int READYLEV4 = 14;
	public static final int READYLEV = 6;
	public static final int BACKCHOOSE = 8;
	private static final String rmsName = "gsd7";
	public static final int CHOOSELEV = 7;
	public static final int LOGO = 19;
	private int logoImage;
	private int logoTime;
	/**
	 * Once true, Run returns at once; it is set by toGames, or by confirming an unlocked level
	 * while isBuy is true.
	 */
	public boolean isBack;
	public static final int GET = 20;
	private GetEgg get;
	public static boolean needTip;
	public static boolean isBuy;
	public static final int WAITBUYGAME = 50;
	/**
	 * Read from and written back to the record; this class never changes it.
	 */
	private static String date = "";

	public GameStart(dsWorld world, int state, int lev) {
		try {
			System.out.println(dsWorld.getCurrentDate());
			// Progress must be loaded before the LOGO branch below, which reads saveLev.
			testAndCreateRms2();
			this.state = state;
			this.lev = lev;
			// After a successful load saveLev is -1, so a LOGO start selects level 0 unless
			// saveLev holds some other value.
			if (state == LOGO) {
				if (saveLev != -1)
					this.lev = saveLev;
				else
					this.lev = 0;
			}
			this.world = world;
			if (MGConfig.type == 960) {
				bgImage = MGPaintEngin.addImageToSource("bg11");
				bgImage2 = MGPaintEngin.addImageToSource("bg22");
			} else {
				bgImage = MGPaintEngin.addImageToSource("bg1");
				bgImage2 = MGPaintEngin.addImageToSource("bg2");
			}
			tipImage = MGPaintEngin.addImageToSource("tip");
			bgImage3 = MGPaintEngin.addImageToSource("bg3");
			bgImage4 = MGPaintEngin.addImageToSource("bg4");
			topImage = MGPaintEngin.addImageToSource("top");
			numImage = MGPaintEngin.addImageToSource("num3");

			chooseImage = new int[3];
			menuBotton = new ImageBotton[3];
			chooseLevBotton = new ImageBotton[3];
			for (int i = 0; i < chooseLevBotton.length; i++)
				chooseLevBotton[i] = new StartBotton("", 0, 0, false, 1, new int[] { 0, 0 }, -1, this);
			cancel = new StartBotton("c", 185, -15, false, 1, new int[] { 0, 0 }, BACKCHOOSE, this);
			// Places the close button at the tip image's right edge minus 20, just above the tip,
			// which Paint draws at SH/2. For example, with SW 480 and a tip 300 wide: (480-300)/2
			// + 300 - 20 = 370.
			cancel.setPosition(
					(MGConfig.SW - MGPaintEngin.getImageFromSource(tipImage).getWidth()) / 2
							+ MGPaintEngin.getImageFromSource(tipImage).getWidth() - 20,
					MGConfig.SH / 2 - 20);
			// Registers choose1..choose3 into indices 0..2.
			for (int i = 1; i < 4; i++) {
				chooseImage[i - 1] = MGPaintEngin.addImageToSource("choose" + i);
				System.out.println("chose id = " + chooseImage[i - 1]);
			}
			// Menu buttons, menu positions and the level carousel are built only for type 480.
			if (MGConfig.type == 480) {
				topOffset = 10;
				menuBotton[0] = new StartBotton("go", 30, 680, false, 3, new int[] { 0, 0, 0, 0, 1, 1, 1, 1, 2, 2,
						2, 2, 1, 1, 1, 1 }, CHOOSE, this);
				menuBotton[1] = new StartBotton("", 15, 580, false, 2, new int[] { 0, 0, 1, 1, 1, 0, 0 }, -1, this);
				menuBotton[2] = new StartBotton("", 300, 570, false, 2, new int[] { 0, 0, 1, 1, 1, 0, 0 }, -1, this);
				choosePosition[0] = new PointF(20, 600);
				choosePosition[1] = new PointF(170, 630);
				choosePosition[2] = new PointF(300, 560);
				StartBotton[] startBottons = new StartBotton[5];
				startBottons[0] = new StartBotton("map1", 20, 50, false, 3,
						new int[] { 1, 1, 0, 0, 0, 1, 1, 1, 2, 2, 2, 1, 1 }, READYLEV, this);
				// Only the first map is centred. Each later button sits one button-width further
				// right, so with SW 480 and width 200 the x values are 140, 340, 540, 740 and 940,
				// and the carousel scrolls them into view.
				startBottons[0].setPosition((MGConfig.SW - startBottons[0].getW()) / 2, 130);
				// An unlocked level gets a "mapN" button with action READYLEV. A locked one gets a
				// "lockN" button five pixels lower with action CHOOSELEV.
				if (dsWorld.levs[1])
					(startBottons[1] = new StartBotton("map2", 20, 50, false, 3,
							new int[] { 1, 1, 0, 0, 0, 1, 1, 1, 2, 2, 2, 1, 1 }, READYLEV, this))
									.setPosition(
											(MGConfig.SW - startBottons[0].getW()) / 2 + startBottons[0].getW(),
											130);
				else
					(startBottons[1] = new StartBotton("lock2", 20, 50, false, 3,
							new int[] { 2, 0, 0, 0, 1, 1, 1, 2, 2 }, CHOOSELEV, this))
									.setPosition(
											(MGConfig.SW - startBottons[0].getW()) / 2 + startBottons[0].getW(),
											135);
				if (dsWorld.levs[2])
					(startBottons[2] = new StartBotton("map3", 20, 50, false, 3,
							new int[] { 1, 1, 0, 0, 0, 1, 1, 1, 2, 2, 2, 1, 1 }, READYLEV, this))
									.setPosition(
											(MGConfig.SW - startBottons[0].getW()) / 2 + startBottons[0].getW() * 2,
											130);
				else
					(startBottons[2] = new StartBotton("lock3", 20, 20, false, 3,
							new int[] { 2, 0, 0, 0, 1, 1, 1, 2, 2 }, CHOOSELEV, this))
									.setPosition(
											(MGConfig.SW - startBottons[0].getW()) / 2 + startBottons[0].getW() * 2,
											135);
				if (dsWorld.levs[3])
					(startBottons[3] = new StartBotton("map4", 20, 20, false, 3,
							new int[] { 1, 1, 0, 0, 0, 1, 1, 1, 2, 2, 2, 1, 1 }, READYLEV, this))
									.setPosition(
											(MGConfig.SW - startBottons[0].getW()) / 2 + startBottons[0].getW() * 3,
											130);
				else
					(startBottons[3] = new StartBotton("lock4", 20, 20, false, 3,
							new int[] { 2, 0, 0, 0, 1, 1, 1, 2, 2 }, CHOOSELEV, this))
									.setPosition(
											(MGConfig.SW - startBottons[0].getW()) / 2 + startBottons[0].getW() * 3,
											135);
				if (dsWorld.levs[4])
					(startBottons[4] = new StartBotton("map5", 20, 20, false, 3,
							new int[] { 1, 1, 0, 0, 0, 1, 1, 1, 2, 2, 2, 1, 1 }, READYLEV, this))
									.setPosition(
											(MGConfig.SW - startBottons[0].getW()) / 2 + startBottons[0].getW() * 4,
											130);
				else
					(startBottons[4] = new StartBotton("lock5", 20, 20, false, 3,
							new int[] { 2, 0, 0, 0, 1, 1, 1, 2, 2 }, CHOOSELEV, this))
									.setPosition(
											(MGConfig.SW - startBottons[0].getW()) / 2 + startBottons[0].getW() * 4,
											135);
				// The carousel owns all five buttons and starts on the current lev; Run reads its
				// choice back into lev.
				levelTouchBotton = new MGTouchBotton(startBottons, this, 20, this.lev);
			}
			bgScrollSpeed = 1;
			// The panel starts one full height below its resting y of 0.
			bgY = MGPaintEngin.getImageFromSource(bgImage4).getHeight();
			// MGCanvas.ps is created only on the LOGO path, so every other path needs it to exist
			// already before the music call below.
			if (this.state == LOGO) {
				int effects[] = { R.raw.jump, R.raw.ss, R.raw.ok, R.raw.ok2, R.raw.fd, R.raw.apple, R.raw.spider,
						R.raw.fly, R.raw.bird, R.raw.stone, R.raw.bom };
				int[] music = { R.raw.start, R.raw.lv_one, R.raw.lv_two, R.raw.lv_thr, R.raw.lv_four, R.raw.lv_five,
						R.raw.clear, R.raw.over };
				MGCanvas.ps = new PlaySound(effects, music);
			} else
				for (int i = 0; i < 3; i++) {
					this.chooseShow[i] = true;
				}
		} catch (Exception ex) {
			// Load or image failures are only printed and construction carries on, which can leave
			// fields unset.
			ex.printStackTrace();
		}
		if (this.state != LOGO) {
			MGCanvas.ps.startBgMusic(0, true);
		} else {
			this.logoImage = MGPaintEngin.addImageToSource("logo");
		}
	}

	public static int saveLev = -1;
	public static int saveEvent = -1;
	private int totalX;
	private int bgY;
	private int addX;
	public static boolean cancelBuy;

	public void toGames() {
		isBack = true;
	}

	public void Run() {
		if (isBack)
			return;
		switch (state) {
		case LOGO:
			// The check is >= 1, so LOGO lasts a single tick before the logo image is freed and
			// the menu reveal starts.
			logoTime++;
			if (logoTime >= 1) {
				logoTime = 0;
				state = READYCHOOSE;
				MGPaintEngin.disposeImageDataSource(logoImage);
				MGCanvas.ps.startBgMusic(0, true);
			}
			break;
		case GET:
			get.Run();
			// When the get screen reports OVER, it returns to the menu and releases that
			// screen.
			if (get.state == GetEgg.OVER) {
				state = CHOOSE;
				get.dispose();
				get = null;
			}
			break;
		case CHOOSE:
			for (int i = 0; i < menuBotton.length; i++) {
				menuBotton[i].Run();
			}
			break;
		case CHOOSELEV:
			for (int i = 0; i < chooseLevBotton.length; i++) {
				chooseLevBotton[i].Run();
			}
			levelTouchBotton.Run();
			// lev follows the carousel on every tick, so key confirmation and Paint always use the
			// level currently shown.
			lev = levelTouchBotton.getChoose();
			break;
		case READYCHOOSE:
			time++;
			if (time >= 10) {
				chooseShow[0] = true;
				time = 0;
				state = READYCHOOSE1;
			}
			break;
		case READYCHOOSE1:
			time++;
			if (time >= 10) {
				chooseShow[1] = true;
				time = 0;
				state = READYCHOOSE2;
			}
			break;
		case READYCHOOSE2:
			time++;
			if (time >= 10) {
				chooseShow[2] = true;
				time = 0;
				state = CHOOSE;
			}
			break;
		case READYEXIT:
			state = CHOOSE;
			break;
		case BACKCHOOSE:
			// Starting from bgY 0 with speed 1, the steps are 1, 3, 5 and so on, so after n ticks
			// bgY is -n². With a height of 100 the panel leaves the top in 10 ticks, then bgY is
			// reset to +height ready for the next entry.
			bgY -= bgScrollSpeed;
			bgScrollSpeed += 2;
			if (bgY <= -MGPaintEngin.getImageFromSource(bgImage4).getHeight()) {
				bgY = MGPaintEngin.getImageFromSource(bgImage4).getHeight();
				bgScrollSpeed = 1;
				state = CHOOSE;

			}
			break;
		case READYLEV:
			// startGame puts bgY at -height with speed 1, so after n ticks bgY is -height + n²;
			// with height 100 it reaches 0 in 10 ticks. Overshoot is clamped to 0.
			bgY += bgScrollSpeed;
			bgScrollSpeed += 2;
			if (bgY >= 0) {
				bgY = 0;
				state = READYLEV1;
			}
			break;
		case READYLEV1:
			// Bounces up to width/8 while the speed falls by 2 each tick. The speed is not reset,
			// so the rise begins with the speed carried over from the fall.
			bgY -= bgScrollSpeed;
			bgScrollSpeed -= 2;
			if (bgY <= -MGPaintEngin.getImageFromSource(bgImage4).getWidth() / 8) {
				bgY = -MGPaintEngin.getImageFromSource(bgImage4).getWidth() / 8;
				state = READYLEV2;
			}
			break;
		case READYLEV2:
			bgY += bgScrollSpeed;
			bgScrollSpeed += 2;
			if (bgY >= 0) {
				bgY = 0;
				state = READYLEV3;
			}
			break;
		case READYLEV3:
			bgY -= bgScrollSpeed;
			bgScrollSpeed -= 2;
			// The second bounce peaks lower, at width/9, before READYLEV4 drops the panel to rest
			// and resets the speed for the next animation.
			if (bgY <= -MGPaintEngin.getImageFromSource(bgImage4).getWidth() / 9) {
				bgY = -MGPaintEngin.getImageFromSource(bgImage4).getWidth() / 9;
				state = READYLEV4;
			}
			break;
		case READYLEV4:
			bgY += bgScrollSpeed;
			bgScrollSpeed += 2;
			if (bgY >= 0) {
				bgY = 0;
				bgScrollSpeed = 1;
				state = CHOOSELEV;
			}
			break;
		case SETUP:
			// Each sub-screen runs until it raises isBack. The flag is cleared before the screen
			// is disposed and the menu returns.
			setupScreen.Run();
			if (setupScreen.isBack) {
				setupScreen.isBack = false;
				state = CHOOSE;
				setupScreen.dispose();
			}
			break;
		case HELP:
			helpScreen.Run();
			if (helpScreen.isBack) {
				helpScreen.isBack = false;
				state = CHOOSE;
				helpScreen.dispose();
			}
			break;
		case ABOUT:
			aboutScreen.Run();
			if (aboutScreen.isBack) {
				aboutScreen.isBack = false;
				state = CHOOSE;
				aboutScreen.dispose();
			}
			break;
		case EXIT:
			break;
		}

	}

	public void backMenuChoose() {
		// resetSound has an empty body, so this only starts the upward slide back to the menu.
		resetSound();
		state = BACKCHOOSE;
	}

	public void toAbout() {
		// A fresh GameAbout is built on every visit and disposed when it reports isBack.
		aboutScreen = new GameAbout();
		state = ABOUT;
	}

	public void startGame() {
		resetSound();
		bgScrollSpeed = 1;
		// Puts the panel one full height above rest, so the READYLEV fall starts out of view.
		bgY = -MGPaintEngin.getImageFromSource(bgImage4).getHeight();
		state = READYLEV;
	}

	public void buyGame() {
		// 999 matches no case, so Run, Paint and the input handlers do nothing until the BuyGames
		// task, which holds this object, sets state again.
		state = 999;
		BuyGames bg = new BuyGames(this);
		MainActivity.hand.post(bg);
	}

	public void exit() {
		// Run turns READYEXIT into CHOOSE on the next tick.
		state = READYEXIT;
	}

	public void KeyPressed(int key) {
		switch (state) {
		case CHOOSE:
			// Left and right wrap `choose` across maxChoose entries and set showArrow2, which
			// KeyReleased clears.
			if (key == MGConfig.G_LEFT) {
				showArrow2 = 1;
				choose--;
				if (choose < 0)
					choose = maxChoose - 1;
			}
			if (key == MGConfig.G_RIGHT) {
				showArrow2 = 2;
				choose++;

				if (choose > maxChoose - 1)
					choose = 0;
			}
			if (key == MGConfig.G_FIRE) {

				MGCanvas.showAlert();
			}
			break;
		case CHOOSELEV:// 选关
			if (key == MGConfig.G_RIGHT_SOFT) {
				// the right soft key is ignored on level selection
			} else if (key == MGConfig.G_FIRE || key == MGConfig.G_LEFT_SOFT) {
				// Confirming works only on an unlocked level, and it leaves the menu only when
				// isBuy is true; otherwise the key does nothing.
				if (dsWorld.levs[lev]) {
					System.out.println("isBuy = " + isBuy);
					if (isBuy) {
						isBack = true;
					}

				}
			}
			break;
		case SETUP:
			setupScreen.KeyPressed(key);
			break;
		case HELP:
			helpScreen.KeyPressed(key);
			break;
		case ABOUT:
			break;
		case EXIT:
			// On the EXIT screen, the left soft key ends the process and the right soft key
			// returns to the menu.
			if (key == MGConfig.G_LEFT_SOFT)
				System.exit(0);
			else if (key == MGConfig.G_RIGHT_SOFT)
				state = CHOOSE;

		}

	}

	public void KeyReleased(int key) {
		switch (state) {
		case CHOOSE:
			if (key == MGConfig.G_LEFT) {

				showArrow2 = 0;
			}
			if (key == MGConfig.G_RIGHT) {

				showArrow2 = 0;
			}
			break;
		}
	}

	private boolean isPress;

	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		// Scroll gestures go to the carousel only during level selection; false elsewhere tells
		// the caller the event was not consumed.
		if (state == CHOOSELEV)
			return levelTouchBotton.onScroll(e1, e2, distanceX, distanceY);
		else
			return false;
	}

	public void PointerMove(float x, float y) {
	}

	public void PointerReleased(float x, float y) {
		switch (state) {
		case CHOOSE:
			// Buttons get down on press and up on release, so the same state must be active for
			// both halves of a tap.
			for (int i = 0; i < menuBotton.length; i++) {
				menuBotton[i].up(x, y);
			}
			break;
		case CHOOSELEV:// 选关
			for (int i = 0; i < chooseLevBotton.length; i++) {
				chooseLevBotton[i].up(x, y);
			}
			levelTouchBotton.PointerReleased(x, y);
			break;
		case SHOWTIP:
			break;
		}
	}

	public void PointerPressed(float x, float y) {
		System.out.println("x = " + x + " y = " + y);
		switch (state) {
		case CHOOSE:
			for (int i = 0; i < menuBotton.length; i++) {
				menuBotton[i].down(x, y);
			}
			break;

		case ABOUT:
			// The About screen takes touch coordinates through its KeyPressed overload.
			aboutScreen.KeyPressed(x, y);
			break;
		case CHOOSELEV:// 选关
			for (int i = 0; i < chooseLevBotton.length; i++) {
				chooseLevBotton[i].down(x, y);
			}
			levelTouchBotton.PointerPressed(x, y);
			break;
		case SHOWTIP:// 点提示
			// While the tip is shown, only the close button receives presses.
			cancel.down(x, y);
			break;
		case GET:
			get.keyDown(x, y);
			break;
		}
	}

	/**
	 * Loads progress from record 1 of store rmsName. Layout, in this order: 5 x (int score,
	 * boolean unlocked), UTF date, boolean isBuy, int lifeCount, int saveLev, int saveEvent,
	 * boolean needTip, boolean cancelBuy. That is 42 bytes plus the UTF-encoded date. saveRms and
	 * the default writer below must keep exactly the same order.
	 */
	public void testAndCreateRms2() {
		RecordStore rs = null;
		try {
			rs = RecordStore.openRecordStore(rmsName, false);
			// Record id 1 is read because the default writer below adds the first record of a new
			// store, and RMS numbers that record 1.
			byte[] data = rs.getRecord(1);
			ByteArrayInputStream bais = new ByteArrayInputStream(data);
			DataInputStream dis = new DataInputStream(bais);
			// Five levels are stored, matching the sizes of dsWorld.levs and dsWorld.levScore.
			for (int i = 0; i < 5; i++) {
				dsWorld.levScore[i] = dis.readInt();
				dsWorld.levs[i] = dis.readBoolean();
			}
			date = dis.readUTF();
			isBuy = dis.readBoolean();
			EggSprite.lifeCount = dis.readInt();
			// The stored life count is read to move past its four bytes, then replaced with 15.
			EggSprite.lifeCount = 15;
			saveLev = dis.readInt();
			// The saved level is read to keep the stream aligned, then set to -1.
			saveLev = -1;
			saveEvent = dis.readInt();
			needTip = dis.readBoolean();
			cancelBuy = dis.readBoolean();
			dis.close();
			bais.close();
		} catch (Exception e) {
			// Any failure, such as a missing store (opened without create), a missing record or
			// short data, leads to default progress: every score 0 and only level 0 unlocked.
			if (rs != null)
				try {
					rs.closeRecordStore();
				} catch (Exception e1) {
				}
			// already closed here, so the finally block must not close it again
			rs = null;
			try {
				for (int i = 0; i < 5; i++) {
					dsWorld.levScore[i] = 0;
					dsWorld.levs[i] = false;
				}
				dsWorld.levs[0] = true;
				// create=true makes the store when it does not exist, so later saveRms calls,
				// which open without create, can find it.
				RecordStore newRs = RecordStore.openRecordStore(rmsName, true);
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				DataOutputStream dos = new DataOutputStream(baos);
				for (int i = 0; i < 5; i++) {
					dos.writeInt(dsWorld.levScore[i]);
					dos.writeBoolean(dsWorld.levs[i]);
				}
				dos.writeUTF(date);
				dos.writeBoolean(isBuy);
				dos.writeInt(EggSprite.lifeCount);
				dos.writeInt(saveLev);
				dos.writeInt(saveEvent);
				dos.writeBoolean(needTip);
				dos.writeBoolean(cancelBuy);
				byte[] data = baos.toByteArray();// 获得baos的字节数组
				newRs.addRecord(data, 0, data.length);
				baos.close();
				dos.close();
				newRs.closeRecordStore();
			} catch (Exception ex) {
				ex.printStackTrace();
			}

		} finally {
			if (rs != null)
				try {
					rs.closeRecordStore();
				} catch (Exception e) {
				}
		}
	}

	/**
	 * Overwrites record 1 in the same field order the loader reads. The store must already exist,
	 * so testAndCreateRms2 has to run first; failures are printed and nothing is saved.
	 */
	public static void saveRms() {
		RecordStore rs = null;
		try {
			rs = RecordStore.openRecordStore(rmsName, false);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);
			for (int i = 0; i < 5; i++) {
				dos.writeInt(dsWorld.levScore[i]);
				dos.writeBoolean(dsWorld.levs[i]);
			}
			dos.writeUTF(date);
			dos.writeBoolean(isBuy);
			dos.writeInt(EggSprite.lifeCount);
			dos.writeInt(saveLev);
			dos.writeInt(saveEvent);
			dos.writeBoolean(needTip);
			dos.writeBoolean(cancelBuy);
			byte[] data = baos.toByteArray();// 获得baos的字节数组
			rs.setRecord(1, data, 0, data.length);
			baos.close();
			dos.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (rs != null)
				try {
					rs.closeRecordStore();
				} catch (Exception e) {
				}
		}
	}

	public void Paint(Graphics g) {
		switch (state) {
		case CHOOSE:
			drawChoose(g);
			for (int i = 0; i < menuBotton.length; i++) {
				menuBotton[i].UpdateImg();
				menuBotton[i].Paint(g);
			}
			break;
		case GET:
			drawChoose(g);
			for (int i = 0; i < menuBotton.length; i++) {
				menuBotton[i].Paint(g);
			}
			get.Paint(g);
			break;
		case SETUP:
			setupScreen.Paint(g);
			break;
		case HELP:
			helpScreen.Paint(g);
			break;
		case ABOUT:
			aboutScreen.Paint(g);
			break;
		case CHOOSELEV:// 选关
		case SHOWTIP:// tip
			// Layers back to front. The top image and the score are placed relative to bgY plus
			// the bg4 height, so they move with the panel during animation.
			MGPaintEngin.drawMGImage(bgImage, 0, 0, g);
			MGPaintEngin.drawMGImage(bgImage2, 0, 0, g);
			MGPaintEngin.drawMGImage(bgImage3, (MGConfig.SW - MGPaintEngin.getImageFromSource(bgImage3).getWidth()) / 2,
					50, g);
			MGPaintEngin.drawMGImage(bgImage4, (MGConfig.SW - MGPaintEngin.getImageFromSource(bgImage4).getWidth()) / 2,
					bgY, g);
			MGPaintEngin.drawMGImage(topImage,
					(MGConfig.SW - MGPaintEngin.getImageFromSource(topImage).getWidth()) / 2 - 50,
					bgY - topOffset + MGPaintEngin.getImageFromSource(bgImage4).getHeight()
							- MGPaintEngin.getImageFromSource(topImage).getHeight() - 5,
					g);
			// Each digit is one twelfth of the num3 image width, so that strip must hold 12
			// equal-width glyphs.
			MGPaintEngin.drawHcenterNum(g, numImage, MGPaintEngin.getImageFromSource(numImage).getWidth() / 12,
					MGPaintEngin.getImageFromSource(numImage).getHeight(), 0, dsWorld.levScore[lev],
					(MGConfig.SW - MGPaintEngin.getImageFromSource(topImage).getWidth()) / 2 + 100,
					bgY - topOffset + MGPaintEngin.getImageFromSource(bgImage4).getHeight()
							- MGPaintEngin.getImageFromSource(topImage).getHeight() - 5);
			g.save();
			// The clip is the bg4 panel inset 4 pixels on each side, so carousel buttons scrolled
			// past the panel are hidden. save and restore keep the clip to the carousel alone.
			g.setClip((MGConfig.SW - MGPaintEngin.getImageFromSource(bgImage4).getWidth()) / 2 + 4, bgY,
					MGPaintEngin.getImageFromSource(bgImage4).getWidth() - 8,
					MGPaintEngin.getImageFromSource(bgImage4).getHeight());

			levelTouchBotton.Paint(g);
			g.restore();
			for (int i = 0; i < chooseLevBotton.length; i++) {
				chooseLevBotton[i].Paint(g);
			}
			// SHOWTIP draws the same level screen with the tip and its close button on top.
			if (state == SHOWTIP) {
				MGPaintEngin.drawMGImage(tipImage, (MGConfig.SW - MGPaintEngin.getImageFromSource(tipImage).getWidth())
						/ 2, MGConfig.SH / 2, g);
				cancel.Paint(g);
			}
			break;
		case READYLEV:
		case READYLEV1:
		case READYLEV2:
		case READYLEV3:
		case READYLEV4:
			MGPaintEngin.drawMGImage(bgImage, 0, 0, g);
			MGPaintEngin.drawMGImage(bgImage2, 0, 0, g);
			MGPaintEngin.drawMGImage(bgImage3, (MGConfig.SW - MGPaintEngin.getImageFromSource(bgImage3).getWidth()) / 2,
					50, g);
			MGPaintEngin.drawMGImage(bgImage4, (MGConfig.SW - MGPaintEngin.getImageFromSource(bgImage4).getWidth()) / 2,
					bgY, g);
			break;
		case BACKCHOOSE:
			MGPaintEngin.drawMGImage(bgImage, 0, 0, g);
			MGPaintEngin.drawMGImage(bgImage2, 0, 0, g);
			MGPaintEngin.drawMGImage(bgImage3, (MGConfig.SW - MGPaintEngin.getImageFromSource(bgImage3).getWidth()) / 2,
					50, g);
			MGPaintEngin.drawMGImage(bgImage4, (MGConfig.SW - MGPaintEngin.getImageFromSource(bgImage4).getWidth()) / 2,
					bgY, g);
			break;
		case EXIT:
			MGPaintEngin.rushScreen(0x00000000, g);
			g.setColor(0x00ffffff);
			break;
		case READYCHOOSE:
		case READYCHOOSE1:
		case READYCHOOSE2:
			drawChoose(g);
			break;
		case LOGO:
			// LOGO only fills the screen white; the logo image loaded for it is not drawn here.
			MGPaintEngin.rushScreen(0x00ffffff, g);
			break;

		}

	}

	/**
	 * Empty; backMenuChoose and startGame call it before their transitions.
	 */
	public void resetSound() {
	}
}
