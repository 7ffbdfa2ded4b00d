/*
 * Shows the members from the "checklist" extra, or else those with "type" 2 fetched from the
 * server, and opens a detail screen for the tapped one. Both load paths fill the one checkList
 * that the adapter wraps, so later edits only need notifyDataSetChanged. Tapping a row saves its
 * position and starts ActivityGroupCheckDetail for result, and a result code of 20 removes that
 * row from the list.
 */
package com.zalverix.sport.android.activity.faxian;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.zalverix.sport.android.R;
import com.zalverix.sport.android.activity.BaseActivityWithBack;
import com.zalverix.sport.android.activity.share.BaseHttp;
import com.zalverix.sport.android.activity.share.FastJsonTools;
import com.zalverix.sport.android.adapter.GroupCheckAdapter;
import com.zalverix.sport.android.bean.MemberBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityGroupCheckMember extends BaseActivityWithBack {
	/**
	 * Changed only in place (clear, add, remove), so the adapter built over it sees every change
	 * after notifyDataSetChanged.
	 */
	private ArrayList<MemberBean> checkList;
	private ListView listview;
	private GroupCheckAdapter adapter;
	private String gid,hxid,groupName;
	/**
	 * Kept because onActivityResult gets no position, so this is the only link back to the row
	 * that was opened.
	 */
	private int clickPosition;
	@Override
	public void undateUI(Message msg) {

	}

	@Override
	public void initUI() {
		setContentView(R.layout.activity_group_check_member);
		checkList=(ArrayList<MemberBean>) getIntent().getSerializableExtra("checklist");
		gid=getIntent().getStringExtra("gid");
		hxid=getIntent().getStringExtra("hxid");
		groupName=getIntent().getStringExtra("groupname");
		setTitle(groupName);
		listview=(ListView) findViewById(R.id.checklist);
		// The list must exist before the request returns, because the callback clears and fills
		// it; in this path the adapter is built in the callback rather than by init.
		if(checkList==null){
			checkList=new ArrayList<MemberBean>();
			getGroupMember();
		}else{
			init();
		}
	}
	
	private void init(){
		adapter=new GroupCheckAdapter(checkList,this,gid, hxid);
		listview.setAdapter(adapter);
	}

	@Override
	public void regUIEvent() {
		// Open the review detail for the tapped applicant
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				clickPosition=position;
				Intent it=new Intent(ActivityGroupCheckMember.this, ActivityGroupCheckDetail.class);
				it.putExtra("gid", gid);
				it.putExtra("hxid", hxid);
				// Joining with an empty string sends yynum as a String extra whatever getYynum
				// returns.
				it.putExtra("yynum", ""+checkList.get(position).getYynum());
				startActivityForResult(it, 1);
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 matches startActivityForResult in regUIEvent; the size check keeps remove
		// from going past the end of the list.
		if (requestCode == 1 && resultCode == 20 && checkList.size() > clickPosition) {
			checkList.remove(clickPosition);
			adapter.notifyDataSetChanged();
		}
	}
	
	private void getGroupMember() {
		showProgressDialog("加载数据...", true);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("gid", getIntent().getStringExtra("gid"));
		BaseHttp.getInstance().request("getgroupmemberlist","3010", BaseHttp.getInteracturl,
				params, new AjaxCallback<JSONObject>() {
					@Override
					public void callback(String url, JSONObject json,
							AjaxStatus status) {
						dimissProgressDialog();
						// Any status other than 200 shows a connection error and leaves the list
						// as it was.
						if (status.getCode() != 200) {
							showConnectErr();
							return;
						}
						try {
							int res = json.getInt("res");
							if (res == 0) {
								JSONArray array=json.getJSONArray("data");
								// An empty or absent array returns before clear, leaving the list
								// and adapter unchanged.
								if(array==null||array.length()==0)return;
								checkList.clear();
								for(int i=0;i<array.length();i++){
									JSONObject data=array.getJSONObject(i);
									// Only type 2 entries become rows; for entries typed 1, 2, 2
									// the list ends with two members.
									if(data.getInt("type")==2){
										MemberBean bean=FastJsonTools.getBean(data, MemberBean.class);
										checkList.add(bean);
									}
									
								}
								// Null on the first fetch because init was skipped; a later fetch
								// reuses the adapter over the same list.
								if(adapter==null){
									adapter=new GroupCheckAdapter(checkList,ActivityGroupCheckMember.this,gid, hxid);
									listview.setAdapter(adapter);
								}else{
									adapter.notifyDataSetChanged();
								}
							} else {
								// A nonzero res is passed to showError together with the
								// response's index value.
								showError(json.getInt("index"), res);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

}
