/*
 * Full-screen alert that plays a looping sound, can vibrate, and shows the text from the "content"
 * extra, even over the lock screen. initUI sets the window flags, prepares a wake lock, picks and
 * starts the sound, and starts the vibration. The single button stops the sound and vibration and
 * then finishes. onResume and onPause pair the wake-lock acquire and release, and onDestroy stops
 * and releases the player.
 */
package com.zalverix.sport.android.activity.guanjia;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Message;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.zalverix.sport.android.R;
import com.zalverix.sport.android.activity.BaseActivityWithBack;

public class ActivityAlarmAlert extends BaseActivityWithBack {
	private int ring;//0/1: 铃声选择，-1: 不响铃
	private int shake;//0:震动1:不震动
	private String content;
	private MediaPlayer alarmMusic;
	private Vibrator vibrator;
	private WakeLock mWakelock;
	@Override
	public void undateUI(Message msg) {
	}

	@Override
	public void initUI() {
		Window win = getWindow();
		// Keeps the screen on, turns it on, dismisses the keyguard and shows over the lock screen,
		// so the alert can be seen without unlocking.
		win.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
				| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
				| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
		setContentView(R.layout.view_alertdialog_notify);
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		mWakelock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK
				| PowerManager.ACQUIRE_CAUSES_WAKEUP, "SimpleTimer");
		content = getIntent().getStringExtra("content");
		// A missing extra gives -10. For ring, that is neither 1 nor -1, so the als sound is
		// chosen and played. For shake, it is not 0, so there is no vibration.
		ring = getIntent().getIntExtra("ring", -10);
		shake = getIntent().getIntExtra("shake", -10);
		
		// Every ring value gets a player, including -1 and -10, because setLooping, onClick and
		// onDestroy all use alarmMusic without a null check.
		if(ring==0){
			alarmMusic=MediaPlayer.create(this,R.raw.als);
		}else if(ring == 1){
			alarmMusic=MediaPlayer.create(this,R.raw.alsa);
		}else{
			alarmMusic=MediaPlayer.create(this,R.raw.als);
		}
		alarmMusic.setLooping(true);
		Log.i("mys", "ring:"+ring+"shake:"+shake);
		// With ring -1 the player is created but never started, so the alert is silent.
		if(ring != -1){
			alarmMusic.start();
		}
		
		if(shake==0){
			vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
			long[] pattern = {100, 400, 100, 400};   // 停止 开启 停止 开启
			// Wait 100 ms, vibrate 400 ms, wait 100 ms, vibrate 400 ms. Repeat index 2 loops the
			// last pause and buzz until cancel in onClick or onDestroy.
			vibrator.vibrate(pattern, 2);
		}
	}

	@Override
	public void regUIEvent() {
		aq.id(R.id.txt_title).text("提醒");
		aq.id(R.id.txt_msg).text(content);
		aq.id(R.id.btn_neg).visibility(View.GONE);
		aq.id(R.id.btn_pos).visibility(View.VISIBLE);
		aq.id(R.id.btn_pos).text("知道了");
		aq.id(R.id.btn_pos).clicked(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(ring!=-1){
					alarmMusic.stop();
				}
				if(shake==0){
					vibrator.cancel();
				}
				finish();
			}
		});
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		mWakelock.acquire();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mWakelock.release();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// stop is only called when the player is playing, as with ring -1 nothing was started.
		// release runs in every case.
		if(alarmMusic.isPlaying()){
			alarmMusic.stop();
		}
		alarmMusic.release();
		if(shake==0){
			vibrator.cancel();
		}
	}
}
