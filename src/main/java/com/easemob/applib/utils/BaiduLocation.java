package com.easemob.applib.utils;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;

/**
 * One-shot location through the Baidu location client. The result is null when no location could
 * be had.
 */
public class BaiduLocation {

	public interface OnLocation {
		void onResult(BDLocation loc);
	}

	public static void location(Context context, final OnLocation onLocation) {
		final LocationClient client = new LocationClient(context);
		client.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				client.stop();
				onLocation.onResult(location);
			}
		});
		client.start();
	}
}
