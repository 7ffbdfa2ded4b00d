package com.zalverix.sport.android.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * 下拉列表的标题项，如日程类型 {"临时日程","固定日程"}
 */
public class AdaptertitleItem extends ArrayAdapter<String> {

	public AdaptertitleItem(Context context, String[] titles) {
		super(context, android.R.layout.simple_list_item_1, titles);
	}
}
