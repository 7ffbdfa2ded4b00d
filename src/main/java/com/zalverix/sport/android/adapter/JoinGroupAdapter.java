package com.zalverix.sport.android.adapter;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 我加入的群，行与我创建的群相同
 */
public class JoinGroupAdapter extends CreatGroupAdapter {

	public JoinGroupAdapter(Context context, ArrayList<HashMap<String, String>> datas) {
		super(context, datas);
	}
}
