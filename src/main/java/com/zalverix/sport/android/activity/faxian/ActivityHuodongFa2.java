/*
 * Screen for creating a sports activity. The user picks a sport from a horizontal list, then fills
 * in the theme, start and end times, address, head count, fee and an image, and submits. Values
 * from child screens arrive in onActivityResult, values from dialogs arrive in their callbacks,
 * and all of them are held in the String fields until submit. Submitting runs fa, which checks the
 * fields in a fixed order; HandlerImage then reads the image off the UI thread and hands a file
 * map to push, which adds the form fields and posts them through BaseHttp. Choosing an address
 * also starts an asynchronous geocoding request that fills lat and lng.
 */
package com.zalverix.sport.android.activity.faxian;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TimePicker;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.zalverix.sport.android.R;
import com.zalverix.sport.android.activity.BaseActivityWithBack;
import com.zalverix.sport.android.activity.share.BaseHttp;
import com.zalverix.sport.android.activity.share.CommonTool;
import com.zalverix.sport.android.activity.share.ImageTools;
import com.zalverix.sport.android.activity.share.PictureUtil;
import com.zalverix.sport.android.adapter.ProjectAdapter;
import com.zalverix.sport.android.dialog.DialogSingleWheel;
import com.zalverix.sport.android.view.HorizontalListView;
import com.zalverix.sport.android.waterfall.ShareData;
import com.shz.photosel.multiimagechooser.ShowSelectSingleImageActivity;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityHuodongFa2 extends BaseActivityWithBack {

	private HorizontalListView listView;
	private TextView tv_theme, tv_start, tv_end, tv_address, tv_people, tv_fee;
	private ImageView iv_image;
	private RadioGroup group;
	private ArrayList<HashMap<String, String>> projects = new ArrayList<HashMap<String, String>>();
	private ProjectAdapter pa;
	/**
	 * mimage holds "camera_default" until an image is picked, and fa and onClick treat that value
	 * as "no image". fee holds the chosen fee wheel index as text, money is filled only by the AA
	 * dialog, and zong and yao are the total and invite counts returned by HuoDongNum.
	 */
	private String projectName = "", projectId=null,assetImage=null, theme = "", begintime = "", endtime = "", mimage = "camera_default", lat = "",lng = "", zong = "", yao = "", money = "", fee = "", address = "";
	/**
	 * Order matters: showFeeDialog sends index 2 to the amount dialog instead of storing it
	 * directly.
	 */
	private String[] feetype = { "我买单", "有赞助", "AA制", "免费" };
	/**
	 * Sent as "type"; it is "1" for rb_11, and "0" for rb_22 or when nothing is checked.
	 */
	private String jointype = "0";
	/**
	 * Bare file names under the assets folder system_image, filled once by initdata.
	 */
	ArrayList<String>systemImages=new ArrayList<String>();
	private DatePickerDialog datedialog;
	private TimePickerDialog dialog;
	private ActivityHuodongfaDialog afd;
	/**
	 * 1 while picking the start time, 2 for the end; onClick sets it before getTime, and both
	 * picker callbacks read it again.
	 */
	private int datatype = 0;
	private Calendar startCalender, endCalender;
	/**
	 * Date part "yyyy-MM-dd" from the date picker, kept until the time picker appends hour and
	 * minute.
	 */
	private String temptime;

	@Override
	@SuppressLint({"InlinedApi", "CutPasteId"})
	public void initUI() {
		setTheme(android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);
		setContentView(R.layout.activity_huodong_fa2);
		aq.id(R.id.tv_title).text("发起活动");
		aq.id(R.id.btn_right).text("提交");
		aq.id(R.id.btn_right).visibility(View.VISIBLE);
		listView = (HorizontalListView) findViewById(R.id.lv_project);
		tv_theme = (TextView) findViewById(R.id.theme);
		tv_start = (TextView) findViewById(R.id.start);
		tv_end = (TextView) findViewById(R.id.end);
		tv_address = (TextView) findViewById(R.id.address);
		tv_people = (TextView) findViewById(R.id.people);
		tv_fee = (TextView) findViewById(R.id.fee);
		iv_image = (ImageView) findViewById(R.id.image);
		group = (RadioGroup) findViewById(R.id.main_radio2);
		pa = new ProjectAdapter(context, projects);
		listView.setAdapter(pa);
		// initdata must run before getProjects, because getProjects looks up the first sport's
		// bundled image in systemImages.
		initdata(getApplicationContext());
		getProjects();
	}

	@Override
	public void undateUI(Message msg) {

	}

	@Override
	public void regUIEvent() {
		findViewById(R.id.btn_right).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				fa();
			}
		});
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup arg0, int arg1) {
				if (arg1 == R.id.rb_11) {
					jointype = "1";
				} else if (arg1 == R.id.rb_22) {
					jointype = "0";
				}
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Besides recording the sport, this re-resolves assetImage so the photo picker can
				// offer that sport's bundled picture; a sport with no matching asset clears it.
				projectName = projects.get(position).get("name");
				projectId = projects.get(position).get("id");
				pa.setIndex(position);
				String pinyin=getPingYin(projectName);
				
				if(hasSystemImage(pinyin)){
					assetImage=getAssetPath(pinyin);
				}else{
					assetImage=null;
				}
			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Request codes: 1 is the theme screen (result 20), 100 photo selection, 300 image preview
		// and 2 head count (result 21); any other result code leaves the fields unchanged.
		switch (requestCode) {
		case 1:
			if (resultCode == 20) {
				theme = data.getStringExtra("theme");
				tv_theme.setText(theme);
			}
			break;
		case 100:
			if (resultCode == RESULT_OK) {
				ArrayList<String> tDataList = (ArrayList<String>) data.getExtras().getSerializable("dataList");
				if (tDataList != null && tDataList.size() > 0) {
					mimage = tDataList.get(0);
					if (mimage.contains("file:///android_asset")) {
						Picasso.with(this).load(mimage).resize(dipToPx(150), dipToPx(150)).placeholder(R.drawable.loading_img).centerCrop().error(R.drawable.loading_img).into(iv_image);
					}else{
						Picasso.with(this).load(new File((String) mimage)).resize(dipToPx(150), dipToPx(150)).placeholder(R.drawable.loading_img).centerCrop().error(R.drawable.loading_img).into(iv_image);
					}
				}
			}
			break;
		case 300:
			if (resultCode == RESULT_OK) {
				// The preview screen reports deletion through the "del" flag; restoring the
				// sentinel makes the next tap on the image open the picker again.
				if (data.getBooleanExtra("del", false)) {
					mimage = "camera_default";
					iv_image.setScaleType(ImageView.ScaleType.FIT_XY);
					Picasso.with(this).load(R.drawable.album_add).resize(dipToPx(150), dipToPx(150)).placeholder(R.drawable.loading_img).error(R.drawable.loading_img).into(iv_image);
				}
			}
			break;
		case 2:
			if (resultCode == 21) {
				zong = data.getStringExtra("zong");
				yao = data.getStringExtra("yao");
				tv_people.setText(yao + "/" + zong);
			}
			break;
		default:
			break;
		}
	}

	public int dipToPx(int dip) {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Adds 0.5 before truncating so the result rounds to nearest: 150 dip at density 1.5 gives
		// 225.5, returned as 225.
		return (int) (dip * dm.density + 0.5f);
	}

	/**
	 * Dispatches taps on the form rows by view id; the start and end rows share getTime and differ
	 * only in datatype.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.image:
			// With no image yet, this opens selection; otherwise it previews the current image,
			// and that result arrives with code 300.
			if (mimage.equals("camera_default")) {
				getPhotoIntent();
			} else {
				startActivityForResult(new Intent(getApplicationContext(),ShowSelectSingleImageActivity.class).putExtra("path", mimage), 300);
			}
			break;
		case R.id.line_theme:
			Intent intent = new Intent(this, HuoDongFaTheme.class);
			startActivityForResult(intent, 1);
			break;
		case R.id.line_begin:
			datatype = 1;
			getTime();
			break;
		case R.id.line_end:
			datatype = 2;
			getTime();
			break;
		case R.id.line_addr:
			// The text chosen in the dialog becomes both the shown and the submitted address, and
			// it also starts geocoding for lat and lng.
			afd = new ActivityHuodongfaDialog(this, new ActivityHuodongfaDialog.OnItemClick() {
				@Override
				public void onValue(String str) {
					tv_address.setText(str);
					address=str;
					Location(str);
				}
			});
			afd.show();
			break;
		case R.id.line_num:
			Intent intent2 = new Intent(this, HuoDongNum.class);
			startActivityForResult(intent2, 2);
			break;
		case R.id.line_fee:
			showFeeDialog();
			break;
		default:
			break;
		}
	}
	/**
	 * Checks run in this order and only the first failure is reported; the image check comes last,
	 * and only a fully filled form starts HandlerImage.
	 */
	private void fa() {
		if (CommonTool.isNull(theme)) {
			showToatWithShort("主题不能为空！");
		} else if (zong.equals("")) {
			showToatWithShort("总人数不能为空！");
		} else if (yao.equals("")) {
			showToatWithShort("邀请人数不能为空！");
		} else if (begintime.equals("")) {
			showToatWithShort("开始时间不能为空！");
		} else if (endtime.equals("")) {
			showToatWithShort("截止时间不能为空！");
		} else if (address.equals("")) {
			showToatWithShort("活动地点不能为空！");
		} else if (fee.equals("")) {
			showToatWithShort("费用不能为空！");
		} else if (!mimage.equals("camera_default")) {
			new HandlerImage().execute();
		} else {
			showToatWithShort("请选择图片");
		}
	}
	public void push(Map<String, Object> params) {
		if(projectId==null){
			showToatWithShort("参数错误，不可发布");
		}else{
			// params arrives holding the image entry built by HandlerImage, and the form fields
			// are added beside it.
			params.put("sport", projectId);
			params.put("theme", theme);
			params.put("ismatch", "1");
			params.put("total", zong);
			params.put("invite", yao);
			params.put("begindate", begintime);
			params.put("enddate", endtime);
			params.put("address", address);
			// The area comes from the stored preference "city", not from the geocoded address.
			params.put("marea", getPreferences("city"));
			params.put("pay", fee);
			params.put("money", money);
			params.put("type", jointype);
			params.put("memo", ((EditText) findViewById(R.id.beizhu)).getText().toString());
			params.put("lng", lng);
			params.put("lat", lat);
			Log.e("msg", params.toString());
			BaseHttp.getInstance().request("addactive", "3022", BaseHttp.getInteracturl, params,new AjaxCallback<JSONObject>() {
				@Override
				public void callback(String url, JSONObject json, AjaxStatus status) {
					dimissProgressDialog();
					// Any non-200 HTTP status counts as a connection error; a 200 reply must carry
					// res, and a non-zero res goes to showError together with the reply's index.
					if (status.getCode() != 200) {
						showConnectErr();
					}else	{
						try {
							int res = json.getInt("res");
							if (res != 0) {
								showError(json.getInt("index"), res);
							} else {
								// On success, the new activity's aid and an invite text built from
								// the nickname, sport name and theme are passed to HuoDongInvate,
								// and this screen closes.
								String aid = json.getJSONObject("data").getString("aid");
								Intent intent = new Intent(ActivityHuodongFa2.this, HuoDongInvate.class);
								intent.putExtra("aid", aid);
								String content = getPreferences("nick") + "邀请您参加活动" + ShareData.getSportName(projectId) + "-"+ theme;
								intent.putExtra("content", content);
								startActivity(intent);
								finish();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			});
		}
	}
	/**
	 * Reads the whole file into memory in 1000-byte chunks; returns null if the file is missing or
	 * a read fails, and HandlerImage checks for that null.
	 */
	private byte[] getBytes(String filePath) {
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
	 * Reads one byte per call until the end of the stream; the caller closes the stream.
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



	private void showFeeDialog() {
		new DialogSingleWheel(this, "费用", feetype, new DialogSingleWheel.OnChangedCallback() {
			@Override
			public void onValueChane(int index, String str) {
				// Indices 0, 1 and 3 are stored directly as fee; index 2 defers to showAA, so fee
				// changes for AA only if that dialog is confirmed.
				if (index != 2) {
					fee = ""+index;
					tv_fee.setText(str);
				} else {
					showAA();
				}
			}
		}).show();
	}
	private void showAA() {
		final Dialog  Editsign=new Dialog (this, R.style.dialog_style);
		Editsign.setContentView(R.layout.dialog_edit_signature);
		Editsign.setCanceledOnTouchOutside(false);
		((TextView)Editsign.findViewById(R.id.titel)).setText("填写AA费用");
		final  EditText text=(EditText)Editsign.findViewById(R.id.text);
		// The keyboard is set to number input for the amount that push later sends as money.
		text.setInputType(InputType.TYPE_CLASS_NUMBER);
		ImageView im=(ImageView)Editsign.findViewById(R.id.im);
		im.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				text.setText("");
			}
		});
		Button ok=(Button)Editsign.findViewById(R.id.sure);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty amount keeps the dialog open; a confirmed amount sets fee to "2" to
				// match the wheel index and shows the amount with a currency sign.
				if(TextUtils.isEmpty(text.getText().toString())){
					showToatWithShort("费用不能为空");
					text.requestFocus();
				}else{
					hintSoft(text);
					money=text.getText().toString();
					fee = "2";
					tv_fee.setText("￥"+money+"元");
					Editsign.dismiss();
				}
			}
		});
		Button cancel=(Button)Editsign.findViewById(R.id.cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Editsign.dismiss();
			}
		});
		Editsign.show();
	}
	
	/**
	 * Geocodes the chosen address at the geocoder R.string.geocoder_url points to. lat and lng
	 * change only when the reply has status "0"; otherwise they keep their previous values, empty
	 * at first. If encoding fails, the raw address is used.
	 */
	public void Location(String address){
		String encodedAddress = address;
		try {
			encodedAddress = URLEncoder.encode(address, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// The reply arrives asynchronously, so a submit made before it lands sends whatever lat
		// and lng held before.
		aq.ajax(getString(R.string.geocoder_url)+"?address="+encodedAddress+"&output=json&ak=YOUR_BAIDU_AK&qq-pf-to=pcqq.group", JSONObject.class,  new AjaxCallback<JSONObject>() {
		@Override
		public void callback(String url, JSONObject json, AjaxStatus status) {
			if (json == null) {
				return;
			}
			Log.e("json", json.toString());
			if(json.optString("status").equals("0")){
				try {
					lat=json.getJSONObject("result").getJSONObject("location").optString("lat");
					lng=json.getJSONObject("result").getJSONObject("location").optString("lng");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}});
		
	}
	
	/**
	 * Reads the chosen image off the UI thread into a map keyed by upload file name, then hands
	 * the map to push on the UI thread.
	 */
	class HandlerImage extends AsyncTask<String, Void, HashMap<String, Object>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog("正在发布,请稍候……", true);
		}

		@Override
		protected HashMap<String, Object> doInBackground(String... arg0) {
			HashMap<String, Object> p = new HashMap<String, Object>();
			// Asset images are read from the APK by stripping the URI prefix and loading
			// "/assets/..." as a classpath resource; this branch stores a byte array, while the
			// file branch stores a stream.
			if (mimage.contains("file:///android_asset")) {
				String s=mimage;
				try {
					String assetPath=s.replace("file:///android_asset/", "");
					InputStream in = getClass().getResourceAsStream("/assets/" + assetPath);
					try {
						// Asset uploads get a fresh UUID name, so the same bundled picture is
						// named differently on each submit.
						p.put(CommonTool.createUUID()+ ".jpg", InputStreamToByte(in));
					} finally {
						if (in != null) {
							in.close();
						}
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}else{
				File file = new File(mimage);
				try {
					// Local photos are first compressed into ImageTools.path by PictureUtil; the
					// compressed bytes are uploaded under the MD5 of the original file, so an
					// unchanged source photo keeps its name.
					byte[] bytes = getBytes(PictureUtil.compressImage(getApplicationContext(), file,ImageTools.path, 60, false));
					if (bytes != null) {
						p.put(CommonTool.getFileMD5String(file) + ".jpg", new ByteArrayInputStream(bytes));
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// If reading fails, the map comes back empty and push is still called with it.
			return p;
		}
		@Override
		protected void onPostExecute(HashMap<String, Object> result) {
			super.onPostExecute(result);
			push(result);
		}
	}
	
	/**
	 * Zero-pads to two digits for the date and time strings: 7 gives "07" and 12 gives "12".
	 */
	private String pad(int c) {
		if (c >= 10)
			return String.valueOf(c);
		else
			return "0" + String.valueOf(c);
	}

	private void getTime() {
		// An end time can be picked only after a start time exists, because the end branch of the
		// time callback uses startCalender.
		if (begintime.equals("") && datatype == 2) {
			showToatWithShort("请先选择活动开始时间");
		} else {
			Calendar mCalendar = Calendar.getInstance();
			// The date picker opens on today, and datalistener opens the time picker after it.
			datedialog = new DatePickerDialog(this, datalistener, mCalendar.get(Calendar.YEAR),mCalendar.get(Calendar.MONTH),mCalendar.get(Calendar.DAY_OF_MONTH));
			datedialog.show();
		}
	}

	private DatePickerDialog.OnDateSetListener datalistener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int month,	int dayOfMonth) {
			Calendar mCalendar = Calendar.getInstance();
			// DatePicker months are zero-based, hence month + 1: month 2 and day 9 become "-03-09"
			// after the year.
			temptime = year + "-" + pad(month + 1) + "-" + pad(dayOfMonth);
			if(datatype == 1){
				// A fresh Calendar carries the picked date; onTimeSet later sets its hour and
				// minute and zeroes its seconds.
				startCalender = Calendar.getInstance();
				startCalender.set(Calendar.YEAR, year);
				startCalender.set(Calendar.MONTH, month);
				startCalender.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			}else{
				endCalender = Calendar.getInstance();
				endCalender.set(Calendar.YEAR, year);
				endCalender.set(Calendar.MONTH, month);
				endCalender.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			}
			dialog = new TimePickerDialog(ActivityHuodongFa2.this, new TimePickerDialog.OnTimeSetListener() {
				@Override
				public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
					if (datatype == 1) {		//开始时间
						// Builds "yyyy-MM-dd HH:mm", then rejects any start that is not strictly
						// after now, clearing both the field and the shown text.
						begintime = temptime + " " + pad(hourOfDay) + ":"+ pad(minute);
						startCalender.set(Calendar.HOUR_OF_DAY, hourOfDay);
						startCalender.set(Calendar.MINUTE, minute);
						startCalender.set(Calendar.SECOND, 0);
						if(!dTime(Calendar.getInstance(), startCalender)){
							showToatWithShort("开始时间必须大于当前时间");
							begintime = "";
							tv_start.setText("");
							return;
						}
						tv_start.setText(begintime);
					} else {
						endtime = temptime + " " + pad(hourOfDay) + ":" + pad(minute);
						endCalender.set(Calendar.HOUR_OF_DAY, hourOfDay);
						endCalender.set(Calendar.MINUTE, minute);
						endCalender.set(Calendar.SECOND,0);
						if (!dTime(endCalender,startCalender)) {
							showToatWithShort("开始时间需要在截止时间之前");
							endtime = "";
							tv_end.setText("");
							return;
						}
						tv_end.setText(endtime);
					}
					dialog.cancel();
				}
			}, mCalendar.get(Calendar.HOUR_OF_DAY), mCalendar.get(Calendar.MINUTE), true);
			// The date dialog is closed before the time dialog opens, so only one picker is on
			// screen.
			if (datedialog.isShowing()) {
				datedialog.dismiss();
				datedialog.cancel();
			}
			dialog.show();
		}
	};

	/**
	 * True only when the first calendar's instant is strictly before the second's; equal instants
	 * give false.
	 */
	private boolean dTime(Calendar start, Calendar end) {
		if (start.getTime().getTime() < end.getTime().getTime())
			return true;
		return false;
	}

	private void getPhotoIntent() {
		Intent i = new Intent(getApplicationContext(), ActivitySelectPhoto.class);
		i.putExtra("dataList", new ArrayList<String>());
		i.putExtra("maxSel", 1);
		// When the current sport has a bundled picture, its asset URI is passed so the picker can
		// offer it; the result lands in onActivityResult under code 100.
		if(assetImage!=null){
			i.putExtra("asset","file:///android_asset/system_image/" + assetImage);
		}
		startActivityForResult(i, 100);
	}
	
	public void getProjects(){
		// Builds 39 sports from the parallel ShareData arrays, giving index i the id 10 + i, so
		// ids run from 10 to 48.
		for (int i = 0; i < 39; i++) {
			int id=10+i;
			HashMap<String, String> project=new HashMap<String, String>();
			project.put("id", id+"");
			project.put("name", "" + ShareData.sportText[i]);
			project.put("i_image", "" + ShareData.sportImage[i]);
			project.put("i_bigimg", "" + ShareData.sportImage[i]);
			project.put("i_hui", "" + ShareData.sportImageHui[i]);
			projects.add(project);
		}
		pa.notifyDataSetChanged();
		// The first sport is preselected, so projectId is set even if the user never taps the
		// list.
		projectName=projects.get(0).get("name");
		projectId=projects.get(0).get("id");
		String pinyin=getPingYin(projectName);
		if(hasSystemImage(pinyin)){
			assetImage=getAssetPath(pinyin);
		}
	}
	
	/**
	 * Substring match on file names: returns the first entry that contains the pinyin, or null;
	 * hasAssetPath applies the same test, so the two agree.
	 */
	String getAssetPath(String projectName){
		for (String p : systemImages) {
			if(p.contains(projectName)){
				return p;
			}
		}
		return null;
	}
	
	public void initdata(Context context) {
		try {
			// list returns names relative to system_image, which is why getPhotoIntent prepends
			// the folder path.
			String[] images = context.getAssets().list("system_image");
			if (images != null && images.length > 0) {
				for (String img : images) {
					systemImages.add(img);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	boolean hasSystemImage(String projectName) {
		// With no assets listed, this returns false without scanning.
		if (systemImages.size() > 0) {
			return hasAssetPath(projectName);
		}
		return false;
	}

	boolean hasAssetPath(String projectName) {
		for (String p : systemImages) {
			if (p.contains(projectName)) {
				return true;
			}
		}
		return false;
	}
	
	
	// Converts Chinese characters to toneless lowercase pinyin, other characters are kept as is
	private static String getPingYin(String inputString) {
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		format.setVCharType(HanyuPinyinVCharType.WITH_V);

		char[] input = inputString.trim().toCharArray();
		String output = "";

		try {
			for (int i = 0; i < input.length; i++) {
				// Only characters in the range U+4E00 to U+9FA5 are converted; letters, digits and
				// spaces in the name pass through unchanged.
				if (java.lang.Character.toString(input[i]).matches(
						"[\\u4E00-\\u9FA5]+")) {
					String[] temp = PinyinHelper.toHanyuPinyinStringArray(
							input[i], format);
					// temp[0] takes the first reading for a character with several pronunciations.
					output += temp[0];
				} else
					output += java.lang.Character.toString(input[i]);
			}
		} catch (BadHanyuPinyinOutputFormatCombination e) {
			// A format error stops the conversion, and whatever was built so far is returned.
			e.printStackTrace();
		}
		return output;
	}
	

}
