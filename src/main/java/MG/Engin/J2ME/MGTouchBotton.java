/*
 * Lays out a row of level buttons and scrolls it by touch. onScroll shifts offset and picks the
 * nearest level. While no finger is down, Run moves offset toward that level's slot by step pixels
 * a frame. layout places each button at its starting x minus offset. A press and its release reach
 * the chosen button only if no scroll came between them.
 */
package MG.Engin.J2ME;

import android.view.MotionEvent;

import com.welbelix.game.egg.GameStart;
import com.welbelix.game.egg.StartBotton;

import javax.microedition.lcdui.Graphics;

/**
 * 选关条: 一排关卡按钮, 拖动时整排移动, 松手后以 step 像素一帧停到一个关卡居中.
 * getChoose 是居中的关卡; 没有拖动的一次点击交给居中关卡的按钮.
 */
public class MGTouchBotton {
	private StartBotton[] levels;
	private float[] baseX;
	private int step;
	private int choose;
	private float offset;
	private boolean pressed;
	private boolean moved;

	public MGTouchBotton(StartBotton[] levels, GameStart gs, int step, int choose) {
		this.levels = levels;
		this.step = step;
		this.choose = choose;
		baseX = new float[levels.length];
		for (int i = 0; i < levels.length; i++) {
			baseX[i] = levels[i].X;
		}
		// The slot spacing is the first button's width, so with width 200 and choose 2 the row
		// starts shifted by 400.
		offset = choose * levels[0].getW();
		layout();
	}

	private void layout() {
		for (int i = 0; i < levels.length; i++) {
			levels[i].setPosition(baseX[i] - offset, levels[i].Y);
		}
	}

	public void Run() {
		for (int i = 0; i < levels.length; i++) {
			levels[i].Run();
		}
		if (!pressed) {
			float target = choose * levels[0].getW();
			// offset moves at most step toward the target and stops exactly on it: offset 390,
			// target 400 and step 20 give 400.
			offset = offset < target ? Math.min(target, offset + step) : Math.max(target, offset - step);
			layout();
		}
	}

	public void Paint(Graphics g) {
		for (int i = 0; i < levels.length; i++) {
			levels[i].Paint(g);
		}
	}

	public void PointerPressed(float x, float y) {
		pressed = true;
		moved = false;
		levels[choose].down(x, y);
	}

	public void PointerReleased(float x, float y) {
		pressed = false;
		if (!moved) {
			// A tap that turned into a scroll is not passed on as a release.
			levels[choose].up(x, y);
		}
	}

	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		float w = levels[0].getW();
		// distanceX is in screen pixels, so it is divided by MGCanvas.scaleX to match button
		// coordinates; offset is kept between the first and last slot.
		offset = Math.max(0, Math.min((levels.length - 1) * w, offset + distanceX / MGCanvas.scaleX));
		// Rounds to the nearest slot, so offset 260 with width 200 chooses level 1.
		choose = Math.round(offset / w);
		moved = true;
		layout();
		return true;
	}

	public int getChoose() {
		return choose;
	}

	public void dispose() {
		for (int i = 0; i < levels.length; i++) {
			levels[i].dispose();
		}
	}
}
