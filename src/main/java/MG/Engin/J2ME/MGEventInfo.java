/*
 * Reads one event file into its requirements (an item, its count and a mission) and an ordered
 * list of MGEventData steps. getEventInfo is the only place the fields are set, and callers read
 * them back through the getters. getEventList returns the live Vector, so changing it changes the
 * event.
 */
package MG.Engin.J2ME;

import java.io.DataInputStream;
import java.util.Vector;

/**
 * 一个事件文件 (event/event_id.dat). 格式 (DataInputStream, 大端):
 * short needItem, short needItemCount, short needMission, byte 步数,
 * 然后每步 byte type 和 UTF order. getEventInfo 读完后关闭流.
 */
public class MGEventInfo {
	private short eventId;
	private short needItem;
	private short needItemCount;
	private short needMission;
	private Vector eventList = new Vector();

	public static MGEventInfo getEventInfo(short id, DataInputStream d) {
		MGEventInfo info = new MGEventInfo();
		info.eventId = id;
		try {
			info.needItem = d.readShort();
			info.needItemCount = d.readShort();
			info.needMission = d.readShort();
			// The count is a signed byte, so a stored value above 127 reads as negative and the
			// loop adds no steps.
			int count = d.readByte();
			for (int i = 0; i < count; i++) {
				int type = d.readByte();
				info.eventList.addElement(new MGEventData(type, d.readUTF()));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				d.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return info;
	}

	public short getEventId() {
		return eventId;
	}

	public short getNeedItem() {
		return needItem;
	}

	public short getNeedItemCount() {
		return needItemCount;
	}

	public short getNeedMission() {
		return needMission;
	}

	public Vector getEventList() {
		return eventList;
	}
}
