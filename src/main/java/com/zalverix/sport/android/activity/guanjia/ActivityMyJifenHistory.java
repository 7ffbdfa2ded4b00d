/*
 * Shows the user's points history in a list inside a pull-to-refresh scroll view that accepts both
 * pull directions. Each refresh handler sets the paging fields and calls GetData. It then ends the
 * refresh and tells the adapter to redraw from maps, the list the adapter was built on.
 */
package com.zalverix.sport.android.activity.guanjia;

import android.content.Intent;
import android.os.Message;
import android.view.View;

import com.zalverix.sport.android.R;
import com.zalverix.sport.android.activity.BaseActivityWithBack;
import com.zalverix.sport.android.adapter.JifenHistoryAdapter;
import com.gdswww.library.view.MyListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.HashMap;

public class ActivityMyJifenHistory extends BaseActivityWithBack {
	public JifenHistoryAdapter adapter;
	private MyListView list;

	private PullToRefreshScrollView jifen_jilu_scoll;
	private boolean isshow = true;
	/**
	 * isclear is true after a pull-down and false after a pull-up; isshow starts true and becomes
	 * false once either pull happens.
	 */
	private boolean isclear = false;
	/**
	 * The page number starts at 1: a pull-down resets it to 1 and each pull-up adds one, so three
	 * pull-ups from the start give page 4.
	 */
	private int page = 1;

	@Override
	public void undateUI(Message data) {
	}

	@Override
	public void initUI() {
		setContentView(R.layout.activity_jifenhistory);
		aq.id(R.id.tv_title).text("积分记录");
		intiView();
		adapter = new JifenHistoryAdapter(getApplicationContext(), maps);
		list.setAdapter(adapter);
		GetData();
	}

	private void intiView() {
		list = (MyListView) findViewById(R.id.list);
		jifen_jilu_scoll = (PullToRefreshScrollView) findViewById(R.id.jifen_jilu_scoll);
		jifen_jilu_scoll.setMode(PullToRefreshBase.Mode.BOTH);
	}

	@Override
	public void regUIEvent() {

		jifen_jilu_scoll.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				isclear = true;
				isshow = false;
				page = 1;
				GetData();
				jifen_jilu_scoll.onRefreshComplete();
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				isclear = false;
				isshow = false;
				page++;
				GetData();
				jifen_jilu_scoll.onRefreshComplete();
				adapter.notifyDataSetChanged();
			}
		});
	}

	public void jfgz(View v) {
		startActivity(new Intent(getApplicationContext(), ActivityMyJifenInstrucion.class));
	}

	/**
	 * initUI constructs the adapter with this list, so notifyDataSetChanged redraws from its
	 * contents.
	 */
	ArrayList<HashMap<String, String>> maps = new ArrayList<HashMap<String, String>>();

	public void GetData() {
	}
}
