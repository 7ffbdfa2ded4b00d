/*
 * A TextView that passes its attributes to FontHelper.setFontFace when inflated with attributes;
 * the context-only constructor skips that call.
 */
package com.zalverix.sport.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class MyLEDText extends TextView {

	public MyLEDText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		FontHelper.setFontFace(context, this, attrs);
	}

	public MyLEDText(Context context) {
		super(context);
	}

	public MyLEDText(Context context, AttributeSet attrs) {
		super(context, attrs);
		FontHelper.setFontFace(context, this, attrs);
	}
}
