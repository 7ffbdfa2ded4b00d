/*
 * Shows group members in a list view from MemberBean entries. Two special yynum values mark action
 * tiles: 1 draws an add tile and -1 a remove tile. Any other value draws the member's photo and
 * group nickname. A member whose yynum equals the adapter's yynum gets an admin badge. Other
 * members get a red delete badge only in delete mode, and clicking it reports the position through
 * CallBack. setYYnum and setMode only store values that getView reads, so the caller must refresh
 * the list for them to show.
 */
package com.zalverix.sport.android.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalverix.sport.android.R;
import com.zalverix.sport.android.activity.share.BaseAdapterYY;
import com.zalverix.sport.android.bean.MemberBean;

import java.util.ArrayList;

public class PhotoListAdapter extends BaseAdapterYY {

    /**
     * The constructor replaces this empty list with the caller's list. getCount has no null check,
     * so that list must not be null.
     */
    private ArrayList<MemberBean> datalist = new ArrayList<MemberBean>();
    private Context context;
    private CallBack callBack;
    /**
     * The member whose yynum equals this value gets the admin badge. It defaults to 0 until
     * setYYnum is called.
     */
    private int yynum = 0;
    private boolean isDeleteMode = false;
	
	public PhotoListAdapter(ArrayList<MemberBean> lists,Context con,CallBack callBack) {

		this.datalist = lists;
		this.context = con;
		this.callBack = callBack;
	}
	
	@Override
	public int getCount() {
		return datalist.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Does not refresh the list; visible rows change only after the next rebind.
	 */
	public void setYYnum(int value){
		this.yynum = value;
	}
	
	/**
	 * Switches the delete badges on or off at the next rebind. It does not trigger one itself.
	 */
	public void setMode(boolean mode){
		this.isDeleteMode = mode;
	}
	
	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View converView, ViewGroup parent) {
		
		ViewHolder holder;
		
		if(converView == null){
			
			holder = new ViewHolder();
			// Inflated with a null parent, as the lint suppression notes, so the parent's layout
			// params are not applied to the row root.
			converView = LayoutInflater.from(context).inflate(R.layout.roundangleimage, null);
			holder.imageView = (ImageView) converView.findViewById(R.id.photo2);
			holder.chuang = (ImageView) converView.findViewById(R.id.chuang);
			holder.nick = (TextView) converView.findViewById(R.id.nick);
			converView.setTag(holder);
			
		}else{
			
			holder = (ViewHolder) converView.getTag();
		}
		
		MemberBean bean= datalist.get(position);
		
		if(bean.getYynum() == 1){
			
			holder.imageView.setImageDrawable(converView.getResources().getDrawable(R.drawable.icon_addpic));
			// The badge and nickname are hidden because a recycled view may still show them from a
			// member row. The same applies to the -1 tile below.
			holder.chuang.setVisibility(View.GONE);
			holder.nick.setVisibility(View.GONE);
		}else if(bean.getYynum() == -1){
			
			holder.imageView.setImageDrawable(converView.getResources().getDrawable(R.drawable.delete_member));
			holder.chuang.setVisibility(View.GONE);
			holder.nick.setVisibility(View.GONE);
		}else{
			
			// The nickname is made visible again because an action tile recycled into this row hid
			// it.
			holder.nick.setVisibility(View.VISIBLE);
			loadImage(holder.imageView, bean.getPhoto(), R.drawable.default_avatar);
			holder.nick.setText(bean.getGroupnick());
			
			if(bean.getYynum() == yynum){
				
				holder.chuang.setVisibility(View.VISIBLE);
				holder.chuang.setImageDrawable(converView.getResources().getDrawable(R.drawable.icon_groupadmin));
				// The listener is cleared so a delete listener left from a recycled row cannot
				// fire on the admin badge.
				holder.chuang.setOnClickListener(null);
			}else{
				
				if(!isDeleteMode){
					
					// A GONE view receives no clicks, so any old listener left on the badge stays
					// inert.
					holder.chuang.setVisibility(View.GONE);
				}else{
					
					holder.chuang.setVisibility(View.VISIBLE);
					holder.chuang.setImageDrawable(converView.getResources().getDrawable(R.drawable.icon_delete_red));
					holder.chuang.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							
							// Reports the captured position. The caller decides what removal means
							// and must refresh the list afterwards.
							callBack.back(position);
						}
					});
				}
			}
		}
		return converView;
	}
	
	public class ViewHolder {
		
		ImageView imageView;
		ImageView chuang;
		TextView nick;
	}
	
	public interface CallBack{
		
		public void back(int position);
	}
}
