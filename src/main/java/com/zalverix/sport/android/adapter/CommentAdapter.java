package com.zalverix.sport.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalverix.sport.android.R;
import com.zalverix.sport.android.activity.share.CommonTool;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 评论列表：昵称、时间、星级、内容
 */
public class CommentAdapter extends BaseAdapter {
	private static final int[] STARS = { R.drawable.one, R.drawable.two, R.drawable.three,
			R.drawable.four, R.drawable.five };
	private Context context;
	private ArrayList<HashMap<String, String>> lists;

	public CommentAdapter(Context context, ArrayList<HashMap<String, String>> lists) {
		this.context = context;
		this.lists = lists;
	}

	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public Object getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_comment, null);
		}
		HashMap<String, String> map = lists.get(position);
		((TextView) convertView.findViewById(R.id.nick)).setText(map.get("nick"));
		((TextView) convertView.findViewById(R.id.time)).setText(map.get("time"));
		((TextView) convertView.findViewById(R.id.content)).setText(map.get("content"));
		int level = CommonTool.strToInt(map.get("level"));
		ImageView star = (ImageView) convertView.findViewById(R.id.level);
		star.setVisibility(level > 0 ? View.VISIBLE : View.GONE);
		if (level > 0) {
			star.setImageResource(STARS[Math.min(level, 5) - 1]);
		}
		return convertView;
	}
}
