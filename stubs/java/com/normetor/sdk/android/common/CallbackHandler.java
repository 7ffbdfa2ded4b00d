// Stand-in for the data SDK's callback handler: hands a request's outcome to the callback on the main thread
// (what 1: reply text in obj; 0: no reply; 2: SDK not initialised).
package com.normetor.sdk.android.common;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.normetor.sdk.android.DataCallBack;

public class CallbackHandler extends Handler {

	private final DataCallBack callBack;

	public CallbackHandler(DataCallBack callBack) {
		super(Looper.getMainLooper());
		this.callBack = callBack;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			callBack.resultLoaded(0, null, (String) msg.obj);
		} else if (msg.what == 2) {
			callBack.resultLoaded(2, "SDK not initialised", null);
		} else {
			callBack.resultLoaded(1, "network error", null);
		}
	}
}
