/*
 * Binds an event to one map cell. The constructor opens the event's data file from the package
 * resources and has MGEventInfo read it, so event 7 reads event/event_7.dat.
 */
package MG.Engin.J2ME;

import java.io.DataInputStream;

/**
 * 地图上的事件格子: 格子坐标 X, Y 和它启动的事件.
 */
public class MGEventOfMap {
	public byte X;
	public byte Y;
	public MGEventInfo info;

	public MGEventOfMap(short eventId, byte x, byte y) {
		X = x;
		Y = y;
		DataInputStream d = new DataInputStream(getClass().getResourceAsStream(
				MGConfig.packageName + "event/event_" + eventId + ".dat"));
		info = MGEventInfo.getEventInfo(eventId, d);
		try {
			d.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
