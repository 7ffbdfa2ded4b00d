/*
 * A reminder-settings screen in which each of three rows opens an action sheet with three choices,
 * and picking one writes its label into that row's text view. Only the automatic-reminder sheet
 * also saves a value: a lead time in milliseconds under the "z_tixing" preference. The
 * vibration-strength and ringtone choices change only the displayed text, and initUI reads no
 * preference back, so the layout's default labels show each time the screen opens.
 */
package com.zalverix.sport.android.activity.guanjia;

import android.os.Message;
import android.view.View;

import com.zalverix.sport.android.R;
import com.zalverix.sport.android.activity.BaseActivityWithBack;
import com.zalverix.sport.android.view.ActionSheetDialog;

//设置－提醒设置
public class ActivitySetReminds extends BaseActivityWithBack{
	@Override
	public void undateUI(Message msg) {

	}

	@Override
	public void initUI() {
		// The layout must be set before the aq lookups below can find tv_title and the other
		// views.
		setContentView(R.layout.activity_setting_remind);
		aq.id(R.id.tv_title).text("提醒设置");
	}

	@Override
	public void regUIEvent() {

	}
	//自动提醒
	public void auto(View v){
		// Cancelable and cancel-on-outside-touch let the user dismiss the sheet without choosing,
		// which leaves both the label and the saved value unchanged.
		new ActionSheetDialog(this).builder().setCancelable(true).setCanceledOnTouchOutside(true)
				.addSheetItem("提前十分钟" , ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						aq.id(R.id.tv_auto).text("提前十分钟");
						// The stored lead time is 10 minutes × 60 × 1000 = 600000 ms, saved as a
						// string.
						savePreferences("z_tixing", String.valueOf(600000));
					}
				}).addSheetItem("提前半小时", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						// 30 minutes × 60 × 1000 = 1800000 ms, written to the same key, so it
						// replaces any earlier choice.
						aq.id(R.id.tv_auto).text("提前半小时");savePreferences("z_tixing", String.valueOf(1800000));

					}
				}).addSheetItem("提前一小时" ,ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						// 60 minutes × 60 × 1000 = 3600000 ms.
						aq.id(R.id.tv_auto).text("提前一小时");savePreferences("z_tixing", String.valueOf(3600000));
					}
				}).show();
	}
	//震动强度
	public void zhengdong(View v){
		new ActionSheetDialog(this).builder().setCancelable(true).setCanceledOnTouchOutside(true)
				.addSheetItem("强" , ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						// Only the label changes here; no preference is written for vibration
						// strength.
						aq.id(R.id.tv_zhengdong).text("强");
					}
				}).addSheetItem("中", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						aq.id(R.id.tv_zhengdong).text("中");
					}
				}).addSheetItem("弱" ,ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						aq.id(R.id.tv_zhengdong).text("弱");
					}
				}).show();
	}
	//铃声
	public void shengyin(View v){
		new ActionSheetDialog(this).builder().setCancelable(true).setCanceledOnTouchOutside(true)
				.addSheetItem("叮咚" , ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						// As with vibration, the ringtone choice is shown but not stored.
						aq.id(R.id.tv_shengyin).text("叮咚");
					}
				}).addSheetItem("经典", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						aq.id(R.id.tv_shengyin).text("经典");
					}
				}).addSheetItem("系统" ,ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						aq.id(R.id.tv_shengyin).text("系统");
					}
				}).show();
	}
}
