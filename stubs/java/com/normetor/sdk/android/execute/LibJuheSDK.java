// Stand-in for the data SDK's native encryption library, which can't be had: the text is returned unchanged.
package com.normetor.sdk.android.execute;

class LibJuheSDK {

	static String Encrypt(String text) {
		return text;
	}
}
