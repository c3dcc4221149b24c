package com.welbelix.game.egg;

public class Relife implements Runnable {
    int tickCount;
    dsWorld world;

    public Relife(dsWorld world) {
        this.world = world;
        tickCount = 0;
    }

    /**
     * Only switches the shared dsWorld.state to WAITRELIFE2.
     */
    public void run() {
        dsWorld.state = dsWorld.WAITRELIFE2;
    }

}
