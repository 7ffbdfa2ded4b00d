/*
 * Shows a coach's profile. initUI takes mid and yynum from the launching intent and starts three
 * BaseHttp requests: coach info, class list and comments. Each reply fills its own part of the
 * layout. getClassList and getComment go out right after getList, so they use the intent's mid,
 * not the one the info reply stores. That reply overwrites mid, yynum, mobile, header and nick,
 * which the call, chat, booking and class-select handlers read later; before it arrives they hold
 * the intent values or defaults. regUIEvent creates the image strip's adapter, and the info reply
 * adds the URLs to it and refreshes it.
 */
package com.zalverix.sport.android.activity.faxian;

import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.zalverix.sport.android.R;
import com.zalverix.sport.android.activity.ActivityLogin;
import com.zalverix.sport.android.activity.BaseActivityWithBack;
import com.zalverix.sport.android.activity.ImagePagerActivity;
import com.zalverix.sport.android.activity.LoginHelper;
import com.zalverix.sport.android.activity.share.BaseHttp;
import com.zalverix.sport.android.activity.share.CommonTool;
import com.zalverix.sport.android.adapter.CommentAdapter;
import com.zalverix.sport.android.adapter.ImageListAdapter;
import com.zalverix.sport.android.view.AlertDialog;
import com.zalverix.sport.android.view.HorizontalListView;
import com.zalverix.sport.android.waterfall.ShareData;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.activity.ChatActivity;
import com.gdswww.library.view.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityJiaoLianDetail extends BaseActivityWithBack {
	private ImageListAdapter adapter;
	/**
	 * Image URLs split from the info reply's semicolon-separated imagelist field.
	 */
	private String[] array;
	/**
	 * Backing list of the horizontal image strip; getList appends to it, and a tap copies it into
	 * an array for the pager.
	 */
	ArrayList<String> image_list=new ArrayList<String>();
	/**
	 * Comment rows for CommentAdapter; each map has the keys nick, content, time and level.
	 */
	ArrayList<HashMap<String, String>> lists =new ArrayList<HashMap<String, String>>();
	private HorizontalListView list;
	private MyListView list_comment;
	private CommentAdapter Commentadapter;
	private String mid;
	private String yynum;
	/**
	 * Comment page index sent with getComment; nothing in this class changes it from 0.
	 */
	private int page=0;
	/**
	 * Number dialled by callphone; it stays empty until the info reply sets it.
	 */
	private String mobile="";
	private ImageView star;
	private String header;
	private String nick;
		@Override
		public void initUI() {
			setContentView(R.layout.activity_jiaolian_detail);
			setTitle("教练详情");
			list=(HorizontalListView) findViewById(R.id.list);
			mid=getIntent().getStringExtra("mid");
			yynum=getIntent().getStringExtra("yynum");
			star=(ImageView) findViewById(R.id.item_jiaolian_start);
			list_comment=(MyListView) findViewById(R.id.list_comment);
			Commentadapter=new CommentAdapter(getApplicationContext(), lists);
			list_comment.setAdapter(Commentadapter);
			getList(true);
			getClassList(true);
			getComment();
		}	
		@Override
		protected void onResume() {
			super.onResume();
			// For a logged-in user, reconnects to the IM service if the connection has dropped,
			// and ignores the result.
			if(getPreferences("islogin").equals("1")){
				if(!EMChatManager.getInstance().isConnected()){
					LoginHelper.loginIM(ActivityJiaoLianDetail.this, new LoginHelper.HXLoginCallBack() {
						@Override
						public void back(int res, String msg) {
						}
					});
				}
			}
		}	
		@Override
		public void undateUI(Message msg) {
		}
	
		@Override
		public void regUIEvent() {
			adapter=new ImageListAdapter(getApplicationContext(), image_list);
			list.setAdapter(adapter);
			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// With no photos, a tap only shows a toast; otherwise the list is copied to a
					// String array so it can go into the intent extra.
					if(image_list==null||image_list.size()==0){
						showToatWithShort("暂无图片");
					}else{
						String[] imagelist = new String[image_list.size()];
						for (int i=0;i<image_list.size();i++) {
							imagelist[i]=image_list.get(i);
						}
						Intent it = new Intent(context,
								ImagePagerActivity.class);
						it.putExtra("photo", imagelist);
						// The tapped position becomes the pager's starting index.
						it.putExtra("index", position);
						it.putExtra("type", "0");
						startActivity(it);
					}
					
				}
			});
		}
		/**
		 * Asks for confirmation, then starts a direct call to the stored mobile number; before the
		 * info reply arrives that number is empty and the URI is just tel:.
		 */
		public void callphone(View v) {
			new AlertDialog(ActivityJiaoLianDetail.this).builder()
					.setMsg("确定拨打电话？")
					.setPositiveButton("确定", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent phoneIntent = new Intent(
									"android.intent.action.CALL", Uri
											.parse("tel:" + mobile));
							context.startActivity(phoneIntent
									.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
						}
					}).setNegativeButton("取消", new View.OnClickListener() {

						@Override
						public void onClick(View v) {
						}
					}).show();

		}
		
		/**
		 * Opens a chat with the coach's yynum, nick and photo. When IM is offline it logs in first
		 * and opens the chat only if res is 0; otherwise it shows the returned message.
		 */
		public void Msg(View v) {
			if (EMChatManager.getInstance().isConnected()) {
				Intent intent = new Intent(
						ActivityJiaoLianDetail.this,
						ChatActivity.class);
				intent.putExtra("yynum", yynum);
				intent.putExtra("title", nick);
				intent.putExtra("userHead", header);
				startActivity(intent);
			} else {
				LoginHelper.loginIM(this, new LoginHelper.HXLoginCallBack() {
					
					@Override
					public void back(int res, String msg) {
						if (res == 0) {
							
						Intent intent = new Intent(
								ActivityJiaoLianDetail.this,
								ChatActivity.class);
						intent.putExtra("yynum", yynum);
						intent.putExtra("title", nick);
						intent.putExtra("userHead", header);
						startActivity(intent);
						}else {
							
							showErrorToast(msg);
						}
					}
				});
			}	
		}
		
		
		/**
		 * Booking needs a login: unless islogin is 1, it shows a toast and opens the login screen
		 * instead of JoinPrivateClass.
		 */
		public void yuyue(View v){
			if(!getPreferences("islogin").equals("1")){
				showToatWithShort("请先登陆！");
				startActivityByClass(ActivityLogin.class);
			}else{
			startActivity(new Intent(this,JoinPrivateClass.class).putExtra("mid", mid));
			}
		}
		
		/**
		 * Uses the same login check as yuyue, then opens class selection for this coach's mid.
		 */
		public void baoban(View v){
			if(!getPreferences("islogin").equals("1")){
				showToatWithShort("请先登陆！");
				startActivityByClass(ActivityLogin.class);
			}else{
			Intent intent = new Intent(this,SelectClassActivity.class);
			intent.putExtra("mid", mid);
			startActivity(intent);
			}
		}
		
		
		/**
		 * Fetches the coach's info and fills the header. A non-200 status, a non-zero res or a
		 * JSON error finishes the activity, so the screen is not left without its data.
		 */
		private void getList(Boolean isClear) {
			showProgressDialog("加载数据，请稍候...", false);
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("yynum", yynum);
			BaseHttp.getInstance().request("getcoachinfo", "5003", BaseHttp.getCoachUrl, params, new AjaxCallback<JSONObject>(){
				@Override
				public void callback(String url, JSONObject json,
						AjaxStatus status) {
					// All three request callbacks dismiss the progress dialog, so it closes when
					// the first reply of any kind arrives.
					dimissProgressDialog();
					if (status.getCode() != 200) {
						showConnectErr();
						finish();
					} else {
						try {
							int res = json.getInt("res");
							if (res == 0) {
								JSONObject data = json.getJSONObject("data");
								aq.id(R.id.jiaolian_detail_nian).text("执教"+data.optString("classyear")+"年");
								aq.id(R.id.nick).text(data.optString("name"));
								aq.id(R.id.level).text(data.optString("level")+"教练");
								String highopinion=data.optString("highopinion");
								// Example: highopinion 9550 divided by 100 gives 95.5, which goes
								// to getDoubleFormat and is shown after the 好评率 label with a
								// percent sign.
								aq.id(R.id.highopinion).text("好评率 "+CommonTool.getDoubleFormat(CommonTool.strToDouble(highopinion)/(double)100)+"%");
								/**
								 * 实名认证标志：2 为已认证
								 */
								if(data.getInt("state")==2){
									aq.id(R.id.renzhen).text("认证");
								}else{
									aq.id(R.id.renzhen).text("未认证");
								}
								aq.id(R.id.jiaolian_detail_from).text("来自："+CommonTool.getString(data.optString("come")));
								aq.id(R.id.jiaolian_detail_reg).text("注册日期："+CommonTool.subString(data.optString("regtime"), 10));
								aq.id(R.id.jiaolian_detail_jianjie).text(CommonTool.getString(data.optString("abstract")));
								aq.id(R.id.jiaolian_detail_keshi_num).text("课时数 "+data.optString("classtime"));
								
								mobile=data.optString("mobile");
								
								// Unlike the optString calls above, getString throws JSONException
								// if photo, name, mid or yynum is missing, which leads to the
								// catch and finishes the activity.
								header=data.getString("photo");
								nick=data.getString("name");
								mid=data.getString("mid");
								yynum=data.getString("yynum");
								loadImage(findViewById(R.id.header_img), data.optString("photo"));
								// Star values 1 to 5 each pick a drawable; any other value leaves
								// the image as it is in the layout.
								int mstar=CommonTool.strToInt(data.optString("star"));
								switch (mstar) {
								case 1:
									star.setImageDrawable(getResources().getDrawable(R.drawable.one));
									break;
								case 2:
									star.setImageDrawable(getResources().getDrawable(R.drawable.two));
									break;
								case 3:
									star.setImageDrawable(getResources().getDrawable(R.drawable.three));
									break;
								case 4:
									star.setImageDrawable(getResources().getDrawable(R.drawable.four));
									break;
								case 5:
									star.setImageDrawable(getResources().getDrawable(R.drawable.five));
									break;
								default:
									break;
								}
								// Each comma-separated sport code is mapped to a name by
								// getSportName, and the names are joined with no separator between
								// them.
								String [] interest = CommonTool.strToArray(data.getString("sport"), ",");
								
								if(interest != null && interest.length > 0){
									StringBuffer sb = new StringBuffer();
									for( int i = 0 ; i < interest.length ; i++ ){
										String sportText = ShareData.getSportName(interest[i]);
										if( i == 0 )
											sb.append(sportText);
										else
											sb.append("" + sportText);
									}
									aq.id(R.id.sports).text(sb.toString());
								}
								/**
								 * 性别：1 男，2 女，其他为保密
								 */
								if(data.optString("sex").equals("1")){
									// Each sex branch sets its own background and icon; in all
									// three, an empty age is shown as a tab followed by 0.
									aq.id(R.id.age).getTextView().setBackgroundResource(R.color.app_panel_bg);
									aq.id(R.id.age).getTextView().setCompoundDrawablesWithIntrinsicBounds(R.drawable.men_nomal, 0, 0, 0);
									aq.id(R.id.age).getTextView().setText(data.optString("age").length()==0?"\t0":data.optString("age"));
								}else if(data.optString("sex").equals("2")){
									aq.id(R.id.age).getTextView().setBackgroundResource(R.color.gril_bag);
									aq.id(R.id.age).getTextView().setCompoundDrawablesWithIntrinsicBounds(R.drawable.wumen_nomal, 0, 0, 0);
									aq.id(R.id.age).getTextView().setText(data.optString("age").length()==0?"\t0":data.optString("age"));
								}else{
									aq.id(R.id.age).getTextView().setBackgroundResource(R.color.gray);
									aq.id(R.id.age).getTextView().setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
									aq.id(R.id.age).getTextView().setText(data.optString("age").length()==0?"\t0":data.optString("age"));
								}
								// Appends to image_list without clearing it first, so every
								// successful reply adds its images to those already there.
								array=CommonTool.strToArray(data.optString("imagelist"), ";");
								for (int i = 0; i < array.length; i++) {
									image_list.add(array[i]);
								}
								adapter.notifyDataSetChanged();
								// The content container is made visible only after every field
								// above has been set.
								aq.id(R.id.visible).visibility(View.VISIBLE);
							} else {
								showError(json.getInt("index"), res);
								finish();
							}
						} catch (JSONException e) {
							showDataError();
							e.printStackTrace();
							finish();
						}
					}
				}});
		}
		/**
		 * Loads one page of comments for mid. A reply with an empty data array adds one
		 * placeholder row saying there are no comments, so the list is not blank. Errors only show
		 * a message, and the activity stays open.
		 */
		private void getComment(){
			Map<String, Object> params=new HashMap<String,Object>();
			params.put("mid", mid);
			params.put("page", page);
			BaseHttp.getInstance().request("getcoachcomment", "5059", BaseHttp.getCoachUrl, params, new AjaxCallback<JSONObject>(){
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
								JSONArray array=json.getJSONArray("data");
								if(array==null||array.length()==0){
									HashMap<String , String>map=new HashMap<String, String>();
									map.put("nick", "");
									map.put("content", "暂无评论");
									map.put("time", "");
									map.put("level", "");
									lists.add(map);
									Commentadapter.notifyDataSetChanged();
								}else{
									for (int i = 0; i < array.length(); i++) {
										JSONObject temp=array.getJSONObject(i);
										HashMap<String , String>map=new HashMap<String, String>();
										map.put("nick", temp.optString("nick"));
										map.put("content", temp.optString("content"));
										map.put("time", temp.optString("mdate"));
										map.put("level", temp.optString("level"));
										lists.add(map);
									}
									Commentadapter.notifyDataSetChanged();
								}	
							}else {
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
		 * Requests the coach's first page of class type 1 and uses only the first class in the
		 * reply. Its fee becomes the per-lesson price, and its roomservice and hassite flags build
		 * the service text.
		 */
		private void getClassList(boolean isClear){
			Map<String, Object> params=new HashMap<String,Object>();
			params.put("mid", mid);
			params.put("page", "0");
			params.put("classtype", "1");
			BaseHttp.getInstance().request("getclasslist", "5024", BaseHttp.getCoachUrl, params, new AjaxCallback<JSONObject>(){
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
								JSONArray array=json.getJSONArray("data");
								if(array!=null&&array.length()>0){
									JSONObject data=array.getJSONObject(0);
									String fee=data.getString("fee");
									// Example: a fee of 15000 is sent to getDoubleFormat as 150.0,
									// and the unit 元/课时 is added after it.
									aq.id(R.id.price).text(CommonTool.getDoubleFormat(CommonTool.strToDouble(fee)/100)+"元/课时");
									
									StringBuffer sb = null;
									// A flag value of 0 turns an option on. Example: roomservice 0
									// and hassite 0 with address X give 上门服务 | 驻场(X). If neither
									// flag is 0, sb stays null and classaddr keeps its layout
									// text.
									if(data.getString("roomservice").equals("0")){
										sb=new StringBuffer("上门服务");
									}
									if(data.getString("hassite").equals("0")){
										String addr=data.getString("address");
										if(sb==null){
											sb=new StringBuffer("驻场("+addr+")");
										}else{
											sb.append(" | "+"驻场("+addr+")");
										}
									}
									if(sb!=null){
										aq.id(R.id.classaddr).text(sb.toString());
									}
								}
							}else {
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
