/*
 * Sets up the application when its process starts and then acts as a static hub for the rest of
 * the code. onCreate initialises the map SDK and a second SDK, stores the application context,
 * power manager and preferences in static fields, starts SportService and initialises hxSDKHelper.
 * Most static helpers read those fields, so they depend on onCreate having run first. Account
 * name, password, contact list and logout are not kept here but delegated to hxSDKHelper.
 */
package com.easemob.chat;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.PowerManager;
import android.view.WindowManager;
import android.widget.Toast;

import com.androidquery.util.AQUtility;
import com.baidu.mapapi.SDKInitializer;
import com.zalverix.sport.android.activity.SportService;
import com.zalverix.sport.android.waterfall.ShareData;
import com.easemob.EMCallBack;
import com.easemob.applib.utils.CatchHandler;
import com.easemob.chat.domain.User;
import com.gdswww.library.util.PreferenceUtil;

import java.io.File;
import java.util.Map;

public class APPContext extends Application {
	private static APPContext instance;
	public static Context context;
	public static  PowerManager pm;
	public static PreferenceUtil pre;
	public static final String BMAP_KEY = "YOUR_BMAP_KEY";
	public static Context applicationContext;
	public static final String SERVER_HOST_URL = "url";// server url
	public static boolean IS_DEBUG = false;
	private WindowManager wm;
	public static String currentUserNick = "";
	// HX SDK helper
	public static DemoHXSDKHelper hxSDKHelper = new DemoHXSDKHelper();
	/**
	 * These paths are built once, when the class loads, from the external storage root. Each ends
	 * with a slash so a file name can be appended directly.
	 */
	public static String CACHE_DIR = Environment.getExternalStorageDirectory()
			.getPath() + "/Sport/ImageCache/";
	public static String IMAGES_DIR = Environment.getExternalStorageDirectory()
			.getPath() + "/Sport/saveImages/";
	//压缩路径
	public static final String compressionPath=Environment.getExternalStorageDirectory()
			.getPath() + "/Sport/compressionPhotos/";
	//保存拍照的那一张图片的file的路径
		public static final String tempTakePhonePath=Environment.getExternalStorageDirectory()
						.getPath() + "/Sport/TakePhotoCaches/";

	public static long DINDDAN_TIME = 60 * 10;
	public static long DINDDAN_JIAOLIAN_TIME = 432000;
	public static String SEND_DYNSMIC = "dongtaifa";

	@Override
	public void onCreate() {
		// applicationContext is assigned before hxSDKHelper.onInit runs, because the helper
		// receives it and the static toast and resource helpers read it.
		super.onCreate();
		SDKInitializer.initialize(APPContext.this);

		applicationContext = this;
		pm=(PowerManager) getSystemService(Context.POWER_SERVICE);
		AQUtility.setCacheDir(new File(CACHE_DIR));

		instance = this;
		// The preference store is opened under the name "sport", so every read through pre sees
		// that one file.
		pre = PreferenceUtil.getInstance(this, "sport");

		com.normetor.sdk.android.SDKInitializer.initialize(getApplicationContext());
		startService(new Intent(this, SportService.class));
		// The global crash handler is installed only when IS_DEBUG is false.
		if (!IS_DEBUG) {
			CatchHandler.getInstance().init(getApplicationContext());
		}
		context = getApplicationContext();
		wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);

		 hxSDKHelper.onInit(applicationContext);

	}
	
	public static boolean screenIsOn(){
		// Before onCreate has stored the power manager this reports the screen as off rather than
		// failing.
		if(pm==null) return false;
		else return pm.isScreenOn();
	}


	public static boolean isLogin() {
		// Returns true only when the stored value is exactly "1"; any other text counts as logged
		// out.
		if (ShareData.getSharePreferenceString("islogin").equals("1"))
			return true;
		else
			return false;
	}

	public static String getYYnum() {
		return ShareData.getSharePreferenceString("yynum");
	}
	private static Toast toast;

	public static void showToatWithShort(String text) {
		// Both toast methods share one Toast. Its duration is fixed when it is first made and
		// later calls only change the text, so whichever method runs first sets the length for
		// both.
		if (toast == null)
			toast = Toast.makeText(applicationContext, "",
					Toast.LENGTH_SHORT);
		toast.setText(text);
		toast.show();
	}

	public static void showToatWithLong(String text) {
		if (toast == null)
			toast = Toast
					.makeText(applicationContext, "", Toast.LENGTH_LONG);
		toast.setText(text);
		toast.show();
	}

	public static String getResStr(int id) {
		return applicationContext.getResources().getString(id);
	}

	// 获取程序版本号。
	public static String getVersionName() {
		// 获取packagemanager的实例
		PackageManager packageManager = applicationContext.getPackageManager();
		// getPackageName()是你当前类的包名，0代表是获取版本信息
		PackageInfo packInfo;
		// If the package lookup fails, the method falls back to "1.0".
		String version = "1.0";
		try {
			packInfo = packageManager.getPackageInfo(
					applicationContext.getPackageName(), 0);
			version = packInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}

	@Override
	public void onTerminate() {

		super.onTerminate();
	}

	public static APPContext getInstance() {
		return instance;
	}

	public Map<String, User> getContactList() {
		return hxSDKHelper.getContactList();
	}

	public void setContactList(Map<String, User> contactList) {
		hxSDKHelper.setContactList(contactList);
	}

	public String getUserName() {
		return hxSDKHelper.getHXId();
	}

	public String getPassword() {
		return hxSDKHelper.getPassword();
	}

	public void setUserName(String username) {
		hxSDKHelper.setHXId(username);
	}

	public void setPassword(String pwd) {
		hxSDKHelper.setPassword(pwd);
	}

	/**
	 * 退出登录
	 */
	public void logout(final EMCallBack emCallBack) {
		hxSDKHelper.logout(emCallBack);
	}

	public final String PREF_USERNAME = "username";

	public int getWindowWith() {
		// wm is set in onCreate, so both size getters need the application to be created first.
		return wm.getDefaultDisplay().getWidth();
	}

	public int getWindowHeigth() {
		return wm.getDefaultDisplay().getHeight();
	}

	public String setId(String id) {
		// Prefixes the given id, so "42" becomes "sport_42".
		return "sport_" + id;
	}
	public static boolean isConnectToHX(){
		// Reads the chat manager's live connection state each time rather than caching it.
		return EMChatManager.getInstance().isConnected();
	}
}
