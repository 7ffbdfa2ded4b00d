/*
 * Lets the user rate one lesson of a coach class. The screen fetches the lesson count and the
 * lessons already reviewed from "getclscheck", then builds one grid cell per lesson. A single cell
 * can be selected through the adapter callback. The star rating, the chosen complaint labels and
 * the text are posted to "studycomment" for the selected lesson number. The fields data,
 * lastposition, tempclassnum and cmid connect the load, the selection and the submit. After a
 * successful submit the selected cell is marked as reviewed and the selection is cleared.
 */
package com.zalverix.sport.android.activity.guanjia;

import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RatingBar;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.zalverix.sport.android.R;
import com.zalverix.sport.android.activity.BaseActivityWithBack;
import com.zalverix.sport.android.activity.share.BaseHttp;
import com.zalverix.sport.android.activity.share.CommonTool;
import com.zalverix.sport.android.adapter.ClassHourProgressAdapter;
import com.gdswww.library.view.MyGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *评价教练
 *
 */
public class ActivityJiaoLianPJ extends BaseActivityWithBack {
	
	private MyGridView execute_progress_classhour2;
	private String cid;
	private String cmid;

	private String mContent = "";

	private ClassHourProgressAdapter adapter;
	private ArrayList<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
	private CheckBox cb1, cb2, cb3, cb4;
	/**
	 * Total number of lessons reported by the server. It decides how many trailing cells are added
	 * after the last reviewed lesson.
	 */
	private int count = 0;
	/**
	 * Running lesson number while the grid is built. After loading it holds the number of the last
	 * cell built from server rows.
	 */
	private int temp = 0;
	/**
	 * Index in data of the currently selected cell. The reset in the callback and the mark after a
	 * submit both use it.
	 */
	private int lastposition = 0;
	/**
	 * Lesson number chosen for review. "0" means none is selected, and comment refuses to submit
	 * in that case.
	 */
	private String tempclassnum = "0";
	private String classtype = "0";
	private String ordernum;
	@Override
	public void undateUI(Message msg) {
	}

	@Override
	public void initUI() {
		setContentView(R.layout.activity_jiaolian_dingdanpj);
		cid = getIntent().getStringExtra("cid");
		ordernum = getIntent().getStringExtra("ordernum");
		classtype = getIntent().getStringExtra("classtype");
		intiview();
		getdata();
	}

	private void intiview() {
		execute_progress_classhour2 = (MyGridView) findViewById(R.id.execute_progress_classhour2);
		cb1 = (CheckBox) findViewById(R.id.button1);
		cb2 = (CheckBox) findViewById(R.id.button2);
		cb3 = (CheckBox) findViewById(R.id.button3);
		cb4 = (CheckBox) findViewById(R.id.button4);

	}

	/**
	 * Rebuilds mContent from scratch, with each checked label followed by a comma. For example,
	 * boxes 2 and 4 give "场地设施较差,配套不完善,".
	 */
	public void Select(View v) {
		StringBuffer sb=new StringBuffer();
		if (cb1.isChecked()) {
			sb.append("服务态度较差,");
		}
		if (cb2.isChecked()) {
			sb.append("场地设施较差,");
		}
		if (cb3.isChecked()) {
			sb.append("交通不方便,");
		}
		if (cb4.isChecked()) {
			sb.append("配套不完善,");
		}
		mContent=sb.toString();
	}

	@Override
	public void regUIEvent() {
		adapter = new ClassHourProgressAdapter(context, data,
				new ClassHourProgressAdapter.onClickCallBack() {

					@Override
					public void setclassnum(int position, String classnum) {
						// Only one lesson is selected at a time. ischeck "0" marks the selected
						// cell and "1" the others, so the previous cell is reset before the new
						// one is set. An untick reports classnum "0" and leaves no cell selected.
						data.get(lastposition).put("ischeck", "1");
						// For example, with cell 3 selected and cell 5 tapped, cell 3 becomes "1"
						// and cell 5 becomes "0" unless the tap reported classnum "0".
						data.get(position).put("ischeck", "0".equals(classnum) ? "1" : "0");
						adapter.notifyDataSetChanged();
						tempclassnum = classnum;
						lastposition = position;
					}
				}

		);
		execute_progress_classhour2.setAdapter(adapter);
	}

	private void getdata() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("cid", cid);
		params.put("ordernum", ordernum);
		BaseHttp.getInstance().request("getclscheck", "5063", BaseHttp.getCoachUrl, params,
				new AjaxCallback<JSONObject>() {

					@Override
					public void callback(String url, JSONObject json,
							AjaxStatus status) {
						dimissProgressDialog();
						if (status.getCode() != 200) {
							showConnectErr();
						} else {
							try {
								int res = json.getInt("res");
								if (res == 0) {
									JSONObject datas = json.getJSONObject("data");
									// cmid from the response is kept for the submit request.
									count = datas.getInt("count");
									cmid = datas.getString("cmid");
									JSONArray array = datas.getJSONArray("datalist");
									if (array != null && array.length() > 0) {
										for (int i = 0; i < array.length(); i++) {
											JSONObject temp_obj = array
													.getJSONObject(i);
											HashMap<String, String> hashMap = new HashMap<String, String>();
											hashMap.put("ccid", temp_obj.getString("ccid"));
											hashMap.put("cid", temp_obj.getString("cid"));
											hashMap.put("classnum", temp_obj.getString("classnum"));
											hashMap.put("cmid", temp_obj.getString("cmid"));
											hashMap.put("pid", temp_obj.optString("pid"));
											hashMap.put("classtype", temp_obj.getString("classtype"));
											hashMap.put("content", temp_obj.optString("content"));
											hashMap.put("mdate", temp_obj.getString("mdate"));
											// hascomment "0" marks a lesson that already has a
											// review, and "1" a lesson still open. A successful
											// submit later sets "0" the same way.
											hashMap.put("hascomment", "0");
											hashMap.put("ischeck", "1");
											// Adds one open placeholder cell for each lesson
											// number below this row's classnum, then the row
											// itself. For example, rows with classnum 2 and 4 give
											// placeholder 1, row 2, placeholder 3 and row 4,
											// leaving temp at 4.
											while(true){
												temp++;
												if(temp >= CommonTool.strToInt(temp_obj.getString("classnum"))){
													data.add(hashMap);
													break;
												}
												HashMap<String, String> commentMap = new HashMap<String, String>();
												commentMap.put("hascomment", "1");
												commentMap.put("classnum", temp+"");
												commentMap.put("ischeck", "1");
												data.add(commentMap);
											}
										}
									}
									// Fills the remaining lessons after the last reviewed one.
									// With count 5 and temp 4, one open cell with classnum 5 is
									// added. If count is not above temp, nothing is added.
									for (int i = 0; i < count - temp; i++) {
										HashMap<String, String> hashMap = new HashMap<String, String>();
										hashMap.put("hascomment", "1");
										hashMap.put("classnum", (temp+i+1)+"");
										hashMap.put("ischeck", "1");
										data.add(hashMap);
									}
									adapter.notifyDataSetChanged();
									
								} else {
									showError(json.getInt("index"), res);
								}

							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				});
	}

	public void Ping(View v) {
		comment();
	}

	private void comment() {
		Map<String, Object> params = new HashMap<String, Object>();
		// tempclassnum is "0" before any pick, after an untick, and after a successful submit.
		if (tempclassnum.equals("0")) {
			showToatWithShort("请选择您要评价的课时");
		} else {
			showProgressDialog("提交数据……", true);
			params.put("cid", cid);
			params.put("cmid", cmid);
			params.put("classnum", tempclassnum);
			params.put("classtype", classtype);
			// The cast truncates the rating, so 4.5 stars is sent as 4.
			params.put("star", (int) ((RatingBar) findViewById(R.id.r1)).getRating());
			// mContent is the string Select built last, or empty if Select was never called,
			// followed by a newline and the typed text.
			params.put("content", mContent + "\n" + ((EditText)findViewById(R.id.content)).getText().toString());
			BaseHttp.getInstance().request("studycomment", "5056", BaseHttp.getCoachUrl, params,
					new AjaxCallback<JSONObject>() {

						@Override
						public void callback(String url, JSONObject json,
								AjaxStatus status) {
							dimissProgressDialog();
							if (status.getCode() != 200) {
								showConnectErr();
							} else {
								try {
									int res = json.getInt("res");
									if (res != 0) {
										showError(json.getInt("index"), res);
									} else {
										// Marks the selected cell as reviewed, then resets
										// tempclassnum so the next submit needs a fresh pick.
										data.get(lastposition).put(
												"hascomment", "0");
										adapter.notifyDataSetChanged();
										tempclassnum="0";
										showToatWithShort("评价成功");
									}

								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}
					});
		}
	}

}
