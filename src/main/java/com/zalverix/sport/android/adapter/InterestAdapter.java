package com.zalverix.sport.android.adapter;

import android.content.Context;

import com.zalverix.sport.android.waterfall.ShareData;

import java.util.ArrayList;

/**
 * 兴趣运动图标条：每项是运动 id 10..48
 */
public class InterestAdapter extends AttentionAdapter {

	public InterestAdapter(Context context, ArrayList<String> lists) {
		super(context, lists);
	}

	@Override
	protected int icon(String id) {
		return ShareData.getSportRes36(id);
	}
}
