/*
 * Message-notification settings screen. initUI fetches the chat SDK's EMChatOptions once and sets
 * the sound and vibrate checkboxes from it. The listeners registered in regUIEvent write each
 * change back into that same options object, apply it through EMChatManager and record it in the
 * HXSDKHelper model. regUIEvent uses the checkboxes and chatOptions, so it depends on initUI
 * having run first.
 */
package com.zalverix.sport.android.activity.guanjia;

import android.os.Message;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalverix.sport.android.R;
import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;
import com.gdswww.library.activity.BaseActivity;

/***
 * 个人—— 消息通知(设置)
 */
public class ActivitySetMsg extends BaseActivity {
	//声音
	private CheckBox ck_sound;
	//震动
	private CheckBox ck_zhengdong;
	//推送
	private CheckBox ck_push;
	//消息提示开关
	private RelativeLayout rl_switch_notification;
	private ImageView iv_switch_open_notification;
	private ImageView iv_switch_close_notification;
	//声音开关
	private RelativeLayout rl_switch_sound;
	private ImageView iv_switch_open_sound;
	private ImageView iv_switch_close_sound;	
	//震动开关
	private RelativeLayout rl_switch_vibrate;
	private ImageView iv_switch_open_vibrate;
	private ImageView iv_switch_close_vibrate;
	//扬声器开关
	private RelativeLayout rl_switch_speaker;
	private ImageView iv_switch_open_speaker;
	private ImageView iv_switch_close_speaker;
	//黑名单
	private LinearLayout blacklistContainer;
	
	private TextView textview1,textview2;
	
	/**
	 * Fetched once in initUI and shared by both listeners, which modify it and hand the same
	 * object back to EMChatManager.
	 */
	private EMChatOptions chatOptions;

	@Override
	public void undateUI(Message msg) {

	}

	@Override
	public void initUI() {
		setContentView(R.layout.activity_setting_msg);
		aq.id(R.id.tv_title).text("消息通知");
		ck_sound = (CheckBox) findViewById(R.id.ck_sound);
		ck_zhengdong = (CheckBox) findViewById(R.id.ck_zhengdong);
		ck_push = (CheckBox) findViewById(R.id.ck_push);
		chatOptions = EMChatManager.getInstance().getChatOptions();
		// The checkbox mirrors the SDK's current sound flag, so the screen opens showing the saved
		// state.
		if(chatOptions.getNoticedBySound()){
			ck_sound.setChecked(true);
		}else{
			ck_sound.setChecked(false);
		}
		// Same mirroring for the vibrate flag.
		if(chatOptions.getNoticedByVibrate()){
			ck_zhengdong.setChecked(true);
		}else {
			ck_zhengdong.setChecked(false);
		}
	}

	@Override
	public void regUIEvent() {
		ck_sound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Both branches run the same three steps and differ only in the value passed,
				// which always equals isChecked.
				if (isChecked) {
					chatOptions.setNoticeBySound(true);
					// The change is applied to the chat manager and also recorded through the
					// HXSDKHelper model, so the two stay in step.
					EMChatManager.getInstance().setChatOptions(chatOptions);
					HXSDKHelper.getInstance().getModel().setSettingMsgSound(true);
				}else{
					chatOptions.setNoticeBySound(false);
					EMChatManager.getInstance().setChatOptions(chatOptions);
					HXSDKHelper.getInstance().getModel().setSettingMsgSound(false);
				}
				
			}
		});
		ck_zhengdong.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Mirrors the sound listener: the vibrate flag is set on chatOptions, pushed to
				// EMChatManager and saved in the model with the same value.
				if (isChecked) {
					chatOptions.setNoticedByVibrate(true);
					EMChatManager.getInstance().setChatOptions(chatOptions);
					HXSDKHelper.getInstance().getModel().setSettingMsgVibrate(true);
				}else {
					chatOptions.setNoticedByVibrate(false);
					EMChatManager.getInstance().setChatOptions(chatOptions);
					HXSDKHelper.getInstance().getModel().setSettingMsgVibrate(false);
				}
				
			}
		});

	}

}
