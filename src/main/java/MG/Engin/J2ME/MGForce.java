/*
 * Models one force on a sprite. MGSprite adds up the step results of all its forces each frame,
 * and changeFrameList drives the walk forces through startF. current is the only value that
 * changes between frames; started decides whether step keeps it at full power or lets it drop.
 */
package MG.Engin.J2ME;

/**
 * 作用在精灵上的力. power 为满力, angle 为方向 (度: 0 上, 90 右, 180 下, 270 左).
 * 每帧位移为 当前力 * g / 质量 像素. startF 的力一直保持满力; 没有保持 (只 setFull, 或已 cancel)
 * 的力: fade 为 true 时在 n 毫秒内匀速衰减到 0, 为 false 时立刻消失.
 */
public class MGForce {
	private int power;
	private int n;
	private int angle;
	private float g;
	private boolean fade;
	private float current;
	private boolean started;

	public MGForce(int power, int n, int angle, float g, boolean fade) {
		this.power = power;
		this.n = n;
		this.angle = angle;
		this.g = g;
		this.fade = fade;
	}

	public void setFull() {
		current = power;
	}

	public void startF() {
		started = true;
		current = power;
	}

	public void cancel() {
		started = false;
	}

	public void lostForce() {
		current = 0;
	}

	/**
	 * 本帧的位移 {dx, dy}, 然后衰减没有保持的力.
	 */
	final float[] step(int mass) {
		float s = current * g / mass;
		float[] d = { s * MGMathEngin.sin(angle), -s * MGMathEngin.cos(angle) };
		if (!started) {
			// With power 50, n 100 and MGCanvas.frameClock 20, each frame takes 50 * 20 / 100 = 10
			// off, so the force reaches 0 after five frames; Math.max stops it from going below 0.
			current = fade ? Math.max(0, current - power * MGCanvas.frameClock / (float) n) : 0;
		}
		return d;
	}
}
