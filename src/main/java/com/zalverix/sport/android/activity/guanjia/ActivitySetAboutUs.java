/*
 * About screen: it shows the app version, underlines the site link, and offers handlers for the
 * site, the user agreement, dialing and a version check. version() sends the installed version
 * code to the "getlastversion" request. When the status is 200 and res is 0, updatetype "2" shows
 * an up-to-date dialog. Any other updatetype shows the latest version name and passes the update
 * details to Banben.checkUpdateInfo.
 */
package com.zalverix.sport.android.activity.guanjia;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.zalverix.sport.android.R;
import com.zalverix.sport.android.activity.BaseActivityWithBack;
import com.zalverix.sport.android.activity.hudong.ActivityShowUrl;
import com.zalverix.sport.android.activity.share.BaseHttp;
import com.zalverix.sport.android.view.AlertDialog;
import com.easemob.applib.utils.Banben;
import com.easemob.chat.APPContext;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

//关于我们
public class ActivitySetAboutUs extends BaseActivityWithBack{

	@Override
	public void undateUI(Message msg) {
		
	}
	@Override
	public void initUI() {
		setContentView(R.layout.activity_setting_aboutus);
		aq.id(R.id.tv_title).text("关于我们");
		// The version name is shown with a "V" prefix.
		aq.id(R.id.tv_version).text("V"+APPContext.getVersionName());
		TextView tv =(TextView) findViewById(R.id.tv_web);
		//设置下划线
		tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); 
	}
	
	@Override
	public void regUIEvent() {
		
	}
	public void open(View v){
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://sportapp.example/")));
	}
	public void openWeb(View v){
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://sportapp.example/")));
	}
	/**
	 * The agreement page opens inside ActivityShowUrl, which is given a title and URL as extras.
	 */
	public void Agreement(View v){
		startActivity(new Intent(getApplicationContext(), ActivityShowUrl.class).
				putExtra("title","用户协议").
				putExtra("url", "http://www.sportapp.example:99/useragreement.jsp"));
	}
	/**
	 * The number comes from the clicked view's tag, so the layout must set one; ACTION_DIAL only
	 * fills in the dialer and does not place the call.
	 */
	public void call(View v){
		Intent intent = new Intent();

		intent.setAction(Intent.ACTION_DIAL);

		Uri content_url = Uri.parse("tel:"+ v.getTag().toString());

		intent.setData(content_url);

		startActivity(intent);
	}
	
	public void version(View v){
		Map<String, Object> params = new HashMap<String, Object>();
		// The installed version code is sent as a string.
		params.put("code", "" + getVersion(this));

		BaseHttp.getInstance().request("getlastversion", "1004", BaseHttp.getBaseUrl,
				params, new AjaxCallback<JSONObject>(){
					public void callback(String url, org.json.JSONObject json,
							AjaxStatus status) {
						// The progress dialog is dismissed before any branch, so it closes on
						// success and on every error.
						dimissProgressDialog();
						if(status.getCode() != 200){
							showConnectErr();
						}else{
							try {
								int res = json.getInt("res");
								if(0 != res){
									// A non-zero res is passed with the response's index to
									// showError.
									showError(json.getInt("index"),res);

								}else{
									JSONObject clinicInfo = json.getJSONObject("data");
									String updatetype = clinicInfo.getString("updatetype");
									if(updatetype.equals("2")){
										new AlertDialog(ActivitySetAboutUs.this).builder()
										.setTitle("已是最新版本")
										.setPositiveButton("确定", new View.OnClickListener() {
											@Override
											public void onClick(View arg0) {
											}
										}).show();
									
									}else{
										//检查版本
										String code = clinicInfo.getString("code");
										aq.id(R.id.version).text("最新版本：" + clinicInfo.getString("name"));
										clinicInfo.getString("type");
										String filename = clinicInfo.getString("filename");
										if(!updatetype.equals("2")){
											Banben mUpdateManager = new Banben(ActivitySetAboutUs.this);
											// Passes the file name, version name, code,
											// updatetype, the installed version and version code,
											// and the server's updatetatus value.
											mUpdateManager.checkUpdateInfo(filename, clinicInfo.getString("name"), code , updatetype, getVersion(ActivitySetAboutUs.this) + "", getVersionCode(ActivitySetAboutUs.this),clinicInfo.getString("updatetatus"));
										}else{
											new AlertDialog(ActivitySetAboutUs.this).builder()
											.setTitle("已是最新版本")
											.setPositiveButton("确定", new View.OnClickListener() {
												@Override
												public void onClick(View arg0) {
												}
											}).show();
										}
									}
								}
							} catch (JSONException e) {
								// A missing key or a wrong type in the reply ends here and is
								// reported as a connection error.
								e.printStackTrace();
								showConnectErr();
							}
							}
						}
				});
	}
}
