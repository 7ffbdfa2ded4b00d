// Stand-in for the Umeng social SDK's share and sign-in service; it reaches no network. A platform
// counts as authorised when the SharedPreferences file "umeng_socialize" holds, under the platform's
// name ("qq", "weixin", "sina", ...), a JSON object of that account's user info; nothing here writes it.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.sso.SocializeConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class UMSocialService {

	public static final String STORE = "umeng_socialize";
	public static final int NOT_AUTHORISED = 401;
	private final SocializeEntity entity;
	private final SocializeConfig config = new SocializeConfig();
	private final Map<SHARE_MEDIA, BaseShareContent> media = new EnumMap<SHARE_MEDIA, BaseShareContent>(SHARE_MEDIA.class);

	UMSocialService(String descriptor) {
		entity = new SocializeEntity(descriptor);
	}

	public SocializeConfig getConfig() {
		return config;
	}

	public void setShareMedia(BaseShareContent content) {
		media.put(content.getTargetPlatform(), content);
	}

	public void openShare(Activity activity, boolean forceClose) {
		List<SHARE_MEDIA> platforms = config.getPlatforms();
		String[] names = new String[platforms.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = platforms.get(i).toString();
		}
		AlertDialog.Builder b = new AlertDialog.Builder(activity).setItems(names, null);
		if (!media.isEmpty()) {
			b.setTitle(media.values().iterator().next().getTitle());
		}
		b.show();
	}

	public void getPlatformInfo(Context context, SHARE_MEDIA platform, SocializeListeners.UMDataListener listener) {
		listener.onStart();
		Map<String, Object> info = authorisation(context, platform);
		listener.onComplete(info != null ? 200 : NOT_AUTHORISED, info);
	}

	public void doOauthVerify(Context context, SHARE_MEDIA platform, SocializeListeners.UMAuthListener listener) {
		listener.onStart(platform);
		Map<String, Object> info = authorisation(context, platform);
		if (info == null) {
			listener.onError(new SocializeException(NOT_AUTHORISED, "not authorised"), platform);
			return;
		}
		Bundle value = new Bundle();
		value.putString("uid", String.valueOf(info.containsKey("uid") ? info.get("uid") : info.get("openid")));
		listener.onComplete(value, platform);
	}

	public void deleteOauth(Context context, SHARE_MEDIA platform, SocializeListeners.SocializeClientListener listener) {
		listener.onStart();
		context.getSharedPreferences(STORE, Context.MODE_PRIVATE).edit().remove(platform.toString()).commit();
		listener.onComplete(200, entity);
	}

	private static Map<String, Object> authorisation(Context context, SHARE_MEDIA platform) {
		String json = context.getSharedPreferences(STORE, Context.MODE_PRIVATE).getString(platform.toString(), null);
		if (json == null) {
			return null;
		}
		try {
			JSONObject o = new JSONObject(json);
			Map<String, Object> info = new HashMap<String, Object>();
			for (Iterator<String> it = o.keys(); it.hasNext();) {
				String key = it.next();
				info.put(key, o.get(key));
			}
			return info;
		} catch (JSONException e) {
			return null;
		}
	}
}
