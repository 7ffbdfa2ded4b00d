package com.zalverix.sport.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zalverix.sport.android.R;

/**
 * 按布局里的 fontStyle（字体族名，如 monospace）设置字体
 */
public class FontHelper {

	public static void setFontFace(Context context, TextView view, AttributeSet attrs) {
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MyLEDText);
		String font = a.getString(R.styleable.MyLEDText_fontStyle);
		a.recycle();
		if (font != null) {
			view.setTypeface(Typeface.create(font, Typeface.NORMAL));
		}
	}
}
