// Stand-in for the data SDK's result callback: err 0 with the reply text, else an error code and reason.
package com.normetor.sdk.android;

public interface DataCallBack {

	void resultLoaded(int err, String reason, String result);
}
