/*
 * Shows a month calendar grid with a schedule list below it. Flings on the grid, the left and
 * right buttons and menu item 1 change or reset the static jumpMonth offset. Each change builds a
 * new CalendarAdapter from that offset plus today's year, month and day, sets it on the grid, and
 * refreshes the header from the adapter's shown year and month. Tapping a grid cell that passes
 * the position check loads that day's entries from ShareData into the list. getData reloads
 * today's entries on resume and whenever a started activity returns, and each list row can ask to
 * delete or edit its entry.
 */
package com.zalverix.sport.android.activity.guanjia;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalverix.sport.android.R;
import com.zalverix.sport.android.activity.BaseActivityWithBack;
import com.zalverix.sport.android.adapter.CalendarAdapter;
import com.zalverix.sport.android.adapter.RiLilistAdapter;
import com.zalverix.sport.android.view.CallBackId;
import com.zalverix.sport.android.waterfall.ShareData;
import com.gdswww.library.view.MyGridView;
import com.gdswww.library.view.MyListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class ActivityMySchedule extends BaseActivityWithBack implements GestureDetector.OnGestureListener{
	private GestureDetector gestureDetector = null;  
    private CalendarAdapter calV = null;  
    /**
     * Being static, this offset outlives any one instance of the activity, but today() sets it
     * back to 0 during initUI, so a new screen always opens on the current month.
     */
    private static int jumpMonth = 0;      //每次滑动，增加或减去一个月,默认为0（即显示当前月）  
    /**
     * Only ever assigned 0 in this class; it is handed unchanged to every CalendarAdapter built
     * here.
     */
    private static int jumpYear = 0;       //滑动跨越一年，则增加或者减去一年,默认为0(即当前年)  
    private MyGridView my_richeng_gridview = null;  
    private ImageView rili_add;
    private TextView topText = null;  
    private Toast toast;
     
    private int year_c = 0;  
    private int month_c = 0;  
    private int day_c = 0;  
    private String currentDate = "";   
    private Bundle bd = null;  
    private Bundle bun = null;
	ArrayList<HashMap<String, String>> data;
	private String ruzhuTime;
	private String lidianTime;
	private String state = "";
	private int size = 0;
	
	//我的日程
	private RiLilistAdapter adapter;
	private MyListView rili_mylist;
	private SQLiteDatabase db = ShareData.db;
	
    /**
     * The "yyyy-M-d" pattern gives month and day without leading zeros, so the split pieces parse
     * to plain integers such as 3 and 7; these stay fixed as the base for every adapter.
     */
    public ActivityMySchedule() {  
  
        Date date = new Date();  
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");  
        currentDate = sdf.format(date); // 当期日期  
        year_c = Integer.parseInt(currentDate.split("-")[0]);  
        month_c = Integer.parseInt(currentDate.split("-")[1]);  
        day_c = Integer.parseInt(currentDate.split("-")[2]);  
        
    } 
	@Override
	public void undateUI(Message msg) {
		
	}
	
	@SuppressLint("ResourceAsColor") @Override
	public void initUI() {

		setContentView(com.zalverix.sport.android.R.layout.activity_myschedule);
		aq.id(R.id.tv_title).text("我的日程");
		data = new ArrayList<HashMap<String,String>>();
		bd = new Bundle();
        bun = this.getIntent().getExtras();
        data = new ArrayList<HashMap<String, String>>();
        rili_mylist = (MyListView) findViewById(com.zalverix.sport.android.R.id.rili_mylist);
        // state keeps "" unless the extras carry one of the two accepted values.
        if(null != bun && bun.getString("state").equals("ruzhu")){
        	state = bun.getString("state");
        }else if(null != bun && bun.getString("state").equals("lidian")){
        	state = bun.getString("state");
        }
        
        
		// The activity acts as both the context and the listener, so onFling below receives the
		// flings.
		gestureDetector = new GestureDetector(this);  
        calV = new CalendarAdapter(this, getResources(), jumpMonth, jumpYear,  
                year_c, month_c, day_c);  
        // addGridView must run before setAdapter because it is what assigns my_richeng_gridview.
        addGridView();  
        my_richeng_gridview.setAdapter(calV); 
        
        rili_add = getImageView(R.id.rili_add);
        
        topText = (TextView) findViewById(R.id.tv_month);  
        topText.setTextColor(getResources().getColor(com.zalverix.sport.android.R.color.app_panel_bg));
        addTextToTopTextView(topText); 
        // today() resets the offsets and replaces the adapter built a few lines above.
        today();
        getData();
	}

	@Override
	public void regUIEvent() {
        
	}
	
	public void add_event(View v){
		Intent i = new Intent(context, ActivityMyScheduleAdd.class);
		startActivityForResult(i,1);
	}
	
	public void today(){
		jumpMonth=0;
		jumpYear = 0;
		addGridView();
        year_c = Integer.parseInt(currentDate.split("-")[0]);  
        month_c = Integer.parseInt(currentDate.split("-")[1]);  
        day_c = Integer.parseInt(currentDate.split("-")[2]);  
  
        calV = new CalendarAdapter(this, getResources(), jumpMonth, jumpYear,  
                year_c, month_c, day_c);  
        my_richeng_gridview.setAdapter(calV);  
        addTextToTopTextView(topText); 
	}
	
	/**
	 * A horizontal travel over 120 px switches month: starting at x=400 and ending at x=250 gives
	 * 150, so the next month is shown; 250 to 400 gives -150, so the previous one is shown.
	 * Shorter moves return false and are not consumed.
	 */
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {  
		int gvFlag = 0;
        if (e1.getX() - e2.getX() > 120) {  
            // 向左滑动  
            addGridView();
            jumpMonth++;							// 下一个月  
     
            calV = new CalendarAdapter(this, getResources(), jumpMonth, jumpYear, year_c,  month_c, day_c);  
            my_richeng_gridview.setAdapter(calV);  
            addTextToTopTextView(topText); 
            gvFlag++; 
            
            return true;  
        }  
        else if (e1.getX() - e2.getX() < -120) {  
        	addGridView();
            jumpMonth--;							// 上一个月  
              
            calV = new CalendarAdapter(this, getResources(), jumpMonth, jumpYear,year_c, month_c, day_c);  
            my_richeng_gridview.setAdapter(calV);  
            gvFlag++;  
            addTextToTopTextView(topText);
            return true;  
        }  
        return false;  
    } 
	
	/**
	 * Button handler that does the same as a rightward fling: one month back, then header refresh.
	 */
	public void left(View v){
		int gvFlag = 0;
		addGridView();
        jumpMonth--;							// 上一个月  
          
        calV = new CalendarAdapter(this, getResources(), jumpMonth, jumpYear,year_c, month_c, day_c);  
        my_richeng_gridview.setAdapter(calV);  
        gvFlag++;  
        addTextToTopTextView(topText);
	}
	
	/**
	 * Button handler that does the same as a leftward fling: one month forward.
	 */
	public void right(View v){
		int gvFlag = 0;  
		addGridView();
        jumpMonth++;							// 下一个月
        calV = new CalendarAdapter(this, getResources(), jumpMonth, jumpYear,year_c, month_c, day_c);  
        my_richeng_gridview.setAdapter(calV);  
        addTextToTopTextView(topText); 
        gvFlag++; 
	}

    /**
     * Menu item 1 resets to the current month in the same steps as today().
     */
    @Override  
    public boolean onMenuItemSelected(int featureId, MenuItem item) {  
        switch (item.getItemId()) {  
        case 1:  
        	int gvFlag = 0;  
            jumpMonth = 0;  
            jumpYear = 0;  
            addGridView();
            year_c = Integer.parseInt(currentDate.split("-")[0]);  
            month_c = Integer.parseInt(currentDate.split("-")[1]);  
            day_c = Integer.parseInt(currentDate.split("-")[2]);  
      
            calV = new CalendarAdapter(this, getResources(), jumpMonth,  
                    jumpYear, year_c, month_c, day_c);  
            my_richeng_gridview.setAdapter(calV);  
            addTextToTopTextView(topText);  
            gvFlag++;  
            break;  
        default:  
            break;  
        }  
        return super.onMenuItemSelected(featureId, item);  
    }
  
	/**
	 * Touches that reach the activity itself also go through the gesture detector, so flings
	 * outside the grid change the month too.
	 */
	public boolean onTouchEvent(MotionEvent event) { 
        return gestureDetector.onTouchEvent(event);  
    }
	public boolean onDown(MotionEvent e) {
		return false;
	}
	public void onLongPress(MotionEvent e) {
		
	}
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}
	public void onShowPress(MotionEvent e) {  
          
    }  
	public boolean onSingleTapUp(MotionEvent e) {  
        return false;  
    } 
	
	/**
	 * Builds the header as year, "年", month, "月" and a tab, e.g. shown month 3 gives "…年3月\t"; it
	 * reads from calV, so it must run after calV is replaced.
	 */
	public void addTextToTopTextView(TextView view) {  
        StringBuffer textDate = new StringBuffer();  
        textDate.append(calV.getShowYear()).append("年")  
                .append(calV.getShowMonth()).append("月").append("\t");  
        view.setText(textDate);  
    } 
	
    /**
     * Called before every adapter swap; it looks up the same grid again and re-attaches both
     * listeners, forwarding grid touches to the gesture detector so flings on the grid work.
     */
    private void addGridView() {  
  
        my_richeng_gridview = (MyGridView) findViewById(R.id.my_richeng_gridview);
        my_richeng_gridview.setOnTouchListener(new View.OnTouchListener() {  
            @Override 
            public boolean onTouch(View v, MotionEvent event) {
            	 return ActivityMySchedule.this.gestureDetector.onTouchEvent(event);  
            }
        });  
          
        my_richeng_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {  
            public void onItemClick(AdapterView<?> arg0, View arg1,  
                    int position, long arg3) {  
  
                // The index is set on the adapter before the range check, so every tap records its
                // position even if no schedule is loaded.
                calV.setIndex(position);
                int startPosition = calV.getStartPositon();
                int endPosition = calV.getEndPosition();
                // Accepts positions from startPosition-7 up to endPosition-7; for startPosition 3
                // and endPosition 33 that is every position up to 26.
                if(startPosition<=position+7&&position<=endPosition-7){
                	// 加载所点日期的日程
                	String scheduleDay = calV.getDateByClickItem(position).split("\\.")[0];
                	String scheduleYear = calV.getShowYear();
                	String scheduleMonth = calV.getShowMonth();
                	ruzhuTime = scheduleMonth + "月" + scheduleDay + "日";
                	
					// Zero-padding month 3 and day 7 gives "03" and "07", so the lookup key has
					// the same yyyy-MM-dd shape that getData uses.
					int i = Integer.parseInt(scheduleMonth);
					int j = Integer.parseInt(scheduleDay);
					if(i<10){
						scheduleMonth = "0" + scheduleMonth;
					}
					if(j<10){
						scheduleDay = "0" + scheduleDay;
					}
                	String qi = scheduleYear+"-"+scheduleMonth+"-"+scheduleDay;
                	// Clearing empties the list the current adapter still holds before the
                	// reference is replaced by the fresh query result.
                	data.clear();
                	data = ShareData.GetDBRiCheng(qi);
                	ChangeAdapter(data);
                }
            }  
        });  
    } 
    
    /**
     * Every return reloads today's entries, whatever the request or result code, so after adding
     * (request 1) or editing (request 2) the list shows today rather than the tapped day.
     */
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	
    	getData();
	}
	/**
	 * Formats today as yyyy-MM-dd, fetches that day's entries, rebinds the list, then calls
	 * ShareData.updateRiCheng after the rebind.
	 */
	@SuppressLint("SimpleDateFormat")
	public void getData(){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");//设置日期格式
    	Date curDate    =   new    Date(System.currentTimeMillis());//获取当前时间	
    	String str = sdf.format(curDate);
		data.clear();
    	data = ShareData.GetDBRiCheng(str);
    	ChangeAdapter(data);
        ShareData.updateRiCheng();
	}

    //更换listadapter
    private void ChangeAdapter(final ArrayList<HashMap<String, String>> data){
		// A new adapter is built on every reload. Flag "0" asks for confirmation, then deletes the
		// entry by its id parsed as an Integer and reloads today. Flag "1" opens the editor with
		// the id and type under request code 2. Other flags do nothing.
		adapter = new RiLilistAdapter(context,data,new CallBackId() {
			@Override
			public void onClick(final String id, String Flag, String type) {
				if(Flag.equals("0")){
					new com.zalverix.sport.android.view.AlertDialog(ActivityMySchedule.this).builder()
					.setTitle("确定删除日程？")
					.setPositiveButton("确定", new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							ShareData.DeleteRiCheng(Integer.valueOf(id));
							getData();						}
					}).setNegativeButton("取消", new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
						}
					}).show();
				}else if(Flag.equals("1")){
					startActivityForResult(new Intent(ActivityMySchedule.this,ActivityMyScheduleAdd.class).putExtra("id",id).putExtra("type",type), 2);
				}
			}
		});
		rili_mylist.setAdapter(adapter);
	}
	/**
	 * Reloads before the base class resume, so the list is current whenever the screen comes back.
	 */
	@Override
	protected void onResume() {
		getData();
		super.onResume();
	}
}
