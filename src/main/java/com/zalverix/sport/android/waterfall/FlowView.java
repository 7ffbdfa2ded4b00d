package com.zalverix.sport.android.waterfall;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import com.zalverix.sport.android.view.RoundAngleImageView;

/**
 * 瀑布流里的图片：记住图片地址与所在列，滚出可见范围时 recycle 放掉位图，回来时按地址重新加载
 */
public class FlowView extends RoundAngleImageView {
	public Bitmap bitmap;
	private String url;
	private int columnIndex;

	public FlowView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		bitmap = bm;
		super.setImageBitmap(bm);
	}

	public String get_url() {
		return url;
	}

	public void set_url(String url) {
		this.url = url;
	}

	public void setColumnIndex(int columnIndex) {
		this.columnIndex = columnIndex;
	}

	public void recycle() {
		setImageBitmap(null);
	}
}
