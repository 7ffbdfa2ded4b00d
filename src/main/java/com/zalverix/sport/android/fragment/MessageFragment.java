/*
 * A fragment screen showing a pull-to-refresh list whose adapter starts with no data; tapping any
 * row opens ChatActivity with chatType 1 and the same fixed userId, whatever the row.
 */
package com.zalverix.sport.android.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.zalverix.sport.android.R;
import com.zalverix.sport.android.adapter.MessageAdapter;
import com.easemob.chat.activity.ChatActivity;
import com.gdswww.library.fragment.BaseFragmentActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class MessageFragment extends BaseFragmentActivity {

	/**
	 * The context handed to the constructor; initUI uses it, rather than the host activity, to
	 * build the adapter.
	 */
	private Context context;

	private PullToRefreshListView list;
	private MessageAdapter adapter;

	public MessageFragment(int layoutId, Context context) {
		super(layoutId);
		this.context = context;
	}

	@Override
	public void undateUI(Message msg) {

	}

	@Override
	public void initUI() {
		list = (PullToRefreshListView) findViewById(R.id.list);
		adapter = new MessageAdapter(context, null);
		list.setAdapter(adapter);
	}

	@Override
	public void regUIEvent() {
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 进入聊天页面
				Intent it = new Intent(MessageFragment.this.getActivity(), ChatActivity.class);
				it.putExtra("chatType", 1);
				it.putExtra("userId", "13000000000");
				startActivity(it);
			}
		});
	}

}
