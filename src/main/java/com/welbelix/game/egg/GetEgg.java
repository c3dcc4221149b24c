/*
 * Runs a pick-an-egg bonus screen with three egg buttons. While state is FREE, every touch spawns
 * a broken-shell sprite. A touch that hits a button rolls a reward of 30, 50 or 100, adds it to
 * EggSprite.lifeCount, saves it, and sets WAIT. Run then counts 10 frames to SHOW and 35 more to
 * OVER, and removes finished sprites. Paint draws the border, caption, buttons and sprites, plus
 * the reward image during SHOW.
 */
package com.welbelix.game.egg;

import MG.Engin.J2ME.ImageBotton;
import MG.Engin.J2ME.MGConfig;
import MG.Engin.J2ME.MGPaintEngin;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class GetEgg {
	private int getBorderImage;
	private int showGetImage;
	private int[] getCountImage;
	private ImageBotton[] eggButton;
	private int x;
	private int y;
	private int x2;
	private int y2;
	public int getCount;
	private Vector allBroke;
	public int state;
	private int fontImage;
	private int frameTimer;
	public static final int FREE=0;
	public static final int SHOW=1;
	public static final int OVER=2;
	public static final int WAIT=3;
	public GetEgg(String font) {
		getBorderImage=MGPaintEngin.addImageToSource("getBorder");
		showGetImage=MGPaintEngin.addImageToSource("showGet");
		fontImage=MGPaintEngin.addImageToSource(font);
		allBroke=new Vector();
		getCountImage=new int[3];
		getCountImage[0]=MGPaintEngin.addImageToSource("get30");
		getCountImage[1]=MGPaintEngin.addImageToSource("get50");
		getCountImage[2]=MGPaintEngin.addImageToSource("get100");
		x=(MGConfig.SW-MGPaintEngin.getImageFromSource(getBorderImage).getWidth())/2;
		y=(MGConfig.SH-MGPaintEngin.getImageFromSource(getBorderImage).getHeight())/2;
		x2=(MGConfig.SW-MGPaintEngin.getImageFromSource(showGetImage).getWidth())/2;
		y2=(MGConfig.SH-MGPaintEngin.getImageFromSource(showGetImage).getHeight())/2;
		eggButton=new ImageBotton[3];
		for(int i=0;i<eggButton.length;i++) {
			// Buttons start 30 px inside the border, 150 px down, and are spaced 160 px apart.
			eggButton[i]=new StartBotton("getEgg"+(i+1),x+30+160*i,y+150, true,2 ,new int[] {0,1},100,this);
		}
		
	}
	public void dispose() {
		MGPaintEngin.disposeImageDataSource(getBorderImage);
		MGPaintEngin.disposeImageDataSource(showGetImage);
		MGPaintEngin.disposeImageDataSource(fontImage);
		for(int i=0;i<eggButton.length;i++) {
			eggButton[i].dispose();
			// Count images are freed inside the button loop, which relies on both arrays having
			// length 3.
			MGPaintEngin.disposeImageDataSource(getCountImage[i]);
			
		}
		
	}
	public void keyDown(float x, float y) {
		if(state==FREE) {
			// A shell sprite is added on every touch while FREE, hit or miss, offset 40 px left
			// and 100 px up from the point.
			allBroke.addElement(new BrokeSprite((int)x-40, (int)y-100));
			for(int i=0;i<eggButton.length;i++) {
				if(eggButton[i].down(x, y)) {
					System.out.println("ok....");
					int a=dsWorld.getRandomNumber(0, 101);
					// Rolls below 20 give 100, rolls below 60 give 50, and any higher roll gives
					// 30.
					if(a<20) {
						getCount=100;
					} else if(a<60) {
						getCount=50;
					} else {
						getCount=30;
					}
					// When GameStart.isBuy is false, the reward is always 100 and lifeCount is
					// capped at 100 afterwards.
					if(!GameStart.isBuy) {
						getCount=100;
					}
					EggSprite.lifeCount+=getCount;
					if(!GameStart.isBuy) {
						if(EggSprite.lifeCount>100) {
							EggSprite.lifeCount=100;
						}
					}
					// The tip flag is cleared before the save, so the save records the cleared
					// flag.
					GameStart.needTip=false;
					GameStart.saveRms();
					
					state=WAIT;
				}
			}
		}
			
		
	}
	public void Run() {
		if(state==WAIT) {
			frameTimer++;
			if(frameTimer>=10) {
				frameTimer=0;
				state=SHOW;
			}
		} else if(state==SHOW) {
			frameTimer++;
			if(frameTimer>=35) {
				state=OVER;
				frameTimer=0;
			}
		}
		for(int i=0;i<allBroke.size();i++) {
			BrokeSprite b=(BrokeSprite) allBroke.elementAt(i);
			b.Run();
			if(b.isOver) {
				b.dispose();
				// Removing a sprite shifts later ones down, so i-- makes the next pass check the
				// sprite that moved into this slot.
				allBroke.removeElement(b);
				i--;
			}
		}
	}
	public void Paint(Graphics g) {
		MGPaintEngin.drawMGImage(getBorderImage, x, y, g);
		MGPaintEngin.drawMGImage(fontImage, (MGConfig.SW-MGPaintEngin.getImageFromSource(fontImage).
				getWidth())/2, y+40, g);
		for(int i=0;i<eggButton.length;i++) {
			eggButton[i].Paint(g);
		}
		for(int i=0;i<allBroke.size();i++) {
			BrokeSprite b=(BrokeSprite) allBroke.elementAt(i);
			b.Paint(g);
		}
		if(state==SHOW) {
			MGPaintEngin.drawMGImage(showGetImage, x2, y2, g);
			// A getCount outside 30, 50 and 100 shows the banner with no count image.
			switch (getCount) {
			case 30:
				MGPaintEngin.drawMGImage(getCountImage[0], x2+150, y2+120, g);
				break;
			case 50:
				MGPaintEngin.drawMGImage(getCountImage[1], x2+150, y2+120, g);
				break;
			case 100:
				MGPaintEngin.drawMGImage(getCountImage[2], x2+150, y2+120, g);
				break;
			}
		}
		
		
	}

}
