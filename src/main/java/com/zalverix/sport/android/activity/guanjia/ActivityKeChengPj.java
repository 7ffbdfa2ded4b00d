/*
 * Shows a rating grid whose adapter is built from the context alone. Each tap passes the tapped
 * position to the adapter's setSelect. The activity holds no selection state of its own, so the
 * adapter alone tracks which cell is chosen.
 */
package com.zalverix.sport.android.activity.guanjia;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.zalverix.sport.android.R;
import com.zalverix.sport.android.adapter.GridPingJiaAdapter;
import com.gdswww.library.activity.BaseActivity;
import com.gdswww.library.view.MyGridView;

public class ActivityKeChengPj extends BaseActivity{
	private MyGridView gv_pingjia;
	private GridPingJiaAdapter adapter;
	@Override
	public void undateUI(Message msg) {
	}

	@Override
	public void initUI() {
		setContentView(R.layout.activity_kechengpj);
		gv_pingjia=(MyGridView)findViewById(R.id.gv_pingjia);
		adapter=new GridPingJiaAdapter(context);
		gv_pingjia.setAdapter(adapter);
	}

	@Override
	public void regUIEvent() {
		gv_pingjia.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				adapter.setSelect(position);
			}
		});
	}

}
