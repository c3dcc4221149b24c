/*
 * A mutable pair of float coordinates.
 */
package MG.Engin.J2ME;

/**
 * 浮点坐标点
 */
public class PointF {
	public float x;
	public float y;

	public PointF(float x, float y) {
		this.x = x;
		this.y = y;
	}
}
