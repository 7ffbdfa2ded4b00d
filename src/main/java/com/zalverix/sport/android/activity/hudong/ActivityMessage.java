/*
 * Displays a pull-to-refresh list backed by a MessageAdapter constructed with null data; no
 * request, refresh listener or click handler is attached, so the list shows whatever the adapter
 * builds from that null argument.
 */
package com.zalverix.sport.android.activity.hudong;

import android.os.Message;

import com.zalverix.sport.android.R;
import com.zalverix.sport.android.adapter.MessageAdapter;
import com.gdswww.library.activity.BaseActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class ActivityMessage extends BaseActivity {
	private PullToRefreshListView list;
	private MessageAdapter adapter;
	@Override
	public void undateUI(Message msg) {

	}

	@Override
	public void initUI() {
		setContentView(R.layout.activity_message);
		list=(PullToRefreshListView) findViewById(R.id.list);
		adapter=new MessageAdapter(context, null);
		list.setAdapter(adapter);
	}

	@Override
	public void regUIEvent() {

	}

}
