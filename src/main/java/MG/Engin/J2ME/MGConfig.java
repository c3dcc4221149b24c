package MG.Engin.J2ME;

public class MGConfig
{
	

	
	/**
	 * Negative codes are game keys. Digit codes equal the character codes of '0' to '9', with '*'
	 * as 42 and '#' as 35.
	 */
	public static int G_UP         = -1;
	public static int G_DOWN = -2;
	public static int G_LEFT = -3;
	public static int G_RIGHT = -4;
	public static int G_FIRE      = -5;
	public static int G_KEY_STAR = 42;
	public static int G_KEY_POUND = 35;
	public static int G_KEY_NUM1 = 49;
	public static int G_KEY_NUM2 = 50;
	public static int G_KEY_NUM0 = 48;
	public static int G_KEY_NUM3 = 51;
	public static int G_KEY_NUM4 = 52;
	public static int G_KEY_NUM5 = 53;
	public static int G_KEY_NUM6 = 54;
	public static int G_KEY_NUM7 = 55;
	public static int G_KEY_NUM8 = 56;
	public static int G_KEY_NUM9 = 57;
	
	public static int G_LEFT_SOFT = -6;
	public static int G_RIGHT_SOFT       = -7;
	
	public final static int MAPSHOWSPRITE=50;
	
	/**
	 * Size of MGCanvas.deadState.
	 */
	public final static int DEADSTATE = 150;
	
	/**
	 * Size of MGCanvas.allMission, so mission ids must be below 250.
	 */
	public final static int MAXMISSION = 250;
	
	
	public static boolean useMatrixFont=true;
	
	
	public static int SW2 = 240;
	public static int SH2 = 320;
	public static int SW = 240;
	public static int SH = 320;
	/**
	 * Prefix for action/, event/ and sfx/ resources; it stays "/" until initMGConfig runs.
	 */
	public static String packageName = "/";
	public static String imagePath = "/";

	

	public static int mapUpLimit;
	public static int mapDownLimit;
	public static int mapLeftLimit ;
	public static int mapRightLimit;

	
	
	
	public static boolean doubleBuffer=false;
	
	public static int type;
	
	private static void init240()
	{
		type=240;
        SW = 240;
        SH = 320;
        SW2 = 240;
        SH2 = 320;
        mapUpLimit=220;
        mapDownLimit=100;
        mapLeftLimit=150;
        mapRightLimit=60;
	}
	
	private static void init320()
	{
		type=320;
        SW = 320;
        SH = 480;
        SW2 = 320;
        SH2 = 480;
        
        mapUpLimit=220;
        mapDownLimit=100;
        mapLeftLimit=150;
        mapRightLimit=60;
        
        imagePath="/mid/";
		packageName="/mid/";
	}
	
	private static void init480()
	{
		type=480;
		
        SW = 480;
        SH = 854;
        // SW2 and SH2 are 0 here, whereas init482 sets them to 480x854.
        SW2 = 0;
        SH2 = 0;
       
 	    mapUpLimit=220;
        mapDownLimit=100;
        mapLeftLimit=400;
        mapRightLimit=30;
        
        imagePath="/large/";
		packageName="/large/";
	}
	
	
	private static void init482()
	{
		type=480;
		
        SW = 480;
        SH = 854;
        SW2 = 480;
        SH2 = 854;
        mapUpLimit=220;
        mapDownLimit=100;
        mapLeftLimit=400;
        mapRightLimit=30;
        
        imagePath="/large/";
		packageName="/large/";
	}
	
	private static void init960()
	{
		type=960;
		
        SW = 540;
        SH = 960;
        SW2 = 540;
        SH2 = 960;
        
        mapUpLimit=220;
        mapDownLimit=100;
        mapLeftLimit=460;
        mapRightLimit=30;
        
        imagePath="/large/";
		packageName="/large/";
	}
	
	public static void initMGConfig(float w , float h){
		System.out.println("w = "+w+" h "+h);
		
		// w and h are not used; the 480x854 layout with "/large/" paths is always selected, and
		// the other private init methods are never called.
		init480();
		
	}
	
	/**
	 * For example, "/large/sfx/" after init480.
	 */
	public static String getSoundPath() {
		return packageName + "sfx/";
	}
}
