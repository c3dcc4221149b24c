/*
 * Holds the type and command text of one event step; MGEventInfo creates these while it reads an
 * event file.
 */
package MG.Engin.J2ME;

/**
 * 事件中的一步: 类型 (MGEvent 的常量) 和命令文本.
 */
public class MGEventData {
	private int type;
	private String order;

	public MGEventData(int type, String order) {
		this.type = type;
		this.order = order;
	}

	public int getType() {
		return type;
	}

	public String getOrder() {
		return order;
	}
}
