/*
 * Drives the engine's sprite, force, map, collision and digit-drawing code directly, without the
 * activity or the game loop. setUp prepares the 480x854 config, the math tables and the image
 * store, then reads map 1. Each test builds bare Probe sprites from an act id and steps them with
 * Run. Probe forwards changeState to changeFrameList and records every value runState receives, so
 * the frame-list test can read the frame index reported on each tick. The view test reads the map
 * that setUp loaded through MGWorld.getMap.
 */
package MG.Engin.J2ME;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.welbelix.game.egg.EggRunner;
import com.welbelix.game.egg.dsWorld;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** The engine rules the game rests on: frame lists, forces, landing, collisions, the view, digits, image ids. */
@RunWith(EggRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EngineTest {
	/**
	 * Minimal sprite whose abstract hooks are all empty except runState, which appends the value
	 * it gets each tick to seen, in order.
	 */
	static class Probe extends MGSprite {
		List<Integer> seen = new ArrayList<>();
		public void changeState(int s, boolean loop) { changeFrameList(s, loop); }
		public void drawSprite(Graphics g, boolean b) { }
		public void runState(int i) { seen.add(i); }
		public void setProperty(String[] s) { }
		public void procDeadEvent() { }
		public void dispose() { }
	}

	@Before
	public void setUp() {
		MGConfig.initMGConfig(480, 854);
		MGMathEngin.initTab();
		MGPaintEngin.initImageDataSource();
		dsWorld w = new dsWorld();
		w.mapID = 1;
		w.readMap();
	}

	private Probe probe(int act) {
		Probe p = new Probe();
		p.initSprite((short) act);
		return p;
	}

	@Test
	public void frameListsReportTheirEnd() {
		Probe p = probe(6);
		p.changeState(17, true); // four frames of four ticks, looping
		for (int i = 0; i < 32; i++) p.Run();
		// The first frame is reported three times, not four, and -1 marks the end of the list at
		// tick 16. Looping repeats the same 16-tick cycle, so tick 32 gives -1 again.
		assertEquals(List.of(0, 0, 0, 1, 1, 1, 1, 2, 2, 2, 2, 3, 3, 3, 3, -1), p.seen.subList(0, 16));
		assertEquals(-1, (int) p.seen.get(31));
		p.seen.clear();
		p.changeState(17, false);
		for (int i = 0; i < 32; i++) p.Run();
		// Without looping, -1 comes only once, and the last frame, 3, is then held for the
		// remaining ticks.
		assertEquals(1, p.seen.stream().filter(i -> i == -1).count());
		assertEquals(3, (int) p.seen.get(31));
	}

	@Test
	public void moveListsAndForces() {
		Probe p = probe(32);
		p.X = 100;
		p.Y = 100;
		p.changeState(7, true);
		p.Run();
		// State 7 moves the sprite 4.9 along X in one tick. State 5 does the same along Y, and
		// state 1 leaves Y where it was.
		assertEquals(104.9, p.X, 0.01);
		p.changeState(5, true);
		p.Run();
		assertEquals(104.9, p.Y, 0.01);
		p.changeState(1, true);
		p.Run();
		assertEquals(104.9, p.Y, 0.01);

		Probe q = probe(6);
		q.isCheckMap = false;
		MGForce jump = new MGForce(1000, 330, 0, MGSprite.G, true);
		jump.setFull();
		q.addForce(jump);
		// The second add of the same force is ignored, so one tick moves Y by 98, not 196.
		q.addForce(jump);
		q.Run();
		assertEquals(-98, q.Y, 0.01); // once, at full power
		q.Run();
		assertEquals(-98 - 88.2, q.Y, 0.01); // fading a tenth of it a 33 ms tick
		MGForce push = new MGForce(100, 80, 90, MGSprite.G, false);
		push.startF();
		q.removeForce(jump);
		q.addForce(push);
		// X gains 9.8 a tick while the push is held, so two ticks give 19.6. After cancel, the
		// next two ticks add only one more 9.8.
		q.Run();
		q.Run();
		assertEquals(19.6, q.X, 0.01); // held at full
		push.cancel();
		q.Run();
		q.Run();
		assertEquals(29.4, q.X, 0.01); // a force that does not fade stops at once
	}

	@Test
	public void fallingSpritesLandOnSolidTiles() {
		Probe p = probe(6);
		MGForce down = new MGForce(450, 320, 180, MGSprite.G, true);
		down.startF();
		p.addForce(down);
		p.X = -60; // off the map's left edge the ground goes on
		p.Y = 200;
		// Y holds at exactly 230 after five ticks. Turning isCheckMap off then shows the force
		// still pushing, 44.1 in one tick, so the stop comes from the map check.
		for (int i = 0; i < 5; i++) p.Run();
		assertEquals(230, p.Y, 0);
		p.isCheckMap = false;
		p.Run();
		assertEquals(230 + 44.1, p.Y, 0.01);
	}

	@Test
	public void collisionBoxes() {
		Probe egg = probe(6), wind = probe(34);
		egg.changeState(7, true);
		egg.X = 700;
		egg.Y = 230;
		wind.X = 700;
		wind.Y = 230;
		wind.changeState(0, true);
		assertFalse("no box while the wind rests", wind.checkCollisionByNpc(egg, 0, 0));
		wind.changeState(8, true);
		assertTrue(wind.checkCollisionByNpc(egg, 0, 0));
		// Shifting the check 60 along X puts the two boxes apart.
		assertFalse(wind.checkCollisionByNpc(egg, 60, 0));
		// In state 7 the egg's box 0 is centred 30 to the right of and 20 above its position (700,
		// 230).
		assertEquals(730, egg.getCenterCollX(0));
		assertEquals(210, egg.getCenterCollY(0));
	}

	@Test
	public void theViewFollowsWithinItsClamps() {
		MGMap map = MGWorld.getMap();
		Probe p = probe(6);
		p.X = 0;
		// Thirty steps of 40 carry the sprite 1200 to the right, far enough that the view ends
		// held at mapEndX.
		for (int i = 0; i < 30; i++) { p.lastX = p.X; p.X += 40; map.Run(p); }
		assertEquals(map.mapEndX, map.X, 0);
		map.moveLeft(32);
		assertEquals(map.mapEndX - 32, map.X, 0);
		p.lastX = p.X;
		map.Run(p); // the sprite did not move: the view stays
		assertEquals(map.mapEndX - 32, map.X, 0);
		// Forty steps of 32 in either direction overrun both ends of the map, which shows the
		// clamps at 0 and at mapEndX.
		for (int i = 0; i < 40; i++) map.moveLeft(32);
		assertEquals(0, map.X, 0);
		for (int i = 0; i < 40; i++) map.moveRight(32);
		assertEquals(map.mapEndX, map.X, 0);
		// lastX above X marks a move to the left, and the view then places itself mapLeftLimit
		// behind the sprite.
		p.lastX = map.X + 450;
		p.X = map.X + 300;
		map.Run(p);
		assertEquals("moving left keeps the sprite at mapLeftLimit", p.X - MGConfig.mapLeftLimit, map.X, 0);
	}

	@Test
	public void digitsAndImageIds() {
		// Loading the same image name twice gives two distinct ids, both at least 1.
		int num = MGPaintEngin.addImageToSource("num3");
		int other = MGPaintEngin.addImageToSource("num3");
		assertTrue(num >= 1);
		assertNotEquals(num, other);
		Image screen = Image.createImage(480, 854);
		Graphics g = screen.getGraphics();
		// Centring 907 on x 240 in 20-wide cells spans 210 to 270, so the digits 9, 0 and 7 fall
		// at x 210, 230 and 250. Drawing 45 from x 10 puts 4 at 10 and 5 at 30.
		MGPaintEngin.drawHcenterNum(g, num, 20, 24, 0, 907, 240, 100);
		MGPaintEngin.drawNum(g, 45, 10, 200, 20, 24, num);
		Image expected = Image.createImage(480, 854);
		// Each row is x, y and the digit, and the digit is also used as the frame index passed to
		// drawFrame.
		int[][] cells = { { 210, 100, 9 }, { 230, 100, 0 }, { 250, 100, 7 }, { 10, 200, 4 }, { 30, 200, 5 } };
		for (int[] c : cells)
			MGPaintEngin.drawFrame(num, c[2], c[0], c[1], 20, 24, 0, expected.getGraphics());
		// Drawing the digits frame by frame must match the number-drawing calls pixel for pixel.
		assertTrue(screen.getBitmap().sameAs(expected.getBitmap()));
		// The test passes only if disposing slot 0, slot -1 and an id that was already disposed
		// does not throw.
		MGPaintEngin.disposeImageDataSource(0);
		MGPaintEngin.disposeImageDataSource(-1);
		MGPaintEngin.disposeImageDataSource(other);
		MGPaintEngin.disposeImageDataSource(other);
	}
}
