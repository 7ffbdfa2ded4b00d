/*
 * Shows a venue screen: a two-page pager of sport category icons above a pull-to-refresh list of
 * venues that the server returns page by page. initUI builds both pager pages, binds the list
 * adapter to lists and loads the first page. regUIEvent keeps the radio dots in step with the
 * pager, opens venue details on a row tap, and reloads or appends on pull-down or pull-up. getList
 * posts position and page, then fills lists with one string map per venue before notifying the
 * adapter. Icon taps open ActivityChangdi3 through the parent activity.
 */
package com.zalverix.sport.android.activity.faxian;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.zalverix.sport.android.R;
import com.zalverix.sport.android.activity.BaseActivityWithBack;
import com.zalverix.sport.android.activity.guanjia.ActivityMyOrder;
import com.zalverix.sport.android.activity.share.BaseHttp;
import com.zalverix.sport.android.adapter.ChangDiListAdapter2;
import com.zalverix.sport.android.dialog.AppProgressDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityChangdi2 extends BaseActivityWithBack{
	
	/**
	 * Reads the same lists instance, so rows change on screen only after notifyDataSetChanged.
	 */
	private ChangDiListAdapter2 changDiListAdapter;

	private ViewPager viewPager1;
	private RadioGroup group;
	private RadioButton rb1;
	private RadioButton rb2;
	private VipagerAdapter pageAdapter;
	/**
	 * The two inflated pager pages, in order; VipagerAdapter reads this field directly.
	 */
	private ArrayList<View> viewList = new ArrayList<View>();
	private PullToRefreshListView listview;
	/**
	 * The next page to request. It advances after each successful response and returns
	 * to 0 on pull-down.
	 */
	private int page=0;

	/**
	 * One map per venue, keyed by the JSON field names copied in getList.
	 */
	private ArrayList<HashMap<String,String>> lists = new ArrayList<HashMap<String,String>>() ; 

	@Override
	public void undateUI(Message msg) {
		
	}

	@SuppressLint("InflateParams")
	@Override
	public void initUI() {
		setContentView(R.layout.activity_changdi2);
		viewPager1 = (ViewPager) findViewById(R.id.viewPager1);
		group = (RadioGroup) findViewById(R.id.dotLayout);
		rb1 = (RadioButton) findViewById(R.id.v_dot1);
		rb2 = (RadioButton) findViewById(R.id.v_dot2);
		
		
		// Both pages reuse one layout with four icon and label slots, inflated without a parent
		// because the pager adds them itself.
		View view1	= LayoutInflater.from(this).inflate(R.layout.changdi_sport_pager, null);
		
		ImageView sportImage1 = (ImageView) view1.findViewById(R.id.sportimage);
		TextView sportText1 = (TextView) view1.findViewById(R.id.sporttext);
		ImageView sportImage2 = (ImageView) view1.findViewById(R.id.sportimage2);
		TextView sportText2 = (TextView) view1.findViewById(R.id.sporttext2);
		ImageView sportImage3= (ImageView) view1.findViewById(R.id.sportimage3);
		TextView sportText3 = (TextView) view1.findViewById(R.id.sporttext3);
		ImageView sportImage4= (ImageView) view1.findViewById(R.id.sportimage4);
		TextView sportText4 = (TextView) view1.findViewById(R.id.sporttext4);
    	sportImage1.setImageDrawable(getResources().getDrawable(R.drawable.icon_zuqiu));
    	sportText1.setText("足球场");
    	// The tag is the sport id that sportItemClickListener sends; page one uses 16, 17, 19 and
    	// 22.
    	sportImage1.setTag(16);
    	sportImage1.setOnClickListener(sportItemClickListener);
    	sportImage2.setImageDrawable(getResources().getDrawable(R.drawable.icon_lanqiu));
    	sportText2.setText("篮球场");
    	sportImage2.setTag(17);
    	sportImage2.setOnClickListener(sportItemClickListener);
    	sportImage3.setImageDrawable(getResources().getDrawable(R.drawable.icon_yumaoqiu));
    	sportText3.setText("羽毛球馆");
    	sportImage3.setTag(19);
    	sportImage3.setOnClickListener(sportItemClickListener);
    	sportImage4.setImageDrawable(getResources().getDrawable(R.drawable.icon_wangqiu));
    	sportText4.setText("网球场");
    	sportImage4.setTag(22);
    	sportImage4.setOnClickListener(sportItemClickListener);
    	
		
    	viewList.add(view1);
    	View view2	= LayoutInflater.from(this).inflate(R.layout.changdi_sport_pager, null);
    	
    	ImageView sportImage5 = (ImageView) view2.findViewById(R.id.sportimage);
    	TextView sportText5 = (TextView) view2.findViewById(R.id.sporttext);
    	ImageView sportImage6 = (ImageView) view2.findViewById(R.id.sportimage2);
    	TextView sportText6 = (TextView) view2.findViewById(R.id.sporttext2);
    	ImageView sportImage7= (ImageView) view2.findViewById(R.id.sportimage3);
    	TextView sportText7 = (TextView) view2.findViewById(R.id.sporttext3);
    	ImageView sportImage8= (ImageView) view2.findViewById(R.id.sportimage4);
    	TextView sportText8 = (TextView) view2.findViewById(R.id.sporttext4);
    	sportImage5.setImageDrawable(getResources().getDrawable(R.drawable.icon_paiqiu));
    	sportText5.setText("排球场");
    	// Page two uses 18, 25, 39 and 20.
    	sportImage5.setTag(18);
    	sportImage5.setOnClickListener(sportItemClickListener);
    	sportImage6.setImageDrawable(getResources().getDrawable(R.drawable.icon_baoling));
    	sportText6.setText("保龄球场");
    	sportImage6.setTag(25);
    	sportImage6.setOnClickListener(sportItemClickListener);
    	sportImage7.setImageDrawable(getResources().getDrawable(R.drawable.icon_youyong));
    	sportText7.setText("游泳馆");
    	sportImage7.setTag(39);
    	sportImage7.setOnClickListener(sportItemClickListener);
    	sportImage8.setImageDrawable(getResources().getDrawable(R.drawable.icon_pinpang));
    	sportText8.setText("乒乓球馆");
    	sportImage8.setTag(20);
    	sportImage8.setOnClickListener(sportItemClickListener);
    	
    	
		viewList.add(view2);
		
		// 绑定Adapter  
		pageAdapter = new VipagerAdapter(viewList);
		
		viewPager1.setAdapter(pageAdapter);
		
		listview = (PullToRefreshListView) findViewById(R.id.lv_data);
		changDiListAdapter = new ChangDiListAdapter2(getApplicationContext(),lists);
		listview.setAdapter(changDiListAdapter);
		
		// The first load starts at page 0 and replaces the rows.
		getList(true);
	}

	@Override
	public void regUIEvent() {
		// The listener is empty: the dots follow the pager, but checking a dot does not move it.
		group.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
			}
		});
		viewPager1.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				switch (position) {
				case 0:
					rb1.setChecked(true);
					break;
				case 1:
					rb2.setChecked(true);
					break;
				}
			}
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		
		
		listview.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id){
				// The row is read at position - 1, so position 1 maps to the first venue in lists.
				HashMap<String, String> map = lists.get(position-1);	
				Intent intent = new Intent();
				intent.setClass(ActivityChangdi2.this, ActivityChangdiDetail.class);
				// Only the venue's sid is passed on; ActivityChangdiDetail gets everything else
				// from it.
				intent.putExtra("sid",map.get("sid"));
				startActivity(intent);
			}
		}); 

		listview.setOnRefreshListener(new OnRefreshListener2<ListView>(){
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down restarts at page 0 and replaces the rows; pull-up keeps the current
				// page and appends.
				page=0;
				getList(true);
			}
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				getList(false);
			}

		});   
	}
	
	/**
	 * With isClear true the response replaces the rows; with false it appends them. The current
	 * page is sent and advanced only on success, for example "0" on the first load and "1" on the
	 * next pull-up.
	 */
	private void getList(final Boolean isClear){
		// The dialog is cancelable and is closed again in the callback.
		mshowProgressDialog("加载数据，请稍候...", true);
		Map<String,Object> params = new HashMap<String,Object>();
		// Position comes from the stored lat and lng preferences as they are.
		params.put("lat", getPreferences("lat"));
		params.put("lng", getPreferences("lng"));
		params.put("page", page + "");// 当前页码

		BaseHttp.getInstance().request("getsitelist", "4001", BaseHttp.getSiteUrl, params, new AjaxCallback<JSONObject>(){
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				// The dialog and the refresh indicator close first, whatever the outcome.
				mdimissProgressDialog();
				listview.onRefreshComplete();
				try {
					// A non-200 status shows a connection error. A 200 response with a non-zero
					// res calls showError with its index, and page stays put.
					if(status.getCode()==200){
						int res = json.getInt("res");
						if (res == 0) {  // 无错误
							// page advances before the rows are parsed, so an exception while
							// reading data still moves to the next page.
							page++;
							// Clearing waits for a successful reply, so a failed refresh keeps the
							// old rows.
							if(isClear){
								lists.clear();
							}
							JSONArray array = json.getJSONArray("data");

							for (int i = 0; i < array.length(); i++) {
								JSONObject info = array.getJSONObject(i);
								HashMap<String,String> data = new HashMap<String,String>();
								// optString yields an empty string for a missing key, so every map
								// has all twelve keys.
								data.put("sid",info.optString("sid"));
								data.put("distance",info.optString("distance"));
								data.put("hui",info.optString("hui"));
								data.put("starlevel",info.optString("starlevel"));
								data.put("money",info.optString("money"));
								data.put("isfree",info.optString("isfree"));
								data.put("address",info.optString("address"));
								data.put("tel",info.optString("tel"));
								data.put("siteimage",info.optString("siteimage"));
								data.put("sitename",info.optString("sitename"));
								data.put("city",info.optString("city"));
								data.put("sports",info.optString("sports"));
								lists.add(data);
							}
						} else {
							showError(json.getInt("index"),res);
						}
					}else{
						showConnectErr();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Runs after every reply, errors and exceptions included.
				changDiListAdapter.notifyDataSetChanged();
			}
		});
	}


	public void Map(View v) {
		Intent intent = new Intent(ActivityChangdi2.this,ActivityChangdiMap.class);
		startActivity(intent);
	}
	
	OnClickListener sportItemClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Both the intent's context and the launch use getParent(), so this activity must be
			// hosted inside a parent activity.
			Intent intent = new Intent(ActivityChangdi2.this.getParent(), ActivityChangdi3.class);
			intent.putExtra("sportId", v.getTag().toString());
			ActivityChangdi2.this.getParent().startActivity(intent);
		}
	};
	
	class VipagerAdapter extends PagerAdapter {
		List<View> list = new ArrayList<View>();  
		  
		public VipagerAdapter(List<View> list) {  
		    this.list = list;  
		}  
		
		@Override
		public int getCount() {
			return viewList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object arg1) {
			return view == arg1;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			// Removes the same view that instantiateItem added; isViewFromObject matches pages by
			// identity.
			ViewPager pViewPager = ((ViewPager) container);  
			pViewPager.removeView(viewList.get(position));
		}

		@Override
		public Object instantiateItem(View container, int position) {
			ViewPager pViewPager = ((ViewPager) container);  
			pViewPager.addView(viewList.get(position));
			return viewList.get(position);
		}
	}

	/**
	 * Created lazily on the parent activity and dropped on dismiss, so a show after a dismiss
	 * builds a new dialog.
	 */
	private AppProgressDialog mpd;
	
	private void mshowProgressDialog(String message,boolean isCancelable) {
		if(mpd==null){
			mpd = new AppProgressDialog(ActivityChangdi2.this.getParent());
			mpd.setCanceledOnTouchOutside(false);
			mpd.getWindow().setGravity(Gravity.CENTER);
		}
		mpd.setCancelable(isCancelable);
		mpd.setMessage(message);
		mpd.show();
	}
	private void mdimissProgressDialog() {
		// Dismisses only a dialog that is showing; a dialog already cancelled by the user is kept
		// and reused.
		if (mpd != null && mpd.isShowing()) {
			mpd.dismiss();
			mpd = null;
		}
	}


	public void to_order(View v){
		// Opens the order list with the ischangdi flag set to true.
		startActivity(new Intent(this, ActivityMyOrder.class).putExtra("ischangdi", true));
	}

	
}
