/*
 * Adds player input on top of MGSprite. Key events reach the subclass's procKey methods only while
 * checkIsAllowKey allows it, and changeFrameList remembers the last walking state in way.
 */
package MG.Engin.J2ME;

/**
 * 玩家精灵: way 是最近的移动方向 (状态 4 到 7), 按键在 checkIsAllowKey 时交给 procKey*.
 */
public abstract class PlayerSprite extends MGSprite {
	public MGSprite collisionNpc;
	public int way;

	public void changeFrameList(int list, boolean loop) {
		super.changeFrameList(list, loop);
		if (list >= 4 && list <= 7) {
			// Non-walking states leave way unchanged, so it keeps the direction of the last move,
			// for example 6 while standing after walking left.
			way = list;
		}
	}

	public void KeyPressed(int key) {
		if (checkIsAllowKey()) {
			procKeyPressed(key);
		}
	}

	public void KeyReleased(int key) {
		if (checkIsAllowKey()) {
			procKeyReleased(key);
		}
	}

	public abstract boolean checkIsAllowKey();

	public abstract void releaseKey();

	public abstract void procKeyPressed(int key);

	public abstract void procKeyReleased(int key);

	public abstract void PointPressed(float x, float y);

	public abstract void getItemTip(int id, int cost);

	public abstract void killHP(int type, int id, int damageHp, int mp, int changeTime, int rt, boolean isDead);
}
