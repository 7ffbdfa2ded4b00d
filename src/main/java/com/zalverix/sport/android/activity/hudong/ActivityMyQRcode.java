package com.zalverix.sport.android.activity.hudong;

import android.os.Message;

import com.zalverix.sport.android.R;
import com.zalverix.sport.android.activity.BaseActivityWithBack;

/**
 * 我的名片：头像、昵称和账号，供好友扫描或搜索添加
 */
public class ActivityMyQRcode extends BaseActivityWithBack {

	@Override
	public void undateUI(Message msg) {
	}

	@Override
	public void initUI() {
		setContentView(R.layout.activity_my_qrcode);
		setTitle("我的二维码");
		loadImage(findViewById(R.id.header_img), getPreferences("photo"));
		aq.id(R.id.nick).text(getPreferences("nick"));
		aq.id(R.id.number).text("账号：" + getPreferences("yynum"));
	}

	@Override
	public void regUIEvent() {
	}
}
