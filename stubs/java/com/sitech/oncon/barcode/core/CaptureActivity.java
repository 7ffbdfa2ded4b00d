// Stand-in for the QR scanner screen: there is no camera to scan with, so it closes at once with RESULT_CANCELED.
package com.sitech.oncon.barcode.core;

import android.app.Activity;
import android.os.Bundle;

public class CaptureActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_CANCELED);
		finish();
	}
}
