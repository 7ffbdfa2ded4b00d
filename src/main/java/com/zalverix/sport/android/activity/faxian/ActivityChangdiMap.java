package com.zalverix.sport.android.activity.faxian;

import android.os.Message;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.DotOptions;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.zalverix.sport.android.R;
import com.zalverix.sport.android.activity.BaseActivityWithBack;
import com.zalverix.sport.android.activity.share.BaseHttp;
import com.zalverix.sport.android.activity.share.CommonTool;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 附近场馆的地图：自己的位置（蓝）和第一页场馆（红）
 */
public class ActivityChangdiMap extends BaseActivityWithBack {
	private MapView mapView;
	private BaiduMap map;

	@Override
	public void undateUI(Message msg) {
	}

	@Override
	public void initUI() {
		setContentView(R.layout.activity_map);
		setTitle("场馆地图");
		mapView = (MapView) findViewById(R.id.map);
		map = mapView.getMap();
		LatLng me = new LatLng(CommonTool.strToDouble(getPreferences("lat")), CommonTool.strToDouble(getPreferences("lng")));
		map.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(me).zoom(13).build()));
		map.addOverlay(new DotOptions().center(me).color(0xff2a9be8).radius(10));
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("lat", getPreferences("lat"));
		params.put("lng", getPreferences("lng"));
		params.put("page", "0");
		BaseHttp.getInstance().request("getsitelist", "4001", BaseHttp.getSiteUrl, params, new AjaxCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				if (status.getCode() != 200) {
					showConnectErr();
					return;
				}
				try {
					if (json.getInt("res") != 0) {
						showError(json.getInt("index"), json.getInt("res"));
						return;
					}
					JSONArray array = json.getJSONArray("data");
					for (int i = 0; i < array.length(); i++) {
						JSONObject site = array.getJSONObject(i);
						map.addOverlay(new DotOptions().center(new LatLng(site.getDouble("lat"), site.getDouble("lng")))
								.color(0xffd20b0b).radius(8));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void regUIEvent() {
	}

	@Override
	protected void onDestroy() {
		mapView.onDestroy();
		super.onDestroy();
	}
}
