package com.zalverix.sport.android.activity.faxian;

import android.os.Message;

import com.baidu.mapapi.map.DotOptions;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.zalverix.sport.android.R;
import com.zalverix.sport.android.activity.BaseActivityWithBack;
import com.zalverix.sport.android.activity.share.CommonTool;

/**
 * 目标位置地图：extras x 纬度、y 经度
 */
public class ActivityHuoDongMap extends BaseActivityWithBack {
	private MapView mapView;

	@Override
	public void initUI() {
		setContentView(R.layout.activity_huodong_map);
		setTitle("位置");
		mapView = (MapView) findViewById(R.id.map);
		LatLng point = new LatLng(CommonTool.strToDouble(getIntent().getStringExtra("x")),
				CommonTool.strToDouble(getIntent().getStringExtra("y")));
		mapView.getMap().setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(point).zoom(16).build()));
		mapView.getMap().addOverlay(new DotOptions().center(point).color(0xFFE53935).radius(12));
	}

	@Override
	public void regUIEvent() {
	}

	@Override
	public void undateUI(Message msg) {
	}

	@Override
	protected void onDestroy() {
		mapView.onDestroy();
		super.onDestroy();
	}
}
