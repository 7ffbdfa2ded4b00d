package com.zalverix.sport.android.activity.faxian;

import android.content.Intent;
import android.os.Message;
import android.view.View;

import com.zalverix.sport.android.R;
import com.zalverix.sport.android.activity.BaseActivityWithBack;
import com.zalverix.sport.android.activity.share.CommonTool;

/**
 * 支付选择：现场支付转到 ActivityPayXianchang，付完广播 PAY_DONE（带上 from）；
 * 微信、支付宝是外部的支付服务，这里不接入，只提示未支付
 */
public class ActivityZFXuanze extends BaseActivityWithBack {

	public static final String PAY_DONE = "com.zalverix.sport.android.activity.faxian.ActivityZFXuanze.PAY_DONE";

	@Override
	public void undateUI(Message msg) {
	}

	@Override
	public void initUI() {
		setContentView(R.layout.activity_zfxuanze);
		setTitle("支付选择");
		aq.id(R.id.tv_sitename).text(getIntent().getStringExtra("sitename"));
		aq.id(R.id.tv_price).text(CommonTool.getDoubleFormat(CommonTool.strToDouble(getIntent().getStringExtra("price")) / 100) + "元");
	}

	@Override
	public void regUIEvent() {
	}

	public void xianchang(View v) {
		Intent intent = new Intent(this, ActivityPayXianchang.class);
		intent.putExtras(getIntent());
		startActivityForResult(intent, 1);
	}

	public void online(View v) {
		showToatWithShort("支付未完成");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1 && resultCode == RESULT_OK) {
			sendBroadcast(new Intent(PAY_DONE).putExtra("from", getIntent().getStringExtra("from")));
			setResult(RESULT_OK);
			finish();
		}
	}
}
