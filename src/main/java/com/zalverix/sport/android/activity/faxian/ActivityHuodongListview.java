/*
 * Shows a list of activities under four filter headers for project, location, date and price.
 * Tapping a header opens a drop-down picker, and the chosen option's label is written back into
 * that header. initItem fills the four option lists from string-array resources and shows the
 * first entry of each; then one PopupWindowForSelect is built over each list. A single shared
 * PopDismissListener ties each picker to the header that opened it: the header's selected state is
 * toggled when the picker opens and toggled back when it is dismissed.
 */
package com.zalverix.sport.android.activity.faxian;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalverix.sport.android.R;
import com.zalverix.sport.android.adapter.HuodongListAdapter;
import com.zalverix.sport.android.dialog.PopupWindowForSelect;
import com.gdswww.library.activity.BaseActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ActivityHuodongListview extends BaseActivity {

	@Override
	public void undateUI(Message msg) {
	}

	PullToRefreshListView listview;
	HuodongListAdapter huodongadapter;
	TextView tv_project, tv_location, tv_date, tv_price;
	ArrayList<HashMap<String, String>> lists = new ArrayList<HashMap<String, String>>();

	@Override
	public void initUI() {
		setContentView(R.layout.activity_huodong_listview);
		listview = (PullToRefreshListView) findViewById(R.id.lv_data);
		huodongadapter = new HuodongListAdapter(getApplicationContext(), lists);
		tv_project = (TextView) findViewById(R.id.tv_project);
		tv_location = (TextView) findViewById(R.id.tv_location);
		tv_date = (TextView) findViewById(R.id.tv_date);
		tv_price = (TextView) findViewById(R.id.tv_price);
		listview.setAdapter(huodongadapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				startActivityByClass(ActivityHuodongDetail.class);
			}
		});
		// The option lists must be filled before the pickers are built over them. Field
		// initializers, including popListener's, have already run at construction, so these fields
		// are non-null here even though they are declared further down.
		initItem();
		initPopWindowForHuodong();
		initPopWindowForweizhi();
		initPopWindowForriqi();
		initPopWindowForfeiyong();
		// Each header gets its own QueryByConditions instance, but all four share popListener,
		// whose target view is reset on every tap.
		tv_project.setOnClickListener(new QueryByConditions());
		tv_location.setOnClickListener(new QueryByConditions());
		tv_date.setOnClickListener(new QueryByConditions());
		tv_price.setOnClickListener(new QueryByConditions());

	}

	@Override
	public void regUIEvent() {
	}

	private PopupWindow pophuodong, popweizhi, popriqi, popfeiyong;

	private void initPopWindowForHuodong() {
		pophuodong = new PopupWindowForSelect(this, huodongList, "1", new PopupWindowForSelect.OnItemClick() {

			@Override
			public void onClick(int position, String value) {
				// On a pick, the header shows the option at that position, and the picker is then
				// dismissed; that dismissal fires popListener, which unselects the header.
				tv_project.setText(huodongList.get(position));

				switch (position) {

				default:

					pophuodong.dismiss();
					break;
				}

			}
		});
		// The same listener object serves all four pickers and acts on whichever header was tapped
		// last.
		pophuodong.setOnDismissListener(popListener);

	}

	private void initPopWindowForweizhi() {

		popweizhi = new PopupWindowForSelect(this, weizhiList, "0", new PopupWindowForSelect.OnItemClick() {

			@Override
			public void onClick(int position, String value) {
				tv_location.setText(weizhiList.get(position));
				switch (position) {

				default:
					popweizhi.dismiss();
					break;
				}

			}
		});
		popweizhi.setOnDismissListener(popListener);
	}

	private void initPopWindowForriqi() {

		popriqi = new PopupWindowForSelect(this, riqiList, "0", new PopupWindowForSelect.OnItemClick() {

			@Override
			public void onClick(int position, String value) {
				tv_date.setText(riqiList.get(position));

				switch (position) {

				default:
					popriqi.dismiss();
					break;
				}

			}
		});
		popriqi.setOnDismissListener(popListener);
	}

	private void initPopWindowForfeiyong() {

		popfeiyong = new PopupWindowForSelect(this, feiyongList, "0", new PopupWindowForSelect.OnItemClick() {

			@Override
			public void onClick(int position, String value) {
				tv_price.setText(feiyongList.get(position));
				switch (position) {

				default:
					popfeiyong.dismiss();
					break;
				}

			}
		});
		popfeiyong.setOnDismissListener(popListener);
	}

	public void srarch(View v) {
		startActivityByClass(ActivitySearch.class);
	}

	private List<String> huodongList = new ArrayList<String>();
	private List<String> weizhiList = new ArrayList<String>();
	private List<String> riqiList = new ArrayList<String>();
	private List<String> feiyongList = new ArrayList<String>();

	private void initItem() {
		String[] array = getResources().getStringArray(R.array.conditons_xiangmu);
		for (int i = 0; i < array.length; i++) {
			huodongList.add(array[i]);
		}
		// Each header starts on entry 0 of its list, so every resource array needs at least one
		// item, or get(0) throws IndexOutOfBoundsException.
		tv_project.setText(huodongList.get(0));
		array = getResources().getStringArray(R.array.juli);
		for (int i = 0; i < array.length; i++) {
			weizhiList.add(array[i]);
		}
		tv_location.setText(weizhiList.get(0));

		array = getResources().getStringArray(R.array.riqi);
		for (int i = 0; i < array.length; i++) {
			riqiList.add(array[i]);
		}
		tv_date.setText(riqiList.get(0));

		array = getResources().getStringArray(R.array.feiyong);
		for (int i = 0; i < array.length; i++) {
			feiyongList.add(array[i]);
		}
		tv_price.setText(feiyongList.get(0));

	}

	private class PopDismissListener implements PopupWindow.OnDismissListener {
		/**
		 * This is the header whose picker is open; until a header is first tapped it is null, and
		 * dismissing then changes nothing.
		 */
		private View v;

		public void setView(View v) {
			this.v = v;
		}

		// 添加pop窗口关闭事件
		@Override
		public void onDismiss() {
			if (v != null) {
				// Flips rather than clears the state, which undoes the flip made in
				// QueryByConditions.onClick: the header is selected on open and unselected on
				// close.
				v.setSelected(!v.isSelected());
			}
		}
	}

	private PopDismissListener popListener = new PopDismissListener();

	/**
	 * 按条件筛选活动
	 * */
	private class QueryByConditions implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// setView must run before the picker is shown, so that its dismissal toggles this same
			// header back.
			v.setSelected(!v.isSelected());
			popListener.setView(v);
			switch (v.getId()) {
			case R.id.tv_project:
				if (null != pophuodong) {
					// Drops the picker below the tapped header, offset 1 pixel downward; the null
					// check skips showing a picker that was never built.
					pophuodong.showAsDropDown(v, 0, 1);
				}
				break;
			case R.id.tv_location:
				if (null != popweizhi) {
					popweizhi.showAsDropDown(v, 0, 1);
				}
				break;
			case R.id.tv_date:
				if (null != popriqi) {
					popriqi.showAsDropDown(v, 0, 1);
				}
				break;
			case R.id.tv_price:
				if (null != popfeiyong) {
					popfeiyong.showAsDropDown(v, 0, 1);
				}
				break;
			}
		}
	}
}
