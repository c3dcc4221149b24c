/*
 * Runs a repeating drop cycle for a sprite that is not checked against the map or NPCs. It waits
 * groupTime ticks, plays transition animations around a downTime wait, then falls until it hits
 * the world's ps sprite or leaves the screen. After a 120-tick pause it returns to oldX/oldY and
 * starts over.
 */
package com.welbelix.game.egg;

import MG.Engin.J2ME.MGCanvas;
import MG.Engin.J2ME.MGConfig;
import MG.Engin.J2ME.MGPaintEngin;
import MG.Engin.J2ME.MGSprite;
import MG.Engin.J2ME.MGWorld;

import javax.microedition.lcdui.Graphics;

public class AppleSprite extends MGSprite
{
	private int time;
	private int downTime = 50;
	private int groupTime = 50;


	
	public  AppleSprite()
	{
		isActionArea = true;
		isCrossScreen = true;
		alwaysShow=true;
		isCheckNpc=false;
		isCheckMap=false;
	}
	public void dispose()
	{
		MGPaintEngin.disposeImageDataSource(imgId);
		MGPaintEngin.disposeImageDataSource(imgId2);
	}
	
	public void killHP(int level, int HP, int atkX, int atkY, int atkW, int atkH, int act, boolean criti)
	{
	
	}
	
	/**
	 * Reads args[6] and args[7]; a shorter array or non-numeric text throws.
	 */
	public void setProperty(String[] args)
	{
		groupTime = Integer.parseInt(args[6]);
		downTime = Integer.parseInt(args[7]);
	}
	
	public void drawSprite(final Graphics g, final boolean b)
	{		
		paint(g, imgId,imgId2);
	}
	
	public void runState(int id)
	{		
		switch (state)
		{
		case 0:		
			// Every timed transition resets time to 0, so each timed state counts from zero; with
			// groupTime 50 this fires on the 50th call.
			if ( ++time >= groupTime )
			{
				time = 0;
				changeState(10, true);
			}
		    break;
		case 10: 	
			if ( id == -1 )
			{
				changeState(1, true);
			}
			break;
		case 1: 	
			if ( ++time >= downTime )
			{
				time = 0;
				changeState(2, true);
			}
			break;
		case 2: 
			if ( id == -1 )
			{
				changeState(5, true);
				MGCanvas.ps.startEff(5);
			}
			break;		
		case 5: 
		    // On a hit, this apple is recorded in MGWorld.ps.collisionNpc and the method returns
		    // before the off-screen check.
		    if (checkCollisionByNpc(dsWorld.ps, 0, 0))
		    {
		    	MGWorld.ps.collisionNpc=this;
		    	changeState(18,true);		    	
		    	return;
		    }
		    else
		    if (getLogicY() >= MGConfig.SH + height * 2)
			{									
				changeState(3, true);
				return;
			}
		    break;
		case 18:
			if ( id == -1 )
			{
				changeState(3, true);
			}
			break;
		case 3: 
			if ( ++time >= 120 )
			{
				time = 0;
				X=oldX;
				Y=oldY;
				changeState(0, true);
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
