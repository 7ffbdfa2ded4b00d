/*
 * Lets the user pick one of three discount options with mutually exclusive checkboxes, and shows
 * the panel that goes with the choice. Each of shouci, jifen and youhui checks its own box and
 * clears the other two. It then shows the points panel only when ck_2 is checked, and the coupon
 * list only when ck_3 is checked.
 */
package com.zalverix.sport.android.activity.faxian;

import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.zalverix.sport.android.R;
import com.zalverix.sport.android.activity.BaseActivityWithBack;
import com.zalverix.sport.android.adapter.YouhuiAdapter;
import com.gdswww.library.view.MyListView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 优惠券
 *
 */
public class ActivityYouhui extends BaseActivityWithBack {
	MyListView listview;
	ArrayList<HashMap<String,String>> lists = new ArrayList<HashMap<String,String>>();
	YouhuiAdapter adapter;
	/**
	 * These act as a radio group: after any of the three handlers runs, exactly one of them is
	 * checked.
	 */
	CheckBox ck_1,ck_2,ck_3;
	LinearLayout jifen;
	@Override
	public void undateUI(Message msg) {}

	@Override
	public void initUI() {
		setContentView(R.layout.activity_youhui);
		setTitle("选择优惠");
		showRightButton("完成");
		listview = (MyListView)findViewById(R.id.lv_youhui);
		ck_1 = (CheckBox) findViewById(R.id.ck_1);
		ck_2 = (CheckBox) findViewById(R.id.ck_2);
		ck_3 = (CheckBox) findViewById(R.id.ck_3);
		jifen = (LinearLayout) findViewById(R.id.jifen);
		adapter = new YouhuiAdapter(context,lists);
		listview.setAdapter(adapter);
	}
	/**
	 * Choosing ck_1 leaves ck_2 and ck_3 unchecked, so both the points panel and the coupon list
	 * end up hidden.
	 */
	public void shouci(View v){
		ck_1.setChecked(true);
		ck_2.setChecked(false);
		ck_3.setChecked(false);
		if (ck_2.isChecked()) {
			jifen.setVisibility(View.VISIBLE);
		}else{
			jifen.setVisibility(View.GONE);
		}
		if (ck_3.isChecked()) {
			listview.setVisibility(View.VISIBLE);
		}else{
			listview.setVisibility(View.GONE);
		}
	}
	/**
	 * For example, ck_2 ends checked and ck_3 unchecked, so jifen becomes VISIBLE and listview
	 * becomes GONE.
	 */
	public void jifen(View v){
		ck_1.setChecked(false);
		ck_2.setChecked(true);
		ck_3.setChecked(false);
		if (ck_2.isChecked()) {
			jifen.setVisibility(View.VISIBLE);
		}else{
			jifen.setVisibility(View.GONE);
		}
		if (ck_3.isChecked()) {
			listview.setVisibility(View.VISIBLE);
		}else{
			listview.setVisibility(View.GONE);
		}
	}
	/**
	 * ck_3 ends checked and ck_2 unchecked, so the coupon list is shown and the points panel is
	 * hidden.
	 */
	public void youhui(View v){
		ck_1.setChecked(false);
		ck_2.setChecked(false);
		ck_3.setChecked(true);
		if (ck_2.isChecked()) {
			jifen.setVisibility(View.VISIBLE);
		}else{
			jifen.setVisibility(View.GONE);
		}
		if (ck_3.isChecked()) {
			listview.setVisibility(View.VISIBLE);
		}else{
			listview.setVisibility(View.GONE);
		}
	}

	@Override
	public void regUIEvent() {
		
	}
}
