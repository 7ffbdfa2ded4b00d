package com.zalverix.sport.android.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.androidquery.AQuery;
import com.baidu.location.BDLocation;
import com.zalverix.sport.android.R;
import com.zalverix.sport.android.activity.share.ErrorShowToast;
import com.zalverix.sport.android.activity.share.ImageTools;
import com.zalverix.sport.android.dialog.AppProgressDialog;
import com.zalverix.sport.android.waterfall.ShareData;
import com.easemob.applib.utils.BaiduLocation;
import com.easemob.chat.APPContext;
import com.gdswww.library.activity.BaseActivity;
import com.gdswww.library.util.PreferenceUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public abstract class BaseActivityWithBack extends BaseActivity {

	protected AppProgressDialog pd;

	public PreferenceUtil pre=APPContext.pre;

	public void setTitle(String title) {
		aq.id(R.id.tv_title).text(title);
	}




	public void setTitle(int resStr) {
		aq.id(R.id.tv_title).text(resStr);
	}


	public void showRightButton(String text) {
		aq.id(R.id.btn_right).visibility(View.VISIBLE).text(text);
	}

	public void showRightButton(int resStr) {
		aq.id(R.id.btn_right).visibility(View.VISIBLE).background(resStr);
	}

	public void setRightClick(View.OnClickListener listener) {
		aq.id(R.id.btn_right).clicked(listener);
	}

	@Override
	public void showProgressDialog(String message, boolean cancelable) {
		if (pd == null) {
			pd = new AppProgressDialog(this);
			pd.setCanceledOnTouchOutside(false);
			pd.getWindow().setGravity(Gravity.CENTER);
		}
		if (pd != null && !pd.isShowing()) {
			pd.setCancelable(cancelable);
			pd.setMessage("加载数据。。。");
			pd.show();
		}
	}

	@Override
	public void dimissProgressDialog() {
		if (pd != null && pd.isShowing()) {
			pd.dismiss();
			pd = null;
		}
	}

	@SuppressLint("WorldReadableFiles")
	public void savePreferences(String key, String value) {
		SharedPreferences prference= getSharedPreferences("sport",
				Context.MODE_PRIVATE);
		prference.edit().clear();
		prference.edit().putString(key, value).commit();
	}

	@SuppressLint("WorldReadableFiles")
	public String getPreferences(String key) {
		String value = getSharedPreferences("sport", Context.MODE_PRIVATE)
				.getString(key, "");

		return value;
	}

	@SuppressLint("WorldReadableFiles")
	public String delPreferences(String key) {
		SharedPreferences prference= getSharedPreferences("sport",
				Context.MODE_PRIVATE);
		prference.edit().remove(key).commit();
		return null;
	}

	/**
	 * 验证输入框是否为空
	 * 
	 */
	public boolean checkEditContentIsNull(EditText et) {
		if (et == null || getEditTextString(et).equals("")) {

			return true;
		}
		return false;
	}

	/**
	 * 获得版本名称
	 * 
	 * @param context
	 * @return
	 */
	public String getVersionCode(Context context) {
		String versionName = null;
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			versionName = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			versionName = "1.1";
			e.printStackTrace();
		}

		return versionName;
	}

	public int getVersion(Context context) {
		int versionName = 1;
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			versionName = pi.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return versionName;
	}

	/**
	 * 判断设备是否支持GPS定位
	 * 
	 * @return
	 */
	public boolean hasGPSDevice(Context context) {
		final LocationManager mgr = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		if (mgr == null) {
			return false;
		}
		final List<String> providers = mgr.getAllProviders();
		if (providers == null) {
			return false;
		}
		return providers.contains(LocationManager.GPS_PROVIDER);
	}

	/**
	 * 判断GPS是否开启，GPS或者AGPS开启一个就认为是开启的
	 * 
	 * @param context
	 * @return true 表示开启
	 */
	public static final boolean isOPen(final Context context) {
		LocationManager locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		// 通过GPS卫星定位，定位级别可以精确到街（通过24颗卫星定位，在室外和空旷的地方定位准确、速度快）
		boolean gps = locationManager
				.isProviderEnabled(LocationManager.GPS_PROVIDER);
		// 通过WLAN或移动网络(3G/2G)确定的位置（也称作AGPS，辅助GPS定位。主要用于在室内或遮盖物（建筑群或茂密的深林等）密集的地方定位）
		boolean network = locationManager
				.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		if (gps || network) {
			return true;
		}
		return false;
	}

	/**
	 * 强制帮用户打开GPS
	 * 
	 * @param context
	 */
	public static final void openGPS(Context context) {
		Intent GPSIntent = new Intent();
		GPSIntent.setClassName("com.android.settings",
				"com.android.settings.widget.SettingsAppWidgetProvider");
		GPSIntent.addCategory("android.intent.category.ALTERNATIVE");
		GPSIntent.setData(Uri.parse("custom:3"));
		try {
			PendingIntent.getBroadcast(context, 0, GPSIntent, 0).send();
		} catch (PendingIntent.CanceledException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 关闭键盘  
	 * 
	 * @param content
	 */
	public void finishKeyBroad(Activity content) {

		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		boolean isOpen = imm.isActive();
		if (isOpen) {
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	@Override
	public void back(View v) {
		super.back(v);
	}

	@Override
	protected void onResume() {

		super.onResume();
		// 友盟
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 友盟
		MobclickAgent.onPause(this);

	}

	 private InputMethodManager imm;  
	public void hintSoft(EditText key){
		 imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		 imm.hideSoftInputFromWindow(key
				    .getWindowToken(), 0);  //强制隐藏键盘
	}
	
	public void showDataError() {
		ShareData.showToast("吧嗒，数据出错啦！");
	}

	public void showConnectErr() {
		ShareData.showToast("网络连接不可用，请稍候再试");
	}

	public void showError(int index, int res) {
		
		if ((res == -4)&&(index!=1002)) {
			ShareData.showToast("您的帐号已在其他设备上登陆，请重新登陆");
			savePreferences("islogin", "0");
			startActivity(new Intent(BaseActivityWithBack.this, ActivityLogin.class));
		} else {
			if (APPContext.IS_DEBUG) {
				ShareData.showToast("[index:" + index + ",res:" + res + "]");
			} else {
				switch (res) {
				case -255:
					ShareData.showToast("未知错误");
					break;
				case -11:
					ShareData.showToast("验证码错误");
					break;
				case -10:
					ShareData.showToast("密码错误");
					break;
				case -9:
					ShareData.showToast("账号不存在");
					break;
				case -8:
					ShareData.showToast("请求类型错误");
					break;
				case -7:
					ShareData.showToast("手机号码格式错误");
					break;
				case -6:
					ShareData.showToast("手机号码不存在");
					break;
				case -5:
					ShareData.showToast("手机号码已存在");
					break;
				case -3:
					ShareData.showToast("错误请求");
					break;
				case -2:
					ShareData.showToast("处理错误");
					break;
				case -1:
					ShareData.showToast("请求参数错误:");
					break;
				default:
					ErrorShowToast.showError(index, res);
					break;
				}

			}
		}
	}

	/**
	 * 添加或修改成功
	 */
	public void showSuccess(){
		ShareData.showToast("操作成功");
	}
	
	public void loadImage(View view, String imageName) {
		ImageTools.loadImage(view, imageName, 0);
	}

	public void showErrorToast(String errorMsg) {
		ShareData.showToast(errorMsg);
	}
	public void getPosition(){
		if (!isOPen(this)) {
			openGPS(this);
		}
		BaiduLocation.location(this, new BaiduLocation.OnLocation() {
			@Override
			public void onResult(BDLocation location) {
				if (location!=null) {
					try{
						savePreferences("lat", location.getLatitude()+"");
						savePreferences("lng", location.getLongitude()+"");
						savePreferences("city", location.getCity());
					}catch(Exception e){
					}
				}
			}
		});
	}

}
