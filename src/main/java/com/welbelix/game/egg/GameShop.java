/*
 * Holds a state code with constants FREE to OVER. Only OVER() and isOver() act on it; dispose,
 * keyDown and Paint are empty.
 */
package com.welbelix.game.egg;

import MG.Engin.J2ME.ImageBotton;

import javax.microedition.lcdui.Graphics;

public class GameShop {
	private ImageBotton[] allb;
	public  int state;
	private int shopBorderImage;
	private int x;
	private int y;
	public static final int FREE=0;
	public static final int WAIT100=1;
	public static final int WAIT300=2;
	public static final int WAIT500=3;
	public static final int OVER=4;
	/**
	 * Only the OVER() method below moves state here; it starts at FREE (0) by default.
	 */
	public boolean isOver() {
		return state==OVER;
	}
	public void OVER() {
		state=OVER;
	}
	public void dispose() {
		
	}
	public void keyDown(float x, float y) {
		
		
	}
	public void Paint(Graphics g) {
		
		
	}

}
