/*
 * Plays a short shell-break animation at a fixed point from a two-frame strip, then sets isOver.
 */
package com.welbelix.game.egg;

import MG.Engin.J2ME.MGPaintEngin;

import javax.microedition.lcdui.Graphics;

/**
 * 壳子
 */
public class BrokeSprite
{
	private int brokeImage;
	public boolean isOver;
	private int x;
	private int y;
	private int w;
	private int h;
	private int time;	
	private int index;
	
	public BrokeSprite(final int x, final int y)
	{
		brokeImage =  MGPaintEngin.addImageToSource("broke");   
		this.x=x;
		this.y=y;
		w=MGPaintEngin.getImageFromSource(brokeImage).getWidth()/2;
		h=MGPaintEngin.getImageFromSource(brokeImage).getHeight();
		index=0;
	}
	public void dispose()
	{
		MGPaintEngin.disposeImageDataSource(brokeImage);
	}
	
	public void Run()
	{
		if (isOver)
		{
			return;
		}
		// index advances every 2 calls: it is 0 for calls 1–2 and 1 for calls 3–4. On call 4 it
		// reaches 2 and isOver is set.
		if ( ++time >= 2 )
		{
			time = 0;
			index++;
			if(index==2){
				isOver=true;
			}
		}
	}
	

	public  void Paint(final Graphics g)
	{	

		MGPaintEngin.drawFrame(brokeImage, index,
			    x, y, w, h, 0, g);
	}
	

}
