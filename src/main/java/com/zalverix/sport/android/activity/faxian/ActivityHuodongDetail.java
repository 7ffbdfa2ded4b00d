/*
 * Shows one sports activity, chosen by the "aid" intent extra, and lets the user sign up, leave,
 * collect, like, comment and open navigation to it. initUI starts three independent requests
 * (detail, comments, members), and their callbacks fill the views and the two list fields that
 * back the grid and list adapters. Click handlers later read fields that only the detail callback
 * sets (lat, lng, isjoin, state, yynum, mid, huodongName, has, totals, zannum, images), so until
 * that callback succeeds they see the field defaults. Every network call goes through BaseHttp
 * with an action name and a numeric code, and each callback checks for HTTP 200 and then for "res"
 * equal to 0 before it touches the UI.
 */
package com.zalverix.sport.android.activity.faxian;

import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviPara;
import com.zalverix.sport.android.R;
import com.zalverix.sport.android.activity.ActivityLogin;
import com.zalverix.sport.android.activity.BaseActivityWithBack;
import com.zalverix.sport.android.activity.ImagePagerActivity;
import com.zalverix.sport.android.activity.share.BaseHttp;
import com.zalverix.sport.android.activity.share.CommonTool;
import com.zalverix.sport.android.adapter.HuodongCommentAdapter;
import com.zalverix.sport.android.adapter.UserAdapter;
import com.zalverix.sport.android.view.AlertDialog;
import com.zalverix.sport.android.waterfall.ShareData;
import com.gdswww.library.view.MyGridView;
import com.gdswww.library.view.MyListView;
import com.hd.android.util.SendMsgutil;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活动详情
 */
public class ActivityHuodongDetail extends BaseActivityWithBack {
	private MyGridView gridview;
	/**
	 * Member rows for the grid, each a map with yynum, mid, photo, nick and a qunzhu of "0";
	 * loadMemeber clears and refills it, and grid clicks index into it by position.
	 */
	ArrayList<HashMap<String, String>>dataList = new ArrayList<HashMap<String, String>>();
	private UserAdapter adapter;
	/**
	 * Comment rows (content, nick, mdate) for the list, at most ten at a time, replaced by each
	 * successful loadComment.
	 */
	ArrayList<HashMap<String, String>> commentList = new ArrayList<HashMap<String, String>>();
	/**
	 * True when the detail response had iscollect "0". A successful favorite request flips it, and
	 * Collect() reads it to send type "1" (remove) or "0" (add).
	 */
	private Boolean is_Collect=false;
	private HuodongCommentAdapter commentadapter;
	private MyListView list_comment;
	/**
	 * Social service whose config supplies the SSO handlers used in onActivityResult.
	 */
	private  UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
	/**
	 * lat and lng start empty, so both map handlers refuse to navigate until details load. isjoin
	 * starts as "1", so Add opens the sign-up dialog even before details arrive.
	 */
	private String aid,avatar,yynum,mid,lat="",lng="",isjoin="1",state,huodongName="";
	private Dialog AddDialog;
	/**
	 * has is the participant count shown in tv_canyu, totals is the capacity, and zannum is the
	 * like count as loaded from the server.
	 */
	private int has,totals,zannum;
	/**
	 * Image URLs split from the ";"-separated "image" field; the field stays null until details
	 * load.
	 */
	private String[] images;
	private LinearLayout linear;
	@Override
	public void undateUI(Message msg) {   }
	@Override
	public void initUI() {
		setContentView(R.layout.activity_huodongdetail);
		aq.id(R.id.tv_title).text("活动详情");
		aid=getIntent().getStringExtra("aid");
		gridview = (MyGridView) findViewById(R.id.gridview);
		linear=(LinearLayout) findViewById(R.id.linear);
		InitDialog();
		loadDetail();
		loadComment();
		loadMemeber();
	
		adapter = new UserAdapter(getApplicationContext(), dataList);
		gridview.setAdapter(adapter);
		
		list_comment = (MyListView)findViewById(R.id.list_comment);
	
		commentadapter = new HuodongCommentAdapter(getApplicationContext(), commentList);
		list_comment.setAdapter(commentadapter);

	}
	/**
	 * The tapped position indexes dataList, the adapter's own list, so the yynum and mid passed on
	 * belong to the member that was shown there.
	 */
	public void regUIEvent() {
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {  
		    public void onItemClick(AdapterView<?> parent, View view, int position,  
		            long id) {  
		    		startActivity(new Intent(ActivityHuodongDetail.this, ActivityHuobanDetail.class)
		    		.putExtra("yynum", dataList.get(position).get("yynum"))
		    		.putExtra("mid", dataList.get(position).get("mid")));
		    }  
		}); 
	}
	/**
	 * Click handler with no body.
	 */
	public void share(View v){
		
	}
	
	/**
	 * Opens the full comment screen for this aid, because this page lists only the first ten
	 * comments.
	 */
	public void More(View v){
		startActivity(new Intent(getApplicationContext(),ActivityHuodongComment.class).putExtra("aid", aid));
	}
	/**
	 * Opens the pager on all images, starting at index "0".
	 */
	public void Image(View v){
		Intent it = new Intent(context, ImagePagerActivity.class);
		it.putExtra("photo",images);
		it.putExtra("index", "0");
		it.putExtra("type", "0");
		startActivity(it);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	   super.onActivityResult(requestCode, resultCode, data);
	 
	   // hand SSO authorization results to the Umeng handler
	   if (mController != null) {
		   // The SSO handler is looked up by requestCode, and the result goes to it only if one is
		   // registered.
		   UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode) ;
		   if(ssoHandler != null){
		      ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		   }
	   }
	}
	/**
	 * Logged-in means the "islogin" preference equals "1"; any other value goes to the login
	 * screen.
	 */
	public void Fa(View v){
	if (getPreferences("islogin").equals("1")) {
			startActivityByClass(ActivityHuodongFa2.class);
		} else {
			startActivityByClass(ActivityLogin.class);
		}	
	} 
	/**
	 * Sign-up bar. When logged in, it opens the sign-up dialog if the user has not joined (isjoin
	 * "1") or if state is "2" or "3", and asks to confirm leaving if isjoin is "0" and state is
	 * "1". For example, isjoin "0" with state "0" (pending review) does nothing.
	 */
	public void Add(View v){
		if (getPreferences("islogin").equals("1")) {
			if (isjoin.equals("1")||state.equals("2")||state.equals("3")) {
				AddDialog.show();
			}else {
				if (state.equals("1")) {
					new AlertDialog(this).builder().setTitle("提示").setMsg("确定退出？")
							.setNegativeButton("取消", new View.OnClickListener() {
								@Override
								public void onClick(View arg0) {
								}
							}).setPositiveButton("确定", new View.OnClickListener() {
								@Override
								public void onClick(View arg0) {
									exitActivity();
								}
							}).show();	
				}

			}
		}else{
			startActivityByClass(ActivityLogin.class);		
		}	
	}
	/**
	 * Login gate only. Collect() reads is_Collect itself to decide between adding and removing.
	 */
	public void Collect(View v){
		if (getPreferences("islogin").equals("1")) {
			if (is_Collect) {
				Collect();
			}else {
				Collect();
			}
		}else{
			startActivityByClass(ActivityLogin.class);	
		}
	}
	/**
	 * Opens the organizer's profile with the yynum and mid from the detail response.
	 */
	public void Info(View v){
		startActivity(new Intent(getApplicationContext(), ActivityHuobanDetail.class)
		.putExtra("yynum", yynum)
		.putExtra("mid", mid));
	}
	

	/**
	 * Builds the sign-up dialog once and reuses it. Checks run in order: non-empty name, non-empty
	 * phone, then CommonTool.isPhoneNumber. Only when all three pass does it hide the keyboard,
	 * dismiss and call Join, and a touch outside the dialog does not close it.
	 */
	public void InitDialog() {

		AddDialog = new Dialog(this ,R.style.dialog_style);
		AddDialog.setContentView(R.layout.dialog_for_baoming);
		AddDialog.setCanceledOnTouchOutside(false);																			
		final EditText name = (EditText) AddDialog.findViewById(R.id.name);
		final EditText phone = (EditText) AddDialog.findViewById(R.id.phone);

		Button ok = (Button) AddDialog.findViewById(R.id.btn_ok);

		ok.setOnClickListener(new android.view.View.OnClickListener() {

			public void onClick(View v) {
				if (TextUtils.isEmpty(name.getText().toString())) {
					showToatWithShort("姓名不能为空！");
					name.requestFocus();
				} else if (TextUtils.isEmpty(phone.getText().toString())) {
					showToatWithShort("手机号不能为空！");
					phone.requestFocus();
				} else if (!CommonTool.isPhoneNumber(phone.getText()
						.toString())) {
					showToatWithShort("手机号非法！");
					phone.requestFocus();
				} else {
					hintSoft(name);
					AddDialog.dismiss();
					Join(name.getText().toString(), phone.getText().toString());
				}
			}
		});

		Button cancel = (Button) AddDialog.findViewById(R.id.btn_cancel);	
		cancel.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {					
				hintSoft(name);
				AddDialog.dismiss();
			}
		});
		
	}

	 /**
	  * Needs both the activity's coordinates and the saved user coordinates to be non-empty. The
	  * destination label comes from the "GName" intent extra, not from the loaded details.
	  */
	 public void to_map(View v){
			// The start is the user's saved location and the end is the lat/lng loaded for this
			// activity, both in degrees.
			String myLat = getPreferences("lat"), myLng = getPreferences("lng");
			if (lat.equals("")||lng.equals("")||TextUtils.isEmpty(myLat)||TextUtils.isEmpty(myLng)) {
				ShareData.showToast("抱歉，目标地址无法导航");
				return;
			}
			LatLng point1 = new LatLng(Double.parseDouble(myLat),Double.parseDouble(myLng));
			LatLng point2 = new LatLng(Double.parseDouble(lat),Double.parseDouble(lng));
			
			try {
				NaviPara para = new NaviPara();
				para.startPoint = point1;
				para.startName = "我的位置";
				para.endPoint = point2;
				para.endName = getIntent().getStringExtra("GName");
				para.hashCode();
				BaiduMapNavigation.openBaiduMapNavi(para, this);		
				showToatWithLong("正在规划路线，请稍后~");
			} catch (Exception e) {
				showToatWithShort("没有下载百度地图");
				 NaviPara para = new NaviPara();
				para.startPoint = point1;
				para.startName = "我的位置";
				para.endPoint = point2;
				para.endName = getIntent().getStringExtra("GName");
				BaiduMapNavigation.getLatestBaiduMapApp(this);
				e.printStackTrace();
			}		
		}
	/**
	 * Passes lat as "x" and lng as "y" to the in-app map screen.
	 */
	public void URL_Map(View v) {
		try {
			if (lat.equals("")||lng.equals("")) {
				ShareData.showToast("抱歉，目标地址无法导航");
			}else {
				Intent intent = new Intent(this, ActivityHuoDongMap.class);
				intent.putExtra("x", lat);
				intent.putExtra("y", lng);
				startActivity(intent);
			}
		} catch (Exception e) {
		}
	}
	/**
	 * Sends aid plus the user's saved lat and lng. An HTTP failure, a non-zero res or a JSON parse
	 * error all finish the activity after the error message.
	 */
	private void loadDetail() {
		showProgressDialog("加载数据...", true);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("aid", aid);
		params.put("lat", getPreferences("lat"));
		params.put("lng", getPreferences("lng"));
		BaseHttp.getInstance().request("getactiveinfo", "3025",
				BaseHttp.getInteracturl, params,
				new AjaxCallback<JSONObject>() {
					@Override
					public void callback(String url, JSONObject json,
							AjaxStatus status) {
						dimissProgressDialog();
						if (status.getCode() != 200) {
							showConnectErr();
							finish();
						} else {
							try {
								int res = json.getInt("res");
								if (res != 0) {
									showError(json.getInt("index"), res);
									finish();
								} else {

									JSONObject data = json.getJSONObject("data");
									// Here iscollect "0" means the activity is already collected,
									// so the filled icon is shown.
									is_Collect=data.getString("iscollect").equals("0")?true:false;
									if (is_Collect) {
										aq.id(R.id.is_collect).image(R.drawable.product_detail_collect_p);
									}else {
										aq.id(R.id.is_collect).image(R.drawable.product_detail_collect_n);
									}
									lng = data.optString("lng");
									lat = data.optString("lat");
									data.optString("nick");
									avatar=data.optString("photo");
									loadImage(findViewById(R.id.iv_avatar), avatar);
									yynum=data.optString("yynum");
									mid=data.optString("mid");
									// The title is the sport name from ShareData.getSportName,
									// then "-", then the theme. Join reuses it in the message sent
									// to the organizer.
									huodongName=ShareData.getSportName(data.getString("sport"))+"-"+data.optString("theme");			
									aq.id(R.id.tv_theme).text(huodongName);		
									aq.id(R.id.tv_remarks).text(data.optString("memo"));
									aq.id(R.id.tv_start_time).text(data.optString("begindate")+"\t开始活动");
									data.optString("begindate");
									aq.id(R.id.tv_end_time).text(data.optString("enddate")+"\t报名截止");
									aq.id(R.id.tv_address).text(data.optString("address"));
									data.optString("address");
									String iszan=data.getString("iszan");
									zannum=data.optInt("zannum");
									isjoin=data.getString("isjoin");
									state=data.getString("state");
									// iszan "0" shows the filled icon and disables the like
									// button; any other value leaves it tappable.
									if (iszan.equals("0")) {
									aq.id(R.id.iv_zan).image(R.drawable.zanz);
									aq.id(R.id.tv_zan).text("赞 "+zannum);
									aq.id(R.id.iv_zan).enabled(false);
									}else {
									aq.id(R.id.iv_zan).image(R.drawable.zan);
									aq.id(R.id.tv_zan).text("赞 "+zannum);
									}
									// Label rules when joined (isjoin "0"): state "0" shows
									// pending and disables the bar, "1" shows signed-up and
									// disables it, and "2" or "3" show the sign-up label again.
									// When not joined, the sign-up label is always shown.
									if (isjoin.equals("0")) {
										if (state.equals("0")) {
											aq.id(R.id.baoming).text("审核中");
											linear.setClickable(false);
											aq.id(R.id.linear).enabled(false);
										}else if (state.equals("1")) {
											aq.id(R.id.baoming).text("已报名");
											linear.setClickable(false);
											aq.id(R.id.linear).enabled(false);			
										}
										else if (state.equals("2")) {
											aq.id(R.id.baoming).text("报名");				
										}
										else if (state.equals("3")) {
											aq.id(R.id.baoming).text("报名");
										}
									}else {
										aq.id(R.id.baoming).text("报名");		
									}
									String pay=data.optString("pay_type");
									// pay_type "0", "1" and "2" map to organizer pays, sponsored,
									// and AA with the "money" amount per person; any other value,
									// including a missing one, shows free.
									if (pay.equals("0")) {
										aq.id(R.id.tv_pay_type).text("我买单");
									}else if (pay.equals("1")) {
										aq.id(R.id.tv_pay_type).text("有赞助");
									}else if (pay.equals("2")) {
										aq.id(R.id.tv_pay_type).text("AA制每人"+data.optString("money")+"元");
									}else {
										aq.id(R.id.tv_pay_type).text("免费");
									}
									aq.id(R.id.tv_nick).text(data.optString("nick"));
									data.optString("nick");
									// mdate is cut to its first 16 characters by
									// CommonTool.subString.
									aq.id(R.id.tv_fqtime).text("发起时间："+CommonTool.subString(data.optString("mdate"), 16));
									// has = total − invite + enroll. For example, total 10, invite
									// 8 and enroll 1 give 3, shown as "参与人(3/10)".
									has =CommonTool.strToInt(data.optString("total"))- CommonTool.strToInt(data.optString("invite"))+CommonTool.strToInt(data.optString("enroll"));
									totals=CommonTool.strToInt(data.optString("total"));
									aq.id(R.id.tv_canyu).text("参与人("+has+"/"+totals+")");
									aq.id(R.id.tv_traffic).text(data.optString("traffic"));
									// When the split yields no entries, the header image and the
									// image count keep their layout defaults.
									images=CommonTool.strToArray(data.getString("image"), ";");
									if (images.length > 0) {
										loadImage(findViewById(R.id.header_img), images[0]);
										aq.id(R.id.image_number).text(""+images.length);
									} 
									// This runs after the sign-up label was set from isjoin/state.
									// A status of "1", "2", "3" or "4" overrides that label and
									// disables the bar.
									String huodongStatus=data.optString("status");
									if (huodongStatus.equals("1")) {
										aq.id(R.id.baoming).text("已关闭");
										aq.id(R.id.linear).enabled(false);
									}
									else if (huodongStatus.equals("3")) {
										aq.id(R.id.baoming).text("进行中");
										aq.id(R.id.linear).enabled(false);
									}else if (huodongStatus.equals("4")) {	
										aq.id(R.id.baoming).text("已结束");
										aq.id(R.id.linear).enabled(false);
									}else if (huodongStatus.equals("2")) {
										aq.id(R.id.baoming).text("暂停报名");
										aq.id(R.id.linear).enabled(false);												
									}
									
									// visibility(0) is View.VISIBLE, so the bottom bar and the
									// content appear only after a full successful parse.
									aq.id(R.id.app_buttom).visibility(0);
									aq.id(R.id.visible).visibility(0);	
									
								}
							} catch (JSONException e) {
								showDataError();
								e.printStackTrace();
								finish();
							}
						}
					}

				});

	}

	/**
	 * Sends status "3" for this aid, with the member id taken from the saved "mid" preference. On
	 * success the screen closes.
	 */
	private void exitActivity() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("status", "3");
		params.put("aid", aid);
		params.put("fid", getPreferences("mid"));
		BaseHttp.getInstance().request("changeactivememberstate", "3029",
				BaseHttp.getInteracturl, params,new AjaxCallback<JSONObject>() {
					@Override
					public void callback(String url, JSONObject json,
							AjaxStatus status) {
						dimissProgressDialog();
						if (status.getCode() != 200) {
							showConnectErr();
						} else {
							try {
								int res = json.getInt("res");
								if (res != 0) {
									showError(json.getInt("index"), res);
								} else {
									showSuccess();
									finish();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}

				});

	}

	/**
	 * Sends aid from the intent extra, the entered name and mobile, and an empty memo. In the
	 * response, data.status "0" means pending review and "1" means accepted. The bar is disabled
	 * after any success, and the organizer (yynum) is notified with message type "6" whatever the
	 * status.
	 */
	public void Join(final String name, final String mobile) {
		showProgressDialog("提交数据...", true);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("aid", getIntent().getStringExtra("aid"));
		params.put("name", name);
		params.put("mobile", mobile);
		params.put("memo", "");
		BaseHttp.getInstance().request("joinactive", "3027",
				BaseHttp.getInteracturl, params,
				new AjaxCallback<JSONObject>() {
					@Override
					public void callback(String url, JSONObject json,
							AjaxStatus status) {
						dimissProgressDialog();
						if (status.getCode() != 200) {
							showConnectErr();		
						} else {
							try {
								int res = json.getInt("res");
								if (res != 0) {
									showError(json.getInt("index"), res);		
								} else {
									// Refreshes the member grid so it reflects the server after
									// the join.
									loadMemeber();
									JSONObject data = json.getJSONObject("data");
									String mStatus=data.getString("status"); 	
									aq.id(R.id.linear).enabled(false);	
									if(mStatus.equals("0")){
										new AlertDialog(ActivityHuodongDetail.this).builder().setMsg("已提交申请，等待审核").setNegativeButton("确定",new View.OnClickListener() {
													@Override
													public void onClick(View arg0) {}}).show();
											aq.id(R.id.baoming).text("审核中");
									}
								 else if(mStatus.equals("1")){
									// Shows has+1 without changing has; for example, 3/10 becomes
									// 4/10.
									aq.id(R.id.tv_canyu).text("参与人("+(has+1)+"/"+totals+")");			 
									loadMemeber();
									new AlertDialog(ActivityHuodongDetail.this).builder().setMsg("报名成功").
							 		setNegativeButton("确定",new View.OnClickListener() {
							 		@Override
							 		public void onClick(View arg0) {
							 		}}).show();
							 		
							 		aq.id(R.id.baoming).text("已报名");
								 }
									// The notice combines the user's nick, the activity title and
									// the entered name and phone on separate lines.
									String content=getPreferences("nick")+"报名参加您的活动"+huodongName+"\n"+"姓名："+name+"\n"+"电话："+mobile;
									SendMsgutil.SendSystemInfoMsg(content, "6", aid, yynum);			
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				});
	}


	/**
	 * type "1" removes the favorite and "0" adds it, always with favoritetype "0", and the request
	 * goes to the member URL rather than the interaction URL. After a failure, is_Collect and the
	 * icon stay as they were.
	 */
	public void Collect() {
		showProgressDialog("提交数据，请稍候...", true);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("contextid", getIntent().getStringExtra("aid"));
		if (is_Collect) {
			params.put("type", "1");
		}else {
			params.put("type", "0");
		}
		params.put("favoritetype", "0");
		Log.e("params", params.toString());
		BaseHttp.getInstance().request("optfavorite", "2001",
				BaseHttp.getMemberUrl, params, new AjaxCallback<JSONObject>() {
					@Override
					public void callback(String url, JSONObject json,
							AjaxStatus status) {
						dimissProgressDialog();
						if (status.getCode() != 200) {
							showConnectErr();

						} else {
							try {
								int res = json.getInt("res");
								if (res != 0) {
									showError(json.getInt("index"), res);
								} else {
									if (is_Collect) {
										showToatWithShort("取消收藏成功");
										is_Collect=false;
										aq.id(R.id.is_collect).image(R.drawable.product_detail_collect_n);
									}else {
										showToatWithShort("收藏成功");
										is_Collect=true;
										aq.id(R.id.is_collect).image(R.drawable.product_detail_collect_p);
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}

				});

	}
	/**
	 * Only an "islogin" value of "0" sends the user to login; any other value goes straight to
	 * SetZan.
	 */
	public void ZanClick(View v) {
		if (getPreferences("islogin").equals("0")) {
			startActivity(new Intent(this, ActivityLogin.class));
		} else {
			SetZan();
		}
	}	
	/**
	 * Sends did=aid with type "1" and shows no progress dialog. On success the label shows the
	 * loaded zannum plus one, for example 5 becomes 6, and the icon switches to filled.
	 */
	public void SetZan() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("did", getIntent().getStringExtra("aid"));
		params.put("type", "1");
		BaseHttp.getInstance().request("addzan", "3018",
				 BaseHttp.getInteracturl, params,
				new AjaxCallback<JSONObject>() {
					@Override
					public void callback(String url, JSONObject json,
							AjaxStatus status) {
						if (status.getCode() != 200) {
							showConnectErr();		
						} else {
							try {
								int res = json.getInt("res");
								if (res != 0) {
									showError(json.getInt("index"), res);		
								} else {
										aq.id(R.id.iv_zan).image(R.drawable.zanz);
										aq.id(R.id.tv_zan).text("赞 "+(zannum+1));
								}
							} catch (JSONException e) {
									e.printStackTrace();
							}
								
						}	
						
					}
					
				});
			
	
	}

	/**
	 * Unlike the other gates, this one shows a toast before opening the login screen, and it
	 * treats any value other than "1" as logged out.
	 */
	public void pinglun(View v) {
		if (!getPreferences("islogin").equals("1")) {
			showToatWithShort("请先登录！");
			startActivity(new Intent(context, ActivityLogin.class));
		} else {
				plDialog();

		}
	}

	/**
	 * Creates a new comment dialog on each call. An empty text keeps the dialog open; otherwise
	 * comment is sent first, and then the keyboard is hidden and the dialog dismissed.
	 */
	private void plDialog() {
		final Dialog plDialog = new Dialog(this, R.style.dialog_style);
		plDialog.setContentView(R.layout.dialog_comment_content);
		plDialog.setCanceledOnTouchOutside(false);
		final EditText etContent = (EditText) plDialog
				.findViewById(R.id.et_content);
		Button ok = (Button) plDialog.findViewById(R.id.btn_ok);
		
		ok.setOnClickListener(new android.view.View.OnClickListener() {

			public void onClick(View v) {
				if (TextUtils.isEmpty(etContent.getText().toString())) {
					Toast.makeText(context, "内容不能为空", 0).show();
					etContent.requestFocus();
				} else {
					String content = etContent.getText().toString();
					comment(content);
					hintSoft(etContent);
					plDialog.dismiss();
				}
			}
		});

		Button cancel = (Button) plDialog.findViewById(R.id.btn_cancel);
		cancel.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				hintSoft(etContent);
				plDialog.dismiss();
			}
		});
		plDialog.show();
	}
	/**
	 * Posts the text with an empty msg and level "0". On success the first ten comments are
	 * reloaded so the new one can appear.
	 */
	public void comment(String content) {

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("aid", getIntent().getStringExtra("aid"));
		params.put("content", content);
		params.put("msg", "");
		params.put("level", "0");
		BaseHttp.getInstance().request("activecomment", "3030",  
				BaseHttp.getInteracturl, params,new AjaxCallback<JSONObject>() {
					@Override
					public void callback(String url, JSONObject json,
							AjaxStatus status) {
						dimissProgressDialog();
						if (status.getCode() != 200) {
							showConnectErr();

						} else {
							try {
								int res = json.getInt("res");
								if (res != 0) {
									showError(json.getInt("index"), res);

								} else {
									showToatWithShort("评论成功");
									loadComment();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}

				});
	}
	/**
	 * Keeps at most the first ten entries: 25 returned gives 10 rows, 3 returned gives 3. The list
	 * is cleared only when res is 0, so after an error the old rows stay.
	 */
	private void loadComment() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("aid", getIntent().getStringExtra("aid"));
		
		BaseHttp.getInstance().request("getactivecomment", "3031",
				BaseHttp.getInteracturl, params,
				new AjaxCallback<JSONObject>() {
					@Override
					public void callback(String url, JSONObject json,
							AjaxStatus status) {	
						dimissProgressDialog();
						
						if (status.getCode() != 200) {
							showConnectErr();
						} else {
							try {
								int res = json.getInt("res");
								if (res == 0) {
									JSONArray comment_list = json.getJSONArray("data");
									commentList.clear();
									int len = comment_list.length();
									for (int i = 0; i < (len >10? 10:len); i++) {
										JSONObject jsoninfo=comment_list.getJSONObject(i);
										HashMap<String, String>map=new HashMap<String, String>();
										map.put("content", jsoninfo.optString("content"));
										map.put("nick", jsoninfo.optString("nick"));
										map.put("mdate", jsoninfo.optString("mdate"));
										commentList.add(map);
									}
									commentadapter.notifyDataSetChanged();

								} else {
									showError(json.getInt("index"), res);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}

				});

	}
	/**
	 * Asks only for members with status "1". dataList is cleared and refilled only on success, and
	 * every row gets qunzhu "0".
	 */
	private void loadMemeber() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("aid", getIntent().getStringExtra("aid"));
		params.put("status", "1");
		BaseHttp.getInstance().request("getactivemember", "3028",
				BaseHttp.getInteracturl, params,
				new AjaxCallback<JSONObject>() {
					@Override
					public void callback(String url, JSONObject json,
							AjaxStatus status) {	
						dimissProgressDialog();	
						if (status.getCode() != 200) {
							showConnectErr();
						} else {
							try {
								int res = json.getInt("res");
								if (res == 0) {
									dataList.clear();	
									JSONArray array = json.getJSONArray("data");
									for(int i=0;i<array.length();i++){	
									JSONObject temp=array.getJSONObject(i);
									HashMap<String, String>info=new HashMap<String, String>();
									info.put("yynum", temp.optString("yynum"));
									info.put("mid", temp.optString("mid"));
									info.put("photo", temp.optString("photo"));
									info.put("nick", temp.optString("nick"));
									info.put("qunzhu", "0");
									dataList.add(info);
									}				
									adapter.notifyDataSetChanged();
								} else {
									showError(json.getInt("index"), res);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				});

	}
	


}
