/*
 * Lets the user pick items to follow from a grid built from the ShareData text and image arrays,
 * then returns the ids of the picked items. Each item is a Bundle whose check flag is flipped by
 * the adapter callback. The right button collects the ids of flagged items into a comma-separated
 * string, puts it on the launching intent and finishes with RESULT_OK.
 */
package com.zalverix.sport.android.activity.wo;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import com.zalverix.sport.android.R;
import com.zalverix.sport.android.activity.BaseActivityWithBack;
import com.zalverix.sport.android.adapter.GridGuanzhuAdapter;
import com.zalverix.sport.android.waterfall.ShareData;

import java.util.ArrayList;

public class ActivitySelectGuanzhu extends BaseActivityWithBack {

	private ArrayList<Bundle> datas = new ArrayList<Bundle>();
	GridGuanzhuAdapter adapter;
	private String strguanzhu = "";
	private GridView gvData;
	private Button sure;

	@Override
	public void undateUI(Message msg) {

	}

	@Override
	public void initUI() {
		setContentView(R.layout.activity_guanzhu);
		setTitle("关注设置");
		showRightButton("完成");
		sure = (Button) findViewById(R.id.btn_right);
		gvData = (GridView) findViewById(R.id.gv_data);
		adapter = new GridGuanzhuAdapter(context, datas,
				new GridGuanzhuAdapter.onClickCallback() {

					@Override
					public void checked(int position, Boolean isCheck) {
						// Stores the opposite of isCheck in the item's check flag.
						if (isCheck) {
							datas.get(position).putBoolean("check", false);
						} else {
							datas.get(position).putBoolean("check", true);
						}

					}
				});
		getProjects();
		gvData.setAdapter(adapter);

	}

	@Override
	public void regUIEvent() {
		gvData.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				adapter.setSelect(position);
			}
		});
		sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UpLoadData();
			}
		});
	}

	public void getProjects() {
		int len = ShareData.guanzhuText.length;
		// Stops one short of the array length, so the last entry of guanzhuText gets no item; ids
		// are 1-based strings.
		for (int i = 0; i < len - 1; i++) {
			Bundle b = new Bundle();
			b.putString("id", (i + 1) + "");
			b.putString("title", ShareData.guanzhuText[i]);
			b.putString("i_image", ShareData.guanzhuImage[i] + "");
			datas.add(b);
		}
	}

	public void UpLoadData() {
		for (int i = 0; i < datas.size(); i++) {
			// getBoolean returns false for an item that was never toggled. A comma follows each
			// picked id, so picking ids 1 and 3 gives "1,3,".
			if (datas.get(i).getBoolean("check")) {
				strguanzhu += datas.get(i).getString("id") + ",";
			}
		}
		Log.e("strguanzhu", strguanzhu);
		setResult(RESULT_OK, getIntent().putExtra("strguanzhu", strguanzhu));
		finish();
	}
}
