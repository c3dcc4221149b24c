/*
 * Types a string onto the screen a few characters at a time. It wraps the text into a fixed number
 * of rows and waits for a key when the rows are full or the text ends. Paint advances the text and
 * draws it, while KeyPressed and Run move the shared state field through its values: printing (0),
 * page-full wait (1), end wait (2), page reset (3) and finished (100). Inline markup gives a run
 * of characters a colour. Those characters are kept as MGColorStringData overlays and drawn over
 * the plain rows. getIsBack reports when Run has reached the finished or auto-exit path.
 */
package MG.Engin.J2ME;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * 绘制的字符串
 */
public class MGDrawString {
	/**
	 * Codes for keyOrTime that getTimeToKey turns into MGConfig key values. G_KEY_NUM0 is 1<<4 =
	 * 16, which fills the gap between codes 15 and 17.
	 */
	public static final int G_FIRE = 0;  // 直接定义实体键按键值   
    public static final int G_LEFT_SOFT = 1;//左软
    public static final int G_RIGHT_SOFT = 2;//右软
public static final int G_KEY_NUM0 = 1<<4;
	private int state;//状态 0输出中 1行满等待 2输出完毕等待 3重置 100返回
	private int tempcurrentRow;//临时保存currentRow
	private int currentRow;//出现的行序列
    private int maxRow;//最大行数
    /**
     * While this is false, only a matching key in KeyPressed leaves states 1 and 2, and Run leaves
     * them alone.
     */
    private boolean isAuto=false;//是否自动回到继续出现的OK
    /**
     * Read as a key code (0 to 18) by getTimeToKey, and in the isAuto branch of Run as the number
     * of Run calls to wait.
     */
    private int keyOrTime;//定时还是按键
    private String s;//总文本
    private StringBuffer tempBuffer;//临时缓冲
    /**
     * Shared by Paint (pacing characters against speed) and Run (auto wait against keyOrTime);
     * each resets it to 0 when its threshold is reached.
     */
    private int tempCount;//计时
    /**
     * One buffer per visible row, maxRow of them; Paint draws rows 0 through currentRow.
     */
    private StringBuffer sb[];
	private String tempS = "";//临时
	private String tempS2 = "";//临时
	private String tempS3 = "";//临时
	private String color;//颜色信息
	 /**
	  * Overlays hold absolute x and y positions, so the state 3 reset in Run must clear them
	  * together with the rows.
	  */
	 private Vector colorString;//返回当前有颜色的字符串
	 private int colorFontCount;//多少个有颜色的字的计时器
	 private boolean isBack;//何种返回
	 /**
	  * Index of the next character of s. The page reset does not touch it, so after a key press
	  * printing resumes where it paused.
	  */
	 private int textNo;//字符解析的索引
	 private int speed;//显示速度
	public boolean getIsBack(){
		return isBack;
	}
    public boolean isContinue() {
        // True exactly while printing is paused for a key, either on a full page or at the end of
        // the text.
        if (state == 1 || state == 2) {
            return true;
        }
        return false;
    }
    public void continuePrint() {
        state = 0;
    }
    /**
     * key or time
     * @return 等待的按键值
     */
    final int getTimeToKey() {
        // For example, keyOrTime 7 gives MGConfig.G_KEY_NUM1 and 16 gives MGConfig.G_KEY_NUM0; any
        // code outside 0 to 18 gives 0.
        switch (keyOrTime) {
            case G_FIRE: {
                return MGConfig.G_FIRE;
            }
            case G_LEFT_SOFT: {
                return MGConfig.G_LEFT_SOFT;
            }
            case G_RIGHT_SOFT: {
                return MGConfig.G_RIGHT_SOFT;
            }
            case 3: {
                return MGConfig.G_UP;
            }
            case 4: {
                return MGConfig.G_DOWN;
            }
            case 5: {
                return MGConfig.G_LEFT;
            }
            case 6: {
                return MGConfig.G_RIGHT;
            }
            case 7: {
                return MGConfig.G_KEY_NUM1;
            }
            case 8: {
                return MGConfig.G_KEY_NUM2;
            }
            case 9: {
                return MGConfig.G_KEY_NUM3;
            }
            case 10: {
                return MGConfig.G_KEY_NUM4;
            }
            case 11: {
                return MGConfig.G_KEY_NUM5;
            }
            case 12: {
                return MGConfig.G_KEY_NUM6;
            }
            case 13: {
                return MGConfig.G_KEY_NUM7;
            }
            case 14: {
                return MGConfig.G_KEY_NUM8;
            }
            case 15: {
                return MGConfig.G_KEY_NUM9;
            }
            case G_KEY_NUM0: {
                return MGConfig.G_KEY_NUM0;
            }
          
            case 17: {
                return MGConfig.G_KEY_STAR;
            }
            case 18: {
                return MGConfig.G_KEY_POUND;
            }
        }
        return 0;
    }
    final boolean checkKey(int key) {
        return key == getTimeToKey();
    }
 public void KeyPressed(int keyCode) {
     // A matching key on a full page (1) goes to 3, so the next Run clears the page and printing
     // goes on. At the end of the text (2) it goes to 100, which makes Run set isBack. Other
     // states ignore keys.
     switch (state) {
         case 1: {
             if (!isAuto) {
                 if (checkKey(keyCode)) {
                    state = 3;
                 }
             }
             break;
         }
         case 2: {
             if (!isAuto) {
                 if (checkKey(keyCode)) {
                     state = 100;
                 }
             }
             break;
         }
     }
 }
 /**
  * 构造一个
  * @param s  字符串
  * @param maxRow 行数
  * @param speed 显示速度
  * @param keyOrTime 定时还是按键
  */
    public MGDrawString(String s, int maxRow,int speed,int keyOrTime) {
    	// 要把等待参数保存下来
    	this.keyOrTime=keyOrTime;
    	this.speed=speed;
        this.s = s;
        this.maxRow = maxRow;
        // maxRow must be at least 1, because Paint indexes sb[currentRow] starting from row 0.
        sb = new StringBuffer[maxRow];
        for (int i = 0; i < sb.length; i++) {
            sb[i] = new StringBuffer();
        }
        currentRow = 0;
        colorString=new Vector();
    }
 
    
    public void Dispose() {
    
    	 // Afterwards sb, colorString and s are null, so the object must not be run or painted
    	 // again.
    	 for (int i = 0; i < sb.length; i++) {
             sb[i] = null;
         }
    	 colorString.removeAllElements();
    	 colorString=null;sb=null;
    	 
        s = null;
    	
    }
    public void Run() {
    	System.out.println("state = "+state);
    	switch(state){
    	case 1:
    	case 2:
           if (isAuto) {
                // In auto mode tempCount counts Run calls. With keyOrTime 30, the 30th call either
                // resumes printing (state 1) or resets and sets isBack (state 2).
                if (++tempCount >= keyOrTime) {// 定时到了
                    tempCount = 0;
                    if (state == 2) {// 自动到退出当前
                        state = 3;
                        isBack=true;
                    } else {// 等待按键 或定时后输出后续文本
                        continuePrint();
                    }
                }
            }
        	break;
    	case 3:// 重置文字色板
    		 // Fresh row buffers and an empty overlay list start a new page at row 0; textNo is
    		 // kept.
    		 for (int i = 0; i < sb.length; i++) {
                 sb[i] = new StringBuffer();
             }
    		colorString.removeAllElements();
       	 	colorString=new Vector();
             currentRow = 0;
             state = 0;
    		break;
    	case 100:isBack=true;break;
    	}
    }
   /**
    * 去除换色文字头信息
    * @return 去色的文字
    */
    public String getText( ) {
    	// Keeps the plain characters and the coloured characters but drops each colour header. For
    	// example, "A・c―2・BCD" becomes "ABCD". A header missing its closing marker makes substring
    	// throw.
    	StringBuffer temp=new StringBuffer();
    	String s1="";
        for (int i = 0; i < s.length(); i++) {
        	if(s.substring(i, i+1).equals("\u30fb")){
        		i++;
        		s1=s.substring(i, 1+i);
        		while(!s1.equals("\u2015")){
        			i++;
        			s1=s.substring(i, 1+i);
        		}
        		i++;
        		s1=s.substring(i, 1+i);
        		while(!s1.equals("\u30fb")){
        			i++;
        			s1=s.substring(i, 1+i);
        		}
        		
        	}else{
        		temp.append(s.substring(i, 1+i));
        	}
        }
        return temp.toString();
    }
	/**
	 * 绘制
	 * 
	 * @param g
	 * @param x
	 *            左边界
	 * @param y
	 *            首行位置
	 * @param x2
	 *            右边界
	 * @param stringHeight
	 *            行高
	 * @param isList
	 *            为true时每次调用只输出一步
	 */
	public void Paint(Graphics g,int x, int y, int x2,
			int stringHeight,boolean isList) {
		if(state == 100){return;}
		// Saved so the colour can be put back at the end, since the overlays change it.
		int t=g.getColor();

		int width= x2 - x;//取得行宽
		// Each pass is one tick, and a character is emitted only on every speed-th tick. With
		// isList false the loop keeps spinning until the state leaves 0, so a whole page prints in
		// one call. With isList true, one tick happens per call; with speed 3 that is one
		// character every third Paint.
		while (state == 0) {
			 if (++tempCount >= speed) {// 这里取得帧间隔时间 如果这个时间短 出字就快
				 // Checked before reading, so a colour run that ends the text is caught on the
				 // next tick.
				 if(textNo>=s.length()){
					 state = 2;
					 return;
				 }
	                tempCount = 0;
	                
	                // Markup is ・colour―count・ followed by the coloured characters. Both inner
	                // loops need their end markers to be present, or substring throws.
	                if ( (tempS = s.substring(textNo, 1+textNo)).equals("\u30fb")  ) {
	                	//取得颜色
	                	color="";
	                	textNo++;
	                	tempS2=s.substring(textNo, 1+textNo);
	                	while(!tempS2.equals("\u2015")){
	                		color+=tempS2;
	                		textNo++;
	                   	tempS2=s.substring(textNo, 1+textNo);
	                	}
	                	textNo++;
	                	tempS3="";
	                	tempS2=s.substring(textNo, 1+textNo);
	                	while(!tempS2.equals("\u30fb")){
	                		tempS3+=tempS2;
	                		textNo++;
	                   	tempS2=s.substring(textNo, 1+textNo);
	                	}
	                	// The first coloured character is emitted in this same tick. A count of 2
	                	// therefore emits this character plus one more through the next branch.
	                	colorFontCount=Integer.parseInt(tempS3);
	                	// tempBuffer is the same object as the current row. The coloured character
	                	// therefore also enters the plain row, and its overlay is drawn on top at
	                	// the same x.
	                	tempBuffer=sb[currentRow];
	                	tempcurrentRow=currentRow;
	                	textNo++;
	                   // When less than one wide character of room is left, the overlay moves to
	                   // the next row. tempBuffer then becomes a fresh buffer used only to measure
	                   // the x offset there.
	                   if ((width -g.getFont().stringWidth(tempBuffer.toString())) < g.getFont().charWidth('科')) {
	                	   tempcurrentRow++;
	                	   tempBuffer=new StringBuffer();
	                    }
		            	 colorString.addElement(new MGColorStringData(x+g.getFont().stringWidth(tempBuffer.toString()),(y+ tempcurrentRow * stringHeight),s.substring(textNo,1+textNo),color));
		            	
		            	  tempBuffer.append(s.substring(textNo, 1+textNo));
		            	  textNo++;
		            	 colorFontCount--;
	                }else if(colorFontCount>0){// 输出有颜色字符 并绘制位置
	                	System.out.println(colorFontCount+"");
                   if ((width -g.getFont().stringWidth(tempBuffer.toString())) < g.getFont().charWidth('科')) {
                	   tempcurrentRow++;
                	   tempBuffer=new StringBuffer();
                    }
	            	 colorString.addElement(new MGColorStringData(x+g.getFont().stringWidth(tempBuffer.toString()),(y+ tempcurrentRow * stringHeight),s.substring(textNo,1+textNo),color));
	            	  tempBuffer.append(s.substring(textNo, 1+textNo));
	            	  textNo++;
	                 if (textNo>= s.length()) {// 文本输出完毕
	     	            state = 2;
	     	        }
	            	 colorFontCount--;
	            	 
	            }else  {// 其他文字
	            	// Plain characters go straight into the current row; the row-full check below
	            	// decides whether to wrap.
	            	sb[currentRow] .append(tempS);
	                textNo++;
	                if (textNo >= s.length()) {// 文本输出完毕
	                    state = 2;// 显示完毕
	                }
	                
	            }
	        }
             // Checked after every character. When the last row fills, currentRow stays at
             // maxRow-1 and printing waits for a key (state 1), unless the text has just ended
             // (state 2).
             if ((width - g.getFont().stringWidth(sb[currentRow] .toString())) < g.getFont().charWidth('科')) {// 如果行超过最大宽度
	                currentRow++;
	                if (currentRow >= maxRow) {// 如果超过最大行数 进入循环
	                    currentRow = maxRow - 1;
	                    if (state == 0)
	                        state = 1;// 显示完毕
	                }
	            }
             if (isList) {// 每次只输出一步
            	 break;
             }
		 
                             }
			 // Rows are spaced stringHeight apart from y, and only rows up to currentRow are
			 // drawn.
			 for (int i = 0; i <= currentRow; i++) {
	                g.drawString(sb[i].toString(), x, y + i * stringHeight, 0);
	            }
			 // Overlays are drawn after the rows so the coloured glyphs cover the plain ones
			 // beneath them.
			 for (int i = 0; i < colorString.size(); i++) {
	        	 MGColorStringData c=(MGColorStringData)colorString.elementAt(i);
	        	 g.setColor(c.color);
	             g.drawString(c.s, c.x, c.y, 0);
			 }
	        g.setColor(t);
	}
}
