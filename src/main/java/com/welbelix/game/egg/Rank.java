/*
 * Plays a short rank badge animation in world space. The no-argument constructor loads images
 * rank1 to rank4 into the static allImage table, and it must run before any Rank(kind, x, y) is
 * painted; kind then picks index 0 to 3 in that table.
 */
package com.welbelix.game.egg;

import MG.Engin.J2ME.MGPaintEngin;
import MG.Engin.J2ME.MGWorld;

import javax.microedition.lcdui.Graphics;

public class Rank {
    private int index;
    private int current;
    public boolean isOver = false;
    private static int[] allImage;
    /**
     * Strip to draw on each tick. Paint cuts the image into four equal horizontal strips, so every
     * value must stay in 0 to 3; Run sets isOver on its twelfth call and then holds the last
     * entry.
     */
    private int[] frames = {2, 2, 1, 0, 1, 2, 2, 3, 3, 3, 3, 3};
    private int X, Y;

    public Rank() {
        isOver = false;
        allImage = new int[4];
        for (int i = 1; i < 5; i++) {
            allImage[i - 1] = MGPaintEngin.addImageToSource("rank" + i);
        }
    }

    public Rank(int kind, int x, int y) {
        current = kind;
        isOver = false;
        X = x;
        Y = y;
        index = 0;
    }

    public void Run() {
        index++;
        if (index >= frames.length) {
            isOver = true;
            index = frames.length - 1;
        }
    }

    public void Paint(Graphics g) {

        MGPaintEngin.drawFrame(allImage[current], 0,
                X - (int) MGWorld.getMap().X,
                Y - (int) MGWorld.getMap().Y,
                MGPaintEngin.getImageFromSource(allImage[current]).getWidth(),
                MGPaintEngin.getImageFromSource(allImage[current]).getHeight() / 4,
                frames[index], g);

    }

}
