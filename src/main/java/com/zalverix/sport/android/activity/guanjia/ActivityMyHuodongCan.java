/*
 * Shows the details of one of the user's activities, built from strings passed in the launching
 * intent, and offers two actions that both need status "1": leaving a note for the creator, or
 * quitting. Quitting opens the exit screen for a result. When that screen reports result code 20,
 * this screen sets 20 itself and closes, which passes the outcome back to its own caller.
 */
package com.zalverix.sport.android.activity.guanjia;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.zalverix.sport.android.R;
import com.zalverix.sport.android.activity.BaseActivityWithBack;
import com.zalverix.sport.android.activity.share.CommonTool;
import com.zalverix.sport.android.waterfall.ShareData;

public class ActivityMyHuodongCan extends BaseActivityWithBack {
	private TextView theme;
	private TextView number;
	private TextView time;
	private TextView money;
	private TextView address;
    /**
     * Indexed by the pay extra: values 0 to 3 each pick a label, and only index 2 also gets a
     * per-person amount appended.
     */
    private String[] payfee = {"我买单", "有赞助", "AA制", "免费"};
    private String aid;
    private String creatermid;
    private String status="";

	@Override
	public void undateUI(Message data) {
	}

	@Override
	public void initUI() {
		setContentView(R.layout.item_huodongone);
		setTitle("我的活动");
		theme = (TextView) findViewById(R.id.theme);
		number = (TextView) findViewById(R.id.number);
		time = (TextView) findViewById(R.id.time);
		money = (TextView) findViewById(R.id.money);
		address = (TextView) findViewById(R.id.address);
		aid=getIntent().getStringExtra("aid");
		// The creator's id arrives under the key yynum and is forwarded to both child screens
		// under creatermid.
		creatermid=getIntent().getStringExtra("yynum");
		status=getIntent().getStringExtra("status");
		
		theme.setText(ShareData.getSportName(getIntent()
				.getStringExtra("sport")) + "-"
				+ getIntent().getStringExtra("theme"));
		// The integer arithmetic runs before the string concatenation, so this shows total minus
		// invite plus enroll, then a slash and the total; for example, total 10, invite 3 and
		// enroll 2 show 9/10.
		number.setText(CommonTool.strToInt(getIntent().getStringExtra("total")) - CommonTool.strToInt(getIntent()
						.getStringExtra("invite")) + CommonTool.strToInt(getIntent().getStringExtra("enroll")) + "/"
						+ getIntent().getStringExtra("total"));
		time.setText(CommonTool.subString(getIntent().getStringExtra("begindate"), 10));
		int pay = CommonTool.strToInt(getIntent().getStringExtra("pay"));
		if (pay == 2) {
			money.setText(payfee[pay] + "每人" + getIntent().getStringExtra("money"));
		} else if(pay>=0&&pay<=3){
			money.setText(payfee[pay]);
		}
		address.setText(getIntent().getStringExtra("address"));
	}

	@Override
	public void regUIEvent() {
	}
	
	public void liuyan(View v){
		if(!status.equals("1")){
			showToatWithShort("您不是活动成员或活动已关闭，不能进行此操作");
		}else{
		Intent intent=new Intent(this,ActivityMyHuodongLiuyan.class);
		intent.putExtra("aid", aid);
		intent.putExtra("creatermid", creatermid);
		startActivity(intent);
		}
		
	}
	public void tuichu(View v){
		if(!status.equals("1")){
			showToatWithShort("您不是活动成员或活动已关闭，不能进行此操作");
		}else{
		Intent intent=new Intent(this,ActivityMyHuodongTui.class);
	    intent.putExtra("aid", aid);
	    intent.putExtra("creatermid", creatermid);
	    startActivityForResult(intent, 1);
		}
	}
	
	@Override  
	    protected void onActivityResult(int requestCode, int resultCode, Intent data){  
	        // Request code 1 is the exit screen started in tuichu, and 20 is the code that screen
	        // sets after a successful exit.
	        if(requestCode==1&&resultCode==20){  
	        	setResult(20);
		        finish();
	        }
	        super.onActivityResult(requestCode, resultCode, data);  
	    }  

}
