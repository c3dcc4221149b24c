/*
 * Plays through test map 90. A script loads the map, and the egg's own running carries it over the
 * event tile. The test waits for that tile's event to finish and leave the logic stopped. It then
 * turns allowRun back on with the loop paused and steps world.Run itself until mapID changes,
 * checking where the egg enters map 91.
 */
package MG.Engin.J2ME;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welbelix.game.egg.EggRunner;
import com.welbelix.game.egg.Game;
import com.welbelix.game.egg.ScreenShadow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * On test map 90 (src/test/resources/large) the egg runs over the event tile (5, 6), whose
 * event 90 closes itself, opens mission 91 and stops the logic, then over the exit (10, 6) to map 91.
 */
@RunWith(EggRunner.class)
@Config(shadows = ScreenShadow.class, qualifiers = "w480dp-h854dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MapEventTest {

	@Test
	public void eventTileStartsItsScriptAndExitChangesMap() {
		Game.play();
		MGWorld world = MGCanvas.world;
		MGCanvas.startEvent(Game.script(100, 29, "90", 9, "90.0.0.0.0"));
		Game.waitFor("map 90", 60, () -> "test90".equals(world.mapName) && MGWorld.state == 2);

		Game.waitFor("the tile's event ran", 30,
				() -> MGCanvas.allMission[90] == 1 && !MGCanvas.allowRun && MGCanvas.state == MGCanvas.NOR);
		assertEquals(0, MGCanvas.allMission[91]);
		PlayerSprite egg = MGWorld.ps;
		assertEquals(7, egg.way);
		// Dividing box 0's centre in pixels by the 32-pixel tile size gives the tile column, so a
		// centre x of 200 would be tile 6.
		int tile = egg.getCenterCollX(0) / 32;
		assertTrue("between the event tile and the exit: " + tile, tile >= 5 && tile < 10);

		MGCanvas.pause = true;
		MGCanvas.allowRun = true;
		for (int i = 0; i < 60 && world.mapID == 90; i++)
			world.Run();
		assertEquals(91, world.mapID);
		Game.waitFor("map 91", 30, () -> MGWorld.state == 2);
		assertEquals("test91", world.mapName);
		// Entry tile (2, 6) gives X 64, and Y 6 times 32 minus 10, which is 182.
		assertEquals("entry tile x", 2 * 32, egg.X, 0);
		assertEquals("entry tile y", 6 * 32 - 10, egg.Y, 0);
		assertEquals(1, MGWorld.getAllSprite().size());
	}
}
