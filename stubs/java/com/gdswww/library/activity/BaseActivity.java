// Stand-in for the gdswww base library's activity: sets up context, AQuery and inflater, then calls initUI and regUIEvent.
package com.gdswww.library.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;

public abstract class BaseActivity extends Activity {

	protected Context context;
	protected AQuery aq;
	protected LayoutInflater inflater;
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		aq = new AQuery(this);
		inflater = LayoutInflater.from(this);
		initUI();
		regUIEvent();
	}

	public abstract void initUI();

	public abstract void regUIEvent();

	public abstract void undateUI(Message msg);

	public void showToatWithShort(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	public void showToatWithLong(String text) {
		Toast.makeText(this, text, Toast.LENGTH_LONG).show();
	}

	public void showProgressDialog(String message, boolean cancelable) {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
		}
		progressDialog.setMessage(message);
		progressDialog.setCancelable(cancelable);
		progressDialog.show();
	}

	public void dimissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	public void back(View v) {
		finish();
	}

	public void startActivityByClass(Class<?> cls) {
		startActivity(getIntent(cls));
	}

	public void startActivityByIntent(Intent intent) {
		startActivity(intent);
	}

	public Intent getIntent(Class<?> cls) {
		return new Intent(this, cls);
	}

	public EditText getEditText(int id) {
		return (EditText) findViewById(id);
	}

	public TextView getTextView(int id) {
		return (TextView) findViewById(id);
	}

	public Button getButton(int id) {
		return (Button) findViewById(id);
	}

	public ImageView getImageView(int id) {
		return (ImageView) findViewById(id);
	}

	public LinearLayout getLinearLayout(int id) {
		return (LinearLayout) findViewById(id);
	}

	public RelativeLayout getRelativeLayout(int id) {
		return (RelativeLayout) findViewById(id);
	}

	public RadioButton getRadioButton(int id) {
		return (RadioButton) findViewById(id);
	}

	public RadioGroup getRadioGroup(int id) {
		return (RadioGroup) findViewById(id);
	}

	public String getEditTextString(EditText et) {
		return et.getText().toString().trim();
	}

	public String getResStr(int id) {
		return getString(id);
	}
}
