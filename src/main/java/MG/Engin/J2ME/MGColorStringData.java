/*
 * Holds one piece of coloured text for drawing: a position, the string, and an RGB colour parsed
 * from hex text, so "ff0000" becomes 0xff0000.
 */
package MG.Engin.J2ME;

/**
 * 一个带颜色的字: 位置, 文字, 颜色 (颜色文本为十六进制 RGB, 如 "ff0000").
 */
public class MGColorStringData {
	public int x;
	public int y;
	public String s;
	public int color;

	public MGColorStringData(int x, int y, String s, String color) {
		this.x = x;
		this.y = y;
		this.s = s;
		this.color = Integer.parseInt(color, 16);
	}
}
