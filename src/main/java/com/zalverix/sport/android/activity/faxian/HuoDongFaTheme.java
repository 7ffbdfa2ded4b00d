/*
 * Lets the user pick an activity theme from six radio buttons and returns it to the caller with
 * result code 20 and the "theme" extra. The sixth button means "other" and shows a text field
 * whose content becomes the theme. tempRadio holds the current choice. Select unchecks it, checks
 * the tapped button and updates tempRadio, so the code itself keeps only one button checked.
 */
package com.zalverix.sport.android.activity.faxian;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.zalverix.sport.android.R;
import com.zalverix.sport.android.activity.BaseActivityWithBack;

public class HuoDongFaTheme extends BaseActivityWithBack{
	private RadioButton cb1,cb2,cb3,cb4,cb5,cb6;
	/**
	 * Starts as cb1 in initUI, so the confirm handler always has a selection to read.
	 */
	private RadioButton tempRadio;
	private EditText other;

	@Override
	public void undateUI(Message msg) {

	}

	@Override
	public void initUI() {
		this.setContentView(R.layout.huodong_select_theme);
		this.setTitle("活动主题");
		showRightButton("确认");
		cb1=(RadioButton) findViewById(R.id.text1);
		cb2=(RadioButton) findViewById(R.id.text2);
		cb3=(RadioButton) findViewById(R.id.text3);
		cb4=(RadioButton) findViewById(R.id.text4);
		cb5=(RadioButton) findViewById(R.id.text5);
		cb6=(RadioButton) findViewById(R.id.text6);
		other=(EditText) findViewById(R.id.other);
		tempRadio=cb1;
	}

	@Override
	public void regUIEvent() {
		// 点击确定按钮，返回
		this.setRightClick(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String theme;
				// For any of the first five buttons, the button's own label is the returned theme.
				if(tempRadio.getId()!=R.id.text6){// 不是其它
					theme=tempRadio.getText().toString();
				}else{// 其它
					// An empty "other" text blocks the confirm and keeps the screen open.
					if(other.getText().toString().equals("")){
						showToatWithShort("选择的主题不能为空");
						return;
					}
					theme=other.getText().toString();
					hintSoft(other);
				}
				Intent intent=new Intent();
				intent.putExtra("theme", theme);
				setResult(20, intent);
				finish();
			}
		});
	}
	
	public void Select(View v){
		switch (v.getId()) {
		case R.id.text1:
			// Unchecks the previous choice before checking the new one, so a single button stays
			// checked.
			tempRadio.setChecked(false);
			cb1.setChecked(true);
			tempRadio=cb1;
			break;
		case R.id.text2:
			tempRadio.setChecked(false);
			cb2.setChecked(true);
			tempRadio=cb2;
			break;
		case R.id.text3:
			tempRadio.setChecked(false);
			cb3.setChecked(true);
			tempRadio=cb3;
			break;
		case R.id.text4:
			tempRadio.setChecked(false);
			cb4.setChecked(true);
			tempRadio=cb4;
			break;
		case R.id.text5:
			tempRadio.setChecked(false);
			cb5.setChecked(true);
			tempRadio=cb5;
			break;
		case R.id.text6:
			tempRadio.setChecked(false);
			cb6.setChecked(true);
			tempRadio=cb6;
			break;

		// An unknown id leaves the selection as it is, but the check below still hides the "other"
		// field.
		default:
			break;
		}
		// The "other" field is visible only while text6 is selected; text already typed stays in
		// it but is used only if text6 is chosen again.
		if(v.getId()==R.id.text6){// 选择其它
			other.setVisibility(View.VISIBLE);
		}else
			other.setVisibility(View.GONE);
	}

}
