package com.easemob.applib.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.zalverix.sport.android.activity.share.BaseHttp;
import com.zalverix.sport.android.activity.share.CommonTool;
import com.zalverix.sport.android.view.AlertDialog;

/**
 * 版本更新：服务器的版本号比当前的新时，提示下载新版本
 */
public class Banben {

	private Context context;

	public Banben(Context context) {
		this.context = context;
	}

	public void checkUpdateInfo(final String filename, String name, String code,
			String updatetype, String versionCode, String versionName, String updatestatus) {
		if (CommonTool.strToInt(code) <= CommonTool.strToInt(versionCode)) {
			return;
		}
		new AlertDialog(context).builder().setTitle("发现新版本：" + name)
				.setMsg("当前版本：" + versionName + "\n" + updatestatus)
				.setPositiveButton("立即更新", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						context.startActivity(new Intent(Intent.ACTION_VIEW,
								Uri.parse(BaseHttp.imageUrl + filename)));
					}
				}).setNegativeButton("以后再说", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				}).show();
	}
}
