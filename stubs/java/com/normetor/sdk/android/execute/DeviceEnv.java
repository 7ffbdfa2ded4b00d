// Stand-in for the data SDK's device queries, answered from the Android framework.
package com.normetor.sdk.android.execute;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.util.DisplayMetrics;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class DeviceEnv {

	private static Context context;

	public static void init(Context c) {
		context = c.getApplicationContext();
	}

	static boolean isAvailable() {
		return context != null;
	}

	static Location getLocation() {
		try {
			LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			return lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		} catch (RuntimeException e) {
			return null;
		}
	}

	static String getImei() {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	static Map<String, Integer> getDeviceInfos() {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		Map<String, Integer> infos = new HashMap<String, Integer>();
		infos.put("width", dm.widthPixels);
		infos.put("height", dm.heightPixels);
		infos.put("sdk", android.os.Build.VERSION.SDK_INT);
		return infos;
	}

	static String getPackageName() {
		return context.getPackageName();
	}

	static String getOpenId() {
		return UUID.nameUUIDFromBytes((getPackageName() + getImei()).getBytes()).toString();
	}
}
