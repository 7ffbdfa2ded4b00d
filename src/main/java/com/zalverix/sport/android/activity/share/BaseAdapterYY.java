package com.zalverix.sport.android.activity.share;

import android.view.View;
import android.widget.BaseAdapter;

import com.zalverix.sport.android.waterfall.ShareData;

/**
 * 列表适配器的基类：加载图片与请求结果的提示
 */
public abstract class BaseAdapterYY extends BaseAdapter {

	public void loadImage(View view, String name, int defaultImage) {
		ImageTools.loadImage(view, name, defaultImage);
	}

	public void showConnectErr() {
		showToast("网络连接不可用，请稍候再试");
	}

	public void showError(int index, int res) {
		ErrorShowToast.showError(index, res);
	}

	public void showToast(String text) {
		ShareData.showToast(text);
	}
}
