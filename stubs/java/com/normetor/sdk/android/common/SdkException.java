// Stand-in for the data SDK's error.
package com.normetor.sdk.android.common;

public class SdkException extends Exception {

	public SdkException(String message) {
		super(message);
	}
}
