/*
 * Renders each map in datas as a row showing avatar, nick, join_time and msg. The two buttons pass
 * that row's ids to the CallBack supplied at construction. The sure button calls Add with gid, jid
 * and hxid, and the cancel button calls Cancel with gid and jid. Views are recycled through a
 * ViewHolder kept in the row's tag.
 */
package com.zalverix.sport.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.zalverix.sport.android.R;
import com.zalverix.sport.android.view.RoundAngleImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

public class RequstListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<HashMap<String, String>> datas;
	private CallBack callback;
	public Context context;

	public RequstListAdapter(Context context,
			ArrayList<HashMap<String, String>> datas, CallBack callback) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.callback = callback;
		this.datas = datas;
	}

	@Override
	public int getCount() {
		// datas must not be null, since its size is read without a check.
		return datas.size();
	}

	@Override
	public Object getItem(int index) {
		// Always null; callers must read rows from their own list.
		return null;
	}

	@Override
	public long getItemId(int id) {
		return id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_requst, null);
			viewHolder.avatar = (RoundAngleImageView) convertView
					.findViewById(R.id.avatar);
			viewHolder.name = (TextView) convertView.findViewById(R.id.name);
			viewHolder.time = (TextView) convertView.findViewById(R.id.time);
			viewHolder.msg = (TextView) convertView.findViewById(R.id.msg);
			viewHolder.sure = (Button) convertView.findViewById(R.id.button2);
			viewHolder.cancel = (Button) convertView.findViewById(R.id.button1);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();

		}

		// Final so the click listeners capture this row's map. The listeners are replaced on every
		// bind, so a recycled row acts on the map it currently shows.
		final HashMap<String, String> map = datas.get(position);

		// The image is scaled to 200x200 and center-cropped. The same drawable is shown while
		// loading and on failure.
		Picasso.with(context)
				.load(map.get("avatar"))
				.resize(200, 200)
				.placeholder(R.drawable.qiche).centerCrop()
				.error(R.drawable.qiche).into(viewHolder.avatar);

		viewHolder.name.setText(map.get("nick"));
		viewHolder.time.setText(map.get("join_time"));
		viewHolder.msg.setText(map.get("msg"));

		viewHolder.sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// jid is passed as the uid argument.
				callback.Add(map.get("gid"), map.get("jid"), map.get("hxid"));
			}
		});
		viewHolder.cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callback.Cancel(map.get("gid"), map.get("jid"));
			}
		});

		return convertView;
	}

	class ViewHolder {
		private RoundAngleImageView avatar;
		private TextView name, time, msg;
		private Button sure, cancel;
	}

	/**
	 * Receives the row's ids from the two buttons. Cancel gets no hxid.
	 */
	public interface CallBack {
		public void Add(String gid, String uid, String hxid);

		public void Cancel(String gid, String uid);
	}
}
