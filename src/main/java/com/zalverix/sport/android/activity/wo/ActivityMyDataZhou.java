/*
 * Shows the member's last seven days of sport: a grid of single sessions with totals for duration
 * and calories, a two-series chart by day, and two ranking lines. initUI starts three separate
 * server calls for ranking, the group list and the week records. Their callbacks fill the member
 * fields and views in whatever order the replies arrive. Tapping the bottom bar builds a dialog
 * where the user ticks one or two ranking kinds and may pick a group. Its OK button stores those
 * choices in shared preferences and calls getPaiming again, which reads them back to choose the
 * ranking labels.
 */
package com.zalverix.sport.android.activity.wo;

import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.zalverix.sport.android.R;
import com.zalverix.sport.android.activity.BaseActivityWithBack;
import com.zalverix.sport.android.activity.share.BaseHttp;
import com.zalverix.sport.android.activity.share.CommonTool;
import com.zalverix.sport.android.adapter.FaBuAdapter;
import com.zalverix.sport.android.entity.DaySportInfo;
import com.zalverix.sport.android.entity.SportItem;
import com.zalverix.sport.android.view.HorizontalListView;
import com.zalverix.sport.android.view.MyChartView2;
import com.zalverix.sport.android.waterfall.ShareData;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityMyDataZhou extends BaseActivityWithBack implements CompoundButton.OnCheckedChangeListener, View.OnClickListener{
	private static final String DATE_FORMAT = "%02d:%02d:%02d";
	/**
	 * Running totals that showData adds up over every record in the week reply; allTime is shown
	 * as a formatted duration and allCal is divided by 1000 for display.
	 */
	private int allTime;
	private int allDis;
	private int allCal;
	/**
	 * Chart series keyed by day slot 0 to 6, where slot 6 is today; chartMap holds scaled sport
	 * time and chartMap2 holds calories divided by 1000.
	 */
	private HashMap<Integer, Integer> chartMap2;
	private HashMap<Integer, Integer> chartMap;
	private GridView gridView;
	private Dialog dialog;
	private LinearLayout bottom1;
	private CheckBox rb_all1,rb_all2,rb_all3,ck_all4;
	private float[] totalDistance;
	/**
	 * Ranks from the last getPaiming reply; they keep their previous values when the reply has no
	 * data object.
	 */
	private int totalRank;
	private int friRank;
	private int circleRank;
	/**
	 * Preference flags read by setPaiming in the order total, friends, group; 0 means that kind
	 * was ticked in the dialog.
	 */
	private int[] paiming;
	private TextView rankLeft;
	private TextView rankRight;
	private List<DaySportInfo> dayInfoList;
	private List<SportItem> weekList;	
	private List<Integer> typeList;
	private List<SportItem> weekTypeList;

	private TextView myDataWeekDuration;
	// number of checked ranking boxes in the dialog, kept between 1 and 2
	private int i=1;
	private TextView myDataWeekCalorie;
	private double weekCalorie=0;
	private int weekDuration=0;
	private MyChartView2 myMonthChart;
	private int[] totalDuration;
	/**
	 * Index in fabu_list of the group now marked with isCheck "1"; the adapter callback clears
	 * that entry before it marks a new one.
	 */
	private int selectQunPosition = 0;
	/**
	 * Group rows from getMyGroups, shared with the dialog adapter; each map holds gid, image,
	 * join_time, range, name and an isCheck flag of "0" or "1".
	 */
	private ArrayList<HashMap<String, String>> fabu_list = new ArrayList<HashMap<String,String>>();
	private String sendType = "0";
	private FaBuAdapter adapter;
	private HorizontalListView list;
	/**
	 * Group id picked in the dialog; it is written to preferences only when the all-kinds box is
	 * unticked, and getPaiming sends the stored value.
	 */
	private String gid="";
	/**
	 * Keeps at most two decimals and drops trailing zeros, so 12.5 prints as 12.5 and 3.0 prints
	 * as 3.
	 */
	DecimalFormat df=new DecimalFormat("#.##");	

	@Override
	public void undateUI(Message msg) {

	}

	@Override
	public void initUI() {
		setContentView(R.layout.activity_mydata_zhou);
		aq.id(R.id.tv_title).text("我的数据");
		gridView=(GridView) findViewById(R.id.activity_mydata_gridview);
		myMonthChart=(MyChartView2)findViewById(R.id.my_chart);
		myMonthChart.setClickable(false);
		bottom1=getLinearLayout(R.id.bottom1);
		myDataWeekDuration=(TextView) findViewById(R.id.mydataweek_duration);
		myDataWeekCalorie=(TextView) findViewById(R.id.mydataweek_calorie);	
		rankLeft=(TextView) findViewById(R.id.mydataweek_rankleft);
		rankRight=(TextView) findViewById(R.id.mydataweek_rankright);

		// The three requests run asynchronously, and each callback dismisses the progress dialog
		// on its own.
		getPaiming();
		getMyGroups();
		getMyWeekRecord();
	}
	/**
	 * Opens the monthly view and finishes this one, so the two screens do not stack.
	 */
	public void Month(View v) {
		startActivity(new Intent(context, ActivityMyDataMonth.class));
		this.finish();
	}
	@Override
	public void regUIEvent() {
		findViewById(R.id.mydataweek_back).setOnClickListener(this);
		bottom1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new dialog is built on every tap, so the checkbox states and the count i start
				// over each time.
				ShowDialog();
				dialog.show();
			} 
		});
	}

	/**
	 * Builds the ranking dialog but does not show it. It holds three kind checkboxes limited by
	 * onCheckedChanged, an all-kinds box with no listener, a horizontal group list backed by
	 * fabu_list, and an OK button that saves the choices.
	 */
	private void ShowDialog(){
		View view=LayoutInflater.from(this).inflate(R.layout.dialog_mydata_paiming, null);
		dialog=new Dialog(this, R.style.MyDialogStyle);
		i=1;
		rb_all1=(CheckBox) view.findViewById(R.id.rb_all1);
		rb_all2=(CheckBox) view.findViewById(R.id.rb_all2);
		rb_all3=(CheckBox) view.findViewById(R.id.rb_all3);
		ck_all4=(CheckBox) view.findViewById(R.id.ck_all4);
		rb_all1.setOnCheckedChangeListener(this);
		rb_all2.setOnCheckedChangeListener(this);
		rb_all3.setOnCheckedChangeListener(this);
		TextView tv_ok = (TextView)view.findViewById(R.id.dialog_ok);
		tv_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showToatWithShort("确定");
				dialog.dismiss();	
				// When the all-kinds box is ticked, every flag is set to 1, which setPaiming reads
				// as nothing ticked; otherwise a ticked box stores 0 and an unticked one stores 1.
				if(ck_all4.isChecked())
				{
					ShareData.setSharePrefrence("WeekTotalRank", 1);
					ShareData.setSharePrefrence("WeekFriendsRank", 1);
					ShareData.setSharePrefrence("WeekCircleRank", 1);
				}
				else
				{
					ShareData.setSharePrefrence("WeekTotalRank", rb_all1.isChecked()?0:1);
					ShareData.setSharePrefrence("WeekFriendsRank", rb_all2.isChecked()?0:1);
					ShareData.setSharePrefrence("WeekCircleRank", rb_all3.isChecked()?0:1);
					// gid is saved only in this branch, so the stored group stays unchanged when
					// the all-kinds box is ticked.
					ShareData.setSharePrefrence("gid", gid);
				}
				// Asks for the ranks again with the stored gid; the reply calls setPaiming, which
				// reads the flags just written.
				getPaiming();
			}
		});		

		list = (HorizontalListView) view.findViewById(R.id.qun_list);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
				// A tap only passes the position to the adapter; the selection itself is recorded
				// in the checked callback below.
				adapter.setSelect(position);
			}
		});			

		adapter = new FaBuAdapter(getApplicationContext(), fabu_list, new FaBuAdapter.onClickCallback(){

			@Override
			public void checked(int position, Boolean isCheck) {
				// Single selection: the previous row's flag is cleared before the new one is set,
				// so at most one row is marked. Unchecking changes no data and only refreshes the
				// list.
				if(isCheck)
				{
					fabu_list.get(selectQunPosition).put("isCheck", "0");
					fabu_list.get(position).put("isCheck", "1");				
					selectQunPosition=position;
					gid=fabu_list.get(position).get("gid");
				}

				adapter.notifyDataSetChanged();
				adapter.notifyDataSetInvalidated();
			}       	    

		});
		list.setAdapter(adapter);
		dialog.setContentView(view);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Fills the session grid and the week totals from the type "0" reply; a null or empty array
	 * leaves the views untouched. A record with isposition "0" shows its distance in whole
	 * kilometres by integer division, so 2500 gives "2km"; any other record shows its formatted
	 * sport time. A JSONException stops the loop, but the totals gathered so far are still
	 * displayed.
	 */
	private void showData(JSONArray array) {
		if(array==null ||array.length()==0)
			return;
		ArrayList<HashMap<String, Object>> sportlist = new ArrayList<HashMap<String,Object>>();		

		try {
			for (int i = 0; i < array.length(); i++) {
				JSONObject data = array.getJSONObject(i);
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("image", ShareData.getSportRes(data.getString("type")));
				StringBuffer detail=new StringBuffer();
				if(data.getString("isposition").equals("0"))
				{
					detail.append(data.getInt("sportmili")/1000+"").append("km");
				}
				else
				{
					int duration =data.getInt("sporttime");
					detail.append(CommonTool.timeFormat(duration));
				}
				map.put("text", detail.toString());
				sportlist.add(map);
				// Every record adds to the totals, whichever display form it used.
				allCal+=data.getInt("caloria");
				allDis+=data.getInt("sportmili");
				allTime+=data.getInt("sporttime");		
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		myDataWeekDuration.setText(CommonTool.timeFormat(allTime));
		// allCal is divided by 1000 as a float and then formatted, so 12500 shows as 12.5.
		myDataWeekCalorie.setText(df.format(allCal/1000f)+"");		
		SimpleAdapter sa = new SimpleAdapter(this, 
				sportlist,
				R.layout.list_item_sport,
				new String[] { "image", "text" }, 
				new int[] { R.id.list_item_sport_typeimage, R.id.list_item_sport_type });
		gridView.setAdapter(sa);
	}

	/**
	 * Builds the chart series from the type "2" reply. cal starts at today and steps back one day
	 * per pass, so pass j fills slot 6-j and today lands in slot 6. Sport time is scaled by
	 * 160/3600 in integer arithmetic, so 1800 seconds becomes 80; calories are divided by 1000.
	 */
	private void showData2(JSONArray array) {

		Calendar cal=Calendar.getInstance();
		chartMap=new HashMap<Integer, Integer>();
		chartMap2=new HashMap<Integer, Integer>();
		JSONObject data;
		try {
			for(int j=0;j<7;j++)
			{
				String mdate=CommonTool.dateFormat(cal.getTime());			
				// Searches the records in order for the one whose mdate equals this day's
				// formatted date; if the last record is reached with no match, the slot gets 0.
				// With an empty array this loop never runs and no key is put for that day.
				for(int i=0;i<array .length();i++)
				{
					data = array.getJSONObject(i);
					if(mdate.equals(data.getString("mdate")))
					{						
						chartMap.put(6-j, data.getInt("sporttime")*160/3600);
						chartMap2.put(6-j, data.getInt("caloria")/1000);
						break;
					}
					if(i==array.length()-1)
					{
						chartMap.put(6-j, 0);
						chartMap2.put(6-j, 0);
					}
				}
				cal.add(Calendar.DAY_OF_YEAR, -1);						
			}
			// getX gives labels from six days ago to today, in the same order as slots 0 to 6.
			myMonthChart.SetTuView(chartMap2, chartMap, 560,
					80, 130, getX());
			myMonthChart.invalidate();
		} catch (JSONException e) {
			e.printStackTrace();
		}		
	}

	/**
	 * Sends two requests to the same action that differ only in type: "0" feeds showData and "2"
	 * feeds showData2. Their replies are handled separately, and a non-200 status or a nonzero res
	 * shows an error instead of data.
	 */
	private void getMyWeekRecord() {
		showProgressDialog("获取数据……", true);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("type", "0");
		BaseHttp.getInstance().request("getsportsportdata", "2026",
				BaseHttp.getMemberUrl, params, new AjaxCallback<JSONObject>() {
			public void callback(String url, JSONObject json,
					AjaxStatus status) {
				dimissProgressDialog();   
				if (status.getCode() != 200)
					showConnectErr();
				else {
					try {
						int res = json.getInt("res");
						if (res != 0) {
							showError(json.getInt("index"), res);
						} else {
							showData(json.getJSONArray("data"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
		Map<String, Object> params1 = new HashMap<String, Object>();
		params1.put("type", "2");
		BaseHttp.getInstance().request("getsportsportdata", "2026",
				BaseHttp.getMemberUrl, params1, new AjaxCallback<JSONObject>() {
			public void callback(String url, JSONObject json,
					AjaxStatus status) {
				dimissProgressDialog();   
				if (status.getCode() != 200)
					showConnectErr();
				else {
					try {
						int res = json.getInt("res");
						if (res != 0) {
							showError(json.getInt("index"), res);
						} else {
							showData2(json.getJSONArray("data"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});

	}
	/**
	 * Replaces fabu_list with the member's groups, and every row starts unchecked.
	 */
	private void getMyGroups()
	{
		showProgressDialog("刷新数据...", true);
		BaseHttp.getInstance().getGroup("0", new AjaxCallback<JSONObject>(){
			public void callback(String url, JSONObject json, AjaxStatus status) {
				dimissProgressDialog();
				if(status.getCode()!=200){
					showConnectErr();
				}else{
					try {
						int res = json.getInt("res");		
						if(res!=0){
							showError(json.getInt("index"),res);
						}else{
							fabu_list.clear();
							JSONArray myGroup=json.optJSONArray("data");
							int mylen = myGroup.length();
							for(int i=0;i<mylen;i++){
								HashMap<String, String> map = new HashMap<String, String>();
								map.put("gid", myGroup.getJSONObject(i).optString("gid"));
								map.put("image", myGroup.getJSONObject(i).optString("image"));
								map.put("join_time", myGroup.getJSONObject(i).optString("mdate"));
								map.put("range", myGroup.getJSONObject(i).optString("area"));
								map.put("name", myGroup.getJSONObject(i).optString("name"));
								map.put("isCheck", "0");
								fabu_list.add(map);
							}	
							// the adapter only exists once the ranking dialog has been opened
							if(adapter!=null){
								adapter.notifyDataSetChanged();
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});

	}
	/**
	 * Removing the listener first keeps this change made in code from re-entering
	 * onCheckedChanged, which would adjust i a second time.
	 */
	private void setCheckedSilently(CheckBox box, boolean checked) {
		box.setOnCheckedChangeListener(null);
		box.setChecked(checked);
		box.setOnCheckedChangeListener(this);
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch(buttonView.getId())
		{
		case R.id.rb_all1:
			if(isChecked)
			{
				i=i+1;
				if(i>2)
				{
					setCheckedSilently(rb_all1, false);
					i=i-1;
				}
			}
			else
			{
				i=i-1;
				if(i<1)
				{
					setCheckedSilently(rb_all1, true);
					i=i+1;
				}
			}
			break;
		case R.id.rb_all2:
			if(isChecked)
			{
				i=i+1;
				if(i>2)
				{
					setCheckedSilently(rb_all2, false);
					i=i-1;
				}
			}
			else
			{
				i=i-1;
				if(i<1)
				{
					setCheckedSilently(rb_all2, true);
					i=i+1;
				}
			}
			break;
		case R.id.rb_all3:
			if(isChecked)
			{
				i=i+1;
				if(i>2)
				{
					setCheckedSilently(rb_all3, false);
					i=i-1;
				}
			}
			else
			{
				i=i-1;
				if(i<1)
				{
					setCheckedSilently(rb_all3, true);
					i=i+1;
				}
			}
			break;			
		}
	}

	/**
	 * Returns seven x-axis labels, each a day of the month plus a weekday name, from six days
	 * before today up to today. Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, and
	 * the switch maps each to a name, so a Monday the 3rd gives "3/周一".
	 */
	private String[] getX(){
		Calendar cal=Calendar.getInstance();
		cal.set(Calendar.DAY_OF_YEAR, cal.get(Calendar.DAY_OF_YEAR)-6);
		String[] x=new String[7];
		String week="";
		for(int i=0;i<7;i++)
		{

			switch (cal.get(Calendar.DAY_OF_WEEK)) {
			case 1:
				week="周日"; 
				break;
			case 2:
				week="周一"; 
				break;
			case 3:
				week="周二"; 
				break;
			case 4:
				week="周三";
				break;
			case 5:
				week="周四"; 
				break;
			case 6:
				week="周五"; 
				break;
			case 7:
				week="周六";
				break;				
			}	
			x[i]=cal.get(Calendar.DAY_OF_MONTH)+"/"+week;
			cal.add(Calendar.DAY_OF_YEAR, 1);
		}

		return x;
	}
	/**
	 * Chooses the two ranking lines from the preference flags, where 0 marks a ticked kind. Pairs
	 * are tested first, in the order total+friends, total+group, friends+group. Next, a single
	 * ticked kind goes on the left with a fixed unranked text on the right. With none ticked, both
	 * lines show the unranked text. If all three flags are 0, the first pair matches.
	 */
	private void setPaiming(){
		paiming=new int[3];
		paiming[0]=ShareData.getSharePreferenceInt("WeekTotalRank");
		paiming[1]=ShareData.getSharePreferenceInt("WeekFriendsRank");
		paiming[2]=ShareData.getSharePreferenceInt("WeekCircleRank");
		
		if(paiming[0]==0&&paiming[1]==0){
				rankLeft.setText("全网排名："+totalRank); 
				rankRight.setText("好友排名："+friRank);
		}
		else if(paiming[0]==0&&paiming[2]==0){
			rankLeft.setText("全网排名："+totalRank); 
			rankRight.setText("圈子排名："+circleRank);
	}
		else if(paiming[1]==0&&paiming[2]==0){
			rankLeft.setText("好友排名："+friRank); 
			rankRight.setText("圈子排名："+circleRank);
		}	
		else if(paiming[0]==0){
			rankLeft.setText("全网排名："+totalRank); 
			rankRight.setText("好友排名：未排名");
		}
		else if(paiming[1]==0){
			rankLeft.setText("好友排名："+friRank); 
			rankRight.setText("圈子排名：未排名");
		}
		else if(paiming[2]==0){
			rankLeft.setText("圈子排名："+circleRank); 
			rankRight.setText("好友排名：未排名");
		}
		else{
			rankLeft.setText("全网排名：未排名"); 
			rankRight.setText("好友排名：未排名");
		}
	}
	/**
	 * Requests the week ranks (daytype "1") for the group id stored in preferences and shows them
	 * through setPaiming. When data is missing, the previous rank fields are kept, but the labels
	 * are still refreshed from the current flags.
	 */
	private void getPaiming()
	{
		showProgressDialog("刷新数据...", true);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("daytype", "1");
		params.put("gid", ShareData.getSharePreferenceString("gid"));
		BaseHttp.getInstance().request("getsportdatarank", "2011", BaseHttp.getMemberUrl,
				params, new AjaxCallback<JSONObject>() {
			public void callback(String url, JSONObject json,
					AjaxStatus status) {
				dimissProgressDialog();   
				if (status.getCode() != 200)
					showConnectErr();
				else {
					try {
						int res = json.getInt("res");
						if (res != 0) {
							showError(json.getInt("index"), res);
						} else {
							JSONObject rank=json.optJSONObject("data");
							if(rank!=null){
								totalRank=rank.optInt("rankall");
								friRank=rank.optInt("rankfriend");
								circleRank=rank.optInt("rankgroup");
							}
							setPaiming();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

			}
		});	
	}
	@Override
	public void onClick(View v) {
		// The back control starts the main data screen and finishes this activity.
		switch(v.getId()){
		case R.id.mydataweek_back:
			Intent intent=new Intent(this,ActivityMyData.class);
			this.startActivity(intent);
			finish();
			break;
		}
	}
}
