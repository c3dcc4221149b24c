/*
 * Shows a yes/no prompt on a black screen: quit the game, go back to the menu, or delete the save,
 * chosen by the constructor's state. keyPressed treats the left soft key as yes and the right as
 * no, and sets isBack or isReturn for the caller to poll. A yes to quitting only moves to EXIT;
 * the next Run call then ends the program. State 1010 matches no case, so after it the screen
 * paints only black and ignores keys.
 */
package com.welbelix.game.egg;

import MG.Engin.J2ME.MGConfig;

import javax.microedition.lcdui.Graphics;

public class GLogo {
	private int state;
	public static final int ASKEXIT = 0;
	public static final int ASKBACKMENU = 1;
	public static final int TOWAP = 2;
	public static final int ASKDELSAVE = 4;
	private static final int EXIT = 3;
	public boolean isBack;
	public boolean isReturn;
	public GLogo(int state,boolean isEnd)
	{
		this.state = state;
	}
	public void DisposeImage()
	{
	}
	public void keyPressed(int key)
	{
		switch(state)
		{
		// Left soft key answers yes, shown by the bottom-left label; right soft key answers no,
		// shown by the bottom-right label.
		case ASKEXIT:
			if(key == MGConfig.G_LEFT_SOFT)
			{
				state = EXIT;
			}else if(key == MGConfig.G_RIGHT_SOFT){
				isBack = true;
			}
			break;
		case ASKDELSAVE:
			if(key == MGConfig.G_LEFT_SOFT)
			{

				isReturn = true;
			}else if(key == MGConfig.G_RIGHT_SOFT){
				isBack = true;
			}
			break;
		case ASKBACKMENU:
			if(key == MGConfig.G_LEFT_SOFT)
			{
				state = 1010;
				isReturn = true;
			}else if(key == MGConfig.G_RIGHT_SOFT){
				isBack = true;
			}
			break;
		}
	}
	
	public void Run() {
		switch(state)
		{
		case EXIT:
			state = 1010;
			System.exit(0);
			break;
		// TOWAP has no key handling and no painting; Run moves it straight to 1010.
		case TOWAP:
			state = 1010;
			break;
		}
	}
	public void Paint(Graphics g) {
		g.setColor(0);
		g.fillRect(0, 0, MGConfig.SW, MGConfig.SH);
		switch(state)
		{
		case ASKBACKMENU:
			g.setColor(0xffffff);
			// Anchor 0 is top-left in MIDP, so the question is centred horizontally with its top
			// at half the screen height.
			g.drawString("是否返回菜单", (MGConfig.SW - g.getFont().stringWidth("是否返回菜单"))/2, MGConfig.SH/2, 0);
			g.drawString("是", 0, MGConfig.SH - g.getFont().getHeight(), 0);
			g.drawString("否", MGConfig.SW - g.getFont().stringWidth("否"), MGConfig.SH - g.getFont().getHeight(), 0);
			
			break;
		case ASKEXIT:
			g.setColor(0xffffff);
			g.drawString("是否退出游戏", (MGConfig.SW - g.getFont().stringWidth("是否退出游戏"))/2, MGConfig.SH/2, 0);
			g.drawString("是", 0, MGConfig.SH - g.getFont().getHeight(), 0);
			g.drawString("否", MGConfig.SW - g.getFont().stringWidth("否"), MGConfig.SH - g.getFont().getHeight(), 0);
			break;
		case ASKDELSAVE:
			g.setColor(0xffffff);
			g.drawString("是否删除存档", (MGConfig.SW - g.getFont().stringWidth("是否删除存档"))/2, MGConfig.SH/2, 0);
			g.drawString("是", 0, MGConfig.SH - g.getFont().getHeight(), 0);
			g.drawString("否", MGConfig.SW - g.getFont().stringWidth("否"), MGConfig.SH - g.getFont().getHeight(), 0);
			break;
		}
	}
}
