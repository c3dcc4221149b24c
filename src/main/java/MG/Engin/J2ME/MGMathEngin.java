/*
 * Precomputes sine and cosine for whole degrees, so MGForce can split an angle into x and y parts
 * without calling Math each frame. initTab must run before sin or cos is used, because both tables
 * hold zeros until then.
 */
package MG.Engin.J2ME;

/**
 * 三角函数表: 角度以度为单位, MGForce 用它把力的角度转成位移.
 */
public class MGMathEngin {
	private static float[] sinTab = new float[360];
	private static float[] cosTab = new float[360];

	public static void initTab() {
		for (int i = 0; i < 360; i++) {
			sinTab[i] = (float) Math.sin(Math.toRadians(i));
			cosTab[i] = (float) Math.cos(Math.toRadians(i));
		}
	}

	static float sin(int angle) {
		// The double modulo maps any int, negative ones included, into 0..359, so -90 becomes 270.
		return sinTab[(angle % 360 + 360) % 360];
	}

	static float cos(int angle) {
		return cosTab[(angle % 360 + 360) % 360];
	}
}
