/*
 * Draws a combo badge with its count in the lower right of the screen, using an eight-frame strip.
 * add starts an entry animation, Run steps the frame index once per call, and Paint picks the
 * frame and digit images by state. After the entry, the badge waits until dead plays an exit
 * sequence and returns to NULL, which draws nothing.
 */
package com.welbelix.game.egg;

import MG.Engin.J2ME.MGConfig;
import MG.Engin.J2ME.MGPaintEngin;

import javax.microedition.lcdui.Graphics;

public class Combo
{
	private static final int NULL = 0;
	private static final int INIT = 1;
	private static final int WAIT = 2;
	private static final int DEAD = 3;
	
	private int state;
	private int comboImage;
	private int comboNumBig;
	private int comboNumMid;
	private int comboNumSmall;
	private int currentIndex;
	private int[] initFrames;
	private int offsetX;
	private int offsetY;
	private int num;
	

	
	public Combo(){
		comboImage = MGPaintEngin.addImageToSource("combo1"); 
		comboNumSmall =  MGPaintEngin.addImageToSource("combonumsmall");
		comboNumMid =  MGPaintEngin.addImageToSource("combonummid");
		// Only the 480 and 960 layouts shift the digits; other layouts keep zero offsets.
		if(MGConfig.type==480||MGConfig.type==960){
				offsetX=11*2;
				offsetY=17;
		}		
	}
	public void add(final int n){
		num=n;
		// A count of 2 uses a longer entry sequence. Both sequences end on frame 2, the frame WAIT
		// draws.
		if(n==2){			
			initFrames=new int[]{0,0, 2, 2, 1,1,2,};
		}else{
			initFrames=new int[]{1,1, 1, 1,2};
		}
		currentIndex = 0;
		state = INIT;
	}
	public void dead(){
		// Counts of 0 or 1 keep the current state. num is zeroed, which Paint never shows, because
		// exit frames 3–7 draw no digits.
		if(num>1){			
			initFrames=new int[]{3,3,4,4,5,5,6,6,7,7};
			currentIndex = 0;
			state = DEAD;
			num=0;
		}
	}
	
	public void Run(){
		if (state == INIT || state == DEAD){
			
			// The last entry is reached in the same call that changes state, so Paint shows
			// entries 0 to length−2. For a five-entry sequence, WAIT begins on the fourth call.
			if ( ++currentIndex >= initFrames.length -1 ){
				
				currentIndex = initFrames.length -1;
				if ( state == DEAD ){
					state = NULL;					
				}else{
					state = WAIT;
				}
			}
		}
	}
	
	public void Paint(final Graphics g){
		
		switch (state)
		{
		case INIT:	
		case DEAD:	
			MGPaintEngin.drawFrame(comboImage, initFrames[currentIndex], 
					   MGConfig.SW-MGPaintEngin.getImageFromSource(comboImage).getWidth()/8, MGConfig.SH-80,
					   MGPaintEngin.getImageFromSource(comboImage).getWidth()/8, 
					   MGPaintEngin.getImageFromSource(comboImage).getHeight(), 0, g);
			
			// Frame 1 draws num in comboNumMid beside the badge and frame 2 in comboNumSmall. Digit
			// images are 10 glyphs wide, so width/10 is one digit.
			if(initFrames[currentIndex]==1){
				MGPaintEngin.drawHcenterNum2(g, comboNumMid, 
						MGPaintEngin.getImageFromSource(comboNumMid).getWidth()/10,
						MGPaintEngin.getImageFromSource(comboNumMid).getHeight(), 0,
						num, MGConfig.SW-MGPaintEngin.getImageFromSource(comboImage).getWidth()/8+10+offsetX, 
						MGConfig.SH-70+offsetY);
			}else if(initFrames[currentIndex]==2){				
				MGPaintEngin.drawNum(g,num, MGConfig.SW-MGPaintEngin.getImageFromSource(comboImage).getWidth()/8+15+offsetX, MGConfig.SH-65+offsetY, MGPaintEngin.getImageFromSource(comboNumSmall).getWidth()/10,
						  MGPaintEngin.getImageFromSource(comboNumSmall).getHeight(), comboNumSmall);
						
			}
			
			
			break;
		case WAIT: 
			MGPaintEngin.drawFrame(comboImage, 2, 
					   MGConfig.SW-MGPaintEngin.getImageFromSource(comboImage).getWidth()/8, MGConfig.SH-80,
					   MGPaintEngin.getImageFromSource(comboImage).getWidth()/8, 
					   MGPaintEngin.getImageFromSource(comboImage).getHeight(), 0, g);	
			MGPaintEngin.drawHcenterNum2(g, comboNumSmall, 
					MGPaintEngin.getImageFromSource(comboNumSmall).getWidth()/10,
					  MGPaintEngin.getImageFromSource(comboNumSmall).getHeight(), 0,
					  num, MGConfig.SW-MGPaintEngin.getImageFromSource(comboImage).getWidth()/8+22+offsetX, MGConfig.SH-62+offsetY);
			
			break;
		}
	}

}
