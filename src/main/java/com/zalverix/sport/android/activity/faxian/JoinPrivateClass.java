/*
 * Books private coaching lessons with one coach, whose id arrives as the "mid" extra. On start it
 * asks the coach service for the coach's private classes and preselects the first one; that sets
 * fee, unit, cid and the service flags. The user can replace that class through
 * SelectPrivateClassActivity, then choose a start date, a time range, a service way and a lesson
 * count, and fill in one or more student rows. next() checks all of this and posts the order. The
 * shared state is fee, unit, money, cid, roomservice, hassite, severtype and begindate. setfee
 * must run after every change to fee or unit, because the order price is taken from money.
 */
package com.zalverix.sport.android.activity.faxian;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.zalverix.sport.android.R;
import com.zalverix.sport.android.activity.BaseActivityWithBack;
import com.zalverix.sport.android.activity.share.BaseHttp;
import com.zalverix.sport.android.activity.share.CommonTool;
import com.zalverix.sport.android.dialog.DialogSingleWheel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 概述 : 加盟 私教预约
 */
public class JoinPrivateClass extends BaseActivityWithBack{
	private LinearLayout student;
	private TextView tvUnit;
	private TextView tvFee;
	private TextView tvBegin;
	private TextView tvWay;
	private TextView tvTime;
	private TextView tvName;
	private TextView tvMobile;
	private TextView tvAddr;
	private TextView tvContent;
	private TextView tvSport;
	private String cid = "";
	private TimePickerDialog dialog;
	private TimePickerDialog dialog2;
	/**
	 * fee is priced in hundredths: setfee shows fee*unit divided by 100 as 元.
	 */
	private int fee;//单价
	/**
	 * money is fee*unit for one student. next() multiplies it by the number of student rows.
	 */
	private int money;//总计
	/**
	 * unit starts as the class's classunit and also serves as the lowest count InitDialog will
	 * accept.
	 */
	private int unit;//课时
	private String address;//教练场馆地址
	/**
	 * selectWay treats "0" as supported. It also uses a null value here to detect that no class
	 * has been loaded yet.
	 */
	private String roomservice;//是否支持上门
	/**
	 * "0" means on-site service is offered at the address held in the address field.
	 */
	private String hassite;//是否支持驻场
	private String mid;//membrid
	private String begindate;
	private List<Map<String, String>> datalist = new ArrayList<Map<String, String>>();
	private final Calendar mCalendar = Calendar.getInstance();
	/**
	 * This stays "" until selectWay accepts an option; it then holds the wheel index as text.
	 * next() refuses to submit while it is empty.
	 */
	private String severtype = "";//服务类型 0 上门 1 驻场
	@Override
	public void undateUI(Message msg) {
		
	}

	@SuppressLint("InlinedApi")
	@Override
	public void initUI() {
		// The theme is set before setContentView so that the inflated layout picks it up.
		setTheme(android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);
		setContentView(R.layout.join_private);
		
		setTitle("私教预约");
		mid = getIntent().getStringExtra("mid");
		student = (LinearLayout) findViewById(R.id.student);
		tvUnit = (TextView) findViewById(R.id.tx_unit);
		tvFee = (TextView) findViewById(R.id.tx_fee);
		tvBegin = (TextView) findViewById(R.id.tx_begin);
		tvWay = (TextView) findViewById(R.id.tx_way);
		tvTime = (TextView) findViewById(R.id.tx_time);
		tvName = (TextView) findViewById(R.id.tx_name);
		tvMobile = (TextView) findViewById(R.id.tx_mobile);
		tvAddr = (TextView) findViewById(R.id.tx_addr);
		tvContent = (TextView) findViewById(R.id.content);
		tvSport = (TextView) findViewById(R.id.tx_sport);
		// The class list loads as soon as the views are bound, so the fee and unit fields fill in
		// without user action.
		getSport();
	}

	private void getSport(){
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("mid", mid);
		params.put("page", "0");
		// classtype "1" requests private classes. Only page 0 is fetched, and only its first entry
		// is used.
		params.put("classtype", "1");
		BaseHttp.getInstance().request("getclasslist", "5024", BaseHttp.getCoachUrl, params, new AjaxCallback<JSONObject>(){
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				dimissProgressDialog();
				if(status.getCode() == 200){
					try {
						int res = json.getInt("res");
						if(res == 0){
							datalist.clear();
							JSONArray array = json.getJSONArray("data");
							// A coach with no private classes cannot be booked, so the screen
							// closes after the toast.
							if(array.length()==0){
								showToatWithShort("暂无私教项目，请选择其他教练");
								finish();
							}
							else if(array.length()>0){
								JSONObject data = array.getJSONObject(0);
								fee = CommonTool.strToInt(data.getString("fee"));
								tvSport.setText(data.optString("classname"));
								// classunit becomes both the shown lesson count and the minimum
								// for later edits.
								unit = CommonTool.strToInt(data.getString("classunit"));
								tvUnit.setText(""+unit);
								// This runs after unit is assigned, so money = fee*unit uses the
								// new class's values.
								setfee(unit);
								cid = data.getString("cid");
								roomservice = data.getString("roomservice");
								hassite = data.getString("hassite");
								address = data.getString("address");
							}
							
						}
						
						else{
							// A nonzero res is passed to showError together with the server's
							// index field.
							showError(json.getInt("index"),res);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				
				else{
					showConnectErr();
				}
			}
			
		});
	}
	
	
	@Override
	public void regUIEvent() {
		// One empty student row is added at start, so next() always has at least one row to read.
		addItem();
	}

	/**
	 * 概述 : 处理界面点击事件
	 */
	public void select(View v){
		switch (v.getId()) {
		case R.id.add_stutent://添加学员
			addStudent();
			break;
		case R.id.line_sport://项目
			// Request code 0 is the one onActivityResult acts on, together with result code 20.
			startActivityForResult(new Intent(this, SelectPrivateClassActivity.class).putExtra("mid", mid), 0);
			break;
		case R.id.line_begin://开课时间
			selectDate();
			break;
		case R.id.next://确定提交
			next();
			break;
			
		case R.id.line_unit://课时
			// Type 1 makes the dialog numeric and makes it enforce and update unit.
			InitDialog("填写要预约的课时数", "课时不能为空",tvUnit, 1);
			break;
		case R.id.line_time://上课时间
			selectTime();
			break;	
		case R.id.line_way://服务方式
			selectWay();
			break;
		default:
			break;
		}
	}
	
	private void selectTime(){
			 // The time range is chosen in two steps. The start picker's listener builds and shows
			 // the end picker, and both pickers default to the time stored in mCalendar when the
			 // activity was created.
			 dialog = new TimePickerDialog(
					this, 
					new TimePickerDialog.OnTimeSetListener() {
	                    public void onTimeSet(TimePicker view,final int hourOfDay,final int minute) {
	                    	// The chosen start hour and minute are captured as finals so the end
	                    	// picker's listener can compare against them.
	                    	final String time1 = pad(hourOfDay)+":"+pad(minute);
	           			 	dialog2 = new TimePickerDialog(
	           						JoinPrivateClass.this, 
	           						new TimePickerDialog.OnTimeSetListener() {
	                                public void onTimeSet(TimePicker view,int endHour,int endMinute){
	                                	// The end must be strictly later on the same day: a start
	                                	// of 09:30 rejects an end of 09:30 or 09:15 and accepts
	                                	// 10:00. No range can cross midnight.
	                                	if(endHour<hourOfDay||(endHour==hourOfDay&&endMinute<=minute)){
	                                		showToatWithShort("下课时间应应在上课时间之后");
	                                	}
	                                	else{
	                                		String time2 = pad(endHour)+":"+pad(endMinute);
	                                	    // The result is stored as text, for example
	                                	    // "09:30-10:00", and is sent unchanged as the "time"
	                                	    // parameter.
	                                	    tvTime.setText(time1+"-"+time2);
	                                	    dialog2.dismiss();
	                                	    dialog2.cancel();
	                                	}
	                                }
	                            }, 
	           							mCalendar.get(Calendar.HOUR_OF_DAY), 
	           							mCalendar.get(Calendar.MINUTE), 
	           							true);
	           					dialog.dismiss();
	           					dialog.cancel();
	           					dialog2.setTitle("选择希望下课时间");
	   					 		dialog2.show();
	                    }
	                }, 
						mCalendar.get(Calendar.HOUR_OF_DAY), 
						mCalendar.get(Calendar.MINUTE), 
						true);
					
					dialog.setTitle("选择希望上课时间");
					dialog.show();
	}
	
	/**
	 * 概述 : 提交订单
	 */
	private void next(){
		//调用预约接口
		String time = tvBegin.getText().toString();
		String name = tvName.getText().toString();
		String mobile = tvMobile.getText().toString();
		String addr = tvAddr.getText().toString();
		String content = tvContent.getText().toString();
		// The class, the start date and the service way must be chosen before the contact fields
		// are checked. These checks run in order and stop at the first failure.
		if(CommonTool.isNull(cid)||CommonTool.isNull(begindate)||CommonTool.isNull(severtype)||CommonTool.isNull(time)){
			showToatWithShort("请填写完整信息");
		}
		else if(CommonTool.isNull(name)||CommonTool.isNull(mobile)||CommonTool.isNull(addr)){
			showToatWithShort("请填写完整信息");
		}else if(CommonTool.isPhoneNumber(mobile)==false){
			showToatWithShort("手机号码不合法");
		}
		else{
			
			// Every student row is checked before any data is built, so one incomplete row blocks
			// the whole order.
			for(int i=0;i<student.getChildCount();i++){
				View view = student.getChildAt(i);
				EditText Txname = (EditText) view.findViewById(R.id.name);
				EditText Txage = (EditText) view.findViewById(R.id.age);
				TextView Txsex = (TextView) view.findViewById(R.id.sex);
				if(CommonTool.isNull(Txname.getText().toString())||CommonTool.isNull(Txage.getText().toString())||CommonTool.isNull(Txsex.getText().toString())){
					showToatWithShort("请完善学员信息");
					return ;
				}
			}
			int studynum = student.getChildCount();
			StringBuffer sb = null;
			// userlist joins rows with ";" and the fields of each row with ",". For example, two
			// rows give "A,8,1;B,9,2".
			for(int i=0;i<studynum;i++){
				View view = student.getChildAt(i);
				EditText Txname = (EditText) view.findViewById(R.id.name);
				EditText Txage = (EditText) view.findViewById(R.id.age);
				TextView Txsex = (TextView) view.findViewById(R.id.sex);
				String sex = "2";
				// 男 maps to "1". Any other text, including 女, maps to "2".
				if(Txsex.getText().toString().equals("男"))
					sex = "1";
				else
					sex = "2";
				if(sb==null){
					sb = new StringBuffer();
					sb.append(Txname.getText()).append(",").append(Txage.getText()).append(",").append(sex);
				}else{
					sb.append(";");
					sb.append(Txname.getText()).append(",").append(Txage.getText()).append(",").append(sex);
				}
			}
			showProgressDialog("提交数据……", true);
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("cid", cid);
			params.put("classnum", unit);
			params.put("studynum", studynum);
			// With fee 15000, unit 10 and two students, money is 150000 and orderprice is 300000.
			params.put("orderprice", money*studynum);
			params.put("pername", name);
			params.put("permobile", mobile);
			params.put("peraddr", addr);
			params.put("userlist", sb.toString());
			params.put("content", content);
			params.put("begintime", time);
			params.put("serviceway", severtype);
			params.put("time", tvTime.getText().toString());
			BaseHttp.getInstance().request("orderdownprivate", "5027", BaseHttp.getCoachUrl, params, new AjaxCallback<JSONObject>(){
				@Override
				public void callback(String url, JSONObject json, AjaxStatus status) {
					dimissProgressDialog();
					if(status.getCode() == 200){
						try {
							int res = json.getInt("res");
							if(res == 0){
								showToatWithShort("提交报名申请成功");
								// After a successful order the screen closes and the booking is
								// not kept locally.
								finish();
							}
							
							else{
								showError(json.getInt("index"),res);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							// A response missing res or index is reported the same way as a failed
							// connection.
							showConnectErr();
						}
					}
					
					else{
						showConnectErr();
					}
				}
				
			});
		}
	}
	
	private void addStudent(){
		// A new student row is added only when every existing row has a name, an age and a sex.
		int num = student.getChildCount();
		for(int i=0;i<num;i++){
			View view = student.getChildAt(i);
			EditText Txname = (EditText) view.findViewById(R.id.name);
			EditText Txage = (EditText) view.findViewById(R.id.age);
			TextView Txsex = (TextView) view.findViewById(R.id.sex);
			if(CommonTool.isNull(Txname.getText().toString())||CommonTool.isNull(Txage.getText().toString())||CommonTool.isNull(Txsex.getText().toString())){
				showToatWithShort("请先填写完整信息再增加学员");
				return;
			}
		}
		addItem();
	}
	
	@SuppressLint("InflateParams")
	private void addItem(){
		View item = LayoutInflater.from(this).inflate(R.layout.item_join_student, null);
		final TextView edSex = (TextView) item.findViewById(R.id.sex);
		// The sex field is filled from a wheel offering 男 and 女. next() later turns that text into
		// 1 or 2.
		edSex.setOnClickListener(new View.OnClickListener(){
			@SuppressLint("InflateParams")
			@Override
			public void onClick(View arg0) {
				new DialogSingleWheel(JoinPrivateClass.this, "性别", new String[]{"男","女"},new DialogSingleWheel.OnChangedCallback(){

					@Override
					public void onValueChane(int index, String text) {
						edSex.setText(text);
					}}).show();
			}
		});
		
		student.addView(item);
		student.invalidate();
	}
	
	private void selectWay(){
		// roomservice is null until a class has loaded, so this branch also stops the user from
		// choosing a way before picking a class.
		String room = "";
		if("0".equals(roomservice))
			room = "(支持)";
		else if("1".equals(roomservice))
			room = "(不支持)";
		else{
			showToatWithShort("请先选择私教项目");
			return ;
		}
		String addr = "";
		// When on-site service is offered, the coach's address appears in the option label.
		if("0".equals(hassite))
			addr = "("+address+")";
		else
			addr = "(暂不支持驻场)";
				
		new DialogSingleWheel(this, "选择服务方式", new String[]{"上门服务"+room,"教练驻场"+addr},new DialogSingleWheel.OnChangedCallback(){

			@Override
			public void onValueChane(int index, String text) {
				// If the picked option is not offered, both the label and severtype are cleared so
				// that next() will refuse to submit.
				if((index==0&&!"0".equals(roomservice))||(index==1&&!"0".equals(hassite))){
					tvWay.setText("");
					severtype = "";
					showToatWithShort("该教练不支持此服务方式");
					return;
				}
				tvWay.setText(text);
				// severtype becomes "0" for home service or "1" for on-site service, matching the
				// wheel order.
				severtype = index+"";
			}}).show();
	}
	
	private String pad(int c) {
        // pad gives two-digit text, for example 7 becomes "07" and 12 stays "12".
        return (c >= 10) ? String.valueOf(c) : "0" + String.valueOf(c);
    }

	private void selectDate(){
		  DatePickerDialog dialog = new DatePickerDialog(
				this, 
				new DatePickerDialog.OnDateSetListener() {
					public void onDateSet(DatePicker view, int year, 
							int monthOfYear, int dayOfMonth) {
						// DatePicker months start at 0, so month index 2 and day 9 become
						// "-03-09".
						begindate = year+"-"+pad(monthOfYear+1)+"-"+pad(dayOfMonth);
						tvBegin.setText(begindate);
				}}, 
						mCalendar.get(Calendar.YEAR), 
						mCalendar.get(Calendar.MONTH), 
						mCalendar.get(Calendar.DAY_OF_MONTH)
				);

				dialog.show();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    if (requestCode == 0){
	        // Only result code 20 counts. Any other result leaves the current class unchanged.
	        if(resultCode == 20){
	        	fee = CommonTool.strToInt(data.getStringExtra("fee"));
				tvSport.setText(data.getStringExtra("classname"));
				// Picking another class resets unit to that class's classunit, which replaces any
				// count entered earlier.
				unit = CommonTool.strToInt(data.getStringExtra("classunit"));
				tvUnit.setText(""+unit);
				setfee(unit);
				cid = data.getStringExtra("cid");
				roomservice = data.getStringExtra("roomservice");
				hassite = data.getStringExtra("hassite");
				address = data.getStringExtra("address");
	        }
	    }
	}
	/**
	 * 概述 : 根据课时计算总价
	 * @param num 课时
	 */
	private void setfee(int num){
		// For fee 15000 and num 10, money is 150000 and the screen shows "1500.0元".
		money = fee*num;
		tvFee.setText((money/100f)+"元");
	}
	
	/**
	 * This builds a one-field edit dialog that writes the accepted text into tv_text. With type 1
	 * the dialog is numeric and also updates unit and the price.
	 */
	private void InitDialog(String title,final String tishi, final TextView tv_text, final int type) {
		final Dialog dialog = new Dialog(this,R.style.dialog_style);
		dialog.setContentView(R.layout.dialog_edit_nickname);
		dialog.setCanceledOnTouchOutside(false);

		TextView titel = (TextView) dialog.findViewById(R.id.titel);
		titel.setText(title);
		final EditText text = (EditText) dialog.findViewById(R.id.text);
		if(type==1)
			text.setInputType(InputType.TYPE_CLASS_NUMBER);
		ImageView im = (ImageView) dialog.findViewById(R.id.im);
		im.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				text.setText("");
			}
		});

		Button ok = (Button) dialog.findViewById(R.id.sure);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Empty input leaves the dialog open and shows the caller's own message.
				if (TextUtils.isEmpty(text.getText().toString())) {
					showToatWithShort(tishi);
					text.requestFocus();
				} else {
					String content_text = text.getText().toString();
					if(type==1){
						// The minimum is whatever unit holds now. If the class unit is 10 and 12
						// is accepted, a later entry of 11 is refused.
						if(Integer.parseInt(text.getText().toString())<unit){
							showToatWithShort("最低起订课时为"+unit+"课时");
							return;
						}else{
							unit = Integer.parseInt(text.getText().toString());
							setfee(unit);
						}
					}
					tv_text.setText(content_text);
					hintSoft(text);
					dialog.dismiss();
				}
			}
		});
		Button cancel = (Button) dialog.findViewById(R.id.cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hintSoft(text);
				dialog.dismiss();
			}
		});
		dialog.show();

	}
}
