/*
 * Runnable holding a GameStart and a zero counter; run does nothing.
 */
package com.welbelix.game.egg;

public class BuyGames implements Runnable  {
	
	
	GameStart gstart;
	int counter;	
	
	public BuyGames(GameStart gs)
	{
		gstart = gs;
		counter = 0;
		
		
	}	
	
	public void run()
	{
		
	}

	

}
