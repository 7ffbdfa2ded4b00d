// Stand-in for the Baidu map SDK's navigation: opens the destination with a geo: Intent for any map app.
package com.baidu.mapapi.navi;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class BaiduMapNavigation {

	public static void openBaiduMapNavi(NaviPara para, Context context) {
		context.startActivity(new Intent(Intent.ACTION_VIEW,
				Uri.parse("geo:" + para.endPoint.latitude + "," + para.endPoint.longitude)));
	}

	public static void getLatestBaiduMapApp(Context context) {
	}
}
