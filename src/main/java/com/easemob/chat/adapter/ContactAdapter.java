package com.easemob.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.easemob.chat.domain.User;
import com.zalverix.sport.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Contacts sorted by first letter (User.getEid()), each with a check box that sets its tag to
 * "1" or "0". The filter keeps the names that contain the typed text; every tick reports the
 * whole list through CallBackData.
 */
public class ContactAdapter extends ArrayAdapter<User> implements SectionIndexer {

	public interface CallBackData {
		void back(List<User> list);
	}

	private final List<User> all;
	private final int res;
	private final CallBackData callBack;

	public ContactAdapter(Context context, int resource, List<User> objects, CallBackData callBack) {
		super(context, resource, new ArrayList<User>(objects));
		all = objects;
		res = resource;
		this.callBack = callBack;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(getContext()).inflate(res, parent, false);
		final User user = getItem(position);
		TextView header = (TextView) convertView.findViewById(R.id.header);
		header.setText(user.getEid());
		header.setVisibility(position == 0
				|| !user.getEid().equals(getItem(position - 1).getEid()) ? View.VISIBLE : View.GONE);
		((TextView) convertView.findViewById(R.id.name)).setText(user.getUsername());
		final CheckBox check = (CheckBox) convertView.findViewById(R.id.check);
		check.setChecked("1".equals(user.getTag()));
		check.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				user.setTag(check.isChecked() ? "1" : "0");
				callBack.back(all);
			}
		});
		return convertView;
	}

	@Override
	public Object[] getSections() {
		List<String> sections = new ArrayList<String>();
		for (int i = 0; i < getCount(); i++)
			if (!sections.contains(getItem(i).getEid()))
				sections.add(getItem(i).getEid());
		return sections.toArray();
	}

	@Override
	public int getPositionForSection(int section) {
		Object eid = getSections()[section];
		for (int i = 0; i < getCount(); i++)
			if (getItem(i).getEid().equals(eid))
				return i;
		return 0;
	}

	@Override
	public int getSectionForPosition(int position) {
		Object[] sections = getSections();
		for (int i = 0; i < sections.length; i++)
			if (sections[i].equals(getItem(position).getEid()))
				return i;
		return 0;
	}

	@Override
	public Filter getFilter() {
		return new Filter() {
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				List<User> found = new ArrayList<User>();
				for (User user : all)
					if (user.getUsername().contains(constraint))
						found.add(user);
				FilterResults results = new FilterResults();
				results.values = found;
				results.count = found.size();
				return results;
			}

			@SuppressWarnings("unchecked")
			@Override
			protected void publishResults(CharSequence constraint, FilterResults results) {
				setNotifyOnChange(false);
				clear();
				addAll((List<User>) results.values);
				notifyDataSetChanged();
			}
		};
	}
}
