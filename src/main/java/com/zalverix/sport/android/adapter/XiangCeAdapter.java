/*
 * Binds each string map to an item_qun_xiangce row showing the avatar from "photo", the name from
 * "nick", the time from "mdate", and thumbnails parsed from the ";"-separated "content" string.
 * The constructor works out square thumbnail sizes from the activity's screen width. getView hands
 * the photos to loadImages, which arranges them in rows of three, or shows one larger image when
 * there is only one. Each thumbnail click passes the whole photo array and the tapped index to the
 * onClickCallback given at construction.
 */
package com.zalverix.sport.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.zalverix.sport.android.R;
import com.zalverix.sport.android.activity.share.BaseAdapterYY;
import com.zalverix.sport.android.activity.share.CommonTool;
import com.zalverix.sport.android.view.RoundAngleImageView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

public class XiangCeAdapter extends BaseAdapterYY {
	private int default_image_width = 0;
	private int default_image_width_1 = 0;
	private int width;

	private Context context;
	private LayoutInflater inflater;
	private ArrayList<HashMap<String, String>> datas;
	private Activity activity;
	private onClickCallback callback;

	public XiangCeAdapter(Activity activity, Context context,
			ArrayList<HashMap<String, String>> datas, onClickCallback callback) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.datas = datas;

		this.activity = activity;
		this.callback = callback;
		// Image sizes: screen width minus 50dp, split into three or two columns
		width = this.activity.getWindowManager().getDefaultDisplay().getWidth();
		// Integer division, e.g. a 1080px screen at density 3: 50dp is 150px, so (1080 - 150) / 3
		// = 310px per thumbnail and (1080 - 150) / 2 = 465px for a single photo.
		default_image_width = (width - convertDIP2PX(50)) / 3;
		default_image_width_1 = (width - convertDIP2PX(50)) / 2;
	}

	@Override
	public int getCount() {
		// Unlike UserAdapter, there is no null check here, so datas must be non-null.
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_qun_xiangce, null);
			holder = new ViewHolder();
			holder.qun_xiangce_ico = (RoundAngleImageView) convertView
					.findViewById(R.id.qun_xiangce_ico);
			holder.qun_name = (TextView) convertView
					.findViewById(R.id.qun_name);
			holder.qun_time = (TextView) convertView
					.findViewById(R.id.qun_time);
			holder.llImages = (LinearLayout) convertView
					.findViewById(R.id.ll_images);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		HashMap<String, String> data = datas.get(position);
		loadImage(holder.qun_xiangce_ico, data.get("photo"), 0);
		holder.qun_name.setText(data.get("nick"));
		holder.qun_time.setText(data.get("mdate"));
		String[] photos = CommonTool.strToArray(data.get("content"), ";");
		int size = photos.length;
		// With no photos the image area is hidden, so a reused row shows no thumbnails from an
		// earlier item.
		if (size > 0) {
			holder.llImages.setVisibility(View.VISIBLE);
			loadImages(holder.llImages, size, photos);
		} else {
			holder.llImages.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Clears the layout, then inflates one itme_pinglun_layout per JSON entry, showing "nick"
	 * followed by a colon and a tab, then "c_content". A JSONException on an entry is printed and
	 * that item is still added.
	 */
	private void loadPinglun(LinearLayout linearLayout, JSONArray jsonArray) {
		linearLayout.removeAllViews();
		int size = jsonArray.length();
		if (size > 0) {
			for (int i = 0; i < size; i++) {
				LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				View item = inflater.inflate(R.layout.itme_pinglun_layout, null);
				item.setLayoutParams(linearLayoutParams);
				TextView tvName = (TextView) item.findViewById(R.id.tv_name);
				TextView tvContent = (TextView) item
						.findViewById(R.id.tv_content);
				try {
					item.setTag(jsonArray.getString(0));
					tvName.setText(jsonArray.getJSONObject(i).getString("nick")
							+ ":\t");
					tvContent.setText(jsonArray.getJSONObject(i).getString(
							"c_content"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				linearLayout.addView(item);
			}
		}
	}

	private void loadImages(LinearLayout linearLayout, int size,
			final String[] photos) {
		// The container may come from a reused row, so its old thumbnails are removed first.
		linearLayout.removeAllViews();
		AQuery aq = new AQuery(context);
		if (size != 1) {
			LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			LinearLayout.LayoutParams imageViewParams = new LinearLayout.LayoutParams(
					default_image_width, default_image_width);
			LinearLayout row = new LinearLayout(context);
			row.setTag("row" + 0);
			row.setLayoutParams(linearLayoutParams);
			row.setOrientation(LinearLayout.HORIZONTAL);
			for (int i = 0; i < size; i++) {
				final View item = inflater.inflate(R.layout.list_layout_syq_image,
						null);
				item.setLayoutParams(imageViewParams);
				// The index goes under the R.id.linear key because the plain tag is overwritten
				// with the photo URL two lines below, and a keyed tag is not affected by that.
				item.setTag(R.id.linear, i);
				ImageView iv = (ImageView) item.findViewById(R.id.iv_icon);
				item.setTag(photos[i]);
				loadImage(iv, photos[i], 0);
				item.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The index is read from the view's keyed tag when the click happens.
						callback.onShowImage(photos, (Integer) item.getTag(R.id.linear));
					}
				});
				row.addView(item);
				// start a new row after every third image
				if (i % 3 == 2 && i < size - 1) {
					linearLayout.addView(row);
					row = new LinearLayout(context);
					row.setTag("row" + size / 3);
					row.setLayoutParams(linearLayoutParams);
					row.setOrientation(LinearLayout.HORIZONTAL);
				}
			}
			// Adds the last row, which may be partly filled.
			linearLayout.addView(row);
		} else {
			// A single photo uses the larger two-column size instead of the three-column grid.
			LinearLayout.LayoutParams imageViewParams = new LinearLayout.LayoutParams(
					default_image_width_1, default_image_width_1);
			View item = inflater.inflate(R.layout.list_layout_syq_image, null);
			item.setLayoutParams(imageViewParams);
			ImageView iv = (ImageView) item.findViewById(R.id.iv_icon);
			item.setTag(photos[0]);
			loadImage(iv, photos[0], 0);
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					callback.onShowImage(photos, 0);
				}
			});
			linearLayout.addView(item);
		}
	}

	/**
	 * Rounds half away from zero. For example, 50dp at density 2.75 is 137.5 + 0.5, which gives
	 * 138, and -3dp at density 1.5 is -4.5 - 0.5, which gives -5.
	 */
	public int convertDIP2PX(int dip) {
		float density = context.getResources().getDisplayMetrics().density;
		return (int) (dip * density
				+ (dip >= 0 ? 0.5f : -0.5f));
	}

	/**
	 * Reads from the app-private "sport" preferences file and returns "" when the key is absent.
	 */
	public String getPreferences(String key) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"sport", Context.MODE_PRIVATE);
		String result = sharedPreferences.getString(key, "");
		return result;
	}
	
	class ViewHolder {
		RoundAngleImageView qun_xiangce_ico;
		TextView qun_name;
		TextView qun_time;
		LinearLayout llImages;
	}

	public interface onClickCallback {
		void onShowImage(String[] imgUrlArray, int idx);
	}
}
