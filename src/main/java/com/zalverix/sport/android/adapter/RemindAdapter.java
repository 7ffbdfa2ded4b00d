/*
 * Shows one row per alarm group, taking the time, repeat mode and on/off state from the first
 * entry of each inner list. For repeating alarms it reads every alarm_remind row of the group and
 * joins their week values into a weekday list. The checkbox writes state 0 when checked or 1 when
 * unchecked to every row of the group in ShareData's alarm table, then calls
 * ShareData.updateAlarm(). All database work uses the shared ShareData.db handle.
 */
package com.zalverix.sport.android.adapter;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.zalverix.sport.android.R;
import com.zalverix.sport.android.entity.AlarmEntity;
import com.zalverix.sport.android.waterfall.ShareData;

import java.util.ArrayList;
import java.util.List;

public class RemindAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<List<AlarmEntity>> datas;
	/**
	 * Read once at construction; the checkbox listener reads ShareData.db again before each write,
	 * so a replaced handle is still used.
	 */
	private SQLiteDatabase db=ShareData.db;
	public Context context;

	public RemindAdapter(Context context, List<List<AlarmEntity>> datas) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.datas = datas;
	}

	@Override
	public int getCount() {

		// A null list gives zero rows instead of throwing.
		return datas == null ? 0 : datas.size();
	}

	@Override
	public Object getItem(int index) {
		// Returns the position itself, boxed, not the alarm list at that position.
		return index;
	}

	@Override
	public long getItemId(int id) {
		return id;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_remind, null);
			viewHolder.time = (TextView) convertView
					.findViewById(R.id.item_remind_time);
			viewHolder.repeat = (TextView) convertView
					.findViewById(R.id.item_remind_repeat);
			viewHolder.check = (CheckBox) convertView
					.findViewById(R.id.item_remind_check);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();

		}
		// timestamp digits: HH at 8..10, mm at 10..12
		String timeStr = datas.get(position).get(0).getTs()+"";

		// getTs() needs at least 12 digits; for example "123456781830" is shown as "18:30".
		viewHolder.time.setText(timeStr.substring(8, 10)+":"+timeStr.substring(10,12));
		int repeat = datas.get(position).get(0).getRepeat();
		// Repeat 0 means weekly; any other value shows the fixed one-time label.
		if (repeat == 0) {
			List<Integer> weeklist = new ArrayList<Integer>();

			Cursor cursor = db
					.rawQuery(
							"SELECT * FROM alarm_remind WHERE mgroup="
									+ datas.get(position).get(0).getGroup(),
							null);

			// Each matching row adds its week column, in the order the cursor returns them.
			while (cursor != null && cursor.moveToNext()) {
				weeklist.add(cursor.getInt(cursor.getColumnIndex("week")));
			}
			if (cursor != null) {
				cursor.close();
			}
			StringBuffer bf = new StringBuffer("");
			// Week values 0 to 6 map to Sunday through Saturday; other values add nothing. Every
			// label ends with a separator.
			for (int i = 0; i < weeklist.size(); i++){
				if(weeklist.get(i)==0){
					bf.append("周日、");
				}else if(weeklist.get(i)==1){
					bf.append("周一、");
				}else if(weeklist.get(i)==2){
					bf.append("周二、");
				}else if(weeklist.get(i)==3){
					bf.append("周三、");
				}else if(weeklist.get(i)==4){
					bf.append("周四、");
				}else if(weeklist.get(i)==5){
					bf.append("周五、");
				}else if(weeklist.get(i)==6){
					bf.append("周六、");
				}
			}
			String str = bf.toString();
			// Drops the final separator, so weeks 1 and 3 show as Monday、Wednesday. No matching
			// rows leaves the text empty.
			viewHolder.repeat.setText(str.isEmpty() ? str : str.subSequence(0, str.length()-1));
		} else {
			viewHolder.repeat.setText("只响一次");
		}

		// The old listener is removed first, because setChecked on a recycled view would otherwise
		// fire it and write the new state to the previous row's group.
		viewHolder.check.setOnCheckedChangeListener(null);
		// State 0 is shown as checked.
		if (datas.get(position).get(0).getState() == 0) {
			viewHolder.check.setChecked(true);
		} else {
			viewHolder.check.setChecked(false);
		}

		viewHolder.check
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {

						db = ShareData.db;
						
						if (isChecked == true) {
							// Updates by mgroup, so every alarm row in the group changes together.
							db.execSQL("UPDATE "+ShareData.table_alarm+" set state=? where mgroup=?",
									new Object[] { 0,
											datas.get(position).get(0).getGroup()});
						} else {
							db.execSQL("UPDATE "+ShareData.table_alarm+" set state=? where mgroup=?",
									new Object[] { 1,
											datas.get(position).get(0).getGroup() });
						}
						ShareData.updateAlarm();
					}
				});
		return convertView;
	}

	class ViewHolder {

		private TextView time, repeat;
		private CheckBox check;
	}
}
