package MG.Engin.J2ME;

import android.util.Log;

import javax.microedition.lcdui.Graphics;

//图片按钮  直接用 类创建 需要动的参数都可以使用
//如果需要放在 某些按钮组里 需要生成一个数组 把按钮放里面
public abstract class ImageBotton {
	protected int bimg;
	protected int type;
	protected Object obj;
	protected int frameIndex;
	protected int[] frames;
	protected float X;
	protected float Y;
	protected boolean isRow;
	protected int W;
	protected int H;
	protected boolean isClick;//这是判断按钮是否在按下状态中;
	protected boolean isP;
	protected float downX;
	protected float downY;
	protected float upX;
	protected float upY;
	/**
	 *  创建 按钮  需要图片路径 需要x y 位置 图片是否水平排列 排列个数  以及每个的播放顺序 需要自己填写0 1...  
	 * 字符串路径为“”那就空图片 帧数组为0，0
	 */

	public ImageBotton(String path , float X, float Y,boolean isRow,int frameTotal , int[] frames,int type,Object obj){
		if(path=="")
		{
			bimg=-1;	
			this.frames =new int[]{0,0};
			frameIndex=0;
			return;
		}
		bimg =MGPaintEngin.addImageToSource(path);	
		this.X=X;
		this.Y=Y;
		this.isRow=isRow;
		if(isRow) {	
		 // The sheet is cut into frameTotal equal columns. For example, a 300 px wide sheet with
		 // frameTotal 3 gives W = 100. A frameTotal of 0 throws ArithmeticException.
		 W=MGPaintEngin.getImageFromSource(bimg).getWidth()/frameTotal;
		 H=MGPaintEngin.getImageFromSource(this.bimg).getHeight();
		}else{
		W=MGPaintEngin.getImageFromSource(bimg).getWidth();
		H=MGPaintEngin.getImageFromSource(this.bimg).getHeight()/frameTotal;
		}
		this.type=type;
		this.obj=obj;
		this.frames=frames;
		frameIndex =0;
	}
	
	
	

	public boolean getIsDown(){
		return this.isClick;
	}
	
	public abstract void onDown();
	public abstract void onUp();
	public abstract void proc();
	
	public boolean down(float x,float y){
		// While the press animation plays, new presses are ignored and downX/downY keep their old
		// values.
		if(this.isClick){return false;};
		downX=x;
		downY=y;
		if(this.isCheck(x, y)){
			isClick=true;
			onDown();
			return true;
		}
		return false;
	}
	
	public void up(float x,float y){
		upX=x;
		upY=y;
		
		// Releasing does not clear isClick; only Run does that.
		if(this.isCheck(x, y)){
			onUp();
		}
	}
	
	public void UpdateImg(){
		frameIndex++;
		Log.d("test", "frameindex "+frameIndex );
		// The index wraps when it reaches frames.length-1. With frames {0,1,2} it runs 0,1,0,1.
		if(frameIndex>=frames.length-1){
			 frameIndex=0;		
		}
	}
	
	public void Run(){
		if(isClick){
			frameIndex++;
		// Once the press animation reaches the wrap point, the pressed state is cleared and proc
		// runs. With three frames, proc runs on the second Run call after a press.
		if(frameIndex>=frames.length-1){
			isClick=false;
			isP=false;
			frameIndex=0;		
			proc();
		}	
		}
		//执行程序
	}
	
	public void reSet(){
		frameIndex =0;
		isP=false;
	}
	
	public void setPosition(float X,float Y){
		this.X=X;
		this.Y=Y;
	}
	
	public float getW(){
		return W;
	}
	
	public float getH(){
		return H;
	}
	
	public void dispose(){
		MGPaintEngin.disposeImageDataSource(this.bimg);
		
	}
	
	private boolean isCheck(float x , float y){
	    // Both edges count as inside. With X 10 and W 100, x = 110 still hits.
	    if(x<X||x>X+W||y<Y||y>Y+H)
	    {return false;}
		return true;
	}
	
  public void Paint(Graphics g){
	  // A button built from an empty path keeps X, Y, W and H at 0.
	  if(bimg==-1) return;//没图 直接出
		if(isRow){
	  MGPaintEngin.drawFrame(bimg, frames[frameIndex], (int) X, (int) Y, W, H, 0, g);	  
		}else{
	  MGPaintEngin.drawFrame(bimg, 0, (int) X, (int) Y, W, H, frames[frameIndex], g);		  
		}
	}
	
  
  
  
  
}
