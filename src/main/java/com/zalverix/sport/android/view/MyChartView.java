/*
 * Draws a week chart: a value axis with up to four labelled gridlines, a row of weekday labels,
 * and then a line or curve through the data points. onDraw sorts the map's keys ascending with
 * getintfrommap and gives the i-th key the i-th weekday column. getpoints then turns each key's
 * value into a height scaled against totalvalue. Only the axes appear until SetTuView or setData
 * supplies a map. SetTuView also pins the plot height to 75 dp; without it, the first draw takes
 * the view height minus marginb.
 */
package com.zalverix.sport.android.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.zalverix.sport.android.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

@SuppressLint("ViewConstructor")
public class MyChartView  extends View {

	HashMap<Integer, Integer> map ;
	
	public enum Mstyle {Line,Curve}
	
	private Mstyle mstyle=Mstyle.Line;
	
	/**
	 * Replaced on every draw by getpoints, with one point per map entry.
	 */
	private Point[] mPoints =new Point[100];
	
	private Point mSelectedPoint;
	public static final int RECT_SIZE=10;
	/**
	 * Plot height in pixels; 0 makes the first onDraw derive it from the view height, and that
	 * value is kept afterwards.
	 */
	int bheight=0;
	/**
	 * totalvalue is the value drawn at the plot top and pjvalue the step between gridlines.
	 * pjvalue must be nonzero and no larger than totalvalue, because onDraw divides by their
	 * quotient.
	 */
	int totalvalue=30;
	int pjvalue=5;
	int margint=15;
	int marginb=40;
	int c=0;
	int resid=0;
	Context context;
	
	ArrayList<Integer> dlk;
	
	Boolean isylineshow;
	
	public MyChartView(Context ct) {
		super(ct);
		context=ct;
	}

	public MyChartView(Context ct, AttributeSet attrs) {
		super(ct, attrs);
		context=ct;
	}

	public MyChartView(Context ct, AttributeSet attrs, int defStyle) {
		super(ct, attrs, defStyle);
		context=ct;
	}
	/**
	 * Stores the map and the scale and pins the plot height to 75 dp, so later draws ignore the
	 * view's own height.
	 */
	public void SetTuView(HashMap<Integer, Integer>map,int totalvalue,int pjvalue,String xstr,String ystr,Boolean isylineshow)
	{
		this.map=map;
		this.totalvalue=totalvalue;
		this.pjvalue=pjvalue;
		bheight=dip2px(getContext(),75);
	}
	/**
	 * Replaces only the data and does not request a redraw.
	 */
	public void setData(HashMap<Integer, Integer>map)
	{
		this.map=map;
	}
	
	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		
		super.onDraw(canvas);
		
		dlk=getintfrommap(map);
		int height = getHeight();// 控件高度
		if(bheight==0)
		bheight = height - marginb;
		int width = getWidth();// 控件宽度
		int blwidh = dip2px(context, 30);
		
		// Gridlines are bheight/pjsize whole pixels apart, counted up from the base plus margint.
		// With bheight 150, totalvalue 30 and pjvalue 5, pjsize is 6 and the lines sit 25 px
		// apart.
		int pjsize=totalvalue/pjvalue;
			// 设置画笔   
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);   
			paint.setColor(Color.GRAY);   
			paint.setStrokeWidth(1);   
			paint.setStyle(Paint.Style.STROKE); 
			paint.setColor(this.getResources().getColor(R.color.chartxy));
			// The vertical axis rises four gridline steps from the base, matching the four labels
			// at most that are drawn below.
			canvas.drawLine(blwidh ,bheight+margint, blwidh, bheight-bheight/pjsize*4+margint,paint);
			//判断y轴 
			String[] str=new String[4];
			str[0]="";
			str[1]="欠佳";
			str[2]="良好";
			str[3]="活力";
			// Stops at the smaller of pjsize + 1 lines and four labels. Index 0 is the base axis
			// in the axis color; the rest use the gridline color, and each label is centred at
			// half the left margin.
			for(int i=0;i<pjsize+1&&i<str.length;i++)
			{
				if(i==0)
					paint.setColor(this.getResources().getColor(R.color.chartxy));
				else 
					paint.setColor(this.getResources().getColor(R.color.chartline));
				canvas.drawLine(blwidh, bheight-bheight/pjsize*i+margint, width,bheight-bheight/pjsize*i+margint, paint);
				drawline(str[i],blwidh/2, bheight-bheight/pjsize*i+margint, canvas);
			}
			ArrayList<Integer> xlist=new ArrayList<Integer>();
			paint.setColor(Color.GRAY);   
			if(dlk!=null)
			{
				String[] str1=new String[7];
				str1[0]="周日";
				str1[1]="周一";
				str1[2]="周二";
				str1[3]="周三";
				str1[4]="周四";
				str1[5]="周五";
				str1[6]="周六";
				// All seven weekday labels are drawn, from Sunday, but only the first dlk.size()
				// columns get an x position. With width 730 and blwidh 60, the columns are 670/7 =
				// 95 px apart.
				for(int i=0;i<str1.length;i++)
				{
					if(i<dlk.size())
					xlist.add((width-blwidh)/str1.length*i+blwidh);
					drawline(str1[i],(width-blwidh)/str1.length*i+blwidh, bheight+40, canvas);
				}
				// getpoints reads one x position per key, so the map must hold at most seven
				// entries.
				mPoints =getpoints(dlk,this.map,xlist,totalvalue,bheight);
				paint.setColor(this.getResources().getColor(R.color.tab_text_color_selected));   
				paint.setStyle(Paint.Style.STROKE);
				 paint.setStrokeWidth(2);   
				if(mstyle==Mstyle.Curve)
				drawscrollline(mPoints,canvas,paint);
				else
				drawline(mPoints,canvas,paint);
				
				paint.setColor(this.getResources().getColor(R.color.tab_text_color_selected));
				paint.setStyle(Paint.Style.STROKE);
	            // Each point gets a hollow circle of radius 5, which drawline leaves clear by
	            // stopping 5 px short of each end.
	            for (int i = 0; i < mPoints.length; i++) 
	            {
	                canvas.drawCircle(mPoints[i].x, mPoints[i].y, 5, paint);
	              }
			}
	}
	
    private RectF pointToRect(Point p) 
	{
		return new RectF(p.x - RECT_SIZE / 2, p.y - RECT_SIZE / 2, p.x + RECT_SIZE / 2, p.y + RECT_SIZE / 2);
	}
    
    /**
     * Joins neighbouring points with cubic curves whose control points both sit at the horizontal
     * midpoint, one at each end's height. This makes an S-shaped step that is flat at every point.
     */
    private void drawscrollline(Point[] ps,Canvas canvas,Paint paint)
    {
    	Point  p3= new Point();
        Point  p4= new Point();
         
        for (int i = 0;i < ps.length-1; i++) 
        {
            Point  startp=ps[i];
            Point  endp=ps[i+1];
            int oft=(int)(startp.x+endp.x)/2;
              
            p3.y=startp.y;
            p3.x=oft;
            p4.y=endp.y;
            p4.x=oft; 
              
           Path  path=new Path();
             path.moveTo(startp.x, startp.y);
             path.cubicTo(p3.x, p3.y, p4.x, p4.y, endp.x, endp.y); 
              
                        canvas.drawPath(path, paint);
                         
          }
    }
    
    /**
     * Draws straight segments shortened by 5 px at both ends along their direction. From (0,0) to
     * (30,40) the length is 50, the inset is (3,4), and the segment runs from (3,4) to (27,36).
     */
    private void drawline(Point[] ps,Canvas canvas,Paint paint)
    {
    	Point  p3= new Point();
        Point  p4= new Point();
         
        for (int i = 0;i < ps.length-1; i++) 
        {
            Point  startp=ps[i];
            Point  endp=ps[i+1];
          
        double le= Math.sqrt(Math.pow(endp.y-startp.y,2)+Math.pow(endp.x-startp.x,2));
        
        int xd=(int)(5*(endp.x-startp.x)/le);
        int yd=(int)(5*(endp.y-startp.y)/le);
        
        canvas.drawLine(startp.x+xd, startp.y+yd, endp.x-xd, endp.y-yd, paint);
                         
          }
    }
    /**
     * Scales linearly so max sits at the top and 0 at the base. With h 150, max 30 and value 10,
     * ph = 150 - 10*150/30 = 100, so y = margint + 100. Multiplying before dividing keeps the
     * integer result exact here.
     */
    private Point[] getpoints(ArrayList<Integer> dlk,HashMap<Integer, Integer> map,ArrayList<Integer> xlist,int max,int h)
    {
    	int ph;
    	Point[] points=new Point[dlk.size()];
    	for(int i=0;i<dlk.size();i++)
    	{
    		 ph=h-map.get(dlk.get(i))*h/max;
    		points[i]=new Point(xlist.get(i),margint+ph);
    	}
    	return points;
    }
    /**
     * Draws the text centred on x with y as its baseline, in the gray color at a size of 15 px.
     */
    private void drawline(String text,int x,int y,Canvas canvas)
    {
    	Paint p = new Paint();   //笔
        p.setAlpha(255); 
        p.setTextSize(15.0F);//设置字体大小
        p.setColor(this.getResources().getColor(R.color.gray_normal));
        p.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(text, x, y, p);//绘制   text的中心点
    }
    
    public int dip2px(Context context, float dpValue) {   
        final float scale = context.getResources().getDisplayMetrics().density;   
        return (int) (dpValue * scale + 0.5f);   
    }   
    /**
     * Inverse of dip2px, rounding to the nearest dp.
     */
    public int px2dip(Context context, float pxValue) {  
        final float scale = context.getResources().getDisplayMetrics().density;   
        return (int) (pxValue / scale + 0.5f);   
    } 
    
    /**
     * Returns the keys in ascending order using a selection sort, or null for a null map; for
     * example, keys {3, 0, 5} give [0, 3, 5]. When the result is null, onDraw skips all point
     * drawing.
     */
    public  ArrayList<Integer> getintfrommap(HashMap<Integer, Integer> map)
    {
    	ArrayList<Integer> dlk= new ArrayList<Integer>();
    	if(map!=null)
    	{
    	Set<Map.Entry<Integer, Integer>> set=map.entrySet();
	    Iterator<Map.Entry<Integer, Integer>> iterator = set.iterator();
	    Map.Entry<Integer, Integer> mapentry;
    	while(iterator.hasNext())
    	{
    		mapentry = (Map.Entry<Integer, Integer>)iterator.next();
    		dlk.add(mapentry.getKey());
    	}
    	
    	// 按键值升序排序
    	for(int i=0;i<dlk.size();i++)
    	{
    	int position=i;
    	Integer temp=dlk.get(i);
    	for(int j=i+1;j<dlk.size();j++)
    		{
    		if(dlk.get(j)<temp)
    			{
    			temp=dlk.get(j);
    			position=j;
    			}
    		}
    	// Swap: the old value at i moves to where the minimum was, then the minimum fills i. When
    	// no smaller key was found, both writes put back the same value.
    	dlk.set(position,dlk.get(i));
    	dlk.set(i,temp);
    	}
    	return dlk;
    	}
    	return null;
    	
    }
}
