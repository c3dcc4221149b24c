/*
 * Checks that taps still reach the world's current screen while an event holds the canvas in
 * PROCEVENT with keys allowed, on a 960x1800 display. On that display Game.touch adds the canvas's
 * offsets and scales logic points to the screen. First a press on TIPGET's button returns to play.
 * Then Back opens the pause menu, and a release on its continue button keeps play going.
 */
package MG.Engin.J2ME;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welbelix.game.egg.EggRunner;
import com.welbelix.game.egg.Game;
import com.welbelix.game.egg.GameMenu2;
import com.welbelix.game.egg.ScreenShadow;
import com.welbelix.game.egg.dsWorld;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Touches that an event lets through reach the world as in play, on a scaled screen. */
@RunWith(EggRunner.class)
@Config(shadows = ScreenShadow.class, qualifiers = "w960dp-h1800dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EventTouchTest {

	@Test
	public void touchesDuringAnEventOnALargerScreen() {
		Game.play();
		// An offsetY above 10 shows the logic screen is shifted down on this display, so a touch
		// that ignored the offset would miss the buttons below.
		assertTrue("a vertical offset", Game.<Float>field(MGCanvas.instance, "offsetY") > 10);
		// ALLOW_KEY, then a STOP that outlasts the test
		MGCanvas.startEvent(Game.script(201, 40, "", 17, "100000"));
		Game.waitFor("the STOP", 20, () -> MGCanvas.state == MGCanvas.PROCEVENT && MGCanvas.currentProcEventIndex == 1);

		// a press: TIPGET's button is centred, (140, 387) to (340, 467)
		MGCanvas.world.changeState(dsWorld.TIPGET);
		Game.tap(240, 427);
		assertEquals(2, MGWorld.state);

		// a release: GameMenu2's continue button, once the menu has landed
		Game.back();
		GameMenu2 menu = Game.field(dsWorld.class, "gameMenu");
		Game.waitFor("menu landed", 20, () -> Game.<Integer>field(menu, "state") == 5);
		ImageBotton[] b = Game.field(menu, "startButtons");
		Game.tap(240, b[0].getH() / 2);
		assertEquals("continue", 2, MGWorld.state);
	}
}
