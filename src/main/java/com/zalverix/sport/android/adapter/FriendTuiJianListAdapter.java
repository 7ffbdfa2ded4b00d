package com.zalverix.sport.android.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.zalverix.sport.android.R;
import com.zalverix.sport.android.activity.share.BaseAdapterYY;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 推荐好友对话框里的好友列表：勾选框 im 的 tag 为 "1" 表示选中，"0" 表示未选
 */
public class FriendTuiJianListAdapter extends BaseAdapterYY {
	private final LayoutInflater inflater;
	private final ArrayList<HashMap<String, String>> datas;
	private final SparseBooleanArray checked = new SparseBooleanArray();

	public FriendTuiJianListAdapter(Context context, ArrayList<HashMap<String, String>> datas,
			FriendListAdapter.onClickCallback callback) {
		this.inflater = LayoutInflater.from(context);
		this.datas = datas;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_friend_tuijian, parent, false);
		}
		HashMap<String, String> data = datas.get(position);
		loadImage(convertView.findViewById(R.id.avatar), data.get("photo"), R.drawable.default_avatar);
		((TextView) convertView.findViewById(R.id.name)).setText(data.get("nick"));
		CheckBox im = (CheckBox) convertView.findViewById(R.id.im);
		im.setOnCheckedChangeListener(null);
		im.setChecked(checked.get(position));
		im.setTag(checked.get(position) ? "1" : "0");
		im.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton box, boolean isChecked) {
				checked.put(position, isChecked);
				box.setTag(isChecked ? "1" : "0");
			}
		});
		return convertView;
	}
}
