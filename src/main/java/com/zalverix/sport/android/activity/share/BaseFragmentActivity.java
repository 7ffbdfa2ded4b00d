package com.zalverix.sport.android.activity.share;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.zalverix.sport.android.activity.ActivityLogin;
import com.zalverix.sport.android.dialog.AppProgressDialog;
import com.zalverix.sport.android.waterfall.ShareData;

/**
 * 页面碎片的基类：在基础库的碎片上加进度框与请求结果的提示
 */
public abstract class BaseFragmentActivity extends com.gdswww.library.fragment.BaseFragmentActivity {

	protected Activity activity;
	protected AppProgressDialog pd;

	public BaseFragmentActivity(int layoutId) {
		super(layoutId);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	public void startActivity(Class<?> cls) {
		startActivity(new Intent(activity, cls));
	}

	public void showProgressDialog(String message, boolean cancelable) {
		if (pd == null) {
			pd = new AppProgressDialog(activity);
		}
		pd.setCancelable(cancelable);
		pd.setMessage(message);
		pd.show();
	}

	public void dimissProgressDialog() {
		if (pd != null && pd.isShowing()) {
			pd.dismiss();
		}
	}

	public void showToatWithShort(String text) {
		Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
	}

	public void showConnectErr() {
		ShareData.showToast("网络连接不可用，请稍候再试");
	}

	public void showSuccess() {
		ShareData.showToast("操作成功");
	}

	/**
	 * -4：帐号已在其他设备登录，需重新登录；其余按接口编号提示
	 */
	public void showError(int index, int res) {
		if (res == -4) {
			ShareData.showToast("您的帐号已在其他设备上登陆，请重新登陆");
			ShareData.setSharePrefrence("islogin", "0");
			startActivity(ActivityLogin.class);
		} else {
			ErrorShowToast.showError(index, res);
		}
	}
}
