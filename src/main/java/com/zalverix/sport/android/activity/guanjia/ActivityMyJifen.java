/*
 * Shows the user's points page with a goods list and two buttons: Jilu opens the points history
 * and Instrucion opens the points rules screen.
 */
package com.zalverix.sport.android.activity.guanjia;

import android.os.Message;
import android.view.View;
import android.widget.ScrollView;

import com.zalverix.sport.android.R;
import com.zalverix.sport.android.adapter.JifenGoodsAdapter;
import com.gdswww.library.activity.BaseActivity;
import com.gdswww.library.view.MyListView;

public class ActivityMyJifen extends BaseActivity {
	private ScrollView scrol;
	private MyListView list;
	public JifenGoodsAdapter adapter;

	@Override
	public void undateUI(Message data) {
	}

	@Override
	public void initUI() {
		setContentView(R.layout.activity_setting_huiyuanjifen);
		aq.id(R.id.tv_title).text("我的积分");
		scrol = (ScrollView) findViewById(R.id.scrol);
		list = (MyListView) findViewById(R.id.list);
		// The adapter is created with a null data argument and attached to a MyListView that sits
		// inside the ScrollView.
		adapter = new JifenGoodsAdapter(getApplicationContext(), null);
		list.setAdapter(adapter);

		scrol.smoothScrollBy(0, 0);
	}

	@Override
	public void regUIEvent() {
	}

	public void Jilu(View v) {
		startActivityByClass(ActivityMyJifenHistory.class);
	}

	public void Instrucion(View v) 
	{ 
		startActivityByClass(ActivityMyJifenInstrucion.class);
	}

}
