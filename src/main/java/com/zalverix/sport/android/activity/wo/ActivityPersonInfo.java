/*
 * Shows and edits the member's profile screen. initUI inflates the layout, fills the views from
 * stored preferences through InitData, and builds the edit dialogs and wheel pickers that the
 * click handlers (Nick, job, height and so on) later show, so those handlers depend on initUI
 * having run first. Each confirmed edit goes through UpdataInfo, which sends one key/value pair
 * and, on success, writes it to preferences and reruns InitData to redraw the screen. Avatar and
 * background images take another path: a picker activity returns file paths to onActivityResult,
 * the avatar may be cropped first, and UploadImage or UploadBackground sends the image bytes as
 * request parameters.
 */
package com.zalverix.sport.android.activity.wo;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.zalverix.sport.android.R;
import com.zalverix.sport.android.activity.BaseActivityWithBack;
import com.zalverix.sport.android.activity.share.BaseHttp;
import com.zalverix.sport.android.activity.share.CommonTool;
import com.zalverix.sport.android.activity.share.ImageTools;
import com.zalverix.sport.android.activity.share.PictureUtil;
import com.zalverix.sport.android.dialog.DialogSingleWheel;
import com.zalverix.sport.android.dialog.SelectCityDialog;
import com.zalverix.sport.android.waterfall.ShareData;
import com.gdswww.library.util.StrUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人资料类
 */
public class ActivityPersonInfo extends BaseActivityWithBack {
	
	/**
	 * Request code for the avatar picker; onActivityResult matches it to start the crop step.
	 */
	private static final int GET_PHOTO_CODE=100;
	/**
	 * Request code for the background picker; onActivityResult tests the literal 101, so this
	 * value and that branch must stay equal.
	 */
	private static final int GET_BACK_CODE=101;
	private Dialog EditAge,EditJob,Editemail,Editnickname,Editsign;
	private String Stremail,Strjob,Strnickname,Strsign;
	SelectCityDialog dialogForCity;
	DialogSingleWheel dialogForSex,dialogForShuiping,dialogForHeight,dialogForWeight;
	/**
	 * The sex wheel labels; InitSex and InitData map these labels to and from the stored codes
	 * "0", "1" and "2".
	 */
	String[] sex = new String[]{"男","女","保密"};
	String[] shuiping = new String[]{"菜鸟","入门","半专业","高手","专家"};
	String[] heights = new String[]{"150-160","160-170","170-180","180-190","保密"};
	String[] weights = new String[]{"40以下","40-44","45-49","50-54","55-59","60-64","65-69","70-74","75-79","80-84","85-89","90-94","94以上","保密"};
	String[] ages = new String[]{"15-18","18-23","23-30","30-38","38-50","50-60","保密"};
	/**
	 * Maximum number of images a picker may return; both upload paths only read element 0 of the
	 * returned list.
	 */
	private int MAX=1;
	private ArrayList<String> dataList = new ArrayList<String>();
	private ArrayList<String> backList = new ArrayList<String>();
	/**
	 * Directory handed to PictureUtil.compressImage for the compressed copies that get uploaded.
	 */
	private String targetPath = Environment.getExternalStorageDirectory().getPath()+"/TakePhotoCaches/";
	private String strinterest = "";
	private String strguanzhu  = "";
	ArrayList<String> attention_data = new ArrayList<String>();
	ArrayList<String> interest_data  = new ArrayList<String>();
	
	
	
	@Override
	public void undateUI(Message msg) {
		
	}
	
	/**
	 * Opens the photo picker from the faxian package for the background, flagged with "backimage"
	 * and given an emptied backList so no earlier selection is sent along.
	 */
	public void background(View v){
		Intent intent = new Intent(getApplicationContext(),com.zalverix.sport.android.activity.faxian.ActivitySelectPhoto.class);
		intent.putExtra("backimage", "1");
		backList.clear();
		intent.putExtra("dataList", backList);
		intent.putExtra("maxSel", MAX);
		startActivityForResult(intent, GET_BACK_CODE);
	}
	
	
	public void height(View v){
		dialogForHeight.show();
	}
	public void weight(View v){
		dialogForWeight.show();
	}
	public void age(View v){
		EditAge.show();
	}
	public void area(View v){
		dialogForCity.show();
	}
	public void guanzhu(View v){
		// Request code 50 is matched in onActivityResult, which reads the "strguanzhu" extra and
		// saves it as "attention".
		startActivityForResult(new Intent(getApplicationContext(),ActivitySelectGuanzhu.class),50);
	}
	public void xingqu(View v){
		// FROM=2 is passed to the selection screen, and request code 120 routes the returned
		// "strinterest" to the "interest" field.
		Intent it = new Intent(getApplicationContext(),ActivitySelectGuanzhuXingQu.class);
		it.putExtra("FROM", 2);
		startActivityForResult(it,120);
	}
	@Override
	public void initUI() {
		// The layout must be set before any aq lookup or InitData, since they all search this view
		// tree.
		setContentView(R.layout.activity_personinfo);
		aq.id(R.id.tv_title).text("个人资料");
		InitData();
		InitNickname();
		InitAge();
		InitJob();
		InitEmail();
		InitShuiping();
		InitSex();
		InitSign();
		// The height and weight wheels, like the other wheels, show the chosen label at once and
		// send that label text itself as the stored value.
		dialogForHeight = new DialogSingleWheel(this, "身高", heights, new DialogSingleWheel.OnChangedCallback() {
			@Override
			public void onValueChane(int index, String text) {
				aq.id(R.id.tv_height).text(text);
				UpdataInfo("updatemember_height", "2016", "height", text);
			}
		});
		dialogForWeight = new DialogSingleWheel(this, "体重", weights, new DialogSingleWheel.OnChangedCallback() {
			@Override
			public void onValueChane(int index, String text) {
				aq.id(R.id.tv_weight).text(text);
				UpdataInfo("updatemember_weight", "2023", "weight", text);
			}
		});
		dialogForCity = new SelectCityDialog(this,new SelectCityDialog.OnChangedCallback() {
					@Override
					public void onValueChane(String pro, String city, String area) {
						// Joins province and city with "-", then adds "-area" only when the area
						// is not blank after trimming; for example "P", "C", "" gives "P-C", while
						// "P", "C", "A" gives "P-C-A".
						String text = StrUtil.appendString(new String[]{pro,"-",city});
						if(!area.trim().equals("")){
							text = StrUtil.appendString(new String[]{text,"-",area});
						}
						aq.id(R.id.tv_area).text(text);
						UpdataInfo("updatemember_come", "2014", "come", text);
					}
				});
	}
	/**
	 * Rebuilds the whole screen from preferences; UpdataInfo calls it after every successful save,
	 * so any field shown here must use the same preference key that UpdataInfo stores.
	 */
	public void InitData(){
		// With no stored background URL a bundled default image is shown instead of loading an
		// empty address.
		if(CommonTool.isNull(getPreferences("background"))){
			((ImageView)findViewById(R.id.background)).setImageResource(R.drawable.default_back);
		}else{
			loadImage(findViewById(R.id.background), getPreferences("background"));
		}
		loadImage(findViewById(R.id.im), getPreferences("photo"));
		aq.id(R.id.tel).text(getPreferences("yynum"));
		aq.id(R.id.nickname).text(getPreferences("nick"));
		aq.id(R.id.email).text(getPreferences("email"));
		aq.id(R.id.tv_shuiping).text(getPreferences("level"));
		aq.id(R.id.sign).text(getPreferences("sign"));
		aq.id(R.id.tv_area).text(getPreferences("come"));
		
		String msex = getPreferences("sex");
		// Stored sex codes map to labels; a value other than "0", "1" or "2" leaves the label
		// unchanged.
		if(msex.equals("0")){
			aq.id(R.id.tv_sex).text("保密");
		}else if(msex.equals("1")){
			aq.id(R.id.tv_sex).text("男");
		}else if(msex.equals("2")){
			aq.id(R.id.tv_sex).text("女");
		}
		
		aq.id(R.id.tv_job).text(getPreferences("job"));
		aq.id(R.id.tv_height).text(getPreferences("height"));
		aq.id(R.id.tv_weight).text(getPreferences("weight"));
		aq.id(R.id.tv_age).text(getPreferences("age"));

		// Interest is a comma-separated list; all five icon slots are hidden first and then
		// refilled, so a shorter list leaves no stale icons from an earlier call.
		String[] interest = CommonTool.strToArray(getPreferences("interest"), ",");
		aq.id(R.id.sport1).visibility(View.GONE);
		aq.id(R.id.sport2).visibility(View.GONE);
		aq.id(R.id.sport3).visibility(View.GONE);
		aq.id(R.id.sport4).visibility(View.GONE);
		aq.id(R.id.sport5).visibility(View.GONE);
		if(interest!=null){
			// The cases fall through on purpose: a list of length n fills the last n slots in
			// reverse order. For length 3, sport3 gets interest[2], sport4 gets interest[1] and
			// sport5 gets interest[0]. A length above 5 matches no case and every slot stays
			// hidden. Only element 0 is checked against the -1 "no resource" result before it is
			// shown.
			switch (interest.length) {
			case 5:
				aq.id(R.id.sport1).visibility(View.VISIBLE);
				aq.id(R.id.sport1).image(getResources().getDrawable(ShareData.getSportRes(interest[4])));
			case 4:
				aq.id(R.id.sport2).visibility(View.VISIBLE);
				aq.id(R.id.sport2).image(getResources().getDrawable(ShareData.getSportRes(interest[3])));
			case 3:
				aq.id(R.id.sport3).visibility(View.VISIBLE);
				aq.id(R.id.sport3).image(getResources().getDrawable(ShareData.getSportRes(interest[2])));
			case 2:
				aq.id(R.id.sport4).visibility(View.VISIBLE);
				aq.id(R.id.sport4).image(getResources().getDrawable(ShareData.getSportRes(interest[1])));
			case 1:
				if(ShareData.getSportRes(interest[0])!=-1){
					aq.id(R.id.sport5).visibility(View.VISIBLE);
					aq.id(R.id.sport5).image(getResources().getDrawable(ShareData.getSportRes(interest[0])));
				}
				break;
			}
		}
		
		// Attention works like interest with three slots: length 2 fills guanzhu2 from
		// attention[1] and guanzhu3 from attention[0], and longer lists show nothing.
		String[] attention = CommonTool.strToArray(getPreferences("attention"), ",");
		aq.id(R.id.guanzhu1).visibility(View.GONE);
		aq.id(R.id.guanzhu2).visibility(View.GONE);
		aq.id(R.id.guanzhu3).visibility(View.GONE);
		if(attention!=null){
			switch (attention.length) {
			case 3:
				aq.id(R.id.guanzhu1).visibility(View.VISIBLE);
				aq.id(R.id.guanzhu1).image(getResources().getDrawable(ShareData.getAttentionRes(attention[2])));
			case 2:
				aq.id(R.id.guanzhu2).visibility(View.VISIBLE);
				aq.id(R.id.guanzhu2).image(getResources().getDrawable(ShareData.getAttentionRes(attention[1])));
			case 1:
				if(ShareData.getAttentionRes(attention[0])!=-1){
					aq.id(R.id.guanzhu3).visibility(View.VISIBLE);
					aq.id(R.id.guanzhu3).image(getResources().getDrawable(ShareData.getAttentionRes(attention[0])));
				}
				break;
			}
		}
	}
	
	@Override
	public void regUIEvent() {

	}

	public void ChangePic(View v){
		// The avatar flow goes on in onActivityResult under GET_PHOTO_CODE.
		getPhotoIntent();
	}
	
	public void Sign(View v){
		Editsign.show();
	}
	
	public void Jilu(View v){
	}
	
	public void Nick(View v){
		Editnickname.show();
	}
	
	public void job(View v){
		EditJob.show();
	}
	
	public void Email(View v){
		Editemail.show();
	}
	
	public void Sex(View v){
		dialogForSex.show();
	}
	public void Shuiping(View v){
		dialogForShuiping.show();
	}
	public void Interest(View v){
		// Unlike xingqu, this starts the interest screen without a request code, so nothing comes
		// back to onActivityResult.
		startActivityByClass(ActivitySelectInterest.class);
	}
	
	/**
	 * Builds the age dialog from the shared single-line edit layout; its title shows the stored
	 * nickname.
	 */
	private void InitAge(){
		EditAge = new Dialog(this, R.style.dialog_style);
		EditAge.setContentView(R.layout.dialog_edit_nickname);
		EditAge.setCanceledOnTouchOutside(false);
		TextView titel =(TextView) EditAge.findViewById(R.id.titel);
		titel.setText(getPreferences("nick"));
		final EditText text =(EditText) EditAge.findViewById(R.id.text);
		
		text.setHint("请输入您的年龄");
		// setMaxEms limits the field's width in ems, not the number of characters; the numeric
		// input type only restricts the keyboard to digits.
		text.setMaxEms(3);
		text.setInputType(InputType.TYPE_CLASS_NUMBER);
		ImageView im =(ImageView) EditAge.findViewById(R.id.im);
		im.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				text.setText("");
			}
		});
		Button ok =(Button) EditAge.findViewById(R.id.sure);
		ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// An empty entry keeps the dialog open and refocuses the field; otherwise the
				// typed text is sent as the "age" value and the dialog closes.
				if(TextUtils.isEmpty(text.getText().toString())){
					showToatWithShort("年龄不能为空！");
					text.requestFocus();
				}else {
					Strnickname = text.getText().toString();
					text.setText(Strnickname);
					EditAge.dismiss();
					UpdataInfo("updatemember_age", "2012", "age", Strnickname);
				}
			}
		});
		Button cancel =(Button) EditAge.findViewById(R.id.cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EditAge.dismiss();
			}
		});
		
	}
	public void InitNickname(){
		Editnickname = new Dialog(this, R.style.dialog_style);
		Editnickname.setContentView(R.layout.dialog_edit_nickname);
		Editnickname.setCanceledOnTouchOutside(false);
		TextView titel =(TextView) Editnickname.findViewById(R.id.titel);
		titel.setText(getPreferences("nick"));
		final EditText text =(EditText) Editnickname.findViewById(R.id.text);
		text.setHint("请输入您的昵称");
		// The watcher keeps the latest text from onTextChanged so afterTextChanged can measure it
		// and remove the character just before the cursor.
		text.addTextChangedListener(new TextWatcher() {
			private CharSequence temp;
			private int selectionStart ;
			private int selectionEnd ; 
			@Override
			public void onTextChanged(CharSequence s, int arg1, int arg2,int arg3) {
				temp = s;
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int arg1, int arg2,int arg3) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Limit the nickname to 8 characters
				selectionStart = text.getSelectionStart();  
		        selectionEnd = text.getSelectionEnd();  
		        if (temp.length() > 8) {  
		            s.delete(selectionStart - 1, selectionEnd);  
		            int tempSelection = selectionEnd;  
		            text.setText(s);  
		            text.setSelection(tempSelection);  
		        }  
			}
		});
		ImageView im =(ImageView) Editnickname.findViewById(R.id.im);
		im.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				text.setText("");
			}
		});
		Button ok =(Button) Editnickname.findViewById(R.id.sure);
		ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Confirmation sends the text unchanged as "nick"; on success InitData redraws the
				// nickname view from preferences.
				if(TextUtils.isEmpty(text.getText().toString())){
					showToatWithShort("昵称不能为空！");
					text.requestFocus();
				}else {
					Strnickname = text.getText().toString();
					text.setText(Strnickname);
					Editnickname.dismiss();
					UpdataInfo("updatemember_nick", "2019", "nick", Strnickname);
				}
			}
		});
		Button cancel =(Button) Editnickname.findViewById(R.id.cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Editnickname.dismiss();
			}
		});
	}
	
	public void InitJob(){
		EditJob = new Dialog(this, R.style.dialog_style);
		EditJob.setContentView(R.layout.dialog_edit_nickname);
		EditJob.setCanceledOnTouchOutside(false);
		TextView titel =(TextView) EditJob.findViewById(R.id.titel);
		titel.setText("编辑职业");
		final EditText text =(EditText) EditJob.findViewById(R.id.text);
		text.setHint("请输入您的职业");
		ImageView im =(ImageView) EditJob.findViewById(R.id.im);
		im.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				text.setText("");
			}
		});
		Button ok =(Button) EditJob.findViewById(R.id.sure);
		ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Empty input is rejected here; any other text, even only spaces, is sent as
				// "job".
				if(TextUtils.isEmpty(text.getText().toString())){
					showToatWithShort("职业不能为空！");
					text.requestFocus();
				}else {
					Strjob = text.getText().toString();
					text.setText(Strjob);
					EditJob.dismiss();
					UpdataInfo("updatemember_job", "2024", "job", Strjob);
				}
			}
		});
		Button cancel =(Button) EditJob.findViewById(R.id.cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EditJob.dismiss();
			}
		});
	}

	public void InitEmail(){
		final Pattern pattern = Pattern.compile("^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$"); 
		Editemail = new Dialog(this, R.style.dialog_style);
		Editemail.setContentView(R.layout.dialog_edit_nickname);
		Editemail.setCanceledOnTouchOutside(false);
		TextView titel =(TextView) Editemail.findViewById(R.id.titel);
		titel.setText("编辑邮箱");
		final EditText text =(EditText) Editemail.findViewById(R.id.text);
		text.setHint("请输入您的邮箱");
		ImageView im =(ImageView) Editemail.findViewById(R.id.im);
		im.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				text.setText("");
			}
		});
		Button ok =(Button) Editemail.findViewById(R.id.sure);
		ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(TextUtils.isEmpty(text.getText().toString())){
					showToatWithShort("邮箱不能为空！");
					text.requestFocus();
				}else {
					//判断Email格式是否正确
					Matcher matcher = pattern.matcher(text.getText().toString());
					// An invalid address keeps the dialog open with the typed text so the user can
					// correct it.
					if(!matcher.matches()){
						showToatWithShort("无效的邮箱格式");
					}else {
						Stremail = text.getText().toString();
						text.setText(Stremail);
						Editemail.dismiss();
						UpdataInfo("updatemember_email", "2015", "email", Stremail);
					}
				}
			}
		});
		Button cancel =(Button) Editemail.findViewById(R.id.cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Editemail.dismiss();
			}
		});
	}
	
	public void InitSign(){
		Editsign = new Dialog(this, R.style.dialog_style);
		// Uses its own signature layout, but the same view ids (titel, text, im, sure, cancel) as
		// the other edit dialogs.
		Editsign.setContentView(R.layout.dialog_edit_signature);
		Editsign.setCanceledOnTouchOutside(false);
		TextView titel =(TextView) Editsign.findViewById(R.id.titel);
		titel.setText("编辑签名");
		final EditText text =(EditText) Editsign.findViewById(R.id.text);
		text.setHint("请输入您的签名");
		ImageView im =(ImageView) Editsign.findViewById(R.id.im);
		im.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				text.setText("");
			}
		});
		Button ok =(Button) Editsign.findViewById(R.id.sure);
		ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(TextUtils.isEmpty(text.getText().toString())){
					showToatWithShort("签名不能为空！");
					text.requestFocus();
				}else {
					Strsign = text.getText().toString();
					text.setText(Strsign);
					Editsign.dismiss();
					UpdataInfo("updatemember_sign", "2022", "sign", Strsign);
				}
			}
		});
		Button cancel =(Button) Editsign.findViewById(R.id.cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Editsign.dismiss();
			}
		});
	}
	
	public void InitShuiping()
			{
		 dialogForShuiping = new DialogSingleWheel(this, "水平", shuiping, new DialogSingleWheel.OnChangedCallback() {
			@Override
			public void onValueChane(int index, String text) {
				aq.id(R.id.tv_shuiping).text(text);
				UpdataInfo("updatemember_level", "2018", "level", text);
			}
		});
	}
	public void InitSex(){
		// The wheel label is turned back into the stored code ("保密"→"0", "男"→"1", "女"→"2") so
		// InitData can decode it again after the save.
		dialogForSex = new DialogSingleWheel(this, "性别", sex, new DialogSingleWheel.OnChangedCallback() {
			@Override
			public void onValueChane(int index, String text) {
				aq.id(R.id.tv_sex).text(text);
				String sex = null;
				if(text.equals("保密")){
					sex = "0";
				}else if(text.equals("男")){
					sex = "1";
				}else if(text.equals("女")){
					sex = "2";
				}
				UpdataInfo("updatemember_sex", "2021", "sex", sex);
			}
		});
	}

	/**
	 * Rounds to the nearest pixel by adding 0.5 before truncating; at density 2.0, 10 dip gives
	 * 10*2+0.5 = 20.5, which truncates to 20.
	 */
	public int dip2px(Context context, float dipValue){
		final float scale ;
		scale = context.getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}
	/**
	 * Inverse of dip2px with the same rounding; 31 px at density 2.0 gives 15.5+0.5 = 16.
	 */
	public  int px2dip(Context context, float pxValue) { 
		final float scale = context.getResources().getDisplayMetrics().density; 
		return (int) (pxValue / scale + 0.5f); 
	}
	
	private void getPhotoIntent() {
		Intent intent = new Intent(getApplicationContext(),ActivitySelectPhoto.class);
		// Clearing first means the picker starts with no preselection; the result list arrives in
		// onActivityResult.
		dataList.clear();
		intent.putExtra("dataList", dataList);
		intent.putExtra("maxSel", MAX);
		startActivityForResult(intent, GET_PHOTO_CODE);
	}
	
	/**
	 * Finds the MediaStore content URI for a file path so the crop activity can open it. The path
	 * is matched against the DATA column of each external image row; on a match the row _ID is
	 * appended to the media base URI.
	 */
	private Uri getImageUrl(String picPath) {
		Uri mUri = Uri.parse("content://media/external/images/media");
		Uri mImageUri = null;
		// managedQuery ties the cursor's lifecycle to this activity, so it is not closed here.
		Cursor cursor = managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null,
				null, null, MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			String data = cursor.getString(cursor
					.getColumnIndex(MediaStore.MediaColumns.DATA));
			if(picPath.equals(data)){
				int ringtoneID = cursor.getInt(cursor
						.getColumnIndex(MediaStore.MediaColumns._ID));
				mImageUri = Uri.withAppendedPath(mUri, ""+ ringtoneID);
				break;
			}
			cursor.moveToNext();
		}

		// A path not found in MediaStore is decoded from storage and inserted as a new media
		// entry, and the URI string that insertImage returns is parsed.
		if(mImageUri==null){
			Bitmap bitmap = ImageTools.getSDBitmap(picPath);
			mImageUri = Uri.parse(MediaStore.Images.Media.insertImage(
					getContentResolver(), bitmap, null, null));
		}
		
		return mImageUri;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// This check is separate from the chain below, so a RESULT_OK for request 300 finishes the
		// activity whatever else matches.
		if (resultCode == RESULT_OK&&requestCode==300) {
			finish();
		}
		if(requestCode==GET_PHOTO_CODE && resultCode==RESULT_OK){
			ArrayList<String> tDataList = (ArrayList<String>) data.getExtras()
					.getSerializable("dataList");
			if (tDataList != null && tDataList.size() > 0) {
				dataList.clear();
				dataList.addAll(tDataList);
				
						// Only the first picked path is used, matching MAX of 1.
						if (!CommonTool.isNull(dataList.get(0))) {
							Intent intent = new Intent();
							intent.setAction("com.android.camera.action.CROP");
							Uri uri = getImageUrl(dataList.get(0));
							// Without a content URI the crop step is skipped and the picked file
							// is shown and uploaded directly.
							if(uri==null){
								aq.id(R.id.im).image(dataList.get(0));
								UploadImage(dataList.get(0));
							}else{
								intent.setDataAndType(uri, "image/*");
								// Requests a square 1:1 crop scaled to 150x150 and, with
								// return-data, gets the bitmap back in the "data" extra rather
								// than as a file; request code 200 routes it to the next branch.
								intent.putExtra("crop", "true");
								intent.putExtra("aspectX", 1);
								intent.putExtra("aspectY", 1);
								intent.putExtra("outputX", 150);
								intent.putExtra("outputY", 150);
								intent.putExtra("return-data", true);
								startActivityForResult(intent, 200);
							}
						}
					}
		}else if(requestCode==200&&resultCode==RESULT_OK){
			Bitmap bmap = data.getParcelableExtra("data");
			aq.id(R.id.im).image(bmap);
			try {
				// The cropped bitmap is written as a JPEG at quality 100 under a fresh UUID name
				// so it can be uploaded from a file path like any picked image.
				String path = ImageTools.path+CommonTool.createUUID()+".jpg";
				new File(ImageTools.path).mkdirs();
				FileOutputStream fos = new FileOutputStream(path);
				try {
					bmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				} finally {
					fos.close();
				}
				aq.id(R.id.im).image(path);
				UploadImage(path);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else if(requestCode==101&&resultCode==RESULT_OK){
			ArrayList<String> tDataList = (ArrayList<String>) data.getExtras()
					.getSerializable("dataList");
			if (tDataList != null) {
				backList.clear();
				backList.addAll(tDataList);
				try {
					// Any exception from the background upload is ignored here, so no message
					// reaches the user from this call.
					UploadBackground();
				} catch (Exception e) {
				}
			}
		}else if(requestCode==50&&resultCode==RESULT_OK){
			// Attention and interest come back as single strings and are saved verbatim under the
			// "attention" and "interest" keys.
			strguanzhu = data.getStringExtra("strguanzhu");
			UpdataInfo("updatemember_attention", "2013", "attention", strguanzhu);
		}else if(requestCode==120&&resultCode==RESULT_OK){
			strinterest = data.getStringExtra("strinterest");
			UpdataInfo("updatemember_interest", "2017", "interest", strinterest);
		}
	}
	
	/**
	 * 传文件地址，得到字节数组
	 */
	private byte[] getBytes(String filePath) {
		// Reads the whole file in 1000-byte chunks; on a missing file or read error it returns
		// null, which both upload methods treat as a failed image.
		byte[] buffer = null;
		try {
			File file = new File(filePath);
			FileInputStream fis = new FileInputStream(file);
			ByteArrayOutputStream bos = new ByteArrayOutputStream(1000);
			try {
				byte[] b = new byte[1000];
				int n;
				while ((n = fis.read(b)) != -1) {
					bos.write(b, 0, n);
				}
			} finally {
				fis.close();
			}
			bos.close();
			buffer = bos.toByteArray();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return buffer;
	}
	/**
	 * The form field name is the MD5 of the original file plus ".jpg". The body is the compressed
	 * copy written under targetPath. If reading it fails, a message is shown and nothing is sent.
	 */
	public void UploadImage(String path) {
		// The progress dialog stays up until the HTTP callback or the null-bytes early return
		// dismisses it.
		showProgressDialog("提交数据，请稍候...", true);
		Map<String, Object> params = new HashMap<String, Object>();
		try {
			File file = new File(path);
			// The uploaded bytes come from the compressed copy, while the parameter name is taken
			// from the MD5 of the original file.
			byte[] bytes = getBytes(PictureUtil
					.compressImage(getApplicationContext(), file,
							targetPath, 60, false));
			if (bytes == null) {
				showToatWithShort("图片处理失败");
				dimissProgressDialog();
				return;
			}
			params.put(CommonTool.getFileMD5String(file)+".jpg",
					new ByteArrayInputStream(bytes));
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		BaseHttp.getInstance().request("updatemember_photo", "2020",
				BaseHttp.getMemberUrl, params, new AjaxCallback<JSONObject>() {
					@Override
					public void callback(String url, JSONObject json,
							AjaxStatus status) {
						dimissProgressDialog();
						// An HTTP 200 only means the request arrived; the JSON "res" field decides
						// success, with 0 meaning the change was accepted.
						if (status.getCode() == 200) {
							try {
								int res = json.getInt("res");
								if (res != 0) {
									showError(json.getInt("index"), res);
								} else {
									showToatWithShort("修改成功" );
									// On success the server's photo URL replaces the stored one
									// and the avatar is reloaded from it, replacing the local
									// preview set in onActivityResult.
									savePreferences("photo", json.getJSONObject("data").optString("photo"));
									loadImage(findViewById(R.id.im), getPreferences("photo"));
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							showConnectErr();
						}
					}
				});
	}
	/**
	 * Copies the stream one byte at a time until read returns -1, and returns whatever has been
	 * read so far.
	 */
	byte[] InputStreamToByte(InputStream is) throws IOException {

		ByteArrayOutputStream bytestream = new ByteArrayOutputStream();
		int ch;
		while ((ch = is.read()) != -1) {
			bytestream.write(ch);
		}
		byte imgdata[] = bytestream.toByteArray();
		bytestream.close();
		return imgdata;

	}
	public void UploadBackground() {
		showProgressDialog("提交数据，请稍候...", true);
		Map<String, Object> params = new HashMap<String, Object>();
		try {
			if(backList.get(0).contains("file:///android_asset")){
				String s1 =backList.get(0);
		           try 
					{
						 String assetPath = s1.replace("file:///android_asset/", "");
						 
						 InputStream in = getClass().getResourceAsStream("/assets/"+assetPath);
						 try {
							 params.put(CommonTool.createUUID()+".jpg",InputStreamToByte(in));
						 } finally {
							 in.close();
						 }
					} catch (IOException e) 
					{
						  e.printStackTrace();
				    }	
			}else{
				// For a file path the same compress, read and MD5-name steps as UploadImage are
				// used.
				File file = new File(backList.get(0));
				byte[] bytes = getBytes(PictureUtil
						.compressImage(getApplicationContext(), file,
								targetPath, 60, false));
				if (bytes == null) {
					showToatWithShort("图片处理失败");
					dimissProgressDialog();
					return;
				}
				params.put(CommonTool.getFileMD5String(file)+".jpg",
						new ByteArrayInputStream(bytes));
			}
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		Log.e("params", params.toString());
		BaseHttp.getInstance().request("updatemember_background", "2029",
				BaseHttp.getMemberUrl, params, new AjaxCallback<JSONObject>() {
					@Override
					public void callback(String url, JSONObject json,
							AjaxStatus status) {
						dimissProgressDialog();
						if (status.getCode() == 200) {
							try {
								int res = json.getInt("res");
								if (res != 0) {
									showError(json.getInt("index"), res);
								} else {
									showToatWithShort("修改成功" );
									// On success the server's background URL is stored and loaded,
									// so InitData uses it instead of the default image from then
									// on.
									savePreferences("background", json.getJSONObject("data").optString("background"));
									loadImage(findViewById(R.id.background), getPreferences("background"));
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							showConnectErr();
						}
					}
				});
	}
	
	/**
	 * Sends one profile field: fun and index select the server operation, key and value are the
	 * field and its new text. The same key is used to save the value into preferences on success,
	 * after which InitData redraws every field; a server error shows the returned index and res
	 * code, and a non-200 status shows a connection error.
	 */
	private void UpdataInfo(String fun,String index,final String key,final String value) {
		showProgressDialog("提交数据，请稍候...", true);
		BaseHttp.getInstance().requestUpdateMemberInfo(fun,index, key, value,
				new AjaxCallback<JSONObject>() {
					@Override
					public void callback(String url, JSONObject json,
							AjaxStatus status) {
						dimissProgressDialog();
						if (status.getCode() == 200) {
							try {
								int res = json.getInt("res");
								if (res != 0) {
									showError(json.getInt("index"), res);
								} else {
									showSuccess();
									savePreferences(key, value);
									InitData();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							showConnectErr();
						}
					}
				});
	}

}
