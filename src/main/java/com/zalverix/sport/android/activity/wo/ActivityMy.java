/*
 * Runs a workout screen: the user picks a sport type from a wheel dialog, and the start, pause and
 * stop buttons broadcast commands on ShareData.ACTION_SPORT_TYPE. The inner SportBroad receiver
 * takes elapsed-time and SportItem broadcasts and shows them on the LED timer and the calorie and
 * distance labels. isTimeRuning is the state shared by the click handler, the lifecycle callbacks
 * and the receiver. On stop, the last received SportItem is uploaded if its duration is above 20,
 * with the stored track rows added for types 0 to 3. The receiver is registered in initUI and
 * unregistered in onDestroy, and onResume shows one reminder row for each preference flag set to
 * "1".
 */
package com.zalverix.sport.android.activity.wo;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.zalverix.sport.android.R;
import com.zalverix.sport.android.activity.BaseActivityWithBack;
import com.zalverix.sport.android.activity.MainActivity;
import com.zalverix.sport.android.activity.guanjia.ActivityGuanjia;
import com.zalverix.sport.android.activity.guanjia.ActivityMyRemind;
import com.zalverix.sport.android.activity.share.BaseHttp;
import com.zalverix.sport.android.activity.share.CommonTool;
import com.zalverix.sport.android.dialog.DialogSingleWheel;
import com.zalverix.sport.android.entity.SportItem;
import com.zalverix.sport.android.view.AlertDialog;
import com.zalverix.sport.android.view.MyLEDText;
import com.zalverix.sport.android.waterfall.ShareData;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityMy extends BaseActivityWithBack {

	private Button btnSportType;// 运动类型
	private Button my_start,my_starts;
	private MyLEDText ledView;// 显示计时的LED控件
	/**
	 * -1 means no type is chosen: start refuses to run while it is -1, and stop puts it back to
	 * -1.
	 */
	private int sportType = -1;//  当前运动类型
	private LinearLayout activity_my_type_lin,activity_my_one,activity_my_two,activity_my_three,activity_my_four,activity_my_five,activity_my_six;

	public DecimalFormat df = new DecimalFormat("#.##");
	public Calendar calendar = Calendar.getInstance();
	private ImageView typeImg;
	/**
	 * Latest elapsed seconds taken from ACTION_SPORT_TIME; the upload sends it as sporttime.
	 */
	private int timeSeconds = 0;
	private final static String DATE_FORMAT = "%02d:%02d:%02d";
	/**
	 * True from start until pause or stop, and also set by the receiver when data arrives while it
	 * is false. It blocks changing the type and opening the profile, and it decides whether the
	 * lifecycle broadcasts are sent.
	 */
	private boolean isTimeRuning = false;
	private TextView tvCalorie, tvDist;
	/**
	 * Last SportItem taken from ACTION_SPORT_DATA; stop leaves it in place, so a later stop can
	 * upload it again.
	 */
	private SportItem item;
	private DialogSingleWheel dialogSportType;
	private SportBroad sportBroad = new SportBroad();

	View.OnClickListener onclickListener = new View.OnClickListener() {

		@SuppressLint("NewApi")
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.activity_my_type_lin:
				// The sport type cannot change mid-workout, because the running workout was
				// started with the old type.
				if (isTimeRuning) {
					ShareData.showToast("请先结束后再进行此操作！");
					return;
				} else {
					initPop();
				}
				break;
			// Reset clears only the displayed text; timeSeconds and item keep their values.
			case R.id.my_reset:// 重置
				ledView.setText("00:00:00");
				tvCalorie.setText("0.0大卡");
				tvDist.setText("0.0公里");
				break;
			case R.id.my_start:
				// The start button toggles: broadcast action 0 starts or resumes, action 1 pauses,
				// and the button label follows the new state.
				if( sportType == -1 ){
					ShareData.showToast("请选择运动类型");
				} else 	if (isTimeRuning) {
					sendbroad(1 ,sportType);
					isTimeRuning = false;
					my_start.setText("继续");
				} else {
					sendbroad(0,sportType);
					my_start.setText("暂停");
					isTimeRuning = true;
				}
				break;
			case R.id.my_stop:
				// Stop acts only while running; after a pause isTimeRuning is false, so pressing
				// stop does nothing.
				if (isTimeRuning) {
					sendbroad(2 ,sportType);
					isTimeRuning = false;
					my_start.setText("开始");
					// Uploads only when a SportItem was received and its duration is above 20;
					// otherwise a toast reports there is too little data.
					if (item != null && item.getDuration() > 20)
						getParams_2();
					else {
						ShareData.showToast("没有获取到运动数据或运动时间太短");
					}
					sportType = -1;
					btnSportType.setText("运动类型");
					typeImg.setVisibility(View.GONE);
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void undateUI(Message msg) {
	}

	@SuppressLint("UseSparseArrays")
	@Override
	public void initUI() {
		setContentView(R.layout.activity_my);
		// Both actions go to one receiver, and the registration here is paired with
		// unregisterReceiver in onDestroy.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ShareData.ACTION_SPORT_TIME);
		intentFilter.addAction(ShareData.ACTION_SPORT_DATA);
		registerReceiver(sportBroad, intentFilter);
		btnSportType = (Button) findViewById(R.id.activity_my_type);
		activity_my_type_lin = (LinearLayout) findViewById(R.id.activity_my_type_lin);
		tvCalorie = (TextView) findViewById(R.id.tv_calorie);
		tvDist = (TextView) findViewById(R.id.tv_dist);
		activity_my_type_lin.setOnClickListener(onclickListener);
		typeImg = (ImageView) findViewById(R.id.activity_my_typeimage);
		activity_my_one = (LinearLayout) findViewById(R.id.activity_my_one);
		activity_my_two = (LinearLayout) findViewById(R.id.activity_my_two);
		activity_my_three = (LinearLayout) findViewById(R.id.activity_my_three);
		activity_my_four = (LinearLayout) findViewById(R.id.activity_my_four);
		activity_my_five = (LinearLayout) findViewById(R.id.activity_my_five);
		activity_my_six = (LinearLayout) findViewById(R.id.activity_my_six);
		ledView = (MyLEDText) findViewById(R.id.activity_my_ledview);
		findViewById(R.id.my_reset).setOnClickListener(onclickListener);
		my_start = (Button) findViewById(R.id.my_start);
		my_starts = (Button) findViewById(R.id.my_starts);
		my_starts.setOnClickListener(onclickListener);
		my_start.setOnClickListener(onclickListener);
		findViewById(R.id.my_stop).setOnClickListener(onclickListener);
	}
	
	public void tixing(View v) {
		startActivityByClass(ActivityMyRemind.class);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// While running, onPause broadcasts ACTION_SPORT_UPDATE with type 0 and onResume with type
		// 1; nothing is sent when idle.
		if (isTimeRuning) {
			Intent intent = new Intent(ShareData.ACTION_SPORT_UPDATE);
			intent.putExtra("type", 0);
			sendBroadcast(intent);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (isTimeRuning) {
			Intent intent = new Intent(ShareData.ACTION_SPORT_UPDATE);
			intent.putExtra("type", 1);
			sendBroadcast(intent);
		}
	
		loadImage(findViewById(R.id.iv_user_head),getPreferences("photo"));
		aq.id(R.id.nick).text(getPreferences("nick"));
		
		
		// Each of the six reminder rows is visible only when its preference is exactly "1", and it
		// is checked again on every resume.
		if (getPreferences("drinktixing").equals("1")) {
			activity_my_one.setVisibility(View.VISIBLE);
		}else {
			activity_my_one.setVisibility(View.GONE);
		}
		if (getPreferences("eattixing").equals("1")) {
			activity_my_two.setVisibility(View.VISIBLE);
		}else {
			activity_my_two.setVisibility(View.GONE);
		}
		if (getPreferences("getuptixing").equals("1")) {
			activity_my_three.setVisibility(View.VISIBLE);
		}else {
			activity_my_three.setVisibility(View.GONE);
		}
		if (getPreferences("sleeptixing").equals("1")) {
			activity_my_four.setVisibility(View.VISIBLE);
		}else {
			activity_my_four.setVisibility(View.GONE);
		}
		if (getPreferences("sittixing").equals("1")) {
			activity_my_five.setVisibility(View.VISIBLE);
		}else {
			activity_my_five.setVisibility(View.GONE);
		}
		if (getPreferences("yaotixing").equals("1")) {
			activity_my_six.setVisibility(View.VISIBLE);
		}else {
			activity_my_six.setVisibility(View.GONE);
		}
	}

	@Override
	public void regUIEvent() {
	}
    
	public void Info(View v){
		 if(!isTimeRuning){
			 startActivityByClass(ActivityPersonInfo.class);
		 }
	}
	
	
	/**
	 * Builds an auto-cancel notification whose tap opens MainActivity with btn_wo set to true. It
	 * always uses id 10021, so each call replaces the previous notification.
	 */
	protected void onTimeNotify(Context context, String ticker, String title, String body, boolean playSound){
		 Notification notification = null;
		 if (0 == 0)
	        	notification = new Notification();
	        {
	            notification.flags = Notification.FLAG_AUTO_CANCEL;//点击后自动删除
	            notification.tickerText = ticker + body;
	            notification.when = System.currentTimeMillis();
	            notification.icon = context.getApplicationInfo().icon;
	            PendingIntent contentIntent = PendingIntent.getActivity(context, 0, new Intent(context, MainActivity.class).putExtra("btn_wo", true), 0);
	            notification.setLatestEventInfo(context, title, body, contentIntent);
	        }
	        NotificationManager mNM = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	        mNM.notify(10021, notification);
	}
	
	
	@SuppressLint("InlinedApi")
	private void initPop() {

		// The dialog is built once and then reused. Slots 0–6 come from ShareData.sportText and
		// slot 7 is the "more" entry.
		if ( dialogSportType == null ){
			final String[] array = new String[8];
			for (int i = 0; i < array.length - 1; i++) {
				array[i] = ShareData.sportText[i];
			}		
			array[7] = "更多";
			dialogSportType = new DialogSingleWheel(this,"类型选择",array,new DialogSingleWheel.OnChangedCallback(){

				@Override
				public void onValueChane(int index, String val) {
					// Picking slot 7 opens ActivitySportTypeMore with request code 1, and the
					// choice comes back through onActivityResult. Slots 0–6 set the type directly.
					if( index == array.length -1 ){
						startActivityForResult(new Intent(ActivityMy.this,ActivitySportTypeMore.class), 1);
					} else {
						setTypebtn( index );
					}
				}});
		}
		dialogSportType.show();

	}

	
	@Override
	protected void onDestroy() {

		unregisterReceiver(sportBroad);
		super.onDestroy();
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 1 with result code 20 is handled; a missing select_sport extra gives
		// type 0.
		if (requestCode == 1 && resultCode == 20) {
			sportType = data.getIntExtra("select_sport", 0);
			setTypebtn(sportType);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	// 封装参数，上传运动信息
	private void getParams_2() {
		Map<String, Object> params = new HashMap<String, Object>();
		// Calories are sent in thousandths and truncated, so 1.2345 becomes "1234". The type is
		// sent with an offset of 10, so sport type 2 becomes "12".
		params.put("caloria", "" + (int) (item.getCalorie() * 1000));
		params.put("sportmili", "" + item.getDistance());
		params.put("type", "" + (item.getSportType() + 10));
		params.put("sporttime", "" + timeSeconds);
		// A fresh UUID per upload attempt, made here and not in saveSportItem, so retries keep the
		// same ckcode.
		params.put("ckcode", CommonTool.createUUID());
		// Only types 0 to 3 attach a track. Every row of the running table becomes
		// "id,lng,lat,speed", and rows are joined with "|". If the table is empty, no
		// sportposition key is added.
		if (item.getSportType() >= 0 && item.getSportType() <= 3) {
			SQLiteDatabase db = ShareData.db;
			StringBuffer buffer = null;
			Cursor cursor = db.rawQuery(
					"select id, lng, lat, speed from running", null);
			while (cursor.moveToNext()) {
				String id = cursor.getString(cursor.getColumnIndex("id"));
				String lng = cursor.getString(cursor.getColumnIndex("lng"));
				String lat = cursor.getString(cursor.getColumnIndex("lat"));
				String speed = cursor.getString(cursor.getColumnIndex("speed"));
				if (buffer == null) {
					buffer = new StringBuffer("");
					buffer.append(id).append(",").append(lng).append(",")
						  .append(lat).append(",").append(speed);
				} else {
					buffer.append("|").append(id).append(",").append(lng)
						  .append(",").append(lat).append(",").append(speed);
				}
			}
			cursor.close();
			if (buffer != null) {
				params.put("sportposition", buffer.toString());
			}
		}
		saveSportItem(params);
	}

	/**
	 * params is final so the retry dialog can send the same map again. The progress dialog opens
	 * before the request and is dismissed first thing in the callback.
	 */
	private void saveSportItem(final Map<String, Object> params) {

		showProgressDialog("正在上传运动数据", true);
		BaseHttp.getInstance().request("addsportdata", "2007", BaseHttp.getMemberUrl, params, new AjaxCallback<JSONObject>(){

			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				dimissProgressDialog();
				// Any status other than 200 shows a dialog whose confirm button calls
				// saveSportItem again with the same params; cancel drops the upload.
				if( status.getCode() != 200){
					new AlertDialog(ActivityMy.this).builder().setTitle("提示")
					.setMsg("上传失败，请检查网络设置后点确定重新上传")
					.setPositiveButton("确定", new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							saveSportItem(params);
						}
					})
					.setNegativeButton("取消", new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
						}
					}).show();
				}else{
					try {
						int res = json.getInt("res");
						// A non-zero res is passed to showError together with the reply's index.
						// Zero offers ActivityMyData, and here the positive button is the cancel
						// one while the negative button opens the data screen.
						if( res != 0 ){
							showError(json.getInt("index"), res);
						} else {
							
							new AlertDialog(ActivityMy.this).builder().setTitle("提示")
							.setMsg("查看今天的运动数据")
							.setPositiveButton("取消", new View.OnClickListener() {
								@Override
								public void onClick(View arg0) {
								}
							})
							.setNegativeButton("查看", new View.OnClickListener() {
								@Override
								public void onClick(View arg0) {
									Intent it = new Intent(ActivityMy.this,ActivityMyData.class);
									startActivityByIntent(it);
								}
							}).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}});
	}
	
	/**
	 * action is 0 to start, 1 to pause and 2 to stop, as sent by the click handler; the current
	 * sportType goes with each command.
	 */
	private void sendbroad(int action ,int sportType){
		Intent intent = new Intent(ShareData.ACTION_SPORT_TYPE);
	    intent.putExtra("sport", action);
	    intent.putExtra("sportType", sportType);
	    sendBroadcast(intent);
	}
	
	/**
	 * The type must index both sportText and sportImage, because setTypebtn reads both arrays.
	 */
	private boolean isValidSportType(int type) {
		return type >= 0 && type < ShareData.sportText.length
				&& type < ShareData.sportImage.length;
	}

	/**
	 * which must be a valid index into both ShareData arrays. It also sets sportType, so start can
	 * run afterwards.
	 */
	private void setTypebtn(int which) {
		btnSportType.setText(ShareData.sportText[which]);
		typeImg.setVisibility(View.VISIBLE);
		typeImg.setImageDrawable(getResources().getDrawable(
				ShareData.sportImage[which]));
		sportType = which;
	}

	/*
	 * 广播接收器，获取运动数据
	 */
	private class SportBroad extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(ShareData.ACTION_SPORT_TIME)) {
				// The extra defaults to 0 when missing. Hours wrap at 24, so 3725 seconds shows as
				// 01:02:05.
				timeSeconds = intent.getIntExtra("data", 0);
				ledView.setText(String.format(DATE_FORMAT,
				timeSeconds / 3600 % 24, timeSeconds / 60 % 60,
				timeSeconds % 60));
			} else if (intent.getAction().equals(ShareData.ACTION_SPORT_DATA)) {
				SportItem data = intent.getParcelableExtra("data");
				// Data with an out-of-range sport type is ignored and the previous item is kept,
				// while null data clears item.
				if (data != null && !isValidSportType(data.getSportType())) {
					return;
				}
				item = data;
				if (item != null) {
					tvCalorie.setText(df.format(item.getCalorie()) + "大卡");
					tvDist.setText(df.format(item.getDistance() / 1000D) + "公里");
					// Data arriving while not marked running takes on the incoming sport type and
					// sets isTimeRuning, so stop and the type lock then apply.
					if(!isTimeRuning ){
						sportType = item.getSportType();
						setTypebtn(sportType);
						isTimeRuning = true;
					}
				}
			}
		}
	}
		
	
	public void to_guanjia(View v) {
		startActivityByClass(ActivityGuanjia.class);
	}

}
