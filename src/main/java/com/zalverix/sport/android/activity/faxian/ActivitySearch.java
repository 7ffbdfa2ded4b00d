/*
 * Sets up the search screen by inflating its layout and looking up its pull-to-refresh list view.
 */
package com.zalverix.sport.android.activity.faxian;

import android.os.Message;

import com.zalverix.sport.android.R;
import com.gdswww.library.activity.BaseActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 查找
 *
 */
public class ActivitySearch extends BaseActivity {
	ArrayList<HashMap<String,String>> lists = new ArrayList<HashMap<String,String>>();
	PullToRefreshListView listview;
	@Override
	public void undateUI(Message msg) {}

	@Override
	public void initUI() {
		setContentView(R.layout.activity_search);
		// The lookup must come after setContentView, because findViewById searches the layout that
		// was just inflated.
		listview = (PullToRefreshListView)this.findViewById(R.id.lv_data);
	}

	@Override
	public void regUIEvent() {}
}
