/*
 * Draws a standalone right-hand y scale: a vertical line at x 0 from margint down to bheight +
 * margint, and the eight str2 labels centred at x 15 from bottom to top in the charttvright
 * colour. All sizes and labels come from field values; no setter changes them.
 */
package com.zalverix.sport.android.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.util.AttributeSet;
import android.view.View;

import com.zalverix.sport.android.R;

public class YlineRight extends View {
	/**
	 * 130 dp in pixels, computed during construction; getContext already works here because the
	 * View constructor runs before field initialisers.
	 */
	private int bheight = dip2px(getContext(), 130);
	private int margint = 15;
	private int pjsize = 8;
	private int width = getWidth();
	String[] str2 = new String[] { "大卡", "80", "160", "240", "320", "400",
			"480", "560" };

	public YlineRight(Context context) {
		super(context);
	}

	public YlineRight(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public YlineRight(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(getResources().getColor(R.color.chartline2));
		paint.setStrokeWidth(2);
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawLine(0, bheight + margint, 0, margint, paint);
		// Labels step by bheight / (pjsize - 1); at density 2, bheight is 260 and the step 37, so
		// the baselines fall at 275, 238, ..., 16.
		for (int i = 0; i < pjsize; i++) {
			drawline(str2[i], 15, bheight - (bheight / (pjsize - 1)) * i
					+ margint, canvas);
		}

	}

	public int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	private void drawline(String text, int x, int y, Canvas canvas) {
		Paint p = new Paint();
		p.setAlpha(0xFF);// 透明度
		p.setTextSize(15);
		p.setColor(getResources().getColor(R.color.charttvright));
		p.setTextAlign(Align.CENTER);
		canvas.drawText(text, x, y, p);

	}
}
