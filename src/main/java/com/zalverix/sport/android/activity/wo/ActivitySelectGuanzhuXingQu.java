/*
 * Shows a grid of sports for the user to tick and returns the ticked ids to the caller. initUI
 * fills the shared datas list from ShareData and hands that same list to GridXingquAdapter, whose
 * callback flips each item's "check" flag. regUIEvent sends grid taps to the adapter and the
 * right-hand button to UpLoadData, which gathers the checked ids into the result intent and closes
 * the screen.
 */
package com.zalverix.sport.android.activity.wo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import com.zalverix.sport.android.R;
import com.zalverix.sport.android.activity.BaseActivityWithBack;
import com.zalverix.sport.android.adapter.GridXingquAdapter;
import com.zalverix.sport.android.waterfall.ShareData;

import java.util.ArrayList;

//选择关注的运动项目或兴趣

public class ActivitySelectGuanzhuXingQu extends BaseActivityWithBack {
GridXingquAdapter adapter;
private GridView gvData;
private Button sure;
private ArrayList<Bundle> datas = new ArrayList<>();
private ArrayList<String> list = new ArrayList<String>();
private String strinterest = "";
private int maxSelect = 5;
	@Override
	public void undateUI(Message msg) {
		switch (msg.arg1) {

		default:
			break;
		}

	}

	@Override
	public void initUI() {
		setContentView(R.layout.activity_xingqu);

		Intent intent = getIntent();
		// maxSelect falls back to 5 when the caller sends no extra, and is handed to the adapter
		// below.
		maxSelect = getIntent().getIntExtra("maxSelect", 5);
		// FROM 1 titles the screen for projects and 2 for interests; any other value keeps the
		// default title.
		int from = intent.getIntExtra("FROM", 1);
		if (from == 1) {
			setTitle("选择项目");
		} else if (from == 2) {
			setTitle("选择兴趣");
		}

		showRightButton("完成");
		sure = (Button) findViewById(R.id.btn_right);
		gvData = (GridView) findViewById(R.id.gv_data);
		adapter = new GridXingquAdapter(context, datas, new GridXingquAdapter.onClickCallback() {
			@Override
			public void checked(int position, Boolean isCheck) {
				if (isCheck) {
					datas.get(position).putBoolean("check", false);
				} else {
					datas.get(position).putBoolean("check", true);
				}
			}
		},maxSelect);
		getProjects();
		gvData.setAdapter(adapter);
	}

	@Override
	public void regUIEvent() {
		gvData.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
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

public void getProjects(){
	
	int len = ShareData.sportText.length;
	
	for(int i=0;i<len-1;i++){
		Bundle bundle = new Bundle();
		// Ids are the array index plus 10, as a string, so index 0 gives "10".
		bundle.putString("id", i+10+"");
		bundle.putString("title", ShareData.sportText[i]);
		bundle.putString("i_image", ShareData.sportImage[i]+"");
		datas.add(bundle);	
	}
}
		public void UpLoadData(){
			
			for(int i=0;i<datas.size();i++){
				if(datas.get(i).getBoolean("check")){
					// Each checked id gets a trailing comma, so ids 10 and 12 give "10,12,"; items
					// never toggled have no "check" key, and getBoolean returns false for them.
					strinterest = strinterest+datas.get(i).getString("id")+",";
					list.add(datas.get(i).getString("id"));
				}
			}
			
			// The result reuses the launching intent, so its original extras go back along with
			// strinterest and list.
			setResult(RESULT_OK,getIntent().putExtra("strinterest", strinterest).putStringArrayListExtra("list", list));
			finish();
		}
}
