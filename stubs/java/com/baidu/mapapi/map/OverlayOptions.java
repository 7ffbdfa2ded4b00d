// Stand-in for the Baidu map SDK's overlay description: drawn by the stand-in MapView around the map centre.
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.baidu.mapapi.model.LatLng;

public abstract class OverlayOptions {

	int zIndex;
	int color = 0xff000000;

	abstract void draw(Canvas canvas, Paint paint, Projection p);

	static class Projection {

		final LatLng centre;
		final float scale;
		final float cx;
		final float cy;

		Projection(LatLng centre, float zoom, float cx, float cy) {
			this.centre = centre;
			scale = (float) (256 * Math.pow(2, zoom) / 360);
			this.cx = cx;
			this.cy = cy;
		}

		float x(LatLng p) {
			return cx + (float) (p.longitude - centre.longitude) * scale;
		}

		float y(LatLng p) {
			return cy - (float) (p.latitude - centre.latitude) * scale;
		}
	}
}
