/*
 * Moves between states that switch direction at the map bounds and periodically drop copies of a
 * Bird2Sprite prototype onto one of EggSprite.ey's rows. Each runState first advances every held
 * drop and removes finished ones, then handles the bird's own state. drawSprite paints the drops
 * before the bird, so the bird appears above them.
 */
package com.welbelix.game.egg;

import MG.Engin.J2ME.MGCanvas;
import MG.Engin.J2ME.MGConfig;
import MG.Engin.J2ME.MGPaintEngin;
import MG.Engin.J2ME.MGSprite;
import MG.Engin.J2ME.MGWorld;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Flying sprite that drops Bird2Sprite clones, keeps them in drops, and runs and draws them itself.
 */
public class BirdSprite extends MGSprite
{	
	private int startX;
	private int startY;
	private int time;
	private int time2;
	private int downTime = 50;
	private Vector drops;
	private boolean deepDrop;
	private Bird2Sprite dropPrototype;
	private int maxY;
	private int maxY2;
	
	public BirdSprite()
	{
		alwaysShow=true;
		isActionArea = true;
		drops= new Vector();
		// Built once with act and image 21 and cloned into every drop; dispose releases it too.
		dropPrototype=new Bird2Sprite(21,21,0);
	}
	public void dispose()
	{
		MGPaintEngin.disposeImageDataSource(imgId);
		MGPaintEngin.disposeImageDataSource(imgId2);
		dropPrototype.dispose();
	}
	
	public void killHP(int level, int HP, int atkX, int atkY, int atkW, int atkH, int act, boolean criti)	{	
	}
	
	public void setProperty(final String[] args)
	{	
		downTime = Integer.parseInt(args[11]);		
	}
	
	public void drawSprite(final Graphics g, final boolean b)
	{	
		for (int i=0; i<drops.size(); i++)
		{
			MGSprite s = (MGSprite)drops.elementAt(i);
			s.drawSprite(g, b);
		}
		paint(g, imgId,imgId2);
	}	
	
	public void runState(int id)
	{		
		for (int i=0; i<drops.size(); i++)
		{
			Bird2Sprite s = (Bird2Sprite)drops.elementAt(i);
			s.Run();
			if ( s.isOver )
			{
				// Stepping i back keeps the loop on the element that shifted into the removed
				// slot.
				drops.removeElementAt(i--);
			}
		}
		
		switch (state)
		{
			case 1: 
				 time2++;
				if (id == -1)
				{
					changeState(1, false);
					// time2 counts every call in state 1, but it is checked only on a -1 id. After
					// 20 calls, the next -1 drops a SpiderNet at the bird's position and moves to
					// state 4.
					if ( time2 >= 20 )
					{
						time2 = 0;
						SpiderNet s=new SpiderNet();						
						dropPrototype.clone(s);
						s.init(X,Y);
						drops.addElement(s);
						
					   changeState(4,true);
					}
				}
			    break;
			case 4:	
				if ( Y <= startY )
				{
					Y = startY;
					// Once back at startY, the random draw picks state 7 or state 6.
					if(dsWorld.getRandomNumber(0,4)>1)
					{
						changeState(7, true);
					}
					else
					{
						changeState(6, true);
					}				
				}
				break;
			case 5:	
				if(deepDrop){
					if(Y>maxY){						
						changeState(1,true);
					}
				}
				else
				{
					if(Y>maxY2){
						
						changeState(1,true);
					}
				}
				break;
			case 6: 
				
				// State 6 hands over to 7 once X drops below 0, and state 7 hands back to 6 once
				// its right edge passes mapEndX plus one screen width. Both states drop every
				// downTime ticks, and only state 6 plays effect 8.
				if(X<0){
					changeState(7,true);
				}
				if ( ++time >= downTime )
				{
					time = 0;					
					MGCanvas.ps.startEff(8);
					Bird2Sprite s=new Bird2Sprite();
					dropPrototype.clone(s);
					int n=MGWorld.getRandomNumber(0, 3);
					s.init(X, Y, EggSprite.ey[n]);
					drops.addElement(s);
				}
				break;
			case 7: 
				if(X+width>dsWorld.getMap().mapEndX+MGConfig.SW){
					changeState(6,true);
				}
				if ( ++time >= downTime )
				{
					time = 0;	
					Bird2Sprite s=new Bird2Sprite();
					dropPrototype.clone(s);
					int n=MGWorld.getRandomNumber(0, 3);
					s.init(X, Y, EggSprite.ey[n]);
					drops.addElement(s);				
				}
				break;
		}
	}
	
	public void changeState(int act, boolean b)
	{
		changeFrameList(act, b);
	}
	public void procDeadEvent()
	{
		
	}
	

}
