package com.zalverix.sport.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalverix.sport.android.R;
import com.zalverix.sport.android.activity.share.BaseAdapterYY;
import com.zalverix.sport.android.view.RoundAngleImageView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 好友列表适配器，可按昵称前缀过滤
 */
public class FriendListAdapter extends BaseAdapterYY {
	public Context context;
	private LayoutInflater inflater;
	private ArrayList<HashMap<String, String>> datas;
	private ArrayList<HashMap<String, String>> newdatas;
	private onClickCallback callback;

	MyFilter myFilter;

	public FriendListAdapter(Context context,
			ArrayList<HashMap<String, String>> datas, onClickCallback callback) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.datas = datas;
		this.callback = callback;
	}

	public interface onClickCallback {
		public void Cancel(String mid);
	}

	@Override
	public int getCount() {
		return datas == null ? 0 : datas.size();
	}

	@Override
	public Object getItem(int arg0) {
		return arg0;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		final ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_friend, null);
			viewHolder.name = (TextView) convertView.findViewById(R.id.name);
			viewHolder.item_friends_time = (TextView) convertView
					.findViewById(R.id.item_friends_time);
			viewHolder.item_friends_city = (TextView) convertView
					.findViewById(R.id.item_friends_city);
			viewHolder.avatar = (RoundAngleImageView) convertView
					.findViewById(R.id.avatar); // 头像
			viewHolder.im = (ImageView) convertView.findViewById(R.id.im);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final HashMap<String,String> data =datas.get(position);
		loadImage(viewHolder.avatar, data.get("photo"),
				R.drawable.default_avatar);
		viewHolder.name.setText(data.get("nick"));
		viewHolder.item_friends_time.setText(data.get("logtime"));
		// An empty city, or the literal string "null", shows as [未知].
		if (data.get("city").equals("") || data.get("city").equals("null")) {
			viewHolder.item_friends_city.setText("[未知]");
		} else {
			viewHolder.item_friends_city.setText("[" + data.get("city") + "]");
		}
		// friendtype "0" hides the cancel icon. The click handler is still attached and sends mid
		// to Cancel.
		if (data.get("friendtype").equals("0")) {
			viewHolder.im.setVisibility(View.GONE);
		} else {
			viewHolder.im.setVisibility(View.VISIBLE);
		}
		viewHolder.im.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				callback.Cancel(data.get("mid"));
			}
		});
		return convertView;
	}

	/**
	 * The filter is created once with a copy of the whole list, renewed on each ordinary refresh.
	 */
	public Filter getFilter() {
		if (null == myFilter) {
			myFilter = new MyFilter(new ArrayList<HashMap<String, String>>(datas));
		}
		return myFilter;
	}

	class MyFilter extends Filter {
		private ArrayList<HashMap<String, String>> list;

		/**
		 * list is a copy of the whole list that every filtering pass reads from; it is replaced,
		 * never changed.
		 */
		public MyFilter(ArrayList<HashMap<String, String>> list) {
			this.list = list;
		}

		@Override
		protected FilterResults performFiltering(CharSequence charSequence) {

			FilterResults filterResults = new FilterResults();
			String key = charSequence.toString();
			ArrayList<HashMap<String, String>> mFilteredArrayList = new ArrayList<HashMap<String, String>>();
			for (int i = 0; i < list.size(); i++) {
				HashMap<String,String> friend = list.get(i);
				if (friend.get("nick").startsWith(key)) {
					mFilteredArrayList.add(friend);
				}
			}
			filterResults.values = mFilteredArrayList;
			filterResults.count = mFilteredArrayList.size();
			return filterResults;
		}

		@Override
		protected void publishResults(CharSequence charSequence,
				FilterResults filterResults) {
			newdatas = (ArrayList<HashMap<String, String>>) filterResults.values;
			// The flag is cleared only around this call, so the override swaps in newdatas, also
			// when nothing matches. Any other notifyDataSetChanged keeps datas as it is.
			notiyfyByFilter = false;
			notifyDataSetChanged();
			notiyfyByFilter = true;
		}
	}

	/**
	 * Stays true for ordinary refreshes and is false only while a filter result is being
	 * published.
	 */
	private boolean notiyfyByFilter = true;

	@Override
	public void notifyDataSetChanged() {
		// 由过滤结果触发时，用过滤后的数据替换当前数据
		if (!notiyfyByFilter) {
			// datas is changed in place, so the list the caller passed in holds the friends
			// shown, at the positions shown.
			datas.clear();
			datas.addAll(newdatas);
		} else if (myFilter != null) {
			// An ordinary refresh follows a new load of the whole list.
			myFilter.list = new ArrayList<HashMap<String, String>>(datas);
		}
		super.notifyDataSetChanged();
	}

	class ViewHolder {
		private RoundAngleImageView avatar;
		private ImageView im;
		private TextView name, item_friends_city, item_friends_time;
	}
}
