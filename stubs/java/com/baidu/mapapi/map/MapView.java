// Stand-in for the Baidu map SDK's map view: a plain view that draws its map's overlays on a blank ground, no tiles.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MapView extends View {

	private final BaiduMap map = new BaiduMap(this);
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaiduMap getMap() {
		return map;
	}

	public void onDestroy() {
		map.overlays.clear();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(0xffe9e5dc);
		if (map.status == null || map.status.target == null) {
			return;
		}
		OverlayOptions.Projection p = new OverlayOptions.Projection(map.status.target, map.status.zoom,
				getWidth() / 2f, getHeight() / 2f);
		List<OverlayOptions> list = new ArrayList<OverlayOptions>(map.overlays);
		Collections.sort(list, (a, b) -> a.zIndex - b.zIndex);
		for (OverlayOptions o : list) {
			paint.setColor(o.color);
			o.draw(canvas, paint, p);
		}
	}
}
