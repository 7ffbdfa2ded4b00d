/*
 * Collects the activity's total head count and invite count, checks them and returns both as raw
 * strings in "zong" and "yao" with result code 21.
 */
package com.zalverix.sport.android.activity.faxian;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.zalverix.sport.android.R;
import com.zalverix.sport.android.activity.BaseActivityWithBack;
import com.zalverix.sport.android.activity.share.CommonTool;

public class HuoDongNum extends BaseActivityWithBack{

	@Override
	public void undateUI(Message msg) {

	}

	@Override
	public void initUI() {
		this.setContentView(R.layout.huodong_num);
		setTitle("活动人数");
		showRightButton("确定");
	}

	@Override
	public void regUIEvent() {
		findViewById(R.id.btn_right).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String zong=((EditText)findViewById(R.id.et_zong)).getText().toString();
				String yao=((EditText)findViewById(R.id.et_yao)).getText().toString();
				// Both fields must be filled before any numeric check.
				if(zong.equals("") || yao.equals("")){
					showToatWithShort("总人数和邀请人数不能为空");
					return;
				}
				// The invite count may not exceed the total, so 10 total with 12 invited is
				// rejected; this runs before the 50 cap, so 60 total with 70 invited gets this
				// message first.
				if(CommonTool.strToInt(zong)<CommonTool.strToInt(yao)){
					showToatWithShort("邀请人数不能大于总人数");
					return;
				}
				if(CommonTool.strToInt(zong)>50){
					showToatWithShort("活动总人数上限50人");
					return;
				}
				// The keyboard is hidden before the screen closes.
				hintSoft((EditText)findViewById(R.id.et_zong));
				hintSoft((EditText)findViewById(R.id.et_yao));
				Intent intent=new Intent();
				intent.putExtra("zong", zong);
				intent.putExtra("yao", yao);
				setResult(21, intent);
				finish();
			}
		});
	}

}
