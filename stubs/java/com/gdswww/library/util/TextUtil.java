// Stand-in for the gdswww base library's input helper.
package com.gdswww.library.util;

import android.widget.EditText;

public class TextUtil {

	public static String getEditText(EditText et) {
		return et.getText().toString().trim();
	}

	public static boolean checkIsInput(EditText et) {
		return getEditText(et).length() > 0;
	}
}
