/*
 * Base for scripted events: createMGEvent sets up an instance from a numeric type and a string
 * order, and Run carries out that type's built-in action and then always calls the subclass hook
 * runEvent. Most actions finish in one call and pass control on with
 * MGCanvas.changeState(MGCanvas.PROCNEXTEVENT). Fades and frame pauses span several calls,
 * CHANGE_MAP switches to MGCanvas.NOR, and RUN_OTHER_EVENT starts another event by id. Several
 * actions flip the static allowRun, allowPaint and allowKey flags on MGCanvas directly. Paint,
 * procKey and procKeyR draw any fade and forward to the abstract drawing and key hooks.
 */
package MG.Engin.J2ME;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public abstract class MGEvent {
	private boolean showCg;
	protected int type;
	protected String order;// 字符串types
	/**
	 * Codes for type. Codes with no case in Run, such as MOVE_SCREEN, SHOWIMAGE or YESORNO_DIALOG,
	 * get no built-in action and rely on the subclass hooks alone.
	 */
	private static final int ALLOW_SKIP = 38;// 允许跳过CG
	private static final int CHANGE_MAP = 9;// 转移地图
	private static final int STOP_BGMUSIC = 10;// 停止当前音乐播放
	private static final int SHOW_ROLE = 11;// 显示the ROLE
	private static final int SET_ROLE_PROPERTY = 12;// 显示the ROLE and 设置角色属性
	private static final int CHANGE_IN_SCREEN_1 = 15;// 渐判1开始
	private static final int CHANGE_OUT_SCREEN_1 = 16;// 渐判1结束
	private static final int STOP = 17;// 停止多少帧
	private static final int RUN_OTHER_EVENT = 8;// 启动另一个事件
	private static final int SCREENS = 6;// 屏幕同步方式
	private static final int STOPSCREENS = 7;// 停止屏幕同步方式
	private static final int MOVE_SCREEN = 3;// 移动屏幕事件
	private static final int UN_PAINT = 39;// 禁绘
	private static final int UN_RUNLOGIC = 37;// 禁逻辑
	private static final int UN_KEY = 41;// 禁键
	private static final int ALLOW_KEY = 40;// 允许键
	private static final int ALLOW_RUNLOGIC = 42;// 允许逻辑
	private static final int ALLOW_PAINT = 43;// 允许绘制
	private static final int SHOWIMAGE = 5;// 显示图片事件
	private static final int SHOWCG = 45;
	private static final int START_BGMUSIC = 44;// 开始背景音乐
	private static final int CANCELCG = 46;
	private static final int SETUPCG = 47;// 设置CG 播放
	private static final int START_EFF = 4;// 开始音效
	private static final int CHANGESTATE = 50;// 改变状态
	private static final int SHOWTIP = 25;// 是否显示说明
	private static final int SET_EVENT_OVER = 27; // 设置事件结束THE ID =ORDER
	private static final int YESORNO_DIALOG = 28;// 设置YES OR NO 菜单
	private static final int SET_EVENT_OPEN = 29;// 默认开启某事件
	private static final int DELETEITEM = 31;// 删除物品
	/**
	 * Built only for the two fade types; Paint and Run touch it only for those types.
	 */
	private RectSp rsp;
	/**
	 * Frame counter for STOP. It is set to 255 or 0 for the fades, and Run does not read it for
	 * them.
	 */
	private int arg1;
	public MGEvent createMGEvent(int type, String order, MGWorld world) {
		// Reset here so that a reused instance starts a STOP count from zero; returning this
		// allows a chained call.
		arg1=0;
		this.world = world;
		this.order = order;
		this.type = type;
		switch (type) {
		case CHANGE_IN_SCREEN_1:
			// A fade-in halts game logic until its RectSp reports over in Run.
			MGCanvas.allowRun=false;
			rsp=new RectSp(false,5);
			arg1=255;
			break;
		case CHANGE_OUT_SCREEN_1:	
			rsp=new RectSp(true,5);
			arg1=0;
			break;
		}
		// Called after type, order and world are stored, so the subclass can read them.
		initEvent();
		return this;
	}
	 public void Paint(Graphics g) {
		 // The fade is drawn first, so the subclass's drawEvent appears on top of it.
		 switch (type) {
		 case CHANGE_IN_SCREEN_1://渐说1
		 case CHANGE_OUT_SCREEN_1:
		 rsp.Paint(g);
		 }
		 drawEvent(g);
     }
	 public void procKey(int KeyCode){
		 KeyPressed(KeyCode);
		 
	 }
	 
	 public void procKeyR(int KeyCode){
		 KeyReleased(KeyCode) ;
	 }
	public void DisposeImage(){
		// world is cleared before dispose(), so subclass cleanup cannot rely on it.
		world=null;
		dispose();
	}
	 public void Run(){
		switch (type) {
		case START_EFF:// 开始音效
			// The effect id is the text after "_" in the part before "." and "・". For example,
			// "e_3.x" starts effect 3.
			String s[] = world.split(order, "\u30fb");
			s = world.split(s[0], ".");
			s = world.split(s[0],  "_");
			MGCanvas.ps.startEff(Integer.parseInt(s[1]));
			MGCanvas.changeState(MGCanvas.PROCNEXTEVENT);
			break;
		case SET_EVENT_OVER://设置事件结束

			world.setMissionIsOver(Short.parseShort(order));
			MGCanvas.changeState(MGCanvas.PROCNEXTEVENT);
			break;
		case SET_EVENT_OPEN://设置默认开启某事件

			// The order text is a mission index; writing 0 marks that mission as open.
			MGCanvas.allMission[Short.parseShort(order)]=0;
			MGCanvas.changeState(MGCanvas.PROCNEXTEVENT);
			break;
		case CHANGE_MAP:
			// Order is five dot-separated numbers: the first is parsed as an int and the rest as
			// shorts, and all are passed to eventChangeMap.
			String s3[] = world.split(order, ".");
			world.eventChangeMap(Integer.parseInt(s3[0]), Short
					.parseShort(s3[1]), Short.parseShort(s3[2]), Short
					.parseShort(s3[3]), Short.parseShort(s3[4]));
			MGCanvas.changeState(MGCanvas.NOR);
			break;
		case CHANGESTATE:// 改变状态
			world.changeState(Integer.parseInt(order));
			MGCanvas.changeState(MGCanvas.PROCNEXTEVENT);
			break;
		case STOP_BGMUSIC:// 停止当前音乐播放
			MGCanvas.ps.stopBgMusic();
			MGCanvas.changeState(MGCanvas.PROCNEXTEVENT);
			break;
		case START_BGMUSIC:// 开始背景音乐
			try{
			// Order looks like "2.x·0": the number before "." is the track. A value of 0 after "·"
			// passes true, and any other value passes false.
			String s2[] = world.split(order, "\u00b7");
			boolean b = true;
			if (Integer.parseInt(s2[1]) != 0) {
				b = false;
			}
			s2 = world.split(s2[0], ".");
			MGCanvas.ps.startBgMusic(Integer.parseInt(s2[0]), b);
			MGCanvas.changeState(MGCanvas.PROCNEXTEVENT);
			}catch(Exception ex){System.out.println("ex.message = "+order);
			System.out.println("ex.message = "+ex.getMessage());}
			break;
		case SHOWCG:
			MGCanvas.changeState(MGCanvas.PROCNEXTEVENT);
			break;
		case ALLOW_PAINT:// 允许绘制
			MGCanvas.allowRun = true;
			MGCanvas.allowPaint = true;
			MGCanvas.changeState(MGCanvas.PROCNEXTEVENT);
			break;
		case ALLOW_RUNLOGIC:// 允许游戏逻辑
			MGCanvas.allowRun = true;
			MGCanvas.changeState(MGCanvas.PROCNEXTEVENT);
			break;
		case ALLOW_KEY:// 允许键盘事件
			MGCanvas.allowKey = true;
			MGCanvas.changeState(MGCanvas.PROCNEXTEVENT);
			break;
		case UN_KEY:// 禁止键盘事件
			MGCanvas.allowKey = false;
			MGCanvas.changeState(MGCanvas.PROCNEXTEVENT);
			break;
		case UN_PAINT:// 禁绘制(清屏)
			MGCanvas.allowRun = false;
			MGCanvas.allowPaint = false;
			MGCanvas.changeState(MGCanvas.PROCNEXTEVENT);
			break;

		case UN_RUNLOGIC:// 禁止游戏逻辑
			MGCanvas.allowRun = false;
			MGCanvas.changeState(MGCanvas.PROCNEXTEVENT);
			break;
		case ALLOW_SKIP:// 允许跳过CG类型
			MGCanvas.changeState(MGCanvas.PROCNEXTEVENT);
			break;
		case SHOW_ROLE:// 显示角色并不设置角色属性或角色开关
			showRole(false);
			break;
		case SET_ROLE_PROPERTY: // 显示角色并设置角色属性或角色开关
			showRole(true);
			break;
		case CHANGE_IN_SCREEN_1:// 渐说1开始
			 rsp.Run();
			 // Logic is allowed again only once the fade has finished.
			 if(rsp.over){
	          	MGCanvas.allowRun=true;
	          	MGCanvas.changeState(MGCanvas.PROCNEXTEVENT);
			 }
			break;
		case CHANGE_OUT_SCREEN_1:// 渐说1退出
			 rsp.Run();
			 if(rsp.over){
				 
	          	MGCanvas.changeState(MGCanvas.PROCNEXTEVENT);
			 }
			break;
		case STOP:// 静止当前帧
			// Order gives the number of Run calls to hold; "30" moves on during the 30th call.
			if (++arg1 >= Integer.parseInt(order)) {
				MGCanvas.changeState(MGCanvas.PROCNEXTEVENT);
			}
			break;
		case STOPSCREENS:
			MGWorld.getMap().stopVarib();
			MGCanvas.changeState(MGCanvas.PROCNEXTEVENT);
			break;
		case RUN_OTHER_EVENT:
			 System.out.println("other event............................. = "+order);
			
			// No PROCNEXTEVENT here, so the state change is left to startEventById.
			MGCanvas.startEventById(Short.parseShort( order));
			break;
		}
		// Runs for every type, after any built-in action.
		runEvent();
	}
	 public abstract void runEvent();
	 public abstract void dispose();
	 public abstract void initEvent();
	 public abstract void KeyPressed(int keyCode);// 按下键盘
		public abstract void KeyReleased(int keyReleased);// 释放键盘
		public abstract void PointerReleased(float f, float y);
		public abstract void PointerMove(float x, float y);
		public abstract void pointerPressed(float x, float y);
		public abstract void drawEvent(Graphics g);
	 /**
	  * Set by createMGEvent and cleared by DisposeImage.
	  */
	 protected MGWorld world;
		final void showRole(boolean isOld) {
			 try{
			// Order is split on "-", and its second part is split on "#" into fields. They are: a
			// "*" list of ten values, the tempRule and moveRule "·" lists, an event id "·" list,
			// deadEventId and keepSelfState. Any parse error is printed and the state stays
			// unchanged.
			String s[] = world.split(order, "-");
	   System.out.println("order = "+order);
			s = world.split(s[1], "#");
			String s1[] = world.split(s[1], "\u00b7");
			String s2[] = world.split(s[2], "\u00b7");
			String s3[] = world.split(s[0], "*");
			String eventId[] = world.split(s[3], "\u00b7");
			short deadEventId = Short.parseShort(s[4]);
			short keepSelfState = Short.parseShort(s[5]);
			int spriteType = Integer.parseInt(s3[0]);
			int initValue = Integer.parseInt(s3[1]);
			int x = Integer.parseInt(s3[2]);
			int y = Integer.parseInt(s3[3]);
			int moveState = Integer.parseInt(s3[4]);
			int moveScreen = Integer.parseInt(s3[5]);
			Integer.parseInt(s3[6]);// 只校验该字段 值不使用
			int showState = Integer.parseInt(s3[7]);
			String spriteProperty = s3[8];
			int id = Integer.parseInt(s3[9]);
			byte[] tempRule = null, moveRule = null;
			if (!s1[0].equals("")) {
				Vector vi = new Vector();
				// The last piece is always skipped, and an empty first piece leaves tempRule null.
				// Values must fit a byte (-128 to 127).
				for (int i = 0; i < s1.length - 1; i++) {
					vi.addElement(s1[i]);
				}
				tempRule = new byte[vi.size()];
				for (int i = 0; i < vi.size(); i++) {
					tempRule[i] = Byte.parseByte(String.valueOf(vi.elementAt(i)));
				}
			}
			if (!s2[0].equals("")) {
				Vector vi = new Vector();
				for (int i = 0; i < s2.length - 1; i++) {
					vi.addElement(s2[i]);
				}
				moveRule = new byte[vi.size()];
				for (int i = 0; i < vi.size(); i++) {
					moveRule[i] = Byte.parseByte(String.valueOf(vi.elementAt(i)));
				}
			}

			// isOld is passed through unchanged: SHOW_ROLE passes false and SET_ROLE_PROPERTY
			// passes true.
			world.setAndShowPlayer(spriteProperty, spriteType, initValue, x, y, moveState, moveScreen,
					tempRule, moveRule, showState, eventId, deadEventId, keepSelfState,id, isOld);
			MGCanvas.changeState(MGCanvas.PROCNEXTEVENT);
			 }catch(Exception ex){ex.printStackTrace();}
		}
}
