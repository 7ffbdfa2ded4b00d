/*
 * Shows the user's latest sport record with a map track and ranking lines. initUI starts three
 * server requests that share one progress dialog: rankings, groups and sport records. showData
 * fills the grid and totals. It picks the last record whose isposition is "0" for the detail
 * fields, and getTrajectory and initRunLine draw that record's position string on the Baidu map.
 * The ranking dialog saves which two ranking kinds to show, and a group id, to shared preferences.
 * getPaiming then sends the stored group id and setPaiming reads the saved flags back. fabu_list
 * is filled by getMyGroups and shown by the adapter that ShowDialog builds.
 */
package com.zalverix.sport.android.activity.wo;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Message;
import android.util.Log;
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
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.DotOptions;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.zalverix.sport.android.R;
import com.zalverix.sport.android.activity.BaseActivityWithBack;
import com.zalverix.sport.android.activity.share.BaseHttp;
import com.zalverix.sport.android.activity.share.CommonTool;
import com.zalverix.sport.android.activity.share.CustomShareBoard;
import com.zalverix.sport.android.adapter.FaBuAdapter;
import com.zalverix.sport.android.view.HorizontalListView;
import com.zalverix.sport.android.waterfall.ShareData;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityMyData extends BaseActivityWithBack implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {
	/**
	 * Pairs a converted map point with the speed recorded there; initRunLine uses that speed to
	 * colour the segment that ends at the point.
	 */
	public class LocatonInfo {
		public LatLng ll;
		public double speed;
		public int sportType;
		public LocatonInfo(LatLng ll, double speed) {
			super();
			this.ll = ll;
			this.speed = speed;
		}


	}
	private HorizontalListView list;
	private FaBuAdapter adapter;
	private TextView myDataDuration, myDataDistance, myDataAvgSpeed, myDataPace, rankLeft, rankRight,myDataCalorie;
	/**
	 * Sums of caloria and sporttime over every record; showData adds to them and shows them in the
	 * black_ summary views.
	 */
	private int allCal;
	private int allTime;
	private CheckBox rb_all1, rb_all2, rb_all3, ck_all4;
	private MapView mapView;
	private BaiduMap baiduMap;
	private LinearLayout bottom1;
	private GridView gridView;
	private Dialog dialog;
	/**
	 * Filled from preferences by setPaiming; a value of 0 means that ranking kind is shown.
	 */
	private int[] paiming;// 排名显示选项
	private int totalRank;// 全网排名
	private int friRank;// 好友排名
	private int circleRank;// 群组排名
	/**
	 * Group rows keyed gid, image, join_time, range, name and isCheck, where isCheck "1" marks the
	 * chosen group; getMyGroups refills the list in place so the dialog's adapter sees the new
	 * rows.
	 */
	ArrayList<HashMap<String, String>> fabu_list = new ArrayList<HashMap<String, String>>();
	/**
	 * ShowDialog sets this back to 1 each time it builds a dialog, and onCheckedChanged undoes any
	 * change that would push it outside 1..2.
	 */
	private int i = 1;// 已选中的排名项数，最少一项，最多两项
	DecimalFormat df = new DecimalFormat("#.##");// 保留两位小数
	private UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
	SQLiteDatabase db = ShareData.db;
	/**
	 * Index of the row currently flagged isCheck "1"; it starts at 0, so the first selection
	 * clears row 0's flag.
	 */
	private int selectQunPosition = 0;
	/**
	 * Id of the group picked in the dialog; it is written to the "gid" preference only when
	 * ck_all4 is unchecked.
	 */
	private String gid = "";
	@Override
	public void undateUI(Message msg) {
	}

	/**
	 * The views are looked up before the requests start, because each request callback writes into
	 * them.
	 */
	@Override
	public void initUI() {
		setContentView(R.layout.activity_mydata);
		aq.id(R.id.tv_title).text("我的数据");

		myDataDuration = (TextView) findViewById(R.id.mydata_duration);
		myDataDistance = (TextView) findViewById(R.id.mydata_distance);
		myDataAvgSpeed = (TextView) findViewById(R.id.mydata_avgspeed);
		myDataPace = (TextView) findViewById(R.id.mydata_pace);
		myDataCalorie = (TextView)findViewById(R.id.mydata_calorie);
		rankLeft = (TextView) findViewById(R.id.mydata_rankleft);
		rankRight = (TextView) findViewById(R.id.mydata_rankright);
		mapView = (MapView) findViewById(R.id.activity_mydata_map);
		getRelativeLayout(R.id.mydata_rela);
		gridView = (GridView) findViewById(R.id.activity_mydata_gridview);
		bottom1 = getLinearLayout(R.id.bottom1);
		getPaiming();
		getMyGroups();
		getMyRecord();
	}

	/**
	 * Builds a new dialog and a new adapter over the shared fabu_list on every tap of bottom1.
	 */
	@SuppressLint("InflateParams")
	private void ShowDialog() {
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.dialog_mydata_paiming, null);
		dialog = new Dialog(this, R.style.MyDialogStyle);
		i = 1;
		rb_all1 = (CheckBox) view.findViewById(R.id.rb_all1);
		rb_all2 = (CheckBox) view.findViewById(R.id.rb_all2);
		rb_all3 = (CheckBox) view.findViewById(R.id.rb_all3);
		ck_all4 = (CheckBox) view.findViewById(R.id.ck_all4);
		// Only the first three boxes get this listener, so ck_all4 never changes the count i.
		rb_all1.setOnCheckedChangeListener(this);
		rb_all2.setOnCheckedChangeListener(this);
		rb_all3.setOnCheckedChangeListener(this);
		TextView tv_ok = (TextView) view.findViewById(R.id.dialog_ok);
		tv_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Storing 1 for all three flags hides every kind, so setPaiming reaches its final
				// branch and both sides show "未排名".
				if (ck_all4.isChecked()) {
					ShareData.setSharePrefrence("TotalRank", 1);
					ShareData.setSharePrefrence("FriendsRank", 1);
					ShareData.setSharePrefrence("CircleRank", 1);
				} else {
					// A checked box stores 0, which setPaiming treats as "show this ranking".
					ShareData.setSharePrefrence("TotalRank", rb_all1.isChecked() == true ? 0 : 1);
					ShareData.setSharePrefrence("FriendsRank", rb_all2.isChecked() == true ? 0 : 1);
					ShareData.setSharePrefrence("CircleRank", rb_all3.isChecked() == true ? 0 : 1);
					ShareData.setSharePrefrence("gid", gid);// 保存群ID
				}
				// Requests the ranks again with the stored gid; the callback then calls
				// setPaiming, which reads the flags just saved.
				getPaiming();
			}
		});
		list = (HorizontalListView) view.findViewById(R.id.qun_list);
		//listView 事件
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				adapter.setSelect(position);
			}
		});
		
	 adapter =new FaBuAdapter(getApplicationContext(), fabu_list, new FaBuAdapter.onClickCallback() {
			
			@Override
			public void checked(int position, Boolean isCheck) {
				// On a check, the previous row's flag is cleared, the new row is flagged and its
				// gid is kept; an uncheck only refreshes the list and leaves gid as it was.
				if(isCheck){
					fabu_list.get(selectQunPosition).put("isCheck", "0");
					fabu_list.get(position).put("isCheck", "1");
					selectQunPosition=position;
					gid = fabu_list.get(position).get("gid");
				}
				adapter.notifyDataSetChanged();
				adapter.notifyDataSetInvalidated();
				
			}
		});
		 list.setAdapter(adapter);
		dialog.setContentView(view);

	}

	public void Mydatashare(View v) {
		// The snapshot arrives asynchronously, so the share board is built inside the callback
		// with the captured bitmap as its thumbnail.
		mapView.getMap().snapshot(new BaiduMap.SnapshotReadyCallback() {

			@Override
			public void onSnapshotReady(Bitmap map) {

				Bitmap thumb = Bitmap.createBitmap(map);

				HashMap<String, String> share = new HashMap<String, String>();
				share.put("title", "动恰场馆——我的数据分享");
				share.put("content", "分享我的数据");
				share.put("url", "http://share-site.example/");

				CustomShareBoard shareBoard = new CustomShareBoard(ActivityMyData.this, mController, share, thumb);
				shareBoard.btnShare();

			}
		});
	}

	/**
	 * Finishing after the start replaces this screen with the weekly one instead of stacking it.
	 */
	public void Zhou(View v) {
		startActivity(new Intent(context, ActivityMyDataZhou.class));
		finish();
	}

	/**
	 * Reads the local running table in id order and converts each GPS point to Baidu coordinates.
	 * Column x is used as latitude and y as longitude. Errors are printed and the points read so
	 * far are returned, so a missing table yields an empty list.
	 */
	private List<LocatonInfo> getcoorlist() {
		List<LocatonInfo> list = new ArrayList<LocatonInfo>();
	
		SQLiteDatabase db = ShareData.db;

		try {

			CoordinateConverter converter = new CoordinateConverter();
			// One converter is set to the GPS source and reused; each point is loaded with coord()
			// and then read back with convert().
			converter.from(CoordinateConverter.CoordType.GPS);
			Cursor c = db.rawQuery("select * from running order by id", null);
			while (c.moveToNext()) {
				converter.coord(new LatLng(c.getDouble(c.getColumnIndex("x")), c.getDouble(c.getColumnIndex("y"))));
				LocatonInfo info = new LocatonInfo(converter.convert(), c.getFloat(c.getColumnIndex("v")));
				list.add(info);
			}
			Log.v("mylog", "listSize:" + list.size());

			c.close();

		} catch (SQLiteException e) {
			e.printStackTrace();
		} catch (Exception e) {

			e.printStackTrace();
		}
		return list;

	}

	/**
	 * Returns without changing any view visibility when there are two or fewer points, even though
	 * getTrajectory sends every list of two or more points here.
	 */
	private void initRunLine(List<LocatonInfo> coorlist) {
		if(coorlist.size()<=2)
			return;
		baiduMap = mapView.getMap();
		// The camera centres on the first point at zoom 16.
		LatLng cenpt = coorlist.get(0).ll;
		// 定义地图状态
		MapStatus mMapStatus = new MapStatus.Builder().target(cenpt).zoom(16).build();
		// 定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
		MapStatusUpdate msu = MapStatusUpdateFactory.newMapStatus(mMapStatus);
		baiduMap.setMapStatus(msu);

		// Shows the map panels and hides group_black, the reverse of getTrajectory's short-track
		// branch.
		mapView.setVisibility(View.VISIBLE);
		findViewById(R.id.top).setVisibility(View.VISIBLE);
		findViewById(R.id.bottom2).setVisibility(View.VISIBLE);
		findViewById(R.id.right1).setVisibility(View.VISIBLE);
		findViewById(R.id.right2).setVisibility(View.VISIBLE);
		findViewById(R.id.right3).setVisibility(View.VISIBLE);
		findViewById(R.id.group_black).setVisibility(View.GONE);

		List<LatLng> list = new ArrayList<LatLng>();

		int green = 0;// 轨迹颜色的绿色分量，速度越快越小
		// Draws one polyline for each pair of consecutive points so that each segment gets its own
		// colour.
		for (int i = 0; i < coorlist.size() - 1; i++) {

			list.clear();
			list.add(coorlist.get(i).ll);
			list.add(coorlist.get(i + 1).ll);
			// The cast applies to speed before the multiplication. For example, speed 10.7 gives
			// 255 - 10*15 = 105, so the colour is rgb(150,105,0). Speed 0 gives pure green, and
			// any speed of 16 or more gives green 0, which is pure red.
			green = coorlist.get(i + 1).speed < 16 ? 255 - (int) coorlist.get(i + 1).speed * 15 : 0;
			baiduMap.addOverlay(new PolylineOptions().points(list).color(Color.argb(255, 255 - green, green, 0))
					.zIndex(10).visible(true).width(8));
		}

		// Each endpoint is a white radius-12 dot (zIndex 11) under a radius-8 dot (zIndex 12),
		// drawn above the segments at zIndex 10: green for the start and red for the end.
		baiduMap.addOverlay(new DotOptions().center(coorlist.get(0).ll).color(0xffffffff).radius(12).zIndex(11));
		baiduMap.addOverlay(new DotOptions().center(coorlist.get(0).ll).color(0xff14c614).radius(8).zIndex(12));
		baiduMap.addOverlay(new DotOptions().center(coorlist.get(coorlist.size() - 1).ll).color(0xffffffff).radius(12)
				.zIndex(11));
		baiduMap.addOverlay(new DotOptions().center(coorlist.get(coorlist.size() - 1).ll).color(0xffd20b0b).radius(8)
				.zIndex(12));

	}

	@Override
	public void regUIEvent() {
		// Each tap builds a fresh dialog before showing it, which also resets the selection count.
		bottom1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ShowDialog();
				dialog.show();
			}
		});
		// Both views go to onClick, but only right1 has a case there.
		findViewById(R.id.right2).setOnClickListener(this);
		findViewById(R.id.right1).setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The map view is destroyed together with the activity.
		mapView.onDestroy();
	}
	/**
	 * Grid rows holding each record's icon, id, sporttime, sportmili, caloria, position and
	 * display text.
	 */
	ArrayList<HashMap<String, Object>> sportlist2;
	/**
	 * Holds the last record in array order whose isposition is "0"; it stays null if no record
	 * qualifies.
	 */
	private Map<String, Object> lastsportitem = null;
	private void showData(JSONArray sportlist) {
		// Each row's text begins with today's date in the form MM月dd日, taken from new Date().
		SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日", Locale.getDefault());
		int len=sportlist.length();
		sportlist2 = new ArrayList<HashMap<String, Object>>();
		try {
			
			HashMap<String, Object> sportitem;
			JSONObject sport;
			for(int i = 0;i<len;i++){
				sportitem= new HashMap<String, Object>();
				sport = sportlist.getJSONObject(i);
				sportitem.put("image", ShareData.getSportRes(sport.getString("type")) );
				sportitem.put("rid", sport.getString("rid"));
				allCal+=sport.getInt("caloria");
				sport.getInt("sportmili");
				allTime+=sport.getInt("sporttime");
				sportitem.put("sporttime", sport.getInt("sporttime"));
				sportitem.put("sportmili", sport.getInt("sportmili"));
				sportitem.put("caloria", sport.getInt("caloria"));
				sportitem.put("position", sport.getString("position"));
				StringBuffer text = new StringBuffer(  sdf.format(new Date()));
				if(sport.getString("isposition").equals("0")){
					// Integer division truncates the distance, so 4500 becomes "4公里".
					text.append(""+sport.getInt("sportmili")/1000).append("公里");
					// Later records that qualify overwrite this one, so the last one wins.
					lastsportitem = sportitem;
				}else{
					text.append(CommonTool.timeFormat(sport.getInt("sporttime")));
				}
				sportitem.put("text", text.toString());
				sportlist2.add(sportitem);
			}
			

				SimpleAdapter adapter = new SimpleAdapter(this, sportlist2, R.layout.list_item_sport, new String[] { "image",  
		    			"text"  }, new int[] { R.id.list_item_sport_typeimage,  
		    			R.id.list_item_sport_type  });  

		    	 // Calories are divided by 1000 and formatted with "#.##", so a total of 123456
		    	 // shows as "123.46".
		    	 gridView.setAdapter(adapter);
		    	 ((TextView)findViewById(R.id.black_duration)).setText(CommonTool.timeFormat(allTime));
		    	 ((TextView)findViewById(R.id.black_calorie)).setText(String.valueOf(df.format((float)allCal/1000)));
		    	 
				if(lastsportitem!=null){
					int duritem = (Integer)lastsportitem.get("sporttime");
					myDataDuration.setText(CommonTool.timeFormat(duritem));
					int dis =  (Integer)lastsportitem.get("sportmili");
					myDataDistance.setText((dis/1000.0f)+"");
					// Dividing as double means a duration of 0 gives Infinity or NaN here instead
					// of throwing. Times 3.6 turns m/s into km/h when dis is in metres and duritem
					// in seconds. For example, 5000 and 1500 give 3.333, which shows as 12 for the
					// speed and 300 s per km, or 5'0'', for the pace.
					double speed = ((double)dis)/duritem;
					myDataAvgSpeed.setText(df.format(speed*3.6)+"");
					// Skipping a zero speed keeps the pace from dividing 1000 by zero.
					if(speed!=0)
						myDataPace.setText((int)(1000/speed)/60+"'"+(int)(1000/speed)%60+"''");
					int cal =  (Integer)lastsportitem.get("caloria");
					myDataCalorie.setText(df.format(cal/1000.0f)+"");
					
					// Only a non-empty position string leads to a map track.
					if(	lastsportitem.get("position")!=null &&
						!lastsportitem.get("position").equals("")){
					
						getTrajectory((String)lastsportitem.get("position"));
					}
				
				}
				
		} catch (JSONException e) {
			// A missing or mistyped key stops the loop, and the rows after it, the grid adapter
			// and the detail fields are then not set.
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Posts "getsportdata" with code "2008" and no parameters. With HTTP 200 and res 0, the data
	 * array goes to showData; otherwise the server's index and res are passed to showError.
	 */
	private void getMyRecord() {
		showProgressDialog("刷新数据...", true);
		final Map<String, Object> params = new HashMap<String, Object>();
		
		BaseHttp.getInstance().request("getsportdata", "2008",
				BaseHttp.getMemberUrl, params,
				new AjaxCallback<JSONObject>() {

					@Override
					public void callback(String url, JSONObject json,
							AjaxStatus status) {
						dimissProgressDialog();
						if (status.getCode() != 200) {
							showConnectErr();
						} else {
							try {

								int res = json.getInt("res");
								if(res==0){//请求成功
									showData(json.getJSONArray("data"));
								}else { //请求失败
									
									showError(json.getInt("index"),res);
								
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				});
	}
	
	/**
	 * The string is split on "|" into points and each point on ",". Field 0 is ignored, fields 1
	 * and 2 are x and y, and field 3 is the speed. For example, "0,116.40,39.91,3.2" becomes
	 * LatLng(39.91, 116.40) with speed 3.2.
	 */
	private void getTrajectory(String str){
		String[] position = CommonTool.strToArray(str,"\\|");
		// Fewer than three points returns before any map or view change.
		if(position==null || position.length<3)
			return;
		String[] strPostion;
		List<LocatonInfo> loclist = new ArrayList<LocatonInfo>();
		double xcoor,ycoor;
		float velocity;
		CoordinateConverter converter = new CoordinateConverter();
		converter.from(CoordinateConverter.CoordType.GPS);
		for(int i=0;i<position.length;i++){
			strPostion = CommonTool.strToArray(position[i],",");
			xcoor = Double.valueOf(strPostion[1]);
			ycoor = Double.valueOf(strPostion[2]);
			velocity = Float.valueOf(strPostion[3]);
			// Here y is passed as latitude and x as longitude.
			converter.coord(new LatLng(ycoor, xcoor));
			loclist.add(new LocatonInfo(converter.convert(), velocity));
			
		
		}
		if(loclist==null || loclist.size() ==0)
			loclist =getcoorlist();

		// Hides the map panels and shows group_black when fewer than two points are available.
		if(loclist ==null || loclist.size()<2){
			mapView.setVisibility(View.GONE);
			findViewById(R.id.top).setVisibility(View.GONE);
			findViewById(R.id.bottom2).setVisibility(View.GONE);
			findViewById(R.id.right1).setVisibility(View.GONE);
			findViewById(R.id.right2).setVisibility(View.GONE);
			findViewById(R.id.right3).setVisibility(View.GONE);
			findViewById(R.id.group_black).setVisibility(View.VISIBLE);
		}else{
			initRunLine(loclist);
		}
		
	}
	/**
	 * Requests the groups with "0" and rebuilds fabu_list with every row unflagged, so any earlier
	 * selection marks in the list are lost.
	 */
	private void getMyGroups(){
		showProgressDialog("刷新数据...", true);
		String uri="0";
		BaseHttp.getInstance().getGroup(uri, new AjaxCallback<JSONObject>() {
			
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				dimissProgressDialog();
				if (status.getCode() != 200) {
					showConnectErr();

				} else {
					try {

						int res = json.getInt("res");
						if(res==0){
							
							//请求成功
							fabu_list.clear();
							JSONArray myGroup=json.optJSONArray("data");
							int mylen=myGroup.length();
							for (int i = 0; i <mylen; i++) {
								HashMap<String, String> map=new HashMap<String, String>();
								
								map.put("gid", myGroup.getJSONObject(i).optString("gid"));
								map.put("image", myGroup.getJSONObject(i).optString("image"));
								map.put("join_time",  myGroup.getJSONObject(i).optString("mdate"));
								map.put("range", myGroup.getJSONObject(i).optString("area"));
								map.put("name", myGroup.getJSONObject(i).optString("name"));
								map.put("isCheck", "0");
								fabu_list.add(map);
							}
							// 对话框未打开时适配器尚未创建
							if (adapter != null) {
								adapter.notifyDataSetChanged();
							}
						
						}else { //请求失败
							showError(json.getInt("index"),res);
						
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}
	
	/**
	 * Detaching the listener lets the state be reverted without calling onCheckedChanged again,
	 * which would change i a second time.
	 */
	private void setCheckedSilently(CheckBox box, boolean checked) {
		box.setOnCheckedChangeListener(null);
		box.setChecked(checked);
		box.setOnCheckedChangeListener(this);
	}
	/**
	 * Each of the three boxes follows the same rule. A check that makes i 3 is undone, and an
	 * uncheck that makes i 0 is undone. For example, with i at 2, checking rb_all3 raises i to 3,
	 * so the box is unchecked silently and i returns to 2.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.rb_all1:
			if (isChecked) {
				i++;// 判断选中次数
				if (i > 2) {
					setCheckedSilently(rb_all1, false);
					i--;
				}
			} else {
				i--;

				if (i < 1) {
					setCheckedSilently(rb_all1, true);
					i++;
				}
			}
			break;
		case R.id.rb_all2:
			if (isChecked) {
				i++;// 判断选中次数
				if (i > 2) {
					setCheckedSilently(rb_all2, false);
					i--;
				}
			} else {
				i--;
				if (i < 1) {
					setCheckedSilently(rb_all2, true);
					i++;
				}
			}
			break;
		case R.id.rb_all3:
			if (isChecked) {
				i++;// 判断选中次数
				if (i > 2) {
					setCheckedSilently(rb_all3, false);
					i--;
				}
			} else {
				i--;
				if (i < 1) {
					setCheckedSilently(rb_all3, true);
					i++;
				}
			}
			break;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.right1:
			// Dropping the table empties later reads by getcoorlist, whose query error is caught
			// and gives an empty list.
			db.execSQL("DROP TABLE IF EXISTS running");
			showToatWithShort("已删除");
			break;
		}

	}

	// 获取排名
	private void getPaiming() {
		// Posts "getsportdatarank" with code "2011", daytype "0" and the stored gid. On success it
		// stores the three ranks; optInt gives 0 for a missing key. If data is absent, the
		// previous ranks are kept, and setPaiming runs either way.
		showProgressDialog("刷新数据...", true);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("daytype", "0");
		params.put("gid", ShareData.getSharePreferenceString("gid"));
		BaseHttp.getInstance().request("getsportdatarank", "2011", BaseHttp.getMemberUrl, params,
				new AjaxCallback<JSONObject>() {

					@Override
					public void callback(String url, JSONObject json, AjaxStatus status) {
						dimissProgressDialog();
						if (status.getCode() != 200) {
							showConnectErr();
						} else {
							try {

								int res = json.getInt("res");
								if (res == 0) {// 请求成功
									JSONObject rank = json.optJSONObject("data");
									if (rank != null) {
										totalRank = rank.optInt("rankall");
										friRank = rank.optInt("rankfriend");
										circleRank = rank.optInt("rankgroup");
									}

									setPaiming();
								} else {// 请求失败

									showError(json.getInt("index"), res);

								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}

				});
	}

	/**
	 * Picks the first pair of shown kinds, in the order total, friend, circle. If only one kind is
	 * shown, it goes on the left and the right side says "未排名". For example, flags 0,1,0 show the
	 * total rank on the left and the circle rank on the right.
	 */
	private void setPaiming() {
		paiming = new int[3];
		paiming[0] = ShareData.getSharePreferenceInt("TotalRank");
		paiming[1] = ShareData.getSharePreferenceInt("FriendsRank");
		paiming[2] = ShareData.getSharePreferenceInt("CircleRank");

		if (paiming[0] == 0 && paiming[1] == 0) {
			rankLeft.setText("全网排名：" + totalRank);
			rankRight.setText("好友排名：" + friRank);
		} else if (paiming[0] == 0 && paiming[2] == 0) {
			rankLeft.setText("全网排名：" + totalRank);
			rankRight.setText("圈子排名：" + circleRank);
		} else if (paiming[1] == 0 && paiming[2] == 0) {
			rankLeft.setText("好友排名：" + friRank);
			rankRight.setText("圈子排名：" + circleRank);
		} else if (paiming[0] == 0) {
			rankLeft.setText("全网排名：" + totalRank);
			rankRight.setText("好友排名：未排名");
		} else if (paiming[1] == 0) {
			rankLeft.setText("好友排名：" + friRank);
			rankRight.setText("圈子排名：未排名");
		} else if (paiming[2] == 0) {
			// With only the circle ranking shown, the right side shows the friend label with
			// "未排名".
			rankLeft.setText("圈子排名：" + circleRank);
			rankRight.setText("好友排名：未排名");
		} else {
			rankLeft.setText("全网排名：未排名");
			rankRight.setText("好友排名：未排名");
		}
	}

}
