/*
 * Lists alarm reminders of one type, grouped by group number, and lets the user add, open or
 * delete a group. initUI reads the type from the intent and wires the add button and item clicks
 * to ActivitySetRemind. initdata then queries the alarm_remind rows of that type in mgroup order
 * and folds consecutive rows into one inner list per group. RemindAdapter shows the outer list.
 * updateUI clears and refills that same list object and notifies the adapter, which happens on
 * every resume and after a delete from the context menu.
 */
package com.zalverix.sport.android.activity.guanjia;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Message;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.zalverix.sport.android.R;
import com.zalverix.sport.android.adapter.RemindAdapter;
import com.zalverix.sport.android.entity.AlarmEntity;
import com.zalverix.sport.android.waterfall.ShareData;
import com.gdswww.library.activity.BaseActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

//提醒设定
public class ActivityRemind extends BaseActivity {
	private ListView remind_data;
	private RemindAdapter adapter;
	private SQLiteDatabase db;
	private List<List<AlarmEntity>> list;
	private Button tianjia;
	/**
	 * Defaults to 0 when the intent carries no type; it is forwarded to ActivitySetRemind when
	 * adding.
	 */
	private int type;
	@Override
	public void undateUI(Message msg) {
		
	}

	@Override
	public void initUI() {
		setContentView(R.layout.activity_remind);
		aq.id(R.id.tv_title).text(getIntent().getStringExtra("tixing") + "提醒");
		type =  getIntent().getIntExtra(ShareData.REMIND_TYPE, 0);
		aq.id(R.id.btn_right).visibility(View.VISIBLE).text("添加");
		tianjia = (Button) findViewById(R.id.btn_right);
		tianjia.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ActivityRemind.this, ActivitySetRemind.class);
				intent.putExtra(ShareData.REMIND_TYPE, type);
				startActivity(intent);
			}
		});
		remind_data = (ListView) findViewById(R.id.remind_data);
		remind_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(ActivityRemind.this, ActivitySetRemind.class);
				
				// Opening a group passes only its first entry and that entry's group number.
				intent.putExtra("alarm_group", list.get(position).get(0).getGroup());
				intent.putExtra("alarmbean", (Serializable)list.get(position).get(0));
				startActivity(intent);
			}
		});
		remind_data.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Returning false leaves the long press unhandled, so the list goes on to show the
				// context menu set up in regUIEvent.
				return false;
			}
		});
		initdata();
		ShareData.showLog("一共的组数：" + list.size());
		adapter = new RemindAdapter(context,list);
		remind_data.setAdapter(adapter);
	}
	
	/**
	 * Appends to list rather than replacing it, so a second call without clearing would duplicate
	 * groups; updateUI clears first. The list is created only on the first call.
	 */
	private void initdata(){
		if(list == null){
			list = new ArrayList<List<AlarmEntity>>();
		}
		List<AlarmEntity> mgrouplist =  new ArrayList<AlarmEntity>();//存放每一个组号的list
		List<Integer> group_num_list =  new ArrayList<Integer>();//存放组号的list
		db = ShareData.db;
		db.execSQL(ShareData.alarmdb);
		// Sorting by mgroup makes the rows of each group contiguous, which the folding loop below
		// depends on.
		Cursor cursor = db.rawQuery("SELECT * FROM alarm_remind WHERE type="+ type +" ORDER BY mgroup", null);
		while(cursor.moveToNext()){
			int mGroup = cursor.getInt(cursor.getColumnIndex("mgroup"));
			ShareData.showLog("组号：" + mGroup);
			// For rows with groups 1, 1, 2: the first row finds nothing to flush, the second joins
			// it, and the third flushes [row1, row2] and starts a new list. The flush after the
			// loop then adds [row3], giving two groups.
			if(!group_num_list.contains(mGroup)){//如果不包含该组号，则添加
				if(mgrouplist.size() > 0){//该组号下的数据添加完整
					list.add(mgrouplist);
					mgrouplist =  new ArrayList<AlarmEntity>();
				}
				group_num_list.add(mGroup);
			}
			mgrouplist.add(new AlarmEntity(cursor.getInt(cursor.getColumnIndex("id")), 
					cursor.getLong(cursor.getColumnIndex("time")), 
					cursor.getInt(cursor.getColumnIndex("repeat")), 
					cursor.getInt(cursor.getColumnIndex("type")), 
					cursor.getInt(cursor.getColumnIndex("state")), 
					cursor.getInt(cursor.getColumnIndex("ring")), 
					cursor.getInt(cursor.getColumnIndex("shake")), 
					cursor.getInt(cursor.getColumnIndex("mgroup"))));
			ShareData.showLog("id:" + cursor.getInt(cursor.getColumnIndex("id")) + "时间：" + cursor.getLong(cursor.getColumnIndex("time")) + "组号：" +cursor.getInt(cursor.getColumnIndex("mgroup")));
		}
		cursor.close();
		// Flushes the last group, which the loop never reaches because no later group number
		// follows it.
		if(mgrouplist.size() > 0){
			list.add(mgrouplist);
		}
	}

	@Override
	public void regUIEvent() {
		remind_data.getItemsCanFocus();
		remind_data.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
			@Override
			public void onCreateContextMenu(ContextMenu menu, View v,
					ContextMenu.ContextMenuInfo menuInfo) {
				getMenuInflater().inflate(R.menu.edit_name2, menu);
			}
		});
	}
	    @Override
	    protected void onResume() {
	    	// Relies on initUI having already created list and adapter.
	    	updateUI();
	    	super.onResume();
	    }
	    @Override
	    public boolean onContextItemSelected(MenuItem item) {
	        switch (item.getItemId()) {
	        case R.id.tixing:
	        	//得到当前被选中的item信息  
	        	AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo)item.getMenuInfo();  
	        	//删除数据
	        	ShareData.DeleteAlarm(list.get(menuInfo.position).get(0).getGroup(),-1);
	        	updateUI();
	        	return true;
	        default:
	            return super.onContextItemSelected(item);
	       }
	    }
	    private void updateUI(){
	    	list.clear();
	    	initdata();
	    	adapter.notifyDataSetChanged();
	    }
}
