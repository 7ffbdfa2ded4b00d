// Stand-in for the data SDK's start-up: keeps the application context for the device queries.
package com.normetor.sdk.android;

import android.content.Context;

import com.normetor.sdk.android.execute.DeviceEnv;

public class SDKInitializer {

	public static void initialize(Context context) {
		DeviceEnv.init(context);
	}
}
