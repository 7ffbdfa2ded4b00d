// Stand-in for the gdswww base library's preferences helper: one SharedPreferences file per name.
package com.gdswww.library.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtil {

	private final SharedPreferences sp;

	private PreferenceUtil(SharedPreferences sp) {
		this.sp = sp;
	}

	public static PreferenceUtil getInstance(Context context, String file) {
		return new PreferenceUtil(context.getSharedPreferences(file, Context.MODE_PRIVATE));
	}

	public boolean getBooleanValue(String key) {
		return sp.getBoolean(key, false);
	}

	public void setBooleanValue(String key, boolean value) {
		sp.edit().putBoolean(key, value).commit();
	}

	public String getStringValue(String key) {
		return sp.getString(key, "");
	}
}
