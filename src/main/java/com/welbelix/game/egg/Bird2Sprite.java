/*
 * Implements a dropped item. The prototype is built with the four-argument constructor, which
 * loads its images and action data. Each drop is a copy that init places and sets falling.
 * runState lands it on its row and plays a transition. It then waits until it touches the world's
 * ps sprite, calls changeB on it, and marks itself finished through isOver.
 */
package com.welbelix.game.egg;

import MG.Engin.J2ME.MGActData;
import MG.Engin.J2ME.MGForce;
import MG.Engin.J2ME.MGPaintEngin;
import MG.Engin.J2ME.MGSprite;

import javax.microedition.lcdui.Graphics;

public class Bird2Sprite extends MGSprite
{		
	private int rowY;
	public boolean isOver;
	public int dialogImage;
	

	
	public Bird2Sprite()
	{
		alwaysShow=true;
		
	}
	public Bird2Sprite(final int act, final int img, final int img2)
	{
		alwaysShow=true;
		isMulCol=1;
		// The prototype starts finished; only init clears isOver for copies.
		isOver=true;
		this.imgId = MGPaintEngin.addImageToSource("actImage_" + img);
		this.data = new MGActData("act_" + act);
		this.imgId2 = img2;
		if (img2 != 0)
		{
			this.imgId2 = MGPaintEngin.addImageToSource("actImage_" + img2);
		}
		setMass(400);		
		
		// Four forces at 0, 180, 270 and 90 degrees; init replaces them with smaller values for
		// copies.
		moveForce = new MGForce[4];
		moveForce[0] = new MGForce(200, 2000, 0, G, true);
		moveForce[1] = new MGForce(200, 2000, 180, G, true);
		moveForce[2] = new MGForce(200, 2000, 270, G, true);
		moveForce[3] = new MGForce(200, 2000, 90, G, true);
		isCrossScreen = true;
		alwaysShow=true;		
		visible=true;
		isActionArea = true;
		changeState(0, true);		
	}
	
	public void killHP(int level, int HP, int atkX, int atkY, int atkW, int atkH, int act, boolean criti)
	{
	
	}
	
	public void dispose()
	{
		MGPaintEngin.disposeImageDataSource(imgId);
		MGPaintEngin.disposeImageDataSource(imgId2);
	}
	public void setProperty(String[] args)
	{
	
	}
	/**
	 * Prepares a clone: it falls from (x, y) toward row rowY in state 5 and is marked active by
	 * clearing isOver.
	 */
	public void init(float x,float y,int rowY){
		isOver=false;
		setMass(400);		
		moveForce = new MGForce[4];
		moveForce[0] = new MGForce(120, 400, 0, G, true);
		moveForce[1] = new MGForce(120, 400, 180, G, true);
		moveForce[2] = new MGForce(120, 400, 270, G, true);
		moveForce[3] = new MGForce(120, 400, 90, G, true);

		X=x;
		Y=y;
		this.rowY=rowY;
		changeState(5,true);
		
	}
	public void drawSprite(final Graphics g, final boolean b)
	{		
		paint(g, imgId,imgId2);
	}	
	public void runState(int id)
	{
		switch(state){
		case 5:
			// Y is truncated to int before the comparison. On reaching rowY the sprite snaps to the
			// row and clears its forces so it stops falling.
			if((int)Y>=rowY){
				Y=rowY;
				clearForce();
				changeState(10,true);
			}			
			break;
		case 10:
			// Waits for runState to be called with -1 before entering collision state 1.
			if(id==-1){
				changeState(1,true);
			}
			break;
		case 1:
			 // Checked on every call in state 1; once isOver is set, the owning BirdSprite removes
			 // this drop on its next pass.
			 if (checkCollisionByNpc(dsWorld.ps, 0, 0))
			    {
				 ((EggSprite) (dsWorld.ps)).changeB();
				isOver=true;			
			    }
			break;
		}
	}
	
	public void procDeadEvent()
	{
		
	}
	
	public void changeState(final int state, final boolean b)
	{
		changeFrameList(state, b);
	}

}
