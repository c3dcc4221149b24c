/*
 * Shows an end-of-level result panel that drops in from above the screen, bounces twice, settles,
 * and then shows the level's numbers and buttons. The constructor loads three images and picks
 * buttons by the win flag and dsWorld.lev. Run is called once per frame and steps a state machine
 * that moves bgY. When the last fall lands, Run scores the level into dsWorld.levScore, marks the
 * next level on a win, and calls GameStart.saveRms. Paint draws everything relative to bgY, and
 * PointPressed forwards touches to the buttons once state is END.
 */
package com.welbelix.game.egg;

import MG.Engin.J2ME.MGConfig;
import MG.Engin.J2ME.MGPaintEngin;

import javax.microedition.lcdui.Graphics;

public class GameRate {
	protected int bgImage;
	protected int state;
	protected static final int READYLEV=0;
	private int tx;
	private int ty;
	private int numImage;
	private int scoreImage;
	private int lev;
	private boolean isWin;
	protected static final int READYLEV1=1;
	protected static final int READYLEV2=2;
	protected static final int READYLEV3=3;
	protected static final int READYLEV4=4;
	protected static final int END=5;
	
	protected int bgSpeed;
	protected  int bgY;
	
	/**
	 * Buttons depend on the static dsWorld.lev, not on the lev parameter. A win with dsWorld.lev
	 * at 4 gets only "back"; any other win gets "back" right of centre and "nextlev" left; a loss
	 * gets "restart" left and "back" right. The x value (SW-w)/2±w moves a button one width off
	 * centre, so with SW=480 and w=100 the buttons land at 290 and 90. Every button sits 30 px
	 * plus its own height below the panel's height.
	 */
	public GameRate(boolean isWin,int lev,dsWorld world) {
		this.lev=lev;
		this.isWin=isWin;
		bgImage=MGPaintEngin.addImageToSource("bg4");
		numImage=MGPaintEngin.addImageToSource("lifenum");
		scoreImage=MGPaintEngin.addImageToSource("score");
		if(this.isWin) {
			System.out.println("is wind................");
			if(dsWorld.lev==4) {
				buttons=new StartBotton[1];
				buttons[0]=new StartBotton("back",0,276,false,1,new int[] {0},12,world);
				buttons[0].setPosition((MGConfig.SW-buttons[0].getW())/2+buttons[0].getW(),MGPaintEngin.
						getImageFromSource(bgImage).getHeight()+buttons[0].getH()+30);
				
				
			} else {
				buttons=new StartBotton[2];
				buttons[0]=new StartBotton("back",0,276,false,1,new int[] {0},12,world);
				buttons[0].setPosition((MGConfig.SW-buttons[0].getW())/2+buttons[0].getW(),MGPaintEngin.
						getImageFromSource(bgImage).getHeight()+buttons[0].getH()+30);
				buttons[1]=new StartBotton("nextlev",0,276,false,1,new int[] {0},111,world);
				buttons[1].setPosition((MGConfig.SW-buttons[1].getW())/2-buttons[1].getW(),MGPaintEngin.
						getImageFromSource(bgImage).getHeight()+buttons[1].getH()+30);
				
			}
			
		}else {
			buttons=new StartBotton[2];
			buttons[0]=new StartBotton("restart",0,276,false,1,new int[] {0},11,world);
			buttons[0].setPosition((MGConfig.SW-buttons[0].getW())/2-buttons[0].getW(),MGPaintEngin.
					getImageFromSource(bgImage).getHeight()+buttons[0].getH()+30);
			buttons[1]=new StartBotton("back",0,276,false,1,new int[] {0},12,world);
			buttons[1].setPosition((MGConfig.SW-buttons[1].getW())/2+buttons[1].getW(),MGPaintEngin.
					getImageFromSource(bgImage).getHeight()+buttons[1].getH()+30);
			
		}
		
		
		state=READYLEV;
		bgSpeed=1;
		// Starting at minus the panel height puts the whole panel just above the top edge, so the
		// first phase slides it into view.
		bgY=-MGPaintEngin.getImageFromSource(bgImage).getHeight();
		
	}
	/**
	 * Holds one or two buttons, set only in the constructor; Run, Paint, PointPressed and dispose
	 * all loop over it.
	 */
	private StartBotton[] buttons;
	/**
	 * One call per frame. The phases are: fall, bounce to -width/8, fall, bounce to -width/9,
	 * fall, then END. bgSpeed carries the speed from one phase into the next.
	 */
	public void Run() {
		// The cases are written out of order, but state only ever moves 0→1→2→3→4→5.
		switch (state) {
		case READYLEV:
			bgY+=bgSpeed;
			// Speed grows by 2 each frame, so the offsets run 1, 3, 5 and so on, and after n
			// frames bgY is -H+n². A 400 px panel lands after 20 frames with bgSpeed at 41.
			bgSpeed+=2;
			if(bgY>=0) {
				bgY=0;
				state=READYLEV1;
			}
			break;
		case READYLEV1:
			bgY-=bgSpeed;
			// The rise starts with the speed left over from the fall and slows by 2 each frame.
			bgSpeed-=2;
			// The peak is measured from the panel width, not its height: a 400 px wide panel
			// bounces up to -50. The clamp stops the panel from overshooting the peak.
			if(bgY<=-MGPaintEngin.getImageFromSource(bgImage).getWidth()/8) {
				bgY=-MGPaintEngin.getImageFromSource(bgImage).getWidth()/8;
				state=READYLEV2;
			}
			break;
		case READYLEV3:
			bgY-=bgSpeed;
			bgSpeed-=2;
			// The second bounce is lower, a ninth of the width, so a 400 px panel peaks at -44.
			if(bgY<=-MGPaintEngin.getImageFromSource(bgImage).getWidth()/9) {
				bgY=-MGPaintEngin.getImageFromSource(bgImage).getWidth()/9;
				state=READYLEV4;
			}
			break;
		case READYLEV2:
			bgY+=bgSpeed;
			bgSpeed+=2;
			if(bgY>=0) {
				bgY=0;
				state=READYLEV3;
			}
			break;
		case READYLEV4:
			bgY+=bgSpeed;
			bgSpeed+=2;
			if(bgY>=0) {
				bgY=0;
				// Resetting the speed leaves the fields as the constructor set them, except for
				// bgY, which is now 0.
				bgSpeed=1;
				
				// Score is lives×100 plus max×1000. For example, 3 lives and max 2 give
				// 300+2000=2300, and that is stored only if it beats the level's previous best.
				int fen=EggSprite.lifeCount*100+EggSprite.max*1000;
				if(fen>dsWorld.levScore[lev]) {
					dsWorld.levScore[lev]=fen;
				}
				// END is set here, so PointPressed and the END branches of Run and Paint act from
				// the next call on.
				state=END;
				/********************保存游戏纪律**************/
				if(isWin) {
					// On a win the static level index moves on but is capped at 4, so winning the
					// last level sets levs[4] again. The save runs on both a win and a loss.
					dsWorld.lev++;
					if(dsWorld.lev>4) {
						dsWorld.lev=4;
					}
					dsWorld.levs[dsWorld.lev]=true;
				}
				GameStart.saveRms();
				
				
				
			}
			break;
		case END:
			if(state==END) {
				// Buttons are only run once the panel has settled.
				for(int i=0;i<buttons.length;i++) {
					buttons[i].Run();	
				}
			}
			break;
		}
		
		
	}
	/**
	 * Releases the three image slots and each button's resources.
	 */
	public void dispose() {
		MGPaintEngin.disposeImageDataSource(bgImage);
		MGPaintEngin.disposeImageDataSource(numImage);
		MGPaintEngin.disposeImageDataSource(scoreImage);
		for(int i=0;i<buttons.length;i++) {
			buttons[i].dispose();
		}
	}
	/**
	 * Touches are ignored while the panel is still moving.
	 */
	public void PointPressed(float x, float y) {
		if(state==END) {
			for(int i=0;i<buttons.length;i++) {
				buttons[i].down(x, y);
			}
		}
		
		
	}
	/**
	 * The panel is centred across the screen at bgY. The score label sits left of centre and lower
	 * down, with larger offsets when MGConfig.type is 480.
	 */
	public void Paint(Graphics g) {
		MGPaintEngin.drawMGImage(bgImage, (MGConfig.SW-MGPaintEngin.
				getImageFromSource(bgImage).getWidth())/2, bgY, g);
		if(MGConfig.type==480) {
			MGPaintEngin.drawMGImage(scoreImage, (MGConfig.SW-MGPaintEngin.
					getImageFromSource(scoreImage).getWidth())/2-60,
					(MGPaintEngin.getImageFromSource(bgImage).getHeight()-MGPaintEngin.
							getImageFromSource(scoreImage).getHeight())/2+bgY+40, g);
		}else {
			MGPaintEngin.drawMGImage(scoreImage, (MGConfig.SW-MGPaintEngin.
					getImageFromSource(scoreImage).getWidth())/2-30,
					(MGPaintEngin.getImageFromSource(bgImage).getHeight()-MGPaintEngin.
							getImageFromSource(scoreImage).getHeight())/2+bgY+10, g);
		}
		
		// Numbers appear only at END. Each row draws frame 10 of the numImage strip, whose frames
		// are a twelfth of the image wide, beside the label, followed by a value.
		if(state==END) {
			if(MGConfig.type==480) {
				MGPaintEngin.drawFrame(numImage, 10,(MGConfig.SW-MGPaintEngin.
						getImageFromSource(scoreImage).getWidth())/2-60+MGPaintEngin.getImageFromSource(scoreImage)
						.getWidth()+15,
						(MGPaintEngin.getImageFromSource(bgImage).getHeight()-MGPaintEngin.
								getImageFromSource(scoreImage).getHeight())/2+bgY+40,MGPaintEngin.
									getImageFromSource(numImage).getWidth()/12, MGPaintEngin.getImageFromSource(numImage)
									.getHeight(), 0, g);
				// On the 480 layout the rows are lives, then max 43 px lower, then the stored best
				// score 80 px below the first row.
				MGPaintEngin.drawNum(g, EggSprite.lifeCount, (MGConfig.SW-MGPaintEngin.
						getImageFromSource(scoreImage).getWidth())/2-30+MGPaintEngin.
						getImageFromSource(scoreImage).getWidth()+40, 
						(MGPaintEngin.getImageFromSource(bgImage).getHeight()-MGPaintEngin.
								getImageFromSource(scoreImage).getHeight())/2+bgY+40, 
						MGPaintEngin.getImageFromSource(numImage).getWidth()/12, MGPaintEngin.
						getImageFromSource(numImage).getHeight(), numImage);
				MGPaintEngin.drawFrame(numImage, 10,(MGConfig.SW-MGPaintEngin.
						getImageFromSource(scoreImage).getWidth())/2-60+MGPaintEngin.getImageFromSource(scoreImage)
						.getWidth()+15,
						(MGPaintEngin.getImageFromSource(bgImage).getHeight()-MGPaintEngin.
								getImageFromSource(scoreImage).getHeight())/2+bgY+40+43,MGPaintEngin.
									getImageFromSource(numImage).getWidth()/12, MGPaintEngin.getImageFromSource(numImage)
									.getHeight(), 0, g);
				
				MGPaintEngin.drawNum(g, EggSprite.max, (MGConfig.SW-MGPaintEngin.
						getImageFromSource(scoreImage).getWidth())/2-30+MGPaintEngin.
						getImageFromSource(scoreImage).getWidth()+40, 
						(MGPaintEngin.getImageFromSource(bgImage).getHeight()-MGPaintEngin.
								getImageFromSource(scoreImage).getHeight())/2+bgY+40+43, 
						MGPaintEngin.getImageFromSource(numImage).getWidth()/12, MGPaintEngin.
						getImageFromSource(numImage).getHeight(), numImage);
				MGPaintEngin.drawNum(g, dsWorld.levScore[lev], (MGConfig.SW-MGPaintEngin.
						getImageFromSource(scoreImage).getWidth())/2-80+MGPaintEngin.
						getImageFromSource(scoreImage).getWidth()-30, 
						(MGPaintEngin.getImageFromSource(bgImage).getHeight()-MGPaintEngin.
								getImageFromSource(scoreImage).getHeight())/2+bgY+40+80, 
						MGPaintEngin.getImageFromSource(numImage).getWidth()/12, MGPaintEngin.
						getImageFromSource(numImage).getHeight(), numImage);
			} else {
				// Other layouts use the same three rows with smaller steps: 22 px to the max row
				// and the best score at +51.
				MGPaintEngin.drawFrame(numImage, 10,(MGConfig.SW-MGPaintEngin.
						getImageFromSource(scoreImage).getWidth())/2-30+MGPaintEngin.getImageFromSource(scoreImage)
						.getWidth()+15,
						(MGPaintEngin.getImageFromSource(bgImage).getHeight()-MGPaintEngin.
								getImageFromSource(scoreImage).getHeight())/2+bgY+5+10,MGPaintEngin.
									getImageFromSource(numImage).getWidth()/12, MGPaintEngin.getImageFromSource(numImage)
									.getHeight(), 0, g);
				MGPaintEngin.drawNum(g, EggSprite.lifeCount, (MGConfig.SW-MGPaintEngin.
						getImageFromSource(scoreImage).getWidth())/2-30+MGPaintEngin.
						getImageFromSource(scoreImage).getWidth()+40, 
						(MGPaintEngin.getImageFromSource(bgImage).getHeight()-MGPaintEngin.
								getImageFromSource(scoreImage).getHeight())/2+bgY+5+10, 
						MGPaintEngin.getImageFromSource(numImage).getWidth()/12, MGPaintEngin.
						getImageFromSource(numImage).getHeight(), numImage);
				MGPaintEngin.drawFrame(numImage, 10,(MGConfig.SW-MGPaintEngin.
						getImageFromSource(scoreImage).getWidth())/2-30+MGPaintEngin.getImageFromSource(scoreImage)
						.getWidth()+15,
						(MGPaintEngin.getImageFromSource(bgImage).getHeight()-MGPaintEngin.
								getImageFromSource(scoreImage).getHeight())/2+bgY+5+10+22,MGPaintEngin.
									getImageFromSource(numImage).getWidth()/12, MGPaintEngin.getImageFromSource(numImage)
									.getHeight(), 0, g);
				MGPaintEngin.drawNum(g, EggSprite.max, (MGConfig.SW-MGPaintEngin.
						getImageFromSource(scoreImage).getWidth())/2-30+MGPaintEngin.
						getImageFromSource(scoreImage).getWidth()+40, 
						(MGPaintEngin.getImageFromSource(bgImage).getHeight()-MGPaintEngin.
								getImageFromSource(scoreImage).getHeight())/2+bgY+5+10+22, 
						MGPaintEngin.getImageFromSource(numImage).getWidth()/12, MGPaintEngin.
						getImageFromSource(numImage).getHeight(), numImage);
				MGPaintEngin.drawNum(g, dsWorld.levScore[lev], (MGConfig.SW-MGPaintEngin.
						getImageFromSource(scoreImage).getWidth())/2-30+MGPaintEngin.
						getImageFromSource(scoreImage).getWidth()-30, 
						(MGPaintEngin.getImageFromSource(bgImage).getHeight()-MGPaintEngin.
								getImageFromSource(scoreImage).getHeight())/2+bgY+10+51, 
						MGPaintEngin.getImageFromSource(numImage).getWidth()/12, MGPaintEngin.
						getImageFromSource(numImage).getHeight(), numImage);
			}
			 
			// Buttons are painted after the numbers, so they draw on top.
			for(int i=0;i<buttons.length;i++) {
				buttons[i].Paint(g);
			}
		}
		
	}
	
}
