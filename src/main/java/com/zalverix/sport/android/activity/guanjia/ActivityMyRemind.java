/*
 * Runs a reminder settings screen with six scheduled reminders and three simple toggles. Each
 * toggle's on/off state is stored in preferences as the string "1" or "0", and each reminder's
 * rows in the alarm_remind table carry a state column where 0 means enabled and 1 disabled. initUI
 * binds the views, restores the boxes with setCheckBox and only then attaches listeners.
 * onCheckedChanged writes the preference, flips the table state through openOrCloseRemind and
 * refreshes the countdown label through SetRemindTime. onResume repeats setCheckBox so the labels
 * stay current after returning from ActivityRemind.
 */
package com.zalverix.sport.android.activity.guanjia;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.zalverix.sport.android.R;
import com.zalverix.sport.android.activity.BaseActivityWithBack;
import com.zalverix.sport.android.waterfall.ShareData;

import java.util.Calendar;

public class ActivityMyRemind extends BaseActivityWithBack implements CompoundButton.OnCheckedChangeListener {

	/**
	 * check1 to check6 drive the REMIND_DRINK, REMIND_EAT, REMIND_UP, REMIND_SLEEP, REMIND_SITUP
	 * and REMIND_MEDIC reminders in that order; cb_timeout, cb_aqi and cb_uv only store a
	 * preference and have no table rows.
	 */
	private CheckBox check1,check2,check3,check4,check5,check6, cb_timeout, cb_aqi,cb_uv;
	/**
	 * tv0 to tv5 pair with check1 to check6 and show either a countdown to the next reminder or
	 * "未开启".
	 */
	private TextView tv0,tv1, tv2, tv3, tv4, tv5;

	@Override
	public void undateUI(Message msg) {
	} 

	@Override
	public void initUI() {
		setContentView(R.layout.activity_my_remind);
		aq.id(R.id.tv_title).text("我的提醒");
		
		check1 = (CheckBox)findViewById(R.id.activity_my_remind_check1);
		check2 = (CheckBox)findViewById(R.id.activity_my_remind_check2);
		check3 = (CheckBox)findViewById(R.id.activity_my_remind_check3);
		check4 = (CheckBox)findViewById(R.id.activity_my_remind_check4);
		check5 = (CheckBox)findViewById(R.id.activity_my_remind_check5);
		check6 = (CheckBox)findViewById(R.id.activity_my_remind_check6);
		cb_timeout = (CheckBox)findViewById(R.id.cb_timeout);
		cb_aqi = (CheckBox)findViewById(R.id.cb_aqi);
		cb_uv = (CheckBox)findViewById(R.id.cb_uv);
		tv0 = (TextView)findViewById(R.id.activity_my_remind_0);
		tv1 = (TextView)findViewById(R.id.activity_my_remind_1);
		tv2 = (TextView)findViewById(R.id.activity_my_remind_2);
		tv3 = (TextView)findViewById(R.id.activity_my_remind_3);
		tv4 = (TextView)findViewById(R.id.activity_my_remind_4);
		tv5 = (TextView)findViewById(R.id.activity_my_remind_5);
		
		// Boxes are restored before listeners are attached, so loading saved state does not
		// trigger onCheckedChanged and rewrite the database.
		setCheckBox(); 
		
		check1.setOnCheckedChangeListener(this);
		check2.setOnCheckedChangeListener(this);
		check3.setOnCheckedChangeListener(this);
		check4.setOnCheckedChangeListener(this);
		check5.setOnCheckedChangeListener(this);
		check6.setOnCheckedChangeListener(this);
		cb_timeout.setOnCheckedChangeListener(this);
		cb_aqi.setOnCheckedChangeListener(this);
		cb_uv.setOnCheckedChangeListener(this);
		
		// Reschedules alarms from the table once the screen has loaded.
		ShareData.updateAlarm();//重新设置提醒
		
	}

	
	private void setCheckBox()
	{
		// Only the exact string "1" counts as on; any other stored value leaves the box unchecked.
		if(getPreferences("cb_timeout").equals("1"))
		{
			cb_timeout.setChecked(true);
		}else
		{
			cb_timeout.setChecked(false);
		}
		
		if(getPreferences("cb_aqi").equals("1"))
		{
			cb_aqi.setChecked(true);
		}else
		{
			cb_aqi.setChecked(false);
		}
		
		if(getPreferences("cb_uv").equals("1"))
		{
			cb_uv.setChecked(true);
		}else
		{
			cb_uv.setChecked(false);
		}
		
		// For each reminder, on means the label is filled from the table's earliest enabled time,
		// and off means the label reads "未开启" without a query.
		if(getPreferences("drinktixing").equals("1"))
		{
			check1.setChecked(true);
			SetRemindTime(tv0, ShareData.REMIND_DRINK);
		}else
		{
			tv0.setText("未开启");
			check1.setChecked(false);
		}
		if(getPreferences("eattixing").equals("1"))
		{
			SetRemindTime(tv1, ShareData.REMIND_EAT);
			check2.setChecked(true);
		}else
		{
			tv1.setText("未开启");
			check2.setChecked(false);
		}
		if(getPreferences("getuptixing").equals("1"))
		{
			SetRemindTime(tv2, ShareData.REMIND_UP);
			check3.setChecked(true);
		}else
		{
			tv2.setText("未开启");
			check3.setChecked(false);
		}
		if(getPreferences("sleeptixing").equals("1"))
		{
			SetRemindTime(tv3, ShareData.REMIND_SLEEP);
			check4.setChecked(true);
		}else
		{
			tv3.setText("未开启");
			check4.setChecked(false);
		}
		if(getPreferences("sittixing").equals("1"))
		{
			SetRemindTime(tv4, ShareData.REMIND_SITUP);
			check5.setChecked(true);
		}else
		{
			tv4.setText("未开启");
			check5.setChecked(false);
		}
		if(getPreferences("yaotixing").equals("1"))
		{
			SetRemindTime(tv5, ShareData.REMIND_MEDIC);
			check6.setChecked(true);
		}else
		{
			tv5.setText("未开启");
			check6.setChecked(false);
		}
		
	}
	/**
	 * Click handler for a reminder row. ActivityRemind is opened only when that row's box is
	 * checked, so tapping a disabled reminder does nothing; "tixing" carries the display name and
	 * REMIND_TYPE carries the type constant.
	 */
	public void tixing(View v)
	{
		Intent intent = new Intent(this, ActivityRemind.class);
		switch(v.getId())
		{
		case R.id.drinktixing:
			if(check1.isChecked())
			{
				intent.putExtra("tixing", "喝水");
				intent.putExtra(ShareData.REMIND_TYPE, ShareData.REMIND_DRINK);
				startActivity(intent);
			}
			break;
		case R.id.eattixing:
			if(check2.isChecked())
			{
				intent.putExtra("tixing", "就餐");
				intent.putExtra(ShareData.REMIND_TYPE, ShareData.REMIND_EAT);
				startActivity(intent);
			}
			break;
		case R.id.getuptixing:
			if(check3.isChecked())
			{
				intent.putExtra("tixing", "起床");
				intent.putExtra(ShareData.REMIND_TYPE, ShareData.REMIND_UP);
				startActivity(intent);
			}
			break;
		case R.id.sleeptixing:
			if(check4.isChecked())
			{
				intent.putExtra("tixing", "就寝");
				intent.putExtra(ShareData.REMIND_TYPE, ShareData.REMIND_SLEEP);
				startActivity(intent);
			}
			break;
		case R.id.sittixing:
			if(check5.isChecked())
			{
				intent.putExtra("tixing", "久坐");
				intent.putExtra(ShareData.REMIND_TYPE, ShareData.REMIND_SITUP);
				startActivity(intent);
			}
			break;
		case R.id.yaotixing:
			if(check6.isChecked())
			{
				intent.putExtra("tixing", "吃药");
				intent.putExtra(ShareData.REMIND_TYPE, ShareData.REMIND_MEDIC);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void regUIEvent() {

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The two ifs are mutually exclusive. Checking a box saves "1" and sets the table state to
		// 0 before SetRemindTime runs, because SetRemindTime skips rows whose state is not 0.
		if(isChecked)
		{
			switch(buttonView.getId())
			{
			case R.id.activity_my_remind_check1:
				savePreferences("drinktixing", 1+"");
				openOrCloseRemind(ShareData.REMIND_DRINK, 0);
				SetRemindTime(tv0, ShareData.REMIND_DRINK);
				break;
			case R.id.activity_my_remind_check2:
				savePreferences("eattixing", 1+"");
				openOrCloseRemind(ShareData.REMIND_EAT, 0);
				SetRemindTime(tv1, ShareData.REMIND_EAT);
				break;
			case R.id.activity_my_remind_check3:
				savePreferences("getuptixing", 1+"");
				openOrCloseRemind(ShareData.REMIND_UP, 0);
				SetRemindTime(tv2, ShareData.REMIND_UP);
				break;
			case R.id.activity_my_remind_check4:
				savePreferences("sleeptixing", 1+"");
				openOrCloseRemind(ShareData.REMIND_SLEEP, 0);
				SetRemindTime(tv3, ShareData.REMIND_SLEEP);
				break;
			case R.id.activity_my_remind_check5:
				savePreferences("sittixing", 1+"");
				openOrCloseRemind(ShareData.REMIND_SITUP, 0);
				SetRemindTime(tv4, ShareData.REMIND_SITUP);
				break;
			case R.id.activity_my_remind_check6:
				savePreferences("yaotixing", 1+"");
				openOrCloseRemind(ShareData.REMIND_MEDIC, 0);
				SetRemindTime(tv5, ShareData.REMIND_MEDIC);
				break;
			// These three toggles only persist the flag and do not touch the alarm table or the
			// scheduling.
			case R.id.cb_timeout:savePreferences("cb_timeout", 1+"");break;
			case R.id.cb_aqi:savePreferences("cb_aqi", 1+"");break;
			case R.id.cb_uv:savePreferences("cb_uv", 1+"");break;
			}
			
		}
		// Unchecking saves "0", sets the table state to 1 and writes "未开启" directly instead of
		// querying.
		if(!isChecked)
		{
			switch(buttonView.getId())
			{
			case R.id.activity_my_remind_check1:
				savePreferences("drinktixing", 0+"");
				openOrCloseRemind(ShareData.REMIND_DRINK, 1);
				tv0.setText("未开启");
				break;
			case R.id.activity_my_remind_check2:
				savePreferences("eattixing", 0+"");
				openOrCloseRemind(ShareData.REMIND_EAT, 1);
				tv1.setText("未开启");
				break;
			case R.id.activity_my_remind_check3:
				savePreferences("getuptixing", 0+"");
				openOrCloseRemind(ShareData.REMIND_UP, 1);
				tv2.setText("未开启");
				break;
			case R.id.activity_my_remind_check4:
				savePreferences("sleeptixing", 0+"");	
				openOrCloseRemind(ShareData.REMIND_SLEEP, 1);
				tv3.setText("未开启");
				break;
			case R.id.activity_my_remind_check5:
				savePreferences("sittixing", 0+"");
				openOrCloseRemind(ShareData.REMIND_SITUP, 1);
				tv4.setText("未开启");
				break;
			case R.id.activity_my_remind_check6:
				savePreferences("yaotixing", 0+"");
				openOrCloseRemind(ShareData.REMIND_MEDIC, 1);
				tv5.setText("未开启");
				break;
			case R.id.cb_timeout:savePreferences("cb_timeout", 0+"");break;
			case R.id.cb_aqi:savePreferences("cb_aqi", 0+"");break;
			case R.id.cb_uv:savePreferences("cb_uv", 0+"");break;
			}
			
		}
	}
	
	/**
	 * Runs ShareData.alarmdb, then sets the state on every row of the given type, so all alarms of
	 * one reminder switch together. It reschedules afterwards so the change takes effect.
	 */
	private void openOrCloseRemind(int type , int toState)
	{
		SQLiteDatabase db = ShareData.db;
		db.execSQL(ShareData.alarmdb);
		
		String sqlString = "UPDATE "+ShareData.table_alarm+" set state=? where type=?";
		db.execSQL(sqlString, new Object[]{toState,type});
		
		ShareData.updateAlarm();//重新设置提醒
	}
	
	private void SetRemindTime(TextView tv, int type)
	{
		SQLiteDatabase db = ShareData.db;
		db.execSQL(ShareData.alarmdb);
		// Rows are ordered by time ascending, so the first row with state 0 is the earliest
		// enabled reminder of this type.
		Cursor cursor = db.rawQuery("SELECT * FROM alarm_remind WHERE type="+type+" ORDER BY time", null);
		while(cursor.moveToNext())
		{
			// 只显示 state 为 0 的提醒
			int state = cursor.getInt(cursor.getColumnIndex("state"));
			if(state != 0) continue;
			// The time is read as a run of digits laid out as year (4), month, day, hour and
			// minute (2 each), giving 12 characters. The month is reduced by 1 because Calendar
			// months start at 0, and seconds are zeroed.
			String time = cursor.getLong(cursor.getColumnIndex("time"))+"";
			ShareData.showLog(time);
			Calendar re = Calendar.getInstance();
			long current = re.getTimeInMillis();
			re.set(Calendar.YEAR, Integer.parseInt(time.substring(0, 4)));
			re.set(Calendar.MONTH, Integer.parseInt(time.substring(4, 6))-1);
			re.set(Calendar.DAY_OF_MONTH, Integer.parseInt(time.substring(6, 8)));
			re.set(Calendar.HOUR_OF_DAY,  Integer.parseInt(time.substring(8, 10)));
			re.set(Calendar.MINUTE,  Integer.parseInt(time.substring(10, 12)));
			re.set(Calendar.SECOND, 0);
			
			long reTime = re.getTimeInMillis();
			// Integer division truncates, and each larger unit is taken from the previous one. For
			// example, 90 minutes gives "1小时", 3000 minutes gives 50 hours and so "2天", 20 days
			// gives "2周", and 45 days gives "1个月".
			long tmpMinute = (reTime-current)/(1000*60) ;
			// A negative difference means the earliest enabled time has already passed. Alarms are
			// rescheduled and the method calls itself to read the table again, so it recurses
			// until the earliest enabled row is no longer in the past.
			if( tmpMinute < 0 )
			{
				//应该重新设置提醒
				ShareData.updateAlarm();
				SetRemindTime(tv, type);
				
			}else if(tmpMinute < 60) // 1小时内还有提醒哦
			{
				tv.setText(tmpMinute+"分钟后提醒");
			}else // 一个小时外
			{
				long tmpHour = tmpMinute/60;
				ShareData.showLog("小时："+tmpHour);
				if(tmpHour < 24)
				{
					tv.setText(tmpHour+"小时后提醒");
				}else
				{
					
					long tmpDay = tmpHour/24;
					ShareData.showLog("天："+tmpDay);
					// Under 7 days the label shows days, from 7 to 29 days it shows whole weeks,
					// and from 30 days on it shows 30-day months.
					if(tmpDay < 7)
					{
						tv.setText(tmpDay+"天后提醒");
					}else if(tmpDay < 30)
					{
						long tmpWeek = tmpDay/7;
						ShareData.showLog("周："+tmpWeek);
						tv.setText(tmpWeek+"周后提醒");
					}else
					{
						int tmpMonth = (int) (tmpDay/30);
						ShareData.showLog("月："+tmpMonth);
						tv.setText(tmpMonth+"个月后提醒");
					}
				}
			}
			
			// Only the first enabled row is used, so the cursor is closed and the method returns
			// after one label update.
			cursor.close();
			return;
		}
		cursor.close();
		// Reached when no row of this type has state 0, including when the table has no rows for
		// the type.
		tv.setText("未设置提醒");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes boxes and countdowns on every return to the screen. With listeners already
		// attached, a box whose saved value differs from its current state fires onCheckedChanged
		// and writes the same value back.
		setCheckBox();
	}
}
