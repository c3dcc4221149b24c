/*
 * Holds the shared state of one game map and drives its lifecycle. Map, exit, event and sprite
 * data come from resource files, and each frame the sprites are updated, sorted and drawn. The
 * static lists of all, on-screen, bottom and forest sprites are shared with callers through static
 * accessors. Starting a game or changing map sets threadState and starts a thread on this object;
 * run() then branches on threadState into a loader. Each loader ends in readMapInfo, which
 * rebuilds gmap, the events, the exits and the NPCs. While the world is in RUNLOGIC, runLogic
 * checks the player's tile for events and exits and runs every sprite, and Paint draws the layers
 * in a fixed order.
 */
package MG.Engin.J2ME;

import android.view.MotionEvent;

import java.io.DataInputStream;
import java.util.Calendar;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Subclasses supply images, sprite construction, input handling, state changes and the extra
 * drawing passes. This class owns map loading and the per-frame update.
 */
public abstract class MGWorld implements Runnable {

	/**
	 * Frame counter for the Y-sort in runLogic. It starts at 6, so the first tick sorts, and it is
	 * set to 100 whenever a sprite enters or leaves a layer so the next tick sorts as well.
	 */
	private int orderTime = 6;
	private Vector allTips = new Vector();
	private Vector allExit;
	private Vector allEventOfMap;
	private String[] tipString = new String[] { "提示：枪管长期射击变红无法射击。" };
	public int mapID = 2;
	public String mapName = "";

	public int mapImageID = 1;

	public int getId() {
		return mapID;
	}

	public static String yesString = "是";

	public static String backString = "返回";

	public static String noString = "否";

	public static String sureString = "确定";

	public static String cancelString = "取消";

	public static String buy = "购买";

	public static String readString = "读取";

	public static String saveString = "保存";

	public static String noRecordString = "无记录";

	public void setId(int id) {
		this.mapID = id;
	}

	public static final int NOPAINT = 0;

	public static final int LOADING = 1;

	public static final int RUNLOGIC = 2;

	public static final int BLACKSCREEN = 3;

	public static final int WHITESCREEN = 4;

	/**
	 * Static, so every world instance shares one paint and logic state. Run and Paint branch on
	 * it, and procKey and procKeyR pass keys to the player only while it equals RUNLOGIC.
	 */
	public static int state;

	public int getState() {
		return state;
	}

	public void setState(int state2) {
		state = state2;
	}

	public byte thirdMapID;

	public static boolean hasEvent;

	/**
	 * Shared player sprite. createSprite hands it out for sprite type 100, and clearSprite does
	 * not dispose type-100 sprites, so it survives map changes.
	 */
	public static PlayerSprite ps;
	public int loadBarCount;
	public boolean gameIsOver;
	public short defX = -1;
	public short defY;
	public short mapX;
	public short mapY;
	public String getMapName() {
		return mapName;
	}

	// 所有在屏幕上的精灵
	private static Vector sprite = new Vector();

	/**
	 * Returns the live middle-layer list, which runLogic sorts by Y and drawLogic draws between
	 * the bottom and forest layers.
	 */
	public static Vector getSpritesInScreen() {
		return sprite;
	}

	public static void removeSpriteFromScreen(Object ob) {
		sprite.removeElement(ob);
	}

	public static void addSpriteToScreen(Object ob) {
		sprite.addElement(ob);
	}

	// 所有森林中的精灵
	private static Vector forestSprite = new Vector();

	public static Vector getSpriteInForest() {
		return forestSprite;
	}

	public static void removeSpriteFromForest(Object ob) {
		forestSprite.removeElement(ob);
	}

	// 所有被当做地板元素的精灵
	private static Vector bottomSprite = new Vector();

	public static Vector getSpriteInBottom() {
		return bottomSprite;
	}

	public static void removeSpriteInBottom(Object ob) {
		bottomSprite.removeElement(ob);
	}

	/**
	 * Every sprite the world runs each frame, whether visible or not. runLogic moves members
	 * between the three draw lists as their visibility changes.
	 */
	private static Vector allSprite = new Vector();

	/**
	 * Disposes the sprite before removing it. The argument must be an MGSprite, or the cast
	 * throws.
	 */
	public static void removeSprite(Object ob) {
		MGSprite m = (MGSprite) ob;
		m.dispose();
		allSprite.removeElement(ob);
	}

	public static void addSprite(Object ob) {
		allSprite.addElement(ob);
	}

	/**
	 * Empties the current list before replacing it, so any caller still holding the old Vector
	 * sees it cleared. The new list keeps the order of v.
	 */
	public static void setSpritesInScreen(Vector v) {
		sprite.removeAllElements();
		sprite = new Vector();
		for (int i = 0; i < v.size(); i++) {
			sprite.addElement(v.elementAt(i));
		}
	}

	public void setTipString(String[] s) {
		tipString = s;
	}

	/**
	 * tipIndex is chosen at random whenever changeGameState enters LOADING, so the tip only
	 * changes at each load screen.
	 */
	public String getTipString() {
		return tipString[tipIndex];
	}

	public static Vector getAllSprite() {
		return allSprite;
	}

	// 地图信息就在这个类里
	private static MGMap gmap;

	public static MGMap getMap() {
		return gmap;
	}

	private static Vector allMission = new Vector();

	private boolean isNew;

	/**
	 * Clears the old Vector before swapping in a new one, so earlier references to the mission
	 * list become empty too.
	 */
	public static void initMission() {
		allMission.removeAllElements();
		allMission = new Vector();
	}

	public static Vector getMission() {
		return allMission;
	}

	/**
	 * Thread jobs for run(). CHANGEMAP shares the value 1 with LOADING, so passing it to
	 * changeGameState also draws a new tip.
	 */
	private static final int LOADMAPEVENT = 0;

	public static final int CHANGEMAP = 1;

	private static final int NEWGAME = 2;

	private static final int LOADGAME = 3;

	/**
	 * Loading progress. readMapInfo raises it in steps, 2, 5 and 40, then one per NPC up to 99,
	 * then 100.
	 */
	public static int loadCount;

	private static float gravity = 9.8f;

	private byte nextWay;

	private int tipIndex;

	public static void setGravity(float g) {
		gravity = g;
	}

	public static float getGravity() {
		return gravity;
	}

	/**
	 * Resets the mission and dead-state arrays before the loader thread starts, so newGame runs on
	 * fresh tables. NOPAINT keeps Paint on drawState until the loader switches state.
	 */
	public void startNewGame() {
		initMission();
		allMission = new Vector();
		MGCanvas.allMission = new byte[MGConfig.MAXMISSION];
		MGCanvas.deadState = new byte[250];
		state = NOPAINT;
		threadState = NEWGAME;
		new Thread(this).start();
	}

	/**
	 * Same reset as startNewGame, but the thread runs loadGame, which relies on initLoadGame to
	 * restore the player.
	 */
	public void startLoadGame() {
		initMission();
		allMission = new Vector();
		MGCanvas.allMission = new byte[MGConfig.MAXMISSION];
		MGCanvas.deadState = new byte[250];
		state = NOPAINT;
		threadState = LOADGAME;
		new Thread(this).start();
	}

	/**
	 * Marks the mission done, then removes the first event with that id from the first sprite that
	 * has one and returns. Any later copies on other sprites remain. Exceptions such as an id past
	 * the array are caught and printed.
	 */
	protected final void setMissionIsOver(short id) {
		try {

			MGCanvas.allMission[id] = 1;
			MGSprite m;
			if (allSprite != null)
				for (int i = 0; i < allSprite.size(); i++) {
					m = (MGSprite) allSprite.elementAt(i);
					for (int j = 0; j < m.events.size(); j++) {
						if (((MGEventInfo) m.events.elementAt(j)).getEventId() == id) {
							m.events.removeElementAt(j);
							return;
						}
					}
				}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stores the target map, tile and scroll position, then runs loadChangeMap on a new thread
	 * rather than changeMap. The player is not repositioned here.
	 */
	protected final void eventChangeMap(int mapId, short defX, short defY,
			short x, short y) {

		changeGameState(MGWorld.CHANGEMAP);
		this.mapID = mapId;
		this.defX = defX;
		this.defY = defY;
		ps.collisionNpc = null;
		this.mapX = x;
		this.mapY = y;
		threadState = LOADMAPEVENT;
		new Thread(this).start();
	}

	private boolean isChange;
	private boolean isEvent;
	/**
	 * Selects which loader run() executes. It must be set before each new Thread(this).start().
	 */
	public int threadState;
	static Random rnd = new Random(System.currentTimeMillis());

	/**
	 * Values other than the four thread jobs do nothing.
	 */
	public void run() {
		switch (threadState) {
		case LOADGAME:
			loadGame();
			break;
		case NEWGAME:
			newGame();
			break;
		case CHANGEMAP:
			changeMap();
			break;
		case LOADMAPEVENT:
			loadChangeMap();
			break;
		default:
			break;
		}
	}

	/**
	 * The lists are replaced before AddImage and initLoadGame. The player's position becomes the
	 * map scroll origin before readMapInfo builds gmap from mapX and mapY. The player is added to
	 * the lists after loading, so the map's NPC pass cannot clear it.
	 */
	public void loadGame() {
		changeGameState(MGWorld.LOADING);
		loadCount = 0;
		forestSprite = new Vector();
		bottomSprite = new Vector();
		sprite = new Vector();
		allSprite = new Vector();
		AddImage();
		loadCount = 0;
		changeGameState(MGWorld.LOADING);
		initLoadGame();
		ps.collisionNpc = null;

		mapX = (short) ps.X;
		mapY = (short) ps.Y;

		readMapInfo();

		addToAllSprite(ps);
		sprite.addElement(ps);
		changeGameState(MGWorld.RUNLOGIC);
	}

	/**
	 * Fills every mission flag with 1 and every dead state with 100. readMapInfo reads 100 as no
	 * saved state. isNew is set so that readMapInfo skips its early progress steps. Loading the
	 * map is left to the start event and the subclass.
	 */
	public void newGame() {
		loadBarCount = 0;
		changeGameState(MGWorld.LOADING);
		loadCount = 0;

		MGCanvas.allMission = new byte[MGConfig.MAXMISSION];
		for (int m = 0; m < MGCanvas.allMission.length; m++) {
			MGCanvas.allMission[m] = 1;
		}
		MGCanvas.deadState = new byte[250];
		for (int m = 0; m < MGCanvas.deadState.length; m++) {
			MGCanvas.deadState[m] = 100;
		}

		AddImage();
		isNew = true;
		forestSprite = new Vector();
		bottomSprite = new Vector();
		sprite = new Vector();
		allSprite = new Vector();
		initNewGame();

		MGCanvas.startEventById(MGCanvas.startEventId);
	}

	public abstract void changeState(int state);

	public abstract void initNewGame();

	public abstract void AddImage();

	public abstract MGSprite initSprite(int type, short initValue);

	public abstract void loadMap(int type, MGSprite sprite);

	public abstract void initLoadGame();

	public abstract void KeyPressed(int code);

	public abstract void KeyReleased(int code);

	/**
	 * Player disposal happens here because clearSprite skips sprites of type 100.
	 */
	public void Dispose() {
		clearSprite();
		ps.dispose();
		if (gmap != null) {
			gmap.dispose();
		}
	}

	/**
	 * 换地图时清空精灵
	 */
	public void clearSprite() {
		// Every list is emptied, but only non-player sprites are disposed.
		forestSprite.removeAllElements();
		bottomSprite.removeAllElements();
		sprite.removeAllElements();
		for (int i = 0; i < allSprite.size(); i++) {
			MGSprite ssp = (MGSprite) allSprite.elementAt(i);
			if (ssp.type != 100)
				ssp.dispose();
		}
		allSprite.removeAllElements();
	}

	/**
	 * defX and defY hold exit tile coordinates here, set by processChangeMap. For example, with a
	 * tile size of 16, tile (5, 8) puts the player at X 80, Y 118. The player is cleared and
	 * re-added before readMapInfo. If the map file lists a type-100 entry, createSprite hides the
	 * player again.
	 */
	public void changeMap() {
		changeGameState(MGWorld.LOADING);
		if (gmap != null) {
			gmap.dispose();
		}

		ps.X = (short) (defX * gmap.tileSize);
		ps.Y = (short) (defY * gmap.tileSize - 10);
		ps.releaseKey();
		ps.collisionNpc = null;

		mapX = (short) ps.X;
		mapY = (short) ps.Y;

		clearSprite();
		addToAllSprite(ps);
		sprite.addElement(ps);

		ps.visible = true;
		readMapInfo();
		changeGameState(MGWorld.RUNLOGIC);
	}

	/**
	 * Run on the thread that eventChangeMap starts. It reloads the map at the stored mapX and mapY
	 * without moving the player, then waits for the progress bar.
	 */
	final void loadChangeMap() {

		try {
			// For a new game the bar is not reset, so a count already reaching 100 ends the wait
			// at once.
			if (!isNew) {
				loadBarCount = 0;
			}
			if (gmap != null) {
				gmap.dispose();
			}
			clearSprite();
			readMapInfo();
			// Blocks this loader thread until loadBarCount reaches 100, then waits a further 500 ms
			// before handing control to the next event.
			while (loadBarCount != 100) {
				try {
					Thread.sleep(10);
				} catch (Exception e) {
				}
			}

			try {
				Thread.sleep(500);
			} catch (Exception e) {
			}
			// The canvas moves on to the next event before the world returns to RUNLOGIC.
			MGCanvas.changeState(MGCanvas.PROCNEXTEVENT);
			changeGameState(MGWorld.RUNLOGIC);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Map mode is 0 when a third map id is set and 1 otherwise, with 8 and 6 as the last two
	 * arguments.
	 */
	public void readMap() {
		if (thirdMapID != 0) {
			gmap = MGMap.initMap(0, mapID, mapImageID, thirdMapID, mapX, mapY,
					8, 6);
		} else {
			gmap = MGMap.initMap(1, mapID, mapImageID, thirdMapID, mapX, mapY,
					8, 6);
		}

	}

	/**
	 * Reads mapInfo_<mapID>.dat in a fixed order. Multi-byte values are little-endian, as
	 * byteToShort and byteToInt2 show. Any read failure is caught and printed, and the lists built
	 * so far are kept.
	 */
	final void readMapInfo() {
		System.out
				.println("mapid===================================================="
						+ mapID);
		// Resource path formed from the package prefix and the map id. For example, map 7 loads
		// mapInfo_7.dat.
		DataInputStream d = new DataInputStream(this.getClass()
				.getResourceAsStream(
						MGConfig.packageName + "mapInfo/mapInfo_" + mapID
								+ ".dat"));
		try {

			mapImageID = d.readByte();
			System.out.println("mpaImage id " + mapImageID);
			if (!isNew) {
				loadCount = 2;
			}
			// A nonzero flag forces the image id read just before it to 0.
			byte thirdMapFlag = d.readByte();
			if (thirdMapFlag != 0) {
				mapImageID = 0;
			}
			byte thirdMap = d.readByte();

			if (!isNew) {
				loadCount = 5;
			}
			// The length of the name in bytes, followed by that many UTF-8 bytes.
			int propLength = d.readByte();

			byte b[] = new byte[propLength];
			d.read(b);
			mapName = new String(b, "UTF-8");
			System.out.println("name = " + mapName);
			if (thirdMap != 0) {
				gmap = MGMap.initMap(0, mapID, mapImageID, thirdMap, mapX,
						mapY, 8, 2);
			} else {
				gmap = MGMap.initMap(1, mapID, mapImageID, thirdMap, mapX,
						mapY, 8, 2);
			}
			// 该地图事件信息
			byte num = d.readByte();
			// Each map event is a 2-byte id followed by two single bytes, passed in that order to
			// MGEventOfMap.
			allEventOfMap = new Vector(num);
			for (int i = 0; i < num; i++) {
				byte id[] = new byte[2];
				d.read(id);
				allEventOfMap.addElement(new MGEventOfMap(byteToShort(id), d
						.readByte(), d.readByte()));
			}

			// 出口信息
			num = d.readByte();
			// Each exit record is seven consecutive bytes handed to MGExitInfo.
			allExit = new Vector(num);
			for (int i = 0; i < num; i++) {
				allExit.addElement(new MGExitInfo(d.readByte(), d.readByte(), d
						.readByte(), d.readByte(), d.readByte(), d.readByte(),
						d.readByte()));
			}

			if (isNew) {
				isNew = false;
			} else {
				loadCount = 40;
			}

			num = d.readByte();

			System.out.println("npccount = " + num);
			for (int i = 0; i < num; i++) {
				// Progress rises one per NPC from 40. The cap of 99 keeps 100 reserved for the end
				// of the whole file.
				loadCount = i + 40;
				if (loadCount >= 99) {
					loadCount = 99;
				}
				byte[] tempShort = new byte[2];
				d.read(tempShort);
				short killID = byteToShort(tempShort);
				int npcType = d.readByte();
				short initValue = d.readByte();
				// The byte is read as unsigned, so -56 becomes 200.
				if (initValue < 0) {
					initValue += 256;
				}
				// Type 100 returns the shared player here instead of a new sprite.
				MGSprite npc = createSprite(npcType, initValue);
				// A killID of 0 means the sprite does not remove itself. The same id also indexes
				// MGCanvas.allMission below.
				if (killID == 0) {
					npc.isKillSelf = false;
				} else {
					npc.isKillSelf = true;
				}
				npc.killID = killID;

				d.read(tempShort);
				npc.X = byteToShort(tempShort);
				d.read(tempShort);
				npc.Y = byteToShort(tempShort);
				byte isAlwaysShow = d.readByte();
				if (isAlwaysShow == 1) {
					npc.alwaysShow = true;
				}
				d.read(tempShort);
				npc.id = byteToShort(tempShort);
				// The property string length is a 4-byte little-endian int, so bytes {5,0,0,0}
				// give 5.
				byte[] n = new byte[4];
				d.read(n);
				int len = byteToInt2(n);
				byte[] names = new byte[len];
				d.read(names, 0, len);
				String prop = new String(names, "UTF-8");
				// A count of zero stores null rather than an empty rule array.
				byte moveruleCount = d.readByte();
				byte[] moveRule = new byte[moveruleCount];
				for (int m = 0; m < moveruleCount; m++) {
					moveRule[m] = d.readByte();
				}
				if (moveruleCount == 0) {
					npc.moveRule = null;
				} else {
					npc.moveRule = moveRule;
				}

				// The death event is loaded from event_<id>.dat only when the id is nonzero.
				d.read(tempShort);
				short eventId = byteToShort(tempShort);
				if (eventId != 0) {
					DataInputStream d2 = new DataInputStream(this.getClass()
							.getResourceAsStream(
									MGConfig.packageName + "event/event_"
											+ eventId + ".dat"));
					npc.deadEvent = MGEventInfo.getEventInfo(eventId, d2);
					try {
						d2.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				// Each entry id loads its own event_<id>.dat, and the resulting list replaces
				// npc.events.
				byte eventCount = d.readByte();
				short[] npcEventId = new short[eventCount];
				for (int m = 0; m < eventCount; m++) {
					byte[] tempShort1 = new byte[2];
					d.read(tempShort1);
					npcEventId[m] = byteToShort(tempShort1);
				}
				MGEventInfo[] m = new MGEventInfo[eventCount];

				Vector event = new Vector();
				for (int j = 0; j < m.length; j++) {
					m[j] = MGEventInfo
							.getEventInfo(npcEventId[j], new DataInputStream(
									this
											.getClass()
											.getResourceAsStream(
													MGConfig.packageName
															+ "event/event_"
															+ npcEventId[j]
															+ ".dat")));
					event.addElement(m[j]);
				}
				npc.events = event;

				// A nonzero keepSelfState indexes MGCanvas.deadState, and a stored value other
				// than 100 is replayed below.
				d.read(tempShort);
				npc.keepSelfState = byteToShort(tempShort);
				byte deadFlag = 0;
				if (npc.keepSelfState != 0) {
					deadFlag = MGCanvas.deadState[npc.keepSelfState];
				}
				// The NPC is initialised and added only while its killID mission flag is 0.
				// Otherwise it is disposed after its record has been read, so the stream stays
				// aligned.
				if (MGCanvas.allMission[killID] == 0) {
					npc.initSprite(initValue);
					npc.parseProperty(prop);
					if (npc.keepSelfState != 0) {
						// The saved state becomes the sprite's only move rule and is applied at
						// once.
						if (deadFlag != 100) {
							npc.moveRule = new byte[1];
							npc.moveRule[0] = deadFlag;
							npc.changeState(deadFlag, true);
						}

					}
					// loadMap receives the file's type byte, not sp.type.
					addToAllSprite(npc);
					npc.runNextMoveRule(false);
					loadMap(npcType, npc);
				} else {
					npc.dispose();
				}
			}
			// Old coordinates are set to the loaded positions so the first frame starts with no
			// movement.
			for (int m = 0; m < allSprite.size(); m++) {
				MGSprite sp = (MGSprite) allSprite.elementAt(m);
				sp.setOldXY(sp.X, sp.Y);
			}

			loadCount = 100;
			d.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Type 100 reuses the player and hides it. Any other type is built by the subclass.
	 */
	public MGSprite createSprite(int type, short initValue) {
		MGSprite npc;
		if (type == 100) {
			npc = ps;
			npc.visible = false;
		} else {
			npc = initSprite(type, initValue);
		}
		return npc;
	}

	final boolean checkMissionIsOver(short id) {
		return MGCanvas.allMission[id] == 1;
	}

	/**
	 * 设置角色状态脚本
	 */
	final void setAndShowPlayer(String spriteProperty, int spriteType,
			int initValue, int x, int y, int moveState, int moveScreen,
			byte[] tempRule, byte[] moveRule, int showState, String[] eventId,
			short deadEventId, short keepSelfState, int id, boolean isOld) {
		// Builds a new sprite, or with isOld reconfigures the one whose id matches, or the player
		// for type 100. If no sprite matches the id, sp stays null and the resulting exception is
		// caught and printed.
		try {

			MGSprite sp;
			if (isOld) {
				if (spriteType != 100) {
					sp = null;
					for (int i = 0; i < allSprite.size(); i++) {
						MGSprite candidate = (MGSprite) allSprite.elementAt(i);
						if (candidate.id == id) {
							sp = candidate;
							break;
						}
					}
				} else {
					sp = ps;
				}
			} else {
				// The player is not re-initialised. Only other types get initSprite.
				sp = createSprite(spriteType, (short) initValue);
				if (spriteType != 100) {
					sp.initSprite((short) initValue);
				}
			}
			sp.parseProperty(spriteProperty);
			sp.id = (short) id;
			// An empty first entry leaves the existing events untouched. Otherwise the list is
			// rebuilt, skipping empty ids and events whose mission is already over.
			if (!eventId[0].equals("")) {
				MGEventInfo[] m = new MGEventInfo[eventId.length];
				Vector event = new Vector();
				for (int j = 0; j < eventId.length; j++) {
					if (!eventId[j].equals("")) {
						m[j] = MGEventInfo
								.getEventInfo(Short.parseShort(eventId[j]),
										new DataInputStream(this.getClass()
												.getResourceAsStream(
														MGConfig.packageName + "event/event_"
																+ Short
																		.parseShort(eventId[j])
																+ ".dat")));
						if (!checkMissionIsOver(m[j].getEventId())) {
							event.addElement(m[j]);
						}
					}
				}
				sp.events = event;
			}
			if (deadEventId != 0) {
				sp.deadEvent = MGEventInfo
						.getEventInfo(deadEventId, new DataInputStream(this
								.getClass().getResourceAsStream(
										MGConfig.packageName + "event/event_"
												+ deadEventId + ".dat")));
			}

			sp.keepSelfState = keepSelfState;
			if (moveScreen == 0) {
				sp.moveScreen = false;
			} else {
				sp.moveScreen = true;
			}
			if (showState == 1) {
				sp.alwaysShow = true;
			}
			// Modes 1 to 4 place the sprite just off the top, bottom, left or right edge of the
			// current view. They mark it always shown and allowed to cross the screen.
			switch (moveState) {
			case 1:
				sp.alwaysShow = true;
				sp.isCrossScreen = true;
				y = (int) gmap.Y - 10;
				break;
			case 2:
				sp.alwaysShow = true;
				sp.isCrossScreen = true;
				y = (int) gmap.Y + MGConfig.SH + sp.height;
				break;
			case 3:
				sp.alwaysShow = true;
				sp.isCrossScreen = true;
				x = (int) (gmap.X - sp.width);
				break;
			case 4:
				sp.alwaysShow = true;
				sp.isCrossScreen = true;
				x = (int) gmap.X + MGConfig.SW;
				break;
			default:
				break;
			}
			sp.type = spriteType;
			// Reused sprites keep their position, so the moveState offsets only take effect for
			// new ones.
			if (!isOld) {
				sp.X = x;
				sp.Y = y;
			}
			if (tempRule != null) {
				sp.setRunTempRule(tempRule);
			}
			sp.moveRule = moveRule;
			if (sp.isRunTempRule) {
				sp.runNextTempRule();
			} else {
				sp.runNextMoveRule(false);
			}
			// Only new sprites are registered. Sprites with a moveState are made visible and put
			// on screen at once instead of waiting for runLogic.
			if (!isOld) {
				addToAllSprite(sp);
				if (spriteType != 100) {
					loadMap(sp.type, sp);
				}
				if (moveState > 0) {
					sp.visible = true;
					addSpriteToScreen(sp);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void addToAllSprite(MGSprite m) {
		allSprite.addElement(m);
	}

	/**
	 * Finds the first pending map event on the tile in defX and defY and starts it.
	 */
	final void procMapEvent() {
		MGEventOfMap m = null;
		for (int i = 0; i < allEventOfMap.size(); i++) {
			m = (MGEventOfMap) allEventOfMap.elementAt(i);
			// defX and defY hold pixels here, and dividing by tileSize gives the tile. For
			// example, with a tile size of 16, pixel 50 is tile 3.
			if (m.X == defX / gmap.tileSize && m.Y == defY / gmap.tileSize) {
				if (!checkMissionIsOver(m.info.getEventId())) {
					break;
				}
			}
			// Clearing m at the end of each pass means only a match that reaches the break is
			// still set after the loop.
			m = null;
		}
		if (m != null) {
			System.out.println("start map event.........");
			MGCanvas.startEvent(m.info);
		}
	}

	
	
	/**
	 * Runs on the tick after checkIsChange matched. It finds the exit under defX and defY, then
	 * starts changeMap on a new thread.
	 */
	final void processChangeMap() {
		loadCount = 0;
		changeGameState(MGWorld.LOADING);
		ps.releaseKey();
		for (int i = 0; i < allExit.size(); i++) {
			MGExitInfo ei = (MGExitInfo) allExit.elementAt(i);
			if (ei.getInX() == defX / gmap.tileSize
					&& ei.getInY() == defY / gmap.tileSize) {
				mapID = ei.getMapID();
				nextWay = ei.getWay();
				// From here on defX and defY are exit tile coordinates, not pixels. changeMap
				// multiplies them by tileSize. If no exit matches, mapID stays the same and the
				// current map reloads.
				defX = (short) ei.getOutX();
				defY = (short) ei.getOutY();
				break;
			}
		}
		threadState = CHANGEMAP;
		new Thread(this).start();
	}

	/**
	 * way is not used. The tile must hold an event that is unfinished and that MGCanvas reports
	 * open, and a match also sets the static hasEvent.
	 */
	final boolean checkIsEvent(int defX, int defY, int way) {
		MGEventOfMap m;
		for (int i = 0; i < allEventOfMap.size(); i++) {
			m = (MGEventOfMap) allEventOfMap.elementAt(i);
			if (m.X == defX / gmap.tileSize && m.Y == defY / gmap.tileSize) {
				if (!checkMissionIsOver(m.info.getEventId())) {
					if (MGCanvas.checkMissionIsOpen(m.info)) {
						hasEvent = true;
						return true;
					}

				}
			}
		}
		return false;
	}

	/**
	 * Unlike checkIsEvent, an exit needs the player's direction to match the exit's getSway value.
	 */
	final boolean checkIsChange(int defX, int defY, int way) {
		MGExitInfo ei = null;
		for (int i = 0; i < allExit.size(); i++) {
			ei = (MGExitInfo) allExit.elementAt(i);
			if (ei.getInX() == defX / gmap.tileSize
					&& ei.getInY() == defY / gmap.tileSize) {
				if (ei.getSway() == way) {
					return true;
				}
			}
		}
		return false;

	}

	/**
	 * One frame. A found event or exit is only flagged this tick and is handled at the top of the
	 * next tick, which returns before sprites run.
	 */
	public void runLogic() {
		try {
			if (isEvent) {
				isEvent = false;
				ps.releaseKey();
				procMapEvent();
				return;
			}
			if (isChange) {
				isChange = false;
				processChangeMap();
				return;
			}

			// The player's collision centre, in pixels, is the tile probe for events and exits.
			defX = (short) ps.getCenterCollX(0);
			defY = (short) ps.getCenterCollY(0);

			// Player directions 7, 6, 5 and 4 map to ways 4, 3, 2 and 1. Exits are checked only
			// when no event matched and hasEvent is still false.
			switch (ps.way) {
			case 7:
				if (checkIsEvent(defX, defY, 4)) {
					isEvent = true;
				} else if (!hasEvent)
					if (checkIsChange(defX, defY, 4)) {
						isChange = true;
					}
				break;
			case 6:
				if (checkIsEvent(defX, defY, 3)) {
					isEvent = true;
				} else if (!hasEvent)
					if (checkIsChange(defX, defY, 3)) {
						isChange = true;
					}
				break;
			case 5:
				if (checkIsEvent(defX, defY, 2)) {
					isEvent = true;
				} else if (!hasEvent)
					if (checkIsChange(defX, defY, 2)) {
						isChange = true;
					}
				break;
			case 4:
				if (checkIsEvent(defX, defY, 1)) {
					isEvent = true;
				} else if (!hasEvent)
					if (checkIsChange(defX, defY, 1)) {
						isChange = true;
					}
				break;
			default:
				break;
			}
			if (gmap == null) {
				System.out.println("gmap is null");
			}

			MGSprite m;
			for (int i = 0; i < allSprite.size(); i++) {
				m = (MGSprite) allSprite.elementAt(i);
				boolean oldVisible = m.visible;
				m.Run();
				if (m.moveScreen) {
					gmap.Run(m);
				}
				// A sprite that just became visible joins the forest list when isSort is 1,
				// otherwise the bottom list when eveyBottom is 1, otherwise the middle list.
				// Hiding removes it from the same list.
				if (m.visible) {
					if (!oldVisible) {
						if (m.isSort == 1) {
							addSpriteToForest(m);
						} else {
							if (m.eveyBottom == 1) {
								addSpriteToBottom(m);
							} else {
								sprite.addElement(m);
							}
						}
						orderTime = 100;
					}
				} else {
					if (oldVisible) {
						if (m.isSort == 1) {
							forestSprite.removeElement(m);
						} else {
							if (m.eveyBottom == 1) {
								bottomSprite.removeElement(m);
							} else {
								sprite.removeElement(m);
							}
						}
						orderTime = 100;
					}
				}
			}
			orderTime++;
			// Every sixth tick, or right after a layer change, the middle list is sorted by
			// ascending Y so lower sprites draw later, on top.
			if (orderTime >= 6) {
				orderTime = 0;
				// 按Y坐标排序屏幕上的精灵
				for (int i = 0; i < sprite.size(); i++) {
					// Exchange sort: h1 tracks the current minimum for slot i, so after the inner
					// loop slot i holds the smallest Y left.
					MGSprite h1 = (MGSprite) sprite.elementAt(i);
					for (int j = i + 1; j < sprite.size(); j++) {
						MGSprite h2 = (MGSprite) sprite.elementAt(j);
						if (h1.Y > h2.Y) {
							sprite.setElementAt(h2, i);
							sprite.setElementAt(h1, j);
							h1 = h2;
						}
					}
				}
			}
			runLogic2();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public abstract boolean onScroll(MotionEvent e1, MotionEvent e2,
			float distanceX, float distanceY);

	public abstract void runLogic2();

	public abstract void drawState(Graphics g);

	public void Run() {
		if (state == RUNLOGIC) {
			runLogic();
		} else {
			runState();
		}
	}

	public abstract void runState();

	public void Paint(Graphics g) {
		switch (state) {
		case BLACKSCREEN:
			MGPaintEngin.rushScreen(0, g);
			break;
		case WHITESCREEN:
			MGPaintEngin.rushScreen(0xffffff, g);
			break;
		case RUNLOGIC:
			drawLogic(g);
			if (MGCanvas.state == MGCanvas.NOR) {
				drawUI(g);
			}

			break;
		default:
			drawState(g);
		}
	}

	public abstract void drawUI(Graphics g);

	public static void addSpriteToForest(MGSprite m) {
		m.isSort = 1;
		forestSprite.addElement(m);
	}

	public static void addSpriteToBottom(MGSprite m) {
		m.eveyBottom = 1;
		bottomSprite.addElement(m);
	}

	public abstract void drawInLast(Graphics g);

	public abstract void drawAfterSprite(Graphics g);

	/**
	 * Draw order runs map, bottom layer, middle layer, drawAfterSprite, forest layer, then
	 * drawInLast. Each later pass covers the earlier ones.
	 */
	public void drawLogic(Graphics g) {
		gmap.drawMap(g);

		MGSprite m1;
		for (int i = 0; i < bottomSprite.size(); i++) {
			m1 = (MGSprite) bottomSprite.elementAt(i);

			// The sprite the player is colliding with is drawn with the flag set to true.
			if (ps.collisionNpc != null && m1.equals(ps.collisionNpc)) {
				m1.drawSprite(g, true);
			} else {
				m1.drawSprite(g, false);
			}
		}
		for (int i = 0; i < sprite.size(); i++) {
			m1 = (MGSprite) sprite.elementAt(i);
			if (ps.collisionNpc != null && m1.equals(ps.collisionNpc)) {
				m1.drawSprite(g, true);
			} else {
				m1.drawSprite(g, false);
			}

		}
		drawAfterSprite(g);
		for (int i = 0; i < forestSprite.size(); i++) {
			m1 = (MGSprite) forestSprite.elementAt(i);
			if (ps.collisionNpc != null && m1.equals(ps.collisionNpc)) {
				m1.drawSprite(g, true);
			} else {
				m1.drawSprite(g, false);
			}

		}

		drawInLast(g);
	}


	/**
	 * Numeric keys 2, 4, 5, 6 and 8 become up, left, fire, right and down. Any other code passes
	 * through unchanged.
	 */
	public static int changeKey(int code) {
		if (code == MGConfig.G_KEY_NUM2) {
			return MGConfig.G_UP;
		} else if (code == MGConfig.G_KEY_NUM4) {
			return MGConfig.G_LEFT;
		} else if (code == MGConfig.G_KEY_NUM5) {
			return MGConfig.G_FIRE;
		} else if (code == MGConfig.G_KEY_NUM6) {
			return MGConfig.G_RIGHT;
		} else if (code == MGConfig.G_KEY_NUM8) {
			return MGConfig.G_DOWN;
		} else {
			return code;
		}
	}

	public abstract void PointerReleased(float x, float y);

	public abstract void PointerPressed(float x, float y);

	public abstract void PointerMove(float x, float y);

	/**
	 * Returns a value from min up to max minus 1. For example, (0, 3) yields 0, 1 or 2. Equal
	 * bounds divide by zero.
	 */
	public static int getRandomNumber(int min, int max) {
		return min + Math.abs(rnd.nextInt()) % (max - min);
	}

	/**
	 * Little-endian: b[0] is the lowest byte, so {1,2,0,0} gives 513.
	 */
	public static int byteToInt2(byte[] b) {
		return (b[3] & 0xFF) << 24 | (b[2] & 0xFF) << 16 | (b[1] & 0xFF) << 8
				| (b[0] & 0xFF) << 0;
	}

	/**
	 * Little-endian: {0x34, 0x12} gives 0x1234, and {0xFF, 0xFF} gives -1 after the cast.
	 */
	public static short byteToShort(byte[] b) {
		return (short) ((b[1] & 0xFF) << 8 | (b[0] & 0xFF) << 0);
	}

	/**
	 * Separators produce empty strings where they touch. "a,,b" split on "," gives "a", "" and
	 * "b", and a trailing separator adds an empty last element.
	 */
	public static String[] split(String s, String t) {
		Vector vresult = new Vector();
		int pos, startPos = 0;
		pos = s.indexOf(t);
		while (pos < s.length() && pos != -1) {
			vresult.addElement(s.substring(startPos, pos));
			pos += t.length();
			startPos = pos;
			pos = s.indexOf(t, pos);
		}
		// The text after the last separator, or the whole string when none is found, is always
		// added.
		vresult.addElement(s.substring(startPos));

		String[] result = new String[vresult.size()];
		for (int i = 0; i < result.length; i++) {
			result[i] = (String) vresult.elementAt(i);
		}
		return result;
	}

	/**
	 * 获取当前日期
	 */
	public static String getCurrentDate() {
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		// Calendar months start at 0, hence the +1. The result has no zero padding, so day 5
		// prints as "5".
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		return new StringBuffer().append(year).append("-").append(month)
				.append("-").append(day).toString();
	}
	/**
	 * The player receives keys only while logic runs, but the subclass handler is called in every
	 * state.
	 */
	public void procKey(int key_code) {
		if(state==RUNLOGIC){
			ps.KeyPressed(key_code);
		}
		KeyPressed(key_code);
		
	}
	public void procKeyR(int key_code) {
		if(state==RUNLOGIC){
			ps.KeyReleased(key_code);
		}
		KeyReleased(key_code);
	}
	
	/**
	 * Entering LOADING picks a new tip index in the range 0 to tipString.length minus 1, before
	 * the subclass reacts to the change.
	 */
	private void changeGameState(int state){
		if(state==LOADING){
			tipIndex = getRandomNumber(
					0, tipString.length);
		}
		changeState(state);
	}

	public abstract void showExit();
}
