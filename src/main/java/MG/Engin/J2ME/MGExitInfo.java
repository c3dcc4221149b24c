/*
 * Holds one map exit as seven bytes: the target map, the cell that triggers the exit, the cell
 * where the sprite appears on the target map, and two direction codes. Every getter except getWay
 * widens its byte to int with the sign kept, so a stored value above 127 reads back as negative.
 */
package MG.Engin.J2ME;

/**
 * 地图出口, 七个字节依次为: 目标地图, 入口格 X, Y, 目标地图的出生格 X, Y, 方向, 触发方向.
 */
public class MGExitInfo {
	private byte mapID;
	private byte inX;
	private byte inY;
	private byte outX;
	private byte outY;
	private byte way;
	private byte sway;

	public MGExitInfo(byte mapID, byte inX, byte inY, byte outX, byte outY, byte way, byte sway) {
		this.mapID = mapID;
		this.inX = inX;
		this.inY = inY;
		this.outX = outX;
		this.outY = outY;
		this.way = way;
		this.sway = sway;
	}

	public int getMapID() {
		return mapID;
	}

	public int getInX() {
		return inX;
	}

	public int getInY() {
		return inY;
	}

	public int getOutX() {
		return outX;
	}

	public int getOutY() {
		return outY;
	}

	public byte getWay() {
		return way;
	}

	public int getSway() {
		return sway;
	}
}
