package MG.Engin.J2ME;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.welbelix.game.egg.dsWorld;

import java.io.DataInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 游戏canvas类
 * 
 * 
 */

public class MGCanvas extends SurfaceView implements SurfaceHolder.Callback,Runnable,View.OnTouchListener,GestureDetector.OnGestureListener {

	public static float scaleX=1.0f;
	public static float scaleY=1.0f;

	public static PlaySound ps;
	public static short startEventId;
	public static boolean GAMESTART;

	public static MGWorld world;

	public static int state;
	/**
	 * Neither run nor paint acts on READYEVENT; it only holds between startEvent and its
	 * changeState.
	 */
	public static int NOR = 0;// 世界状态
	public static int READYEVENT = 1;// 准备进入事件切换
	public static int PROCEVENT = 2;// 执行事件
	public static int PROCNEXTEVENT = 3;// 执行下一个事件

	private static MGEvent mge;

	public static boolean allowPaint = true;
	public static boolean allowRun = true;
	public static boolean allowKey = true;

	public static Vector procEventList;
	public static int currentProcEventIndex;

	public static byte[] allMission;// 关卡完成情况
	public static byte[] deadState;

	static long lastTime;
	public static long needSleepTime;
	public static boolean pause = false;
	public static boolean isRun = false;
	
	public static int fps2=23;
	public static int frameClock=33;
	
	
	private long tempTime = System.currentTimeMillis();

	private static boolean gameIsStart;

	public static Resources rs;
		private SurfaceHolder sfh;
	public static  boolean showDebugInfo=false;
	private Graphics gra;
    
    float logicWidth=480;//逻辑界面宽
    float logicHeight=854;//逻辑界面高
    private float offsetX=0;//x偏移量
    private float offsetY=0;//y偏移量
    
    GestureDetector gd;
    public static boolean isBack=false;
	
	public static MGCanvas instance;
	
	
	public MGCanvas(Context ctx,MGWorld w,MGEvent g) {
		super(ctx);
		

		System.out.println("new canvas..............");
		allMission = new byte[MGConfig.MAXMISSION];
		deadState = new byte[MGConfig.DEADSTATE];
		MGCanvas.mge = g;
		MGCanvas.world = w;
		
		MGPaintEngin.initImageDataSource();
		rs=getResources();
		this.setKeepScreenOn(true);
		sfh = this.getHolder();
		sfh.addCallback(this);
		this.setFocusableInTouchMode(true);// 设置焦点可触
		this.setFocusable(true);// 获取焦点
		this.setOnTouchListener(this);
		
		gd=new GestureDetector(this);
		
		gra=new Graphics(null);
		
		this.setKeepScreenOn(true);
		
		instance=this;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// gameIsStart is static, so config loading, scaling and world.changeState(dsWorld.GAMESTART)
		// happen once per process. The back buffer and the loop thread are created on every
		// surfaceCreated.
		if(!gameIsStart){
			
			gameIsStart=true;
			
			try {
				 
				 DataInputStream dfis=new DataInputStream(getClass().getResourceAsStream("/mgConfig.dat"));
					System.out.println("=================");                   //游戏start数据读取
					byte[]buf=new byte[2];
					dfis.read(buf);
				MGCanvas.startEventId=MGWorld.byteToShort(buf);
				dfis.read(buf);
				// This second value is read only to move past it.
				MGWorld.byteToShort(buf);
				dfis.close();
				
				float w=this.getWidth();
				float h=this.getHeight();
				MGCanvas.scaleX=w/logicWidth;
				MGCanvas.scaleY=h/logicHeight;
		
				MGConfig.initMGConfig(logicWidth, logicHeight);
				// Both scales become the smaller one to keep the aspect ratio. For example,
				// 1080x1800 gives 2.25 and about 2.108, so both become 2.108.
				MGCanvas.scaleY=MGCanvas.scaleX=Math.min(scaleX, scaleY);
				// Offsets are in logical units because they are divided by the scale. In the
				// 1080x1800 case offsetX is about 16 and offsetY is about 0.
				offsetX=(this.getWidth()-logicWidth*scaleX)/2/scaleX;
				offsetY=(this.getHeight()-logicHeight*scaleY)/2/scaleY;	
				
	          	MGMathEngin.initTab();
			} catch (Exception e) {
				e.printStackTrace();
			}
			      
			world.changeState(dsWorld.GAMESTART);
		}
		// The back buffer uses MGConfig.SW x SH, which initMGConfig has set to 480x854.
		backBuffer = Image.createImage(MGConfig.SW, MGConfig.SH);
		
		if(isBack){
			isBack=false;
			MGCanvas.ps.autoStartBgMusic();
		}
		
		MGCanvas.isRun=true;
		
		loop=new Thread(this);
		loop.start();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Clearing isRun ends the loop in run after its current frame, which is waited for, so a
		// surface created again at once never finds the old loop still running.
		MGCanvas.isRun=false;
		try {
			loop.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

    private Canvas lockedCanvas;
    private Thread loop;
	
    
    private boolean showSp=true;
    
    private int warmupFrames;
    private int slowFrames;
	public void paint() {
		try {
			lockedCanvas = sfh.lockCanvas();
			if(showSp){
				lockedCanvas.setDrawFilter(new PaintFlagsDrawFilter(0,  
						Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG)); 
			}
			lockedCanvas.scale(MGCanvas.scaleX,MGCanvas.scaleY);
            gra.setCanvas(lockedCanvas);
			Graphics g = backBuffer.getGraphics();
			
			if (MGCanvas.state == MGCanvas.NOR) {
				world.Paint(g);
			} else if (MGCanvas.state == MGCanvas.PROCEVENT) {
				if (MGCanvas.allowPaint)
					world.Paint(g);
				mge.Paint(g);
			}
			// The buffer is drawn shifted by both offsets, which touches take off again.
			gra.drawImage(backBuffer, offsetX, offsetY, 0);
			
		} catch (Exception e) {
			Log.i("exception ", String.valueOf(e));
		}finally{
			// Unlocking in finally posts the canvas even when drawing threw.
			if (lockedCanvas != null)
                sfh.unlockCanvasAndPost(lockedCanvas);
		}
	}

	@Override
	public void run() {
		 while (MGCanvas.isRun) {
			 try { 
					lastTime = System.currentTimeMillis();
					if (!pause) {
						if (MGCanvas.state == MGCanvas.NOR) {
							if (MGCanvas.allowRun)
								world.Run();
						} else if (MGCanvas.state == MGCanvas.PROCEVENT) {
							
							mge.Run();
							if (MGCanvas.allowRun)
								world.Run();
						} else if (MGCanvas.state == MGCanvas.PROCNEXTEVENT) {
							procNextEvent();
						}
					}

					paint();
					needSleepTime = System.currentTimeMillis() - lastTime;
					// 前25帧统计慢帧，慢帧过多时关闭绘制过滤
					if (warmupFrames < 25) {
						warmupFrames++;
						if (needSleepTime >= MGCanvas.frameClock) {
							slowFrames++;
						}
						// The decision is made once, at frame 20: if at least 5 of those frames
						// took frameClock (33 ms) or longer, filtering stays off. Frames 21 to 25
						// are counted but change nothing.
						if (warmupFrames == 20 && slowFrames >= 5) {
							showSp = false;
						}
					}
					// The sleep pads each frame to frameClock. A 20 ms frame sleeps 13 ms, while a
					// 40 ms frame still sleeps 1 ms.
					needSleepTime = MGCanvas.frameClock > needSleepTime ? MGCanvas.frameClock- needSleepTime : 0;
					if (needSleepTime > 0) {
						Thread.sleep(needSleepTime);
					} else {
						Thread.sleep(1);
					}
					
			 
			  }catch(Exception e){
				  e.printStackTrace();
			  }
			 

			}
	}
	
	
	
	
	// =========================================================
	// KEY FUNCTIONS
	// =========================================================

	@Override
	public boolean onTouchEvent(MotionEvent event) {
	    
		if(event.getAction()==MotionEvent.ACTION_DOWN ){
			
			if (MGCanvas.state == MGCanvas.NOR) {
				
				// The screen is mapped to logical units, in NOR and during an event alike: divide
				// by the scale, then subtract the offset. With scale 2 and offset 16, x = 100 becomes 34.
				world.PointerPressed((event.getX()/scaleX-offsetX),(event.getY()/scaleY-offsetY));
			} else if (MGCanvas.state == MGCanvas.PROCEVENT) {
				mge.pointerPressed((event.getX()/scaleX-offsetX),(event.getY()/scaleY-offsetY));
				
				if (allowKey)
					world.PointerPressed((event.getX()/scaleX-offsetX),(event.getY()/scaleY-offsetY));
			}
		}else if(event.getAction()==MotionEvent.ACTION_UP){
			if (MGCanvas.state == MGCanvas.NOR) {
				world.PointerReleased((event.getX()/scaleX-offsetX),(event.getY()/scaleY-offsetY));
			} else if (MGCanvas.state == MGCanvas.PROCEVENT) {
				mge.PointerReleased((event.getX()/scaleX-offsetX),(event.getY()/scaleY-offsetY));				
				if (allowKey)
					world.PointerReleased((event.getX()/scaleX-offsetX),(event.getY()/scaleY-offsetY));
			}
		}else if(event.getAction()==MotionEvent.ACTION_MOVE){
			if (MGCanvas.state == MGCanvas.NOR) {
				world.PointerMove((event.getX()/scaleX-offsetX), (event.getY()/scaleY-offsetY));
			} else if (MGCanvas.state == MGCanvas.PROCEVENT) {
				mge.PointerMove((event.getX()/scaleX-offsetX), (event.getY()/scaleY-offsetY));
				if (allowKey)
					world.PointerMove((event.getX()/scaleX-offsetX), (event.getY()/scaleY-offsetY));
			}
		}
		
		return true;
	}

	public void onStop() {

	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		System.out.println("onkeyDown == "+keyCode);
		// The back key is always consumed and assumes world is a dsWorld.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			
			System.out.println("back....");
			
			((dsWorld) MGCanvas.world).toMenu();
			
			return true;
            
		}
		return super.onKeyDown(keyCode, event);
	}
	
	
   public static void showAlert(){
	   if(dsWorld.state!=dsWorld.GAMESHOP){
		   ((dsWorld) MGCanvas.world).toMenu();
	   }
	   System.out.println("22222222222");
   }
   
   
   
   
   
   
	final void procNextEvent() {
		// Past the last event, the current event is disposed, the player's screen flags are
		// restored and the state returns to NOR. Otherwise the next event replaces mge.
		currentProcEventIndex++;
		if (currentProcEventIndex >= procEventList.size()) {
			
			mge.DisposeImage();
			if (MGWorld.ps != null) {
				MGWorld.ps.collisionNpc = null;
				MGWorld.hasEvent = false;
				MGWorld.ps.isCrossScreen = false;
				MGWorld.ps.moveScreen = true;
			}
			changeState(MGCanvas.NOR);
			return;
		}
		mge.DisposeImage();
		MGEventData med = (MGEventData) procEventList
				.elementAt(currentProcEventIndex);
		mge = mge.createMGEvent(med.getType(), med.getOrder(), world);
		changeState(MGCanvas.PROCEVENT);
	}

	/**
	 * A completed mission is closed. A needed item with a nonzero count closes it. Otherwise it is
	 * open only if any needed mission is complete. Ids index allMission, so they must be below
	 * MAXMISSION.
	 */
	public static boolean checkMissionIsOpen(MGEventInfo info) {
		if (allMission[info.getEventId()] == 1) {
			return false;
		}
		if (info.getNeedItem() > 0) {
			if (info.getNeedItemCount() > 0) {
				return false;
			}
			if (info.getNeedMission() > 0) {
				if (allMission[info.getNeedMission()] == 1) {
					return true;
				} else {
					return false;
				}
			}
		}
		if (info.getNeedMission() > 0) {
			if (allMission[info.getNeedMission()] == 1) {
				return true;
			} else {
				return false;
			}
		}
		return true;
	}

	public static void startEvent(MGEventInfo info) {
		// When the game is over, no event starts and the state goes back to NOR.
		if(world.gameIsOver){
			state=NOR;
			return ;
		}
		state = MGCanvas.READYEVENT;
		allowPaint = true;
		// During an event the world keeps running and painting but gets no touch input.
		allowKey = false;
		allowRun = true;
		
		MGWorld.ps.moveScreen = false;
		MGCanvas.procEventList = info.getEventList();
		currentProcEventIndex = 0;
		// The event list must not be empty, because elementAt(0) on an empty Vector throws.
		MGEventData med = (MGEventData) MGCanvas.procEventList
				.elementAt(currentProcEventIndex);
		mge = mge
				.createMGEvent(med.getType(), med.getOrder(), world);
		changeState(MGCanvas.PROCEVENT);// 执行事件
	}

	public static void startEventById(short eventId) {
		if(world.gameIsOver){
			state=NOR;
			return ;
		}
		state = MGCanvas.READYEVENT;
		allowPaint = true;
		allowKey = false;
		allowRun = true;
		MGWorld.ps.moveScreen = false;
		
		MMORPGActivity ma=MMORPGActivity.instance;
		
		DataInputStream fis;
		
		// For example, id 12 with packageName "/large/" opens "/large/event/event_12.dat".
		fis= new DataInputStream(ma.getClass().getResourceAsStream(MGConfig.packageName+"event/event_" + eventId + ".dat"));
		MGEventInfo mgi = MGEventInfo.getEventInfo(eventId, fis);
		
		try {
			fis.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		MGCanvas.procEventList = mgi.getEventList();
		currentProcEventIndex = 0;
		MGEventData med = (MGEventData) MGCanvas.procEventList
				.elementAt(currentProcEventIndex);
		mge = mge.createMGEvent(med.getType(), med.getOrder(), world);
		changeState(MGCanvas.PROCEVENT);// 执行事件
	}
	

	public static void changeState(int s) {
		state = s;
	}

	public Image backBuffer;

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// Returning true here keeps the view's onTouchEvent from running for that event.
		return gd.onTouchEvent(event);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		
	}

	
	
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
    
		return world.onScroll(e1, e2, distanceX, distanceY);
	}

	
	
	@Override
	public void onShowPress(MotionEvent e) {
	
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
	
}
