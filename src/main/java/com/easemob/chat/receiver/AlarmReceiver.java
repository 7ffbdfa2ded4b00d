/*
 * Handles a fired alarm. It reads the current alarm id from preferences, loads that row from
 * alarm_remind, and either reschedules it or deletes it depending on its repeat column, then
 * refreshes the alarm schedule. It maps the row's type to a reminder text and opens
 * ActivityAlarmAlert with that text and the row's ring and shake settings.
 */
package com.easemob.chat.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalverix.sport.android.activity.guanjia.ActivityAlarmAlert;
import com.zalverix.sport.android.waterfall.ShareData;

public class AlarmReceiver extends BroadcastReceiver {
	private int ring;
	private int shake;

	@Override
	public void onReceive(Context context, Intent intent) {
		 int id=ShareData.getSharePreferenceInt(ShareData.alarm_id);
		 SQLiteDatabase db = ShareData.db;
			db.execSQL(ShareData.alarmdb);
			Cursor result = db.rawQuery("SELECT * FROM alarm_remind WHERE id=" + id, null);
			 String gender="";
			 int type=0;
			 // If no row matches, type stays 0 and ring and shake keep whatever values these
			 // fields already hold.
			 if (result!=null&&result.moveToFirst()){
					long time = result.getLong(result.getColumnIndex("time"));
					int repeat=result.getInt(result.getColumnIndex("repeat"));
					type= result.getInt(result.getColumnIndex("type"));
					ring=result.getInt(result.getColumnIndex("ring"));
					shake=result.getInt(result.getColumnIndex("shake"));
					// A repeat value of 0 moves the alarm time on; any other value deletes the
					// alarm.
					if(repeat==0){
						ShareData.SetAlarmTimeAdd(id, time+"");
					}else{
						ShareData.DeleteAlarm(-1,id);
					}
		            ShareData.updateAlarm();
			 }
			 if (result!=null){
				 result.close();
			 }
			 // Types outside 0 to 5 leave the text empty.
			 switch (type) {
			 case 0:
				 gender="你该喝水了";
				 break;
			 case 1:
				 gender="你该吃饭了";
				 break;
			 case 2:
				 gender="你该起床了";
				 break;
			 case 3:
				 gender="你该睡觉了";
				 break;
			 case 4:
				 gender="你该走走了";
				 break;
			 case 5:
				 gender="你该吃药了";
				 break;
			 }
		 // The received intent is reused as the launch intent. FLAG_ACTIVITY_NEW_TASK is needed
		 // because a receiver's context is not an activity.
		 intent.setClass(context, ActivityAlarmAlert.class);
		 intent.putExtra("content", gender);
		 intent.putExtra("ring", ring);
		 intent.putExtra("shake", shake);
		 intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		 context.startActivity(intent);
	}
	
}
