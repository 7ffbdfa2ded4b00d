/*
 * Sign-up form for the class offering given by "cid": applicant name, phone, address and remarks,
 * plus one row per student with name, age and sex. The form starts with one row, and the add
 * button appends another only when every existing row is complete. join checks all fields, packs
 * the students into one string and sends "orderdowntrain". On success it sets result 20 and
 * closes, which is the code ClassDetailsActivity waits for. On failure the form stays open so the
 * user can try again.
 */
package com.zalverix.sport.android.activity.faxian;

import android.annotation.SuppressLint;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.zalverix.sport.android.R;
import com.zalverix.sport.android.activity.BaseActivityWithBack;
import com.zalverix.sport.android.activity.share.BaseHttp;
import com.zalverix.sport.android.activity.share.CommonTool;
import com.zalverix.sport.android.dialog.DialogSingleWheel;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 报名信息填写
 */

public class JoinClassActivity extends BaseActivityWithBack{
	/**
	 * Each child is an item_join_student row, and the child count is the student count that is
	 * sent.
	 */
	private LinearLayout student;
	private String cid;
	
	@Override
	public void undateUI(Message msg) {

	}
	

	@Override
	public void initUI() {
		this.setContentView(R.layout.joinclass);
		this.setTitle("报名信息填写");
		
		getIntent().getStringExtra("mid");
		this.cid=getIntent().getStringExtra("cid");
		
		student=(LinearLayout) findViewById(R.id.student);
		
		// 添加一条学员数据
		addStudent();
	}

	@Override
	public void regUIEvent() {
		// 增加学生
		findViewById(R.id.add_stutent).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 首先判断上一学生信息是否填写完整
				int num=student.getChildCount();
				// Every row, not only the last one, must have all three fields filled before a new
				// row is added.
				for (int i = 0; i < num; i++) {
					View item=student.getChildAt(i);
					EditText Txname=(EditText) item.findViewById(R.id.name);
					EditText Txage=(EditText) item.findViewById(R.id.age);
					TextView txsex=(TextView) item.findViewById(R.id.sex);
					// Only the else branch acts: the first row with an empty field shows a toast
					// and stops the add.
					if(!CommonTool.isNull(Txname.getText().toString()) && 
							!CommonTool.isNull(Txage.getText().toString()) && 
							!CommonTool.isNull(txsex.getText().toString())){}
					else{
						showToatWithShort("请先填写完整信息再增加学员");
						return;
					}
				}
				addStudent();
			}
		});
		
		findViewById(R.id.next).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				join();
			}
		});
	}
	
	@SuppressLint("InflateParams")
	private void addStudent(){
		View item=LayoutInflater.from(this).inflate(R.layout.item_join_student, null);
		// Sex is a TextView set only through the wheel dialog, so it holds 男, 女 or nothing; it is
		// final so the callback can write to it.
		final TextView edSex=(TextView) item.findViewById(R.id.sex);
		edSex.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				new DialogSingleWheel(JoinClassActivity.this, "性别", 
					new String[]{"男","女"}, new DialogSingleWheel.OnChangedCallback() {
					
					@Override
					public void onValueChane(int position, String value) {
						edSex.setText(value);
					}
				}).show();
			}
		});
		student.addView(item);
		student.invalidate();
	}
	
	private void join(){
		// 报名人名称
		String joinName=((EditText)findViewById(R.id.join_name)).getText().toString();
		// 报名人电话
		String joinMobile=((EditText)findViewById(R.id.join_phone)).getText().toString();
		// 报名人地址
		String joinAddr=((EditText)findViewById(R.id.join_addr)).getText().toString();
		// 备注
		String joinContent=((EditText)findViewById(R.id.content)).getText().toString();
		// Name and address are required; the remark may be empty.
		if(CommonTool.isNull(joinName)|| CommonTool.isNull(joinAddr)){
			showToatWithShort("请填写完整报名人信息");
			return;
		}
		// The phone number is checked separately through CommonTool.isPhoneNumber.
		if(!CommonTool.isPhoneNumber(joinMobile)){
			showToatWithShort("手机号码不合法");
			return;
		}
		// 报名学生信息
		for (int i = 0; i < student.getChildCount(); i++) {
			// Rows are checked again on submit, because a freshly added row is empty until filled.
			View view = student.getChildAt(i);
			EditText Txname = (EditText) view.findViewById(R.id.name);
			EditText Txage = (EditText) view.findViewById(R.id.age);
			TextView Txsex = (TextView) view.findViewById(R.id.sex);
			if(CommonTool.isNull(Txname.getText().toString()) || CommonTool.isNull(Txage.getText().toString()) ||
					CommonTool.isNull(Txsex.getText().toString())){
				showToatWithShort("请完善学员信息");
				return;
			}
		}
		int studynum=student.getChildCount();// 学员数量
		StringBuffer sb=null;
		// 报名学生信息名称，年龄，性别用，隔开（名称,年龄,性别;名称,年龄,性别）
		for (int i = 0; i < studynum; i++) {
			View view=student.getChildAt(i);
			EditText Txname=(EditText) view.findViewById(R.id.name);
			EditText Txage=(EditText) view.findViewById(R.id.age);
			TextView Txsex=(TextView) view.findViewById(R.id.sex);
			String sex;
			// Any text other than 男 is sent as "2"; the check above has already rejected empty
			// values.
			if(Txsex.getText().toString().equals("男"))// 1：男；2：女
				sex="1";
			else
				sex="2";
			// The first row is written without a separator and each later row is prefixed with
			// ";", so two rows give "A,8,1;B,9,2".
			if(sb==null){
				sb=new StringBuffer();
				sb.append(Txname.getText()).append(",")
				.append(Txage.getText()).append(",")
				.append(sex);
			}else{// 不为第一个数据
				sb.append(";");
				sb.append(Txname.getText()).append(",")
				.append(Txage.getText()).append(",")
				.append(sex);
			}
		}
		showProgressDialog("正在提交报名信息……", true);
		Map<String, Object> params=new HashMap<String, Object>();
		params.put("cid", this.cid);// 开课ID
		params.put("studynum", studynum);// 学员数量
		// The order price is always "0" and begintime is always empty.
		params.put("orderprice", "0");// 支付金额
		params.put("pername", joinName);// 报名人
		params.put("permobile", joinMobile);// 报名人电话
		params.put("peraddr", joinAddr);// 报名人地址
		params.put("userlist", sb.toString());// 学员信息
		params.put("peraddr", joinAddr);// 地址
		params.put("begintime", "");// 开课时间
		params.put("content", joinContent);// 备注
		BaseHttp.getInstance().request("orderdowntrain", "5026", BaseHttp.getCoachUrl, params, 
				new AjaxCallback<JSONObject>(){
					@Override
					public void callback(String url, JSONObject json,
							AjaxStatus status) {
						dimissProgressDialog();
						// Unlike the details screen, a failed request here does not close the
						// form, so the entries are kept.
						if(status.getCode()!=200 || json==null){
							showConnectErr();
						}else{
							try {
								int res=json.getInt("res");
								if(res!=0){// 请求错误
									showError(json.getInt("index"), res);
								}else{// 请求成功
									showToatWithShort("提交报名申请成功");
									// Result 20 tells ClassDetailsActivity that the sign-up went
									// through.
									setResult(20);
									finish();
								}
							} catch (JSONException e) {
								e.printStackTrace();
								showConnectErr();
							}
						}
					}
				});
	}

}
