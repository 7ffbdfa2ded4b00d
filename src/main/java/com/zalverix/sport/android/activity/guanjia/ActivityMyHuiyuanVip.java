/*
 * A screen that inflates its layout, sets the title, looks up the huiyuan_stat image and then
 * calls GetData, which has an empty body. Jifen opens ActivityMyJifenHistory.
 */
package com.zalverix.sport.android.activity.guanjia;

import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.zalverix.sport.android.R;
import com.zalverix.sport.android.activity.BaseActivityWithBack;

public class ActivityMyHuiyuanVip extends BaseActivityWithBack{

	private ImageView huiyuan_stat;
	@Override
	public void undateUI(Message arg0) {
		
			
	}

	@Override
	public void initUI() {
		setContentView(R.layout.activity_setting_huiyuan_vip);
		aq.id(R.id.tv_title).text("跃跃会员");
		intiView();
		GetData();
	}

	@Override
	public void regUIEvent() {
		
	}
	private void intiView(){
		huiyuan_stat = getImageView(R.id.huiyuan_stat);
	}
	public void Jifen(View view){
		startActivityByClass(ActivityMyJifenHistory.class);
	}
	public void GetData(){
		
	}
}
