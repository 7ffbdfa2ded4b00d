// Stand-in for the Baidu map SDK's dot overlay.
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.baidu.mapapi.model.LatLng;

public class DotOptions extends OverlayOptions {

	private LatLng center;
	private int radius = 5;

	public DotOptions center(LatLng center) {
		this.center = center;
		return this;
	}

	public DotOptions color(int color) {
		this.color = color;
		return this;
	}

	public DotOptions radius(int radius) {
		this.radius = radius;
		return this;
	}

	public DotOptions zIndex(int zIndex) {
		this.zIndex = zIndex;
		return this;
	}

	@Override
	void draw(Canvas canvas, Paint paint, Projection p) {
		paint.setStyle(Paint.Style.FILL);
		canvas.drawCircle(p.x(center), p.y(center), radius, paint);
	}
}
