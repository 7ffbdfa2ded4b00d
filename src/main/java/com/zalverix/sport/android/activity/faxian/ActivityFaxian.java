package com.zalverix.sport.android.activity.faxian;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TabHost;

import com.zalverix.sport.android.R;

/**
 * 发现：活动、伙伴两个子页；“筛选”显示或收起两页的筛选条（isshow，广播 send_showall）
 */
@SuppressWarnings("deprecation")
public class ActivityFaxian extends TabActivity {

	public static boolean isshow = false;
	public static final String send_showall = "com.zalverix.sport.android.send_showall";
	private TabHost tabHost;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_faxian);
		tabHost = getTabHost();
		tabHost.addTab(tabHost.newTabSpec("huodong").setIndicator("huodong")
				.setContent(new Intent(this, ActivityHuodong.class)));
		tabHost.addTab(tabHost.newTabSpec("huoban").setIndicator("huoban")
				.setContent(new Intent(this, ActivityHuoban.class)));
		onTabClicked(findViewById(R.id.btn_huodong));
	}

	public void onTabClicked(View v) {
		findViewById(R.id.btn_huodong).setSelected(v.getId() == R.id.btn_huodong);
		findViewById(R.id.btn_huoban).setSelected(v.getId() == R.id.btn_huoban);
		tabHost.setCurrentTabByTag(v.getId() == R.id.btn_huodong ? "huodong" : "huoban");
	}

	public void showAll(View v) {
		isshow = !isshow;
		v.setSelected(isshow);
		sendBroadcast(new Intent(send_showall).putExtra("isshow", isshow));
	}
}
