package com.easemob.chat.widget.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView for zoomable photos; PhotoViewAttacher gives it pinch and double-tap zoom.
 */
public class PhotoView extends ImageView {

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
