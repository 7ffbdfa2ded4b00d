/*
 * Shows a list of sports activities fetched page by page from a server, in either a
 * pull-to-refresh list or a staggered grid that share the same row list `lists`. Four dropdown
 * filters (sport, distance, date, fee) set string fields that getList sends; each choice resets
 * `page` to 0 and reloads. Signing up from the grid goes from the adapter callback, which records
 * the row, through the validating AddDialog to Join, which posts and writes the new `memberstatus`
 * back into that row. initUI registers two receivers that onDestroy unregisters, and it also
 * starts location lookup and a version check.
 */
package com.zalverix.sport.android.activity.faxian;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Criteria;
import android.location.LocationManager;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.baidu.location.BDLocation;
import com.zalverix.sport.android.R;
import com.zalverix.sport.android.a.ActivityResponse;
import com.zalverix.sport.android.activity.ActivityLogin;
import com.zalverix.sport.android.activity.BaseActivityWithBack;
import com.zalverix.sport.android.activity.share.BaseHttp;
import com.zalverix.sport.android.adapter.HuodongListAdapter;
import com.zalverix.sport.android.adapter.HuodongStaggeredAdapter;
import com.zalverix.sport.android.dialog.AppProgressDialog;
import com.zalverix.sport.android.dialog.PopupWindowForSelect;
import com.zalverix.sport.android.view.AlertDialog;
import com.zalverix.sport.android.view.BaoMingInterface;
import com.zalverix.sport.android.waterfall.ShareData;
import com.easemob.applib.utils.BaiduLocation;
import com.easemob.applib.utils.Banben;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library2.PullToRefreshStaggeredGridView;
import com.handmark.pulltorefresh.library2.StaggeredGridView;
import com.hd.android.util.SendMsgutil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@TargetApi(11)
public class ActivityHuodong extends BaseActivityWithBack {
	
    PullToRefreshListView listview;
    HuodongListAdapter huodongadapter;
    HuodongStaggeredAdapter huodongadapter2;
    ImageButton view;
    boolean isListMode = true;
    /**
     * Row maps shared by both adapters; getList clears or appends to it, and Join updates one
     * entry in place.
     */
    ArrayList<HashMap<String, String>> lists = new ArrayList<HashMap<String, String>>();
    
	private View select;
	TextView tv_project, tv_location, tv_date, tv_price;

    private List<String> huodongList = new ArrayList<String>();
    private List<HashMap<String, String>> huodongList2 = new ArrayList<HashMap<String, String>>();
    private List<String> weizhiList = new ArrayList<String>();
    private List<String> riqiList = new ArrayList<String>();
    private List<String> feiyongList = new ArrayList<String>();
    private PopupWindow pophuodong, popweizhi, popriqi, popfeiyong;
    private PopDismissListener popListener = new PopDismissListener();

    /**
     * Next page number to request; getList increments it only after a successful response, so a
     * failed load retries the same page.
     */
    private int page = 0;
    /**
     * Filter values for getList; an empty string means the matching parameter is left out of the
     * request.
     */
    private String S_sports = "";
    private String S_distance = "";
    private String S_day  = "";
    private String S_pay_type = "";
    
	PullToRefreshStaggeredGridView sgData;

    private AppProgressDialog mpd;
    
    private Dialog AddDialog;
	/**
	 * Row of the last grid sign-up tap; Join sends `aid`, and the follow-up message uses both
	 * values.
	 */
	private String aid, yynum;
	

	private String lat;// 纬度 
	private String lng;// 经度
	
	@Override
	@SuppressLint("InflateParams")
	public void initUI() {
		setContentView(R.layout.activity_huodong);
		
		select = (View) findViewById(R.id.select);
		// The filter bar's visibility starts from ActivityFaxian's flag; `receiver` can change it
		// later.
		setShow(ActivityFaxian.isshow);
		
		view = (ImageButton) findViewById(R.id.viewmodel);
		tv_project = (TextView) findViewById(R.id.tv_project);
		tv_location = (TextView) findViewById(R.id.tv_location);
		tv_date = (TextView) findViewById(R.id.tv_date);
		tv_price = (TextView) findViewById(R.id.tv_price);
       listview = (PullToRefreshListView) findViewById(R.id.lv_data);
       sgData = (PullToRefreshStaggeredGridView) findViewById(R.id.lv_data2);
       
		// Unregistered in onDestroy, together with `receiver` registered below.
		registerReceiver(broadcastReceiver, new IntentFilter("send_activity"));
		
		InitDialog();
		
		// Only logs the best enabled provider; the coordinates getList uses are the ones
		// location() saves to preferences.
		GPS();
		
		location();

		version();
		
		// First load asks for the current page (0 on a fresh activity) and clears `lists`.
		listview.setRefreshing();
		getList(true);
		

       huodongadapter = new HuodongListAdapter(this.getApplicationContext(), lists);
       
       // Only the grid adapter gets the sign-up and invite callback, so sign-up is reachable only
       // from the grid view.
       huodongadapter2 = new HuodongStaggeredAdapter(getParent(), lists, new BaoMingInterface() {
		
		@Override
		public void callbacked(ActivityResponse adapter, String id) {
			
		}

		@Override
		public void callback(int position, String type) {
			// Saved so Join's response handler knows which row's `memberstatus` to overwrite.
			joinPosition = position;
			HashMap<String, String> mSendMessageList = new HashMap<String, String>();
			// This is the row map held in `lists` itself, indexed without a header offset, unlike
			// the list's item click.
			mSendMessageList = lists.get(position);
			
			if (type.equals("0")) { // 报名参加
				if (getPreferences("islogin").equals("1")) {
					// 报名
					String s_event = mSendMessageList.get("theme");
					aid = mSendMessageList.get("aid");
					yynum = mSendMessageList.get("yynum");
					String nick = mSendMessageList.get("nick");
					// Sport name plus theme, for example "name-theme"; Join puts it in the message
					// sent after sign-up.
					huodongName = ShareData.getSportName(mSendMessageList.get("sport")) + "-" + s_event;
					AddDialog.show();
				}
				else {
					startActivityByClass(ActivityLogin.class);
				}
			}
			else if(type.equals("1")){ // 邀请好友
				
				// When not logged in, an invite tap does nothing, whereas a sign-up tap opens the
				// login screen.
				if (getPreferences("islogin").equals("1")) {
					aid = mSendMessageList.get("aid");

					Intent intent = new Intent(ActivityHuodong.this, ActivityMyFriendsList.class);
					intent.putExtra("id", aid);
					// Invite text is the user's nick, the fixed phrase and the activity theme.
					intent.putExtra("content", getPreferences("nick") + "邀请你参加活动" + mSendMessageList.get("theme"));
					startActivity(intent);
				}
			}
		}

		
	   });

		// The grid is shown first, and this icon matches the grid state; changeView swaps both the
		// icon and the visible view.
		view.setBackgroundResource(R.drawable.icon_liebiao_qiehuan);
		// Fills the sport lists and builds the sport popup; initItem must fill the other three
		// lists before their popups are built.
		getProjects();
		initItem();
        initPopWindowForweizhi();
        initPopWindowForriqi();
        initPopWindowForfeiyong();
        tv_project.setOnClickListener(new QueryByConditions());
        tv_location.setOnClickListener(new QueryByConditions());
        tv_date.setOnClickListener(new QueryByConditions());
        tv_price.setOnClickListener(new QueryByConditions());
       
       listview.setAdapter(huodongadapter);

       LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View footerView = mInflater.inflate(R.layout.layout_loading_footer, null);
        // Footer that onLoadmore shows and getList's callback hides again.
        sgData.getRefreshableView().setFooterView(footerView);
       sgData.getRefreshableView().setAdapter(huodongadapter2);
       
       huodongadapter2.notifyDataSetChanged();


      // While the grid is visible, `isListMode` is true; changeView relies on that pairing.
      listview.setVisibility(View.GONE);
      sgData.setVisibility(View.VISIBLE);
      
      // Lets the discovery screen toggle the filter bar through the `isshow` extra.
      IntentFilter filter = new IntentFilter(ActivityFaxian.send_showall);
      registerReceiver(receiver,filter);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(broadcastReceiver);
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	public void regUIEvent() {
       listview.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				Intent intent = new Intent();
				intent.setClass(ActivityHuodong.this, ActivityHuodongDetail.class);
				// 下拉刷新头部占用第一个位置
				intent.putExtra("aid", lists.get(position - 1).get("aid"));
				startActivity(intent);
			}
        });
       listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
    		
 			@Override
 			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
 				// Resetting to 0 with isClear=true replaces the rows; pull-up keeps `page` and
 				// appends the next page.
 				page = 0;
 				getList(true);
 			}

 			@Override
 			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
 				getList(false);
 			}
       });
       
      sgData.setOnRefreshListener(new com.handmark.pulltorefresh.library2.PullToRefreshBase.OnRefreshListener() {			
			@Override
			public void onRefresh(com.handmark.pulltorefresh.library2.PullToRefreshBase refreshView) {
				page = 0;
				getList(true);
			}
       });

		sgData.setOnLoadmoreListener(new StaggeredGridView.OnLoadmoreListener() {

			@Override
			public void onLoadmore() {
				// Footer stays visible until getList's callback hides it and releases the grid's
				// load lock.
				sgData.getRefreshableView().footerViewVisible(true);
				getList(false);
			}

		});
	}
	
	/**
	 * Builds the sign-up dialog once; the callback only calls show(), so typed text stays in the
	 * fields between uses.
	 */
	public void InitDialog(){
		AddDialog = new Dialog(getParent(), R.style.dialog_style);
		AddDialog.setContentView(R.layout.dialog_for_baoming);
		AddDialog.setCanceledOnTouchOutside(false);
		final EditText name = (EditText) AddDialog.findViewById(R.id.name);
		final EditText phone = (EditText) AddDialog.findViewById(R.id.phone);
		
		Button ok = (Button) AddDialog.findViewById(R.id.btn_ok);
		ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Checks run in order: empty name, empty phone, then a phone length other than 11;
				// for example "1380013800" (10 characters) is rejected.
				if (TextUtils.isEmpty(name.getText().toString())) {
					showToatWithShort("姓名不能为空！");
					name.requestFocus();
				}
				else if (TextUtils.isEmpty(phone.getText().toString())) {
					showToatWithShort("手机号不能为空！");
					phone.requestFocus();
				}
				else if (phone.getText().toString().length() != 11) {
					showToatWithShort("手机号非法！");
					phone.requestFocus();
				}
				else{
					// Only valid input reaches Join, which uses `aid` from the row last tapped.
					AddDialog.dismiss();
					hintSoft(name);
					Join(name.getText().toString(), phone.getText().toString());// 报名
				}
			}
		});
		
		Button cancel = (Button) AddDialog.findViewById(R.id.btn_cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				hintSoft(name);
				AddDialog.dismiss();
			}
		});
		
	}

	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			String state = intent.getAction();
			if (state.equals("send_activity")) {
				String result = intent.getExtras().getString("result");
				// Only an "OK" result reloads, starting from page 0.
				if (result.equals("OK")) {
                    page = 0;
					getList(true);
				}
			}
		}
	};
	
	/**
	 * Posts the sign-up for `aid`, with an empty memo, behind a progress dialog that the callback
	 * dismisses.
	 */
	private void Join(final String name, final String mobile){
		mshowProgressDialog("提交数据...", true);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("aid",aid);
		params.put("name",name);
		params.put("mobile",mobile);
		params.put("memo","");
		Log.e("params", params.toString());
		BaseHttp.getInstance().request("joinactive", "3027", BaseHttp.getInteracturl, params, new AjaxCallback<JSONObject>(){
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				mdimissProgressDialog();
				// Success needs both HTTP 200 and `res` equal to 0; any other `res` is passed with
				// `index` to showError.
				if (status.getCode() == 200) {
					try {
						int res = json.getInt("res");
						if (res == 0) {
							String mStatus = json.getJSONObject("data").getString("status");
							// Status "0" shows a pending-review alert and "1" shows an enrolled
							// alert; the steps after this run for any status.
							if (mStatus.equals("0")) {
								new AlertDialog(getParent()).builder()
								.setMsg("已提交申请，等待审核")
								.setNegativeButton("确定", new View.OnClickListener() {
									
									@Override
									public void onClick(View v) {
										
									}
								}).show();
							}
							else if(mStatus.equals("1")){
								new AlertDialog(getParent()).builder()
								.setMsg("报名成功")
								.setNegativeButton("确定", new View.OnClickListener() {
									
									@Override
									public void onClick(View v) {
										
									}
								}).show();

							}
							
							// Notifies the organizer through a system message that carries the
							// activity id and `yynum`.
							String content = getPreferences("nick") + "报名参加您的活动" + huodongName + "\n姓名：" + name + "\n电话：" + mobile;
							SendMsgutil.SendSystemInfoMsg(content, "6", aid, yynum);
							
							showToatWithShort("报名成功");
							// Only the grid adapter is refreshed here, matching where sign-up
							// starts.
							lists.get(joinPosition).put("memberstatus", mStatus);
							huodongadapter2.notifyDataSetChanged();
						}
						else{
							showError(json.getInt("index"), res);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else{
					showConnectErr();
				}
			}
		});
		
	}
	public void GPS(){
		LocationManager loctionManager;
		String contextService = Context.LOCATION_SERVICE;
		//通过系统服务取得  
		loctionManager = (LocationManager) getSystemService(contextService);
		
		List<String> acceptedProviders = loctionManager.getAllProviders();  
		Criteria criteria = new Criteria();  
		
		//设置获取经纬度信息的准确性，这里设置为高 ，
		//得到的信息更准确，当然需要花费的时间会长一些，速度会慢些
		criteria.setAccuracy(Criteria.ACCURACY_FINE);  
		
		// 允许产生费用  
		criteria.setCostAllowed(true);  
		// 设置耗电量要求  
		criteria.setPowerRequirement(Criteria.POWER_HIGH);   
		
		// 设置是否要求速度  
		criteria.setSpeedRequired(true);   
		
		// 设置是否要求海拔  
		criteria.setAltitudeRequired(true);  
		
		String provider = loctionManager.getBestProvider(criteria, true);  
		System.out.println("最好的位置提供者是"+provider);
			
	}
	
	
	public void location(){

	   // Without a GPS device, or with GPS already on, this check does nothing and the Baidu
	   // lookup still runs.
	   if (hasGPSDevice(getApplicationContext())) {//判断是否支持GPS
		   if(isOPen(getApplicationContext())){//判断是否打开GPS
			   //开始定位
			   }else{
				   openGPS(getApplicationContext());//打开GPS
			   }
	   }
	   // The result is written to preferences rather than passed on; getList reads "lat" and "lng"
	   // from there, so it sends whatever was last saved.
	   BaiduLocation.location(getApplicationContext(), new BaiduLocation.OnLocation() {
			
			@Override
			public void onResult(BDLocation location) {
				if (location != null) {
					lat = location.getLatitude() + "";
					lng = location.getLongitude() + "";
					savePreferences("lat", lat);
					savePreferences("lng", lng);
					
					if (location.getCity() != null) {
						savePreferences("city", location.getCity().toString());
					}
				}				
			}
		});
	}
    /**
     * Toggles between the two views; `isListMode` true means the grid is currently shown.
     */
    public void changeView(View v) {
        if (isListMode) {
            view.setBackgroundResource(R.drawable.icon_liebiao_qiehuan2);
            isListMode = false;
            listview.setVisibility(View.VISIBLE);
            sgData.setVisibility(View.GONE);
            // Ends any grid refresh indicator that is still running when the grid gets hidden.
            sgData.onRefreshComplete();
        } else {
            view.setBackgroundResource(R.drawable.icon_liebiao_qiehuan);
            isListMode = true;
            sgData.setVisibility(View.VISIBLE);
            listview.setVisibility(View.GONE);
        }
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 250 with result code 20 triggers a reload from page 0.
		if (requestCode == 250) {
			if (resultCode == 20) {
				page = 0;
				getList(true);
			}
		}
	}
	
	@Override
	public void undateUI(Message msg) {
		
	}
	

	
    private void initPopWindowForHuodong() {
        // Labels come from huodongList, and ids come from huodongList2 at the same position.
        pophuodong = new PopupWindowForSelect(this, huodongList, "1", new PopupWindowForSelect.OnItemClick() {
			@Override
			public void onClick(int position, String value) {
				tv_project.setText(huodongList.get(position));
				// The "不限" (no limit) entry puts the header back to its default label.
				if (huodongList.get(position).equals("不限")) {
					tv_project.setText("项目");
				}
				
				 // Position 0 gives id "0", which is not empty, so after picking "不限" getList
				 // still sends sport=0.
				 S_sports = (String) huodongList2.get(position).get("id");
				pophuodong.dismiss();
                page = 0;
				getList(true);
			}
        });
        pophuodong.setOnDismissListener(popListener);
    }

    private void initPopWindowForweizhi() {
        popweizhi = new PopupWindowForSelect(this, weizhiList, "0", new PopupWindowForSelect.OnItemClick() {
			@Override
			public void onClick(int position, String value) {
                tv_location.setText(weizhiList.get(position));
				if (weizhiList.get(position).equals("不限")) {
					tv_location.setText("位置");
				}
				
				// Position indexes this four-entry array, for example 2 gives distansetype "10";
				// position 0 leaves the filter out.
				String[] s_distance = {"", "5", "10","20"};
				S_distance = s_distance[position];
				
				page = 0;
				getList(true);
				popweizhi.dismiss();
			}
        });
        popweizhi.setOnDismissListener(popListener);
    }

    private void initPopWindowForriqi() {
        popriqi = new PopupWindowForSelect(this, riqiList, "0", new PopupWindowForSelect.OnItemClick() {
			@Override
			public void onClick(int position, String value) {
                tv_date.setText(riqiList.get(position));
				if (riqiList.get(position).equals("不限")) {
					tv_date.setText("日期");
				}
				
				// Position 0 clears the date filter; 1 to 4 are sent as datetype unchanged.
				String[] s_day = {"", "1", "2", "3", "4"};
				S_day = s_day[position];
				
                page = 0;
				getList(true);
				popriqi.dismiss();
			}
        });
        popriqi.setOnDismissListener(popListener);
    }

    private void initPopWindowForfeiyong() {
        popfeiyong = new PopupWindowForSelect(this, feiyongList, "0", new PopupWindowForSelect.OnItemClick() {
			@Override
			public void onClick(int position, String value) {
                tv_price.setText(feiyongList.get(position));
				if (feiyongList.get(position).equals("不限")) {
					tv_price.setText("费用");
				}
				
				// Fee type is the popup position itself, for example 2 gives feetype "2"; position
				// 0 clears it.
				if (position == 0) {
					S_pay_type = "";
				}
				else {
					S_pay_type = position + "";
				}
				
				
                page = 0;
				getList(true);
				popfeiyong.dismiss();
			}
        });
        popfeiyong.setOnDismissListener(popListener);
    }

    /**
     * A single instance serves all four popups; it flips back the selected state of whichever
     * header label opened the popup last.
     */
    private class PopDismissListener implements PopupWindow.OnDismissListener {
    	private View v;
    	public void setView(View v){
    		this.v = v;
    	}
		@Override
		public void onDismiss() {
			if (v != null) {
				v.setSelected(!v.isSelected());
			}
		}
	}
    
    private class QueryByConditions implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Selected state turns on when the popup opens, and popListener reverses it on
			// dismiss.
			v.setSelected(!v.isSelected());
			// Must come before the popup is shown, so the dismiss listener flips this label and
			// not an earlier one.
			popListener.setView(v);
			switch (v.getId()) {
			case R.id.tv_project:
				if (pophuodong != null) {
					// Each popup opens below its label with a 1-pixel vertical offset.
					pophuodong.showAsDropDown(v, 0, 1);
				}
				break;
			case R.id.tv_location:
                if (popweizhi != null) {
                    popweizhi.showAsDropDown(v, 0, 1);
                }
				break;
			case R.id.tv_date:
                if (popriqi != null) {
                    popriqi.showAsDropDown(v, 0, 1);
                }
				break;
			case R.id.tv_price:
                if (popfeiyong != null) {
                    popfeiyong.showAsDropDown(v, 0, 1);
                }
				break;
			default:
				break;
			}
		}

    }

    public void srarch(View v) {
    	startActivityByClass(ActivitySearch.class);
    }
    
    
	private void initItem() {
		// Copies the distance, date and fee arrays into the lists the popups display, in array
		// order.
		String[] typeStrings = getResources().getStringArray(R.array.juli);
		for (int i = 0; i < typeStrings.length; i++) {
			weizhiList.add(typeStrings[i]);
		}
		
		String[] riStrings = getResources().getStringArray(R.array.riqi);
		for (int i = 0; i < riStrings.length; i++) {
			riqiList.add(riStrings[i]);
		}
		
		String[] feiyongStrings = getResources().getStringArray(R.array.feiyong);
		for (int i = 0; i < feiyongStrings.length; i++) {
			feiyongList.add(feiyongStrings[i]);
		}
    	
    }
    
    
    
    /**
     * 更新版本
     */

private Banben mUpdateManager;
/**
 * Sends the installed version and lets Banben handle any update the server reports.
 */
public void version() {
	Map<String, Object> params = new HashMap<String, Object>();
	params.put("code",""+getVersion(this));
	
	BaseHttp.getInstance().request("getlastversion", "1004",
			BaseHttp.getBaseUrl, params, new AjaxCallback<JSONObject>() {
				@Override
				public void callback(String url, JSONObject json,
						AjaxStatus status) {

					// Dismisses the shared progress dialog if one is showing, even though this
					// request never opened it.
					mdimissProgressDialog();
					if (status.getCode() == 200) {
						try {
							int res = json.getInt("res");
							if (res == 0) {

								JSONObject data = json.getJSONObject("data");
								
								if(data==null||data.equals("null")){
									
								}else{
									
									String updatetype=data.getString("updatetype");
									// Update type "2" means no prompt; any other type builds a
									// Banben and passes the server fields plus the local version
									// name and code.
									if(updatetype.equals("2")){
										return;
									}else{
									String code=data.getString("code");
									String type=data.getString("type");
									String filename=data.getString("filename");
									if(!updatetype.equals("2")){
									mUpdateManager = new Banben(getParent());
									String name=data.getString("name");
									String updatetatus=data.getString("updatetatus");
									mUpdateManager.checkUpdateInfo(filename,name,code,updatetype,
											""+getVersion(ActivityHuodong.this),getVersionCode(ActivityHuodong.this), updatetatus);
									}
									}
								}
								
							}else{
								showError(json.getInt("index"), res);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else {
						showConnectErr();
					}
				}
			});
}
	
	
	// 组装运动项目筛选列表
	private void getProjects() {
		// Entry 0 is "不限" with id "0"; entry i (i ≥ 1) gets id i+9 and title sportText[i-1], so
		// i=1 gives id "10" with sportText[0].
		int len = ShareData.sportText.length;
		for (int i = 0; i < len; i++) {
			HashMap<String, String> b = new HashMap<String, String>();
			if (i == 0) {
				b.put("id", "0");
				b.put("title", "不限");
				huodongList.add("不限");
			}
			else {
				b.put("id", (i + 9) + "");
				b.put("title", ShareData.sportText[i - 1]);
				huodongList.add(ShareData.sportText[i - 1]);
			}
			huodongList2.add(b);
		}
	    // Built only after both sport lists are filled.
	    initPopWindowForHuodong();

	}
	
	
	/**
	 * isClear=true replaces `lists` with the response, and false appends to it; callers set `page`
	 * beforehand.
	 */
	public void getList(final Boolean isClear){
		Map<String, Object> params = new HashMap<String, Object>();
		// Coordinates come from preferences saved by location(), not from the `lat` and `lng`
		// fields.
		params.put("lat",getPreferences("lat"));
		params.put("lng",getPreferences("lng"));
		if (!S_sports.equals("")) {
			params.put("sport","" + S_sports);
		}
		if (!S_distance.equals("")) {
			params.put("distansetype", S_distance);
		}
		if (!S_day.equals("")) {
			params.put("datetype",S_day);
		}
		if (!S_pay_type.equals("")) {
			params.put("feetype",S_pay_type);
		}
		params.put("page",""+page);		
		
		BaseHttp.getInstance().request("getactivelist", "3026", BaseHttp.getInteracturl, params, new AjaxCallback<JSONObject>(){
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				// Refresh indicators, the footer and the load lock are reset first, so a failed or
				// empty response does not leave them active.
				listview.onRefreshComplete();
				sgData.onRefreshComplete();
				sgData.getRefreshableView().footerViewVisible(false);
				sgData.getRefreshableView().unLoadLock();
				if (status.getCode() == 200) {
					try {
						int res = json.getInt("res");
						if (res == 0) {
							// For example, a pull-down sends page "0"; on success `page` becomes
							// 1, and the next load-more asks for "1".
							page ++;							
							if (isClear) {
							   lists.clear();
							}

							JSONArray array = json.getJSONArray("data");
							// An empty page still advances `page` and, with isClear, leaves the
							// views empty.
							if (array == null || array.length() == 0) {
								huodongadapter.notifyDataSetChanged();
								huodongadapter2.notifyDataSetChanged();
								return;
							}

							for (int i = 0; i < array.length(); i++) {
								JSONObject info = array.getJSONObject(i);
								HashMap<String, String> b = new HashMap<String, String>();
								// total enroll invite status theme sport image photo begindate distance time pay money address nick aid yynum memberstatus
								b.put("total", info.optString("total"));
								b.put("enroll", info.optString("enroll"));
								b.put("invite", info.optString("invite"));
								b.put("status", info.optString("status"));
								b.put("theme", info.optString("theme"));
								b.put("sport", info.optString("sport"));
								b.put("image", info.optString("image"));
								b.put("photo", info.optString("photo"));
								b.put("begindate", info.optString("begindate"));
								b.put("distance", info.optString("distance"));
								b.put("time", info.optString("time"));
								b.put("pay", info.optString("pay"));
								b.put("money", info.optString("money"));
								b.put("address", info.optString("address"));
								b.put("nick", info.optString("nick"));
								// optString turns missing keys into "", and the server's `city` is
								// stored under `diqu`.
								b.put("diqu", info.optString("city"));
								b.put("aid", info.optString("aid"));
								b.put("yynum", info.optString("yynum"));
								b.put("memberstatus", info.optString("memberstatus"));
							
								lists.add(b);
							}
							huodongadapter.notifyDataSetChanged();
							huodongadapter2.notifyDataSetChanged();
						}
						else{
							showError(json.getInt("index"), res);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else{
					showConnectErr();
				}
			}
		});		
	}

	/**
	 * 显示进度条
	 */
	private void mshowProgressDialog(String message, boolean isCancelable) {
		// The dialog is created lazily; mdimissProgressDialog sets it to null, so the next call
		// builds a fresh one.
		if (mpd == null) {
			mpd = new AppProgressDialog(getParent());
			mpd.setCanceledOnTouchOutside(false);
			mpd.getWindow().setGravity(Gravity.CENTER);
		}

		mpd.setCancelable(isCancelable);
		mpd.setMessage(message);
		mpd.show();
	}

	private int joinPosition = 0;
	private String huodongName;
	/**
	 * 消除进度条
	 */
	public void mdimissProgressDialog() {
		// Safe to call when nothing is showing; it does nothing in that case.
		if (mpd != null && mpd.isShowing()) {
			mpd.dismiss();
			mpd = null;
		}
	}
	
	
	private void setShow(boolean isshow) {
		if (isshow) {
			select.setVisibility(View.VISIBLE);
		}
		else{
			select.setVisibility(View.GONE);
		}
	}
	
	
	private BroadcastReceiver receiver=new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing extra counts as false and hides the filter bar.
			boolean isFaxian = intent.getBooleanExtra("isshow", false);
			setShow(isFaxian);
		}	    
    };
	
	public void Send(View v){
		// Publishing requires login; otherwise the login screen opens instead.
		if (getPreferences("islogin").equals("1")) {
			startActivity(new Intent(this, ActivityHuodongFa2.class));
		}
		else
			startActivity(new Intent(this, ActivityLogin.class));
	}
}
