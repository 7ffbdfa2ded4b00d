/*
 * Lists groups from GroupBean entries. Each row shows an avatar loaded through the base class's
 * loadImage, the name, an enroll/people count, an optional area, remarks and a strip of small
 * sport icons. The strip is built from the comma-separated "good" field. Rows are recycled through
 * a ViewHolder in the view tag, so every view, including the icon strip, is reset on each bind.
 */
package com.zalverix.sport.android.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalverix.sport.android.R;
import com.zalverix.sport.android.activity.share.BaseAdapterYY;
import com.zalverix.sport.android.activity.share.CommonTool;
import com.zalverix.sport.android.bean.GroupBean;
import com.zalverix.sport.android.view.RoundAngleImageView;
import com.zalverix.sport.android.waterfall.ShareData;

import java.util.ArrayList;

public class QunZuAdapter extends BaseAdapterYY
{

	private LayoutInflater inflater;
	public Context context;
	private ArrayList<GroupBean> datas;
	
	public QunZuAdapter(Context con, ArrayList<GroupBean> data)
	{
		this.context = con;
		this.inflater = LayoutInflater.from(con);
		this.datas = data;
	}

	@Override
	public int getCount()
	{
		// A null list reports zero rows.
		return this.datas == null ? 0 : this.datas.size();
	}

	@Override
	public Object getItem(int index)
	{
		return null;
	}

	@Override
	public long getItemId(int id)
	{
		return id;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		
		ViewHolder viewHolder = null;
		if (convertView == null)
		{
			viewHolder = new ViewHolder();
			convertView = this.inflater.inflate(R.layout.item_qunzu, null);
			
			viewHolder.header_img = (RoundAngleImageView) convertView.findViewById(R.id.header_img);

			viewHolder.title = (TextView) convertView.findViewById(R.id.title);
			viewHolder.number = (TextView) convertView.findViewById(R.id.number);
			viewHolder.address = (TextView) convertView.findViewById(R.id.address);
			viewHolder.remark = (TextView) convertView.findViewById(R.id.remark);
			viewHolder.imageLinea = (LinearLayout) convertView.findViewById(R.id.imagelinea);
			convertView.setTag(viewHolder);
			
		} else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		GroupBean bean = datas.get(position);
		
		// default_avatar is passed as the fallback image for loadImage.
		loadImage(viewHolder.header_img, bean.getImage(), R.drawable.default_avatar);
		viewHolder.title.setText(CommonTool.getString(bean.getName()));
		// For example, enroll 5 and people 20 show "5/20".
		viewHolder.number.setText(bean.getEnroll()+"/"+bean.getPeople());
		String str = bean.getArea();
		// The area view is hidden when CommonTool.isNull reports the area empty. It is shown again
		// otherwise, since a recycled row may have hidden it.
		if(CommonTool.isNull(str)){
			viewHolder.address.setVisibility(View.GONE);
		}else{
			viewHolder.address.setVisibility(View.VISIBLE);
			viewHolder.address.setText(str);
		}
		viewHolder.remark.setText(CommonTool.getString(bean.getRemarks()));
		
		// The strip is cleared first; otherwise icons from the row this view showed before would
		// pile up.
		viewHolder.imageLinea.removeAllViews();
		// A value like "a,b" gives two lookups. getSportRes36 returning -1 means no icon, and that
		// entry is skipped.
		String[] good = CommonTool.strToArray(bean.getGood(),",");
		for(int i=0;i<good.length;i++){
			
			int res = ShareData.getSportRes36(good[i]);
			if(res != -1){
				
				// A fresh icon view is inflated for each match on every bind and added to the
				// strip.
				View v = LayoutInflater.from(context).inflate(R.layout.view_sport_image_med,null);
				ImageView img = (ImageView) v.findViewById(R.id.im_sport);
				img.setImageDrawable(convertView.getResources().getDrawable(res));
				viewHolder.imageLinea.addView(v);
			}
		}
		
		return convertView;
	}
	
	class ViewHolder
	{
		
		TextView title;
		TextView number;
		RoundAngleImageView header_img;
		TextView address;
		TextView remark;
		LinearLayout imageLinea;
	}
}
