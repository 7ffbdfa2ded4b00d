package com.zalverix.sport.android.activity.share;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.zalverix.sport.android.R;
import com.zalverix.sport.android.waterfall.ShareData;
import com.easemob.chat.APPContext;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 服务器接口：地址取自 R.string.server_url，每个请求带上 fun、index 和登录会话 sessionid
 */
public class BaseHttp {

	private static final String root = APPContext.getResStr(R.string.server_url);
	public static String getBaseUrl = root + "base";
	public static String getMemberUrl = root + "member";
	public static String getSiteUrl = root + "site";
	public static String getCoachUrl = root + "coach";
	public static String getInteracturl = root + "interact";
	public static String imageUrl = root + "images/";
	public static AQuery aq = new AQuery(APPContext.applicationContext);
	private static BaseHttp instance;

	public static BaseHttp getInstance() {
		if (instance == null) {
			instance = new BaseHttp();
		}
		return instance;
	}

	/**
	 * 参数里有 byte[] 或 InputStream 时按 multipart 上传
	 */
	public void request(String fun, String index, String url,
			Map<String, Object> params, AjaxCallback<JSONObject> callback) {
		params.put("fun", fun);
		params.put("index", index);
		params.put("sessionid", ShareData.getSharePreferenceString("sessionid"));
		aq.ajax(url, params, JSONObject.class, callback);
	}

	public void requestMemberInfo(String yynum, AjaxCallback<JSONObject> callback) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("yynum", yynum);
		request("getmemberinfo", "2004", getMemberUrl, params, callback);
	}

	public void requestUpdateMemberInfo(String fun, String index, String key,
			String value, AjaxCallback<JSONObject> callback) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put(key, value);
		request(fun, index, getMemberUrl, params, callback);
	}

	/**
	 * type："0" 我的全部群组，"1" 我创建的，"2" 我加入的
	 */
	public void getGroup(String type, AjaxCallback<JSONObject> callback) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("type", type);
		request("getgroup", "3004", getInteracturl, params, callback);
	}
}
