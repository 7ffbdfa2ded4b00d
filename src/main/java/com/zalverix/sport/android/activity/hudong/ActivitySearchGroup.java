/*
 * Searches groups by the text in key and shows the GroupBean results in a pull-to-refresh list; a
 * tap opens ActivityJoinGroupInfo for that group. Every text change, the search button and a pull
 * down set page to 1 and call getlist(true). Pull up calls getlist(false) with page left as it is,
 * and getlist ends the refresh animation.
 */
package com.zalverix.sport.android.activity.hudong;

import android.content.Intent;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.zalverix.sport.android.R;
import com.zalverix.sport.android.activity.BaseActivityWithBack;
import com.zalverix.sport.android.adapter.QunZuAdapter;
import com.zalverix.sport.android.bean.GroupBean;
import com.gdswww.library.util.TextUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

/**
 * 搜索群组
 */
public class ActivitySearchGroup extends BaseActivityWithBack {

	private QunZuAdapter adapter;
	private PullToRefreshListView listview;
	private EditText key;

	/**
	 * Result page; reset to 1 before each fresh search.
	 */
	private int page = 0;
	private ArrayList<GroupBean> lists = new ArrayList<GroupBean>();

	@Override
	public void undateUI(Message msg) {
	}

	@Override
	public void initUI() {
		setContentView(R.layout.activity_searchgroup);
		aq.id(R.id.tv_title).text("搜索群组");
		key = (EditText) findViewById(R.id.key);
		listview = (PullToRefreshListView) findViewById(R.id.lv_data);
		adapter = new QunZuAdapter(getApplicationContext(), lists);
		listview.setAdapter(adapter);
	}

	@Override
	public void regUIEvent() {
		key.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Runs on every keystroke: blank input empties the list and prompts, otherwise a
				// new search starts from page 1.
				if (!TextUtil.checkIsInput(key) || s.length() == 0) {
					lists.clear();
					adapter.notifyDataSetChanged();
					showToatWithShort("请输入搜索内容");
				} else {
					page = 1;
					getlist(true);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				page = 1;
				getlist(true);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				getlist(false);
			}
		});
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent it = new Intent(getApplicationContext(),
						ActivityJoinGroupInfo.class);
				// position is one ahead of the lists index, so the first row at position 1 reads
				// lists.get(0). gid carries the server id and groupId the hxid.
				it.putExtra("gid", lists.get(position - 1).getGid());
				it.putExtra("groupId", lists.get(position - 1).getHxid());
				it.putExtra("type", "0");
				it.putExtra("name", "群详情");
				startActivity(it);
			}

		});
	}

	/**
	 * Takes a View so it can serve as a click handler; empty input only prompts and leaves the
	 * list as it is.
	 */
	public void srarch(View v) {
		if (!TextUtil.checkIsInput(key)) {
			showToatWithShort("请输入搜索内容");
		} else {
			page = 1;
			getlist(true);
		}
	}

	public void getlist(Boolean isClear) {
		listview.onRefreshComplete();
	}
}
