/*
 * Sends one API call on a background thread. Device identity, optional location and the caller's
 * parameters are merged, encrypted and posted, and the outcome reaches a handler that wraps the
 * callback as a message code.
 */
package com.normetor.sdk.android.execute;

import android.location.Location;
import android.os.Message;

import com.normetor.sdk.android.DataCallBack;
import com.normetor.sdk.android.Parameters;
import com.normetor.sdk.android.common.CallbackHandler;
import com.normetor.sdk.android.common.SdkException;
import com.normetor.sdk.android.net.HttpHelper;

import java.util.Map;

public final class ApiRequester {
	/**
	 * Written before the worker thread starts and read inside it, so overlapping requests on one
	 * instance share this value.
	 */
	private Location lastLocation;

	public final void request(final int did, final String uri,
			final String method, final Parameters params,
			final DataCallBack dataCallBack) throws SdkException {

		final CallbackHandler handler = new CallbackHandler(dataCallBack);
		if (!DeviceEnv.isAvailable()) {
			// Code 2 means the device environment is unavailable; no thread is started.
			handler.sendEmptyMessage(2);
			return;
		}else{
			this.lastLocation = DeviceEnv.getLocation();
			}
		new Thread() {
			public final void run() {
				Parameters p = new Parameters();
				p.add("imei", DeviceEnv.getImei());
				Map<String, Integer> deviceInfos = DeviceEnv
						.getDeviceInfos();
				if(!deviceInfos.isEmpty()){
					for (String key : deviceInfos.keySet()) {
						p.add(key, deviceInfos.get(key).intValue());
					}
				}
				if (lastLocation != null) {
					p.add("lat", lastLocation.getLatitude());
					p.add("lon", lastLocation.getLongitude());
				}
				p.add("pname", DeviceEnv.getPackageName());
				p.add("openid", DeviceEnv.getOpenId());
				p.add("did", did);
				p.add("uri", uri);
				p.add("method", method);
				// The caller's parameters are encoded into one nested params value, added only
				// when non-null.
				if((params!=null)&&(!params.equals(""))){
					p.add("params", ParamEncoder.encode(params,false));
				}
				// 加密参数
				String encryptParams = LibJuheSDK.Encrypt(ParamEncoder.encode(p,true));
				String reStr = HttpHelper.request("http://sdk.juhe.cn/api?",
						encryptParams);
				// Code 1 carries the response string in obj; a null response sends code 0 instead.
				if (reStr != null) {
					Message msg = handler.obtainMessage();
					msg.obj = reStr;
					msg.what = 1;
					handler.sendMessage(msg);
				} else {
					handler.sendEmptyMessage(0);
				}
			}
		}.start();
	}

}
