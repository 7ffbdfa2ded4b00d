/*
 * Handles a fired schedule reminder. It loads the entry from richeng_reminds, decides whether to
 * move it on a week or close it, then posts an insistent notification, shows a toast, briefly
 * wakes the screen and refreshes the schedule through ShareData. s_content is static because the
 * static PlayRingTone reads it as the notification title after onReceive has set it.
 */
package com.easemob.chat.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.PowerManager;
import android.widget.Toast;

import com.zalverix.sport.android.R;
import com.zalverix.sport.android.activity.guanjia.ActivityMySchedule;
import com.zalverix.sport.android.waterfall.ShareData;

public class RichengReceiver extends BroadcastReceiver {
	int ring;
	int shake;
	long start_time;
	long end_time;
	static String s_content;
	String s_addess;
	 private static final int ID = 1;
    static private NotificationManager nManager;   
    static private Notification notification;   
    static private MediaPlayer mMediaPlayer;   
    static private Intent intent;   
    static private PendingIntent pIntent;   
	@Override
	public void onReceive(Context context, Intent intent) {

		 int id=ShareData.getSharePreferenceInt(ShareData.richengid);
		 SQLiteDatabase db = ShareData.db;
			db.execSQL(ShareData.richengdb);
			Cursor result = db.rawQuery("SELECT * FROM richeng_reminds WHERE id=" + id, null);
			 String gender="闹钟提醒";
			 if(result.moveToFirst()){
				 long time = result.getLong(result.getColumnIndex("a_time"));
				 // An s_time of 0 selects the weekday-repeat path. That path does not read ring or
				 // shake, so getType uses whatever values those fields already hold.
				 if(result.getLong(result.getColumnIndex("s_time"))==0){
						end_time=result.getLong(result.getColumnIndex("e_time"));
						s_addess=result.getString(result.getColumnIndex("s_address"));
						s_content =result.getString(result.getColumnIndex("s_content"));
						String s_youx=result.getLong(result.getColumnIndex("s_youx"))+"";
						// s_youx needs at least weekDays.length + 1 digits, because index i reads
						// the character at position i + 1.
						for(int i=0;i<ShareData.weekDays.length;i++){
							// An entry whose day is today is moved on a week (SetRiChengAdd reads
							// yyyyMMddHHmm text) and stays open; one with no day today is closed.
							if((s_youx.substring(i+1,i+2)).equals("1")
									&&(ShareData.getWeekOfDate()).equals(ShareData.weekDays[i])){
								   ShareData.SetRiChengAdd(id, ShareData.formarttime(time));
								   break;
							}else if(i==ShareData.weekDays.length-1){
								   ShareData.setRiChengClose(id, 1);
							}
						}
				 }else{
					 ring=result.getInt(result.getColumnIndex("ring"));
					 shake=result.getInt(result.getColumnIndex("shake"));
					 start_time=result.getLong(result.getColumnIndex("s_time"));
					 end_time=result.getLong(result.getColumnIndex("e_time"));
					 s_addess=result.getString(result.getColumnIndex("s_address"));
					 s_content =result.getString(result.getColumnIndex("s_content"));
					 // An entry with a start time fires once and is then closed.
					 ShareData.setRiChengClose(id, 1);
				 }
			 }
			 result.close();
			 // If no row matched, the fields keep their earlier values and a notification is still
			 // posted.
			 getType(context);
			 // The toast uses ShareData.ac rather than the receiver's context, and always shows
			 // the fixed reminder text.
			 Toast.makeText(ShareData.ac, gender, Toast.LENGTH_LONG).show();
			 PowerManager pm=(PowerManager) context.getSystemService(Context.POWER_SERVICE);
			 // ACQUIRE_CAUSES_WAKEUP turns the screen on at acquire, so the lock can be released
			 // at once after the wake-up.
			 PowerManager.WakeLock wl=pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK
	    		|PowerManager.ACQUIRE_CAUSES_WAKEUP,"bright");
			 wl.acquire();
			 wl.release();
			 setNextAlarm();
	}
	 private void getType(Context context){
		 // Any ring value other than -1 leads to the same PlayRingTone call.
		 if(ring!=-1){
			 if(ring==3){
				 PlayRingTone(context,1);
			 }else if(ring==1){
				 PlayRingTone(context,1);
			 }else{
				 PlayRingTone(context,1);
			 }
		 }
	 }
	 /**
	     * 获取默认系统提示声音
	     * @param ctx
	     * @param type 提示声音类型
	     * 		如：RingtoneManager.TYPE_RINGTONE   来电铃声
	     * 			RingtoneManager.TYPE_NOTIFICATION    短信提示声音
	     * 			RingtoneManager.TYPE_ALARM 系统闹铃声
	     * @return 播放的默认序列的URI
	     */
	    public static Uri getDefaultRingtoneUri(Context ctx,int type){
	                  return RingtoneManager.getActualDefaultRingtoneUri(ctx,type);
	    }
	    /**
	     * 得到默认音乐序列
	     * @param ctx
	     * @param type
	     * @return
	     */
	    public Ringtone getDefaultRingtone(Context ctx,int type){
	                Uri uri=RingtoneManager.getActualDefaultRingtoneUri(ctx,type);
	                return RingtoneManager.getRingtone(ctx,uri);
	    }

	    /**
	     * 播放提示音
	     * @param ctx
	     * @param mid 未使用
	     */
	    public static void PlayRingTone(Context ctx,int mid){
	    	//创建一个NotificationManager的引用
	    	nManager = (NotificationManager)ctx.getSystemService(
	    	Context.NOTIFICATION_SERVICE);

	    	//定义Notification的各种属性
	    	 notification = new Notification();   
	 	    String tickerText = "日程提醒";   
	    	long when = System.currentTimeMillis(); 
	 	    //设置状态栏中的小图片，尺寸一般建议在24×24，这个图片同样也是在下拉状态栏中所显示，
	    	//如果在那里需要更换更大的图片，可以使用setLargeIcon(Bitmap icon)
	    	notification.icon = R.drawable.app_logo;  

	    	//设置状态栏显示的信息
	    	notification.tickerText = tickerText; 

	    	//设置时间发生时的时间
	    	notification.when = when;   
	    	notification.sound= Uri.parse("android.resource://com.sun.alex/raw/dida");

	    	//通知不可清除（随后被覆盖）
	    	notification.flags= Notification.FLAG_NO_CLEAR;
	    	//正在进行的通知
	    	notification.flags=Notification.FLAG_ONGOING_EVENT;
	    	//点击后从系统状态栏中清除
	    	notification.flags |= Notification.FLAG_AUTO_CANCEL;
	    	//发起Notification后，铃声一直播放
	    	notification.flags |= Notification.FLAG_INSISTENT;

	    	notification.defaults=Notification.DEFAULT_SOUND; 
	    	notification.defaults=Notification.DEFAULT_VIBRATE;  
	    	//开启声音，震动和呼吸灯
	        notification.defaults = Notification.DEFAULT_ALL;

	    	intent = new Intent( ctx, ActivityMySchedule.class);   
	    	// Tapping the notification opens ActivityMySchedule.
	    	pIntent =  PendingIntent.getActivity(ctx, 0, intent, 0);   
	        notification.setLatestEventInfo(ctx, 
	        		s_content, "点击取消闹铃", pIntent);
	        // Posting under the fixed ID replaces any earlier reminder notification instead of
	        // adding a new one.
	        nManager.notify(ID, notification);

	    }
		private void setNextAlarm() {
			// Delegates to ShareData so the next pending reminder is scheduled after this one has
			// been updated or closed.
			ShareData.updateRiCheng();
		}
}
