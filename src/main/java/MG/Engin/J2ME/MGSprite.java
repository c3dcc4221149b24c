/*
 * Base class for everything that moves and animates on the map. Each frame, Run applies the
 * sprite's forces, lands a falling sprite on the map, advances the current frame list from
 * MGActData, and passes the frame index to the subclass through runState. State changes go through
 * changeFrameList, which restarts the animation and picks the walk force; the temporary rule and
 * the move rule call the subclass's changeState in turn. Positions are in map coordinates, and
 * getLogicX and getLogicY subtract the map view to get screen positions.
 */
package MG.Engin.J2ME;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * 精灵基类. X 是左边, Y 是底边 (地图坐标). 动作数据 (MGActData) 里:
 * 帧的每个部件为 {格子号, dx, dy, 图 (0 为 imgId 的格子表 getT, 1 为 imgId2 的 getT2), 不用},
 * 部件画在 (逻辑 X + dx, 逻辑 Y + dy); 碰撞框为 {dx, dy, w, h}, 相对 (X, Y);
 * 列表是帧号序列, 每帧停留列表的 frameTime 帧数.
 * 状态即列表号: 列表 4, 5, 6, 7 用 moveForce[列表 - 4] 向上, 下, 左, 右移动.
 * isCheckMap 的精灵只有 addForce 加上的力下落时会停在实心格子上; 列表的移动力不受地图影响.
 */
public abstract class MGSprite {
	/** 引擎的重力系数, 力的位移为 力 * G / 质量 */
	public static float G = 9.8f;
	/** initSprite 给出的移动力大小 */
	private static final int MOVEPOWER = 50;

	public float X;
	public float Y;
	public float oldX;
	public float oldY;
	public int width;
	public int height;
	public int state;
	public int type;
	public short id;
	public short killID;
	public boolean isKillSelf;
	public boolean visible;
	public boolean alwaysShow;
	public boolean isCrossScreen;
	public boolean moveScreen;
	public boolean isActionArea;
	public boolean isCheckNpc = true;
	public boolean isCheckMap = true;
	public boolean isStopRole;
	public int isMulCol;
	public int isSort;
	public int eveyBottom;
	public String name;
	public int imgId;
	public int imgId2;
	public MGActData data;
	public MGForce[] moveForce;
	public Vector events = new Vector();
	public MGEventInfo deadEvent;
	public short keepSelfState;
	public byte[] moveRule;
	public boolean isRunTempRule;

	/**
	 * These states are played once each before control returns to moveRule; tempIndex is the next
	 * one to play.
	 */
	private byte[] tempRule;
	private int tempIndex;
	private int ruleIndex;
	private int frameIndex;
	private int frameTick;
	private boolean loop;
	/**
	 * Set once a non-looping list has shown its last frame. Run then stops advancing until
	 * changeFrameList clears it.
	 */
	private boolean finished;
	/**
	 * Every force's push is divided by mass, so doubling it halves the movement.
	 */
	private int mass = 100;
	private Vector forces = new Vector();
	/**
	 * The moveForce chosen by the current state. It is kept apart from forces so that
	 * changeFrameList and clearForce can replace it.
	 */
	private MGForce walkForce;
	/** 本帧移动前的位置, 地图据此判断精灵的移动方向 */
	float lastX;

	public abstract void changeState(int state, boolean isLoop);

	public abstract void drawSprite(Graphics g, boolean isAbove);

	public abstract void runState(int index);

	public abstract void setProperty(String[] s);

	public abstract void procDeadEvent();

	public abstract void dispose();

	/**
	 * 一帧: 力移动精灵 (isCheckMap 的精灵下落时停在实心格子上), 更新 visible, 推进帧,
	 * 然后以当前帧序号调用 runState, 列表结束的那一帧传 -1.
	 */
	public void Run() {
		lastX = X;
		float fx = 0, fy = 0;
		for (int i = 0; i < forces.size(); i++) {
			float[] d = ((MGForce) forces.elementAt(i)).step(mass);
			fx += d[0];
			fy += d[1];
		}
		// When there is no walk force, it adds a zero move.
		float[] w = walkForce != null ? walkForce.step(mass) : new float[2];
		X += fx + w[0];
		float ny = Y + fy;
		MGMap map = MGWorld.getMap();
		// Only downward force movement is landed (fy > 0, because y grows downward). The walk
		// force's w[1] is added afterwards and is not checked against tiles.
		if (isCheckMap && fy > 0 && map != null) {
			// The column tested is the one under the sprite's horizontal centre.
			ny = map.land(X + width / 2, Y, ny);
		}
		Y = ny + w[1];
		int lx = getLogicX(), ly = getLogicY();
		// The sprite is visible when its width overlaps the screen horizontally and the span from
		// Y - height to Y overlaps it vertically; alwaysShow overrides both tests.
		visible = alwaysShow || (lx + width > 0 && lx < MGConfig.SW && ly > 0 && ly - height < MGConfig.SH);

		boolean ended = false;
		short[] list = list();
		// The frame advances once every getFt()[state] calls, so with a frame time of 3 it changes
		// on every third Run.
		if (list != null && !finished && ++frameTick >= data.getFt()[state]) {
			frameTick = 0;
			if (++frameIndex >= list.length) {
				ended = true;
				// A looping list goes back to 0; a one-shot list stays on its last frame and is
				// marked finished.
				frameIndex = loop ? 0 : list.length - 1;
				finished = !loop;
			}
		}
		// runState receives -1 on the frame where the list runs out, which happens once per pass
		// for a looping list.
		runState(ended ? -1 : frameIndex);
		// The temp rule moves on only after runState has run, so the subclass sees the end of one
		// rule state before the next one starts.
		if (ended && isRunTempRule) {
			runNextTempRule();
		}
	}

	private short[] list() {
		// A state outside the list table, or an empty list, gives nothing to animate: Run's frame
		// step, paint and the collision methods then do nothing for it.
		if (data == null || data.getL() == null || state < 0 || state >= data.getL().length
				|| data.getL()[state].length == 0) {
			return null;
		}
		return data.getL()[state];
	}

	private short[][] boxes() {
		short[] list = list();
		// Collision boxes belong to the frame id stored at the current index, not to the index
		// itself.
		return list == null ? null : data.getFc()[list[frameIndex]];
	}

	public void paint(Graphics g, int img, int img2) {
		short[] list = list();
		if (list == null) {
			return;
		}
		short[][] parts = data.getF()[list[frameIndex]];
		for (int i = 0; i < parts.length; i++) {
			short[] p = parts[i];
			short[] t = tile(p);
			// Parts are drawn relative to the screen position. p[3] equal to 0 uses img with getT
			// cells; any other value uses img2 with getT2 cells.
			g.drawRegion(MGPaintEngin.getImageFromSource(p[3] == 0 ? img : img2), t[0], t[1], t[2], t[3], 0,
					getLogicX() + p[1], getLogicY() + p[2], 0);
		}
	}

	/** 部件用的格子: 第 3 项为 0 时取 getT, 否则取 getT2. */
	private short[] tile(short[] part) {
		return part[3] == 0 ? data.getT()[part[0]] : data.getT2()[part[0]];
	}

	public void changeFrameList(int list, boolean loop) {
		state = list;
		this.loop = loop;
		// Every call restarts the animation, even when list is already the current state.
		frameIndex = 0;
		frameTick = 0;
		finished = false;
		// Clearing walkForce first makes a non-moving state stop the walk at once; startF gives
		// states 4..7 a held force at full power.
		walkForce = null;
		// moveForce stays null for type 100 sprites, so they never get a walk force here.
		if (moveForce != null && list >= 4 && list <= 7) {
			walkForce = moveForce[list - 4];
			walkForce.startF();
		}
	}

	public void setLastFrameIndex() {
		short[] list = list();
		if (list != null) {
			frameIndex = list.length - 1;
		}
	}

	/**
	 * 本精灵 (偏移 dx, dy) 当前帧的碰撞框是否与 sp 当前帧的碰撞框相交.
	 */
	public boolean checkCollisionByNpc(MGSprite sp, int dx, int dy) {
		short[][] a = boxes(), b = sp.boxes();
		if (a == null || b == null) {
			return false;
		}
		for (int i = 0; i < a.length; i++) {
			float ax = X + a[i][0] + dx, ay = Y + a[i][1] + dy;
			for (int j = 0; j < b.length; j++) {
				float bx = sp.X + b[j][0], by = sp.Y + b[j][1];
				// The inequalities are strict, so boxes whose edges only touch do not collide. dx
				// and dy shift only this sprite's boxes, which lets a caller test a move before
				// making it.
				if (ax < bx + b[j][2] && bx < ax + a[i][2] && ay < by + b[j][3] && by < ay + a[i][3]) {
					return true;
				}
			}
		}
		return false;
	}

	public int getLogicX() {
		return (int) (MGWorld.getMap() == null ? X : X - MGWorld.getMap().X);
	}

	public int getLogicY() {
		return (int) (MGWorld.getMap() == null ? Y : Y - MGWorld.getMap().Y);
	}

	/**
	 * 第 i 个碰撞框的中心 (地图坐标); 没有碰撞框时为精灵中心.
	 */
	public int getCenterCollX(int i) {
		short[][] b = boxes();
		// Halves use integer division, so a box at offset 4 with width 11 centres at X + 9.
		return (int) (b == null || b.length <= i ? X + width / 2 : X + b[i][0] + b[i][2] / 2);
	}

	public int getCenterCollY(int i) {
		short[][] b = boxes();
		// With no boxes, the centre is half the height above Y, because Y is the sprite's bottom.
		return (int) (b == null || b.length <= i ? Y - height / 2 : Y + b[i][1] + b[i][3] / 2);
	}

	public void setOldXY(float x, float y) {
		oldX = x;
		oldY = y;
	}

	/**
	 * 给精灵动作 act_initValue, 图片 actImage_initValue 和四个移动力 (玩家 type 100 没有移动力);
	 * 宽高没有设置时取第一帧部件的范围.
	 */
	public void initSprite(short initValue) {
		data = new MGActData("act_" + initValue);
		imgId = MGPaintEngin.addImageToSource("actImage_" + initValue);
		if (type != 100) {
			// The order matches states 4..7 to MGForce angles 0, 180, 270 and 90, which are up,
			// down, left and right.
			int[] angle = { 0, 180, 270, 90 };
			moveForce = new MGForce[4];
			for (int i = 0; i < 4; i++) {
				moveForce[i] = new MGForce(MOVEPOWER, 100, angle[i], G, false);
			}
		}
		// The size comes from frame 0's parts. width is the furthest right edge (dx plus cell
		// width), and height is the highest part offset above Y, taken as -dy.
		if (width == 0) {
			short[][] parts = data.getF()[0];
			for (int i = 0; i < parts.length; i++) {
				short[] t = tile(parts[i]);
				width = Math.max(width, parts[i][1] + t[2]);
				height = Math.max(height, -parts[i][2]);
			}
		}
	}

	/**
	 * 属性文本以逗号分隔.
	 */
	public void parseProperty(String s) {
		setProperty(MGWorld.split(s, ","));
	}

	/**
	 * 执行移动规则的当前状态; next 为 true 时先换到规则的下一个状态 (循环).
	 */
	public void runNextMoveRule(boolean next) {
		if (moveRule == null || moveRule.length == 0) {
			return;
		}
		// The index wraps with modulo, so in a three-state rule at index 2, next goes to 0; next
		// false replays the current state.
		ruleIndex = (next ? ruleIndex + 1 : ruleIndex) % moveRule.length;
		changeState(moveRule[ruleIndex], true);
	}

	/**
	 * 临时规则在移动规则之前执行, 每个状态播放一遍 (列表结束时换下一个).
	 */
	public void setRunTempRule(byte[] rule) {
		// This does not change state itself; the first temp state starts the next time the current
		// list ends in Run.
		tempRule = rule;
		tempIndex = 0;
		// An empty rule leaves isRunTempRule false, so Run never calls runNextTempRule for it.
		isRunTempRule = rule.length > 0;
	}

	public void runNextTempRule() {
		// Each temp state plays once (loop false). When none are left, the move rule resumes at
		// its current index with looping.
		if (tempIndex < tempRule.length) {
			changeState(tempRule[tempIndex++], false);
		} else {
			isRunTempRule = false;
			runNextMoveRule(false);
		}
	}

	/**
	 * 把本精灵 (模板) 的图片, 动作数据, 大小和标志复制给 sp.
	 */
	public void clone(MGSprite sp) {
		// Assigns references, so both sprites share data and the image ids; position, state,
		// forces and rules are not copied.
		sp.imgId = imgId;
		sp.imgId2 = imgId2;
		sp.data = data;
		sp.width = width;
		sp.height = height;
		sp.isMulCol = isMulCol;
		sp.alwaysShow = alwaysShow;
		sp.visible = visible;
		sp.isCrossScreen = isCrossScreen;
		sp.isActionArea = isActionArea;
		sp.isCheckMap = isCheckMap;
		sp.isCheckNpc = isCheckNpc;
	}

	public void addForce(MGForce f) {
		// The same force object is added at most once, so its push is not counted twice in a
		// frame.
		if (!forces.contains(f)) {
			forces.addElement(f);
		}
	}

	public void removeForce(MGForce f) {
		forces.removeElement(f);
	}

	public void clearForce() {
		// This also drops the walk force, so the sprite stops even in a walking state until
		// changeFrameList runs again.
		forces.removeAllElements();
		walkForce = null;
	}

	public void setMass(int mass) {
		this.mass = mass;
	}
}
