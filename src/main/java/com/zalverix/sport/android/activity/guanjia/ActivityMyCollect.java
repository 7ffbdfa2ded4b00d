/*
 * Hosts two collection tabs as fragments in one container and swaps them when the radio group
 * changes. Both fragments are built once in initUI from a layout id and this activity. The same
 * instances are passed to replace on every tab switch, and the first one is shown at start.
 */
package com.zalverix.sport.android.activity.guanjia;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioGroup;

import com.androidquery.AQuery;
import com.zalverix.sport.android.R;
import com.zalverix.sport.android.fragment.CollecChangdiFragment;
import com.zalverix.sport.android.fragment.CollecHuodongFragment;

public class ActivityMyCollect extends FragmentActivity {

	private RadioGroup rbMain;
	private CollecHuodongFragment collecHuodongFragment;
	private CollecChangdiFragment collecChangdiFragment;
	private AQuery aq;

	@Override
	protected void onCreate(Bundle arg0) {
		// The fragments take constructor arguments, so the saved ones can't be re-created: fresh
		// ones are added instead.
		super.onCreate(null);
		initUI();
	}

	public void initUI() {
		setContentView(R.layout.activity_mycollect);
		// Created after setContentView, so its id lookups find views in this layout.
		aq = new AQuery(this);
		aq.id(R.id.tv_title).text("我的收藏");
		rbMain = (RadioGroup) findViewById(R.id.main_radio);
		collecHuodongFragment = new CollecHuodongFragment(
				R.layout.view_collecthuodong, this);
		collecChangdiFragment = new CollecChangdiFragment(
				R.layout.view_collectchangdi, this);
		replace(collecHuodongFragment);
		rbMain.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Checking rb_1 or rb_2 puts back the fragment built in initUI, so each tab reuses
				// its one instance.
				switch (checkedId) {
				case R.id.rb_1:
					replace(collecHuodongFragment);
					break;
				case R.id.rb_2:
					replace(collecChangdiFragment);
					break;

				default:
					break;
				}
			}
		});
	}

	/**
	 * Swaps whatever fragment is in rl_container for the given one. The commit adds no back stack
	 * entry, so Back leaves the activity instead of returning to the previous tab.
	 */
	private void replace(Fragment fragment) {
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = manager.beginTransaction();
		fragmentTransaction.replace(R.id.rl_container, fragment);
		fragmentTransaction.commit();
	}

	/**
	 * The View parameter matches the signature of a layout onClick handler.
	 */
	public void back(View view) {
		finish();
	}

}
