/*
 * Shows join requests in a pull-to-refresh list whose rows call Add or Cancel on the
 * RequstListAdapter callback. Each callback asks for confirmation in an AlertDialog, and only the
 * positive button passes the ids to Add_memeber or Delete. Pulling down calls getList(true) and
 * pulling up getList(false); getList ends the refresh animation.
 */
package com.zalverix.sport.android.activity.hudong;

import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.zalverix.sport.android.R;
import com.zalverix.sport.android.activity.BaseActivityWithBack;
import com.zalverix.sport.android.adapter.RequstListAdapter;
import com.zalverix.sport.android.view.AlertDialog;
import com.easemob.chat.EMChatManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ActivityRequstList extends BaseActivityWithBack {
	PullToRefreshListView listview;
	RequstListAdapter adapter;
	/**
	 * Row maps handed to the adapter in initUI.
	 */
	ArrayList<HashMap<String, String>> lists = new ArrayList<HashMap<String, String>>();
	List<String> members = new ArrayList<String>();

	@Override
	public void undateUI(Message msg) {
	}

	@Override
	public void initUI() {
		setContentView(R.layout.activity_requstlist);

		setTitle("申请和通知");
		// Resets the IM unread message counts as soon as the screen opens.
		EMChatManager.getInstance().resetAllUnreadMsgCount();

		listview = (PullToRefreshListView) findViewById(R.id.list);
		adapter = new RequstListAdapter(getApplicationContext(), lists,
				new RequstListAdapter.CallBack() {

					@Override
					public void Add(final String gid, final String jid,
							final String hxid) {
						// The gid, jid and hxid are final so the dialog's click listener can still
						// use them after Add returns.
						new AlertDialog(ActivityRequstList.this).builder()
								.setTitle("提示").setMsg("接受加群申请？")
								.setPositiveButton("确认", new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										Add_memeber(gid, jid, hxid);
									}
								}).setNegativeButton("取消", new View.OnClickListener() {
									@Override
									public void onClick(View v) {
									}
								}).show();
					}

					@Override
					public void Cancel(final String gid, final String jid) {

						new AlertDialog(ActivityRequstList.this).builder()
								.setTitle("提示").setMsg("忽略加群申请？")
								.setPositiveButton("确认", new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										Delete(gid, jid);
									}
								}).setNegativeButton("取消", new View.OnClickListener() {
									@Override
									public void onClick(View v) {
									}
								}).show();

					}
				});

		listview.setAdapter(adapter);

		// First load with a clear, right after the adapter is attached.
		getList(true);
	}

	@Override
	public void regUIEvent() {
		// OnRefreshListener2 separates the gestures: down starts over with a clear, up keeps the
		// current rows.
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				getList(true);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				getList(false);
			}

		});

	}

	public void Add_memeber(String gid, String jid, String hxid) {

	}

	public void Delete(String gid, String jid) {

	}

	public void getList(Boolean isClear) {
		// Ends the refresh header after every pull, so it does not stay visible.
		listview.onRefreshComplete();
	}
}
