/*
 * Shows a full-screen welcome guide that the user swipes through. initUI builds one ImageView per
 * drawable in advs, each stretched with FIT_XY. It then adds the inflated view_welcome layout as
 * the final page and hands the list to the ImageViewPagerLoading pager. Go leaves the guide for
 * MainActivity and closes this activity.
 */
package com.zalverix.sport.android.activity;

import android.annotation.SuppressLint;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.zalverix.sport.android.R;
import com.gdswww.library.view.ImageViewPagerLoading;

import java.util.ArrayList;

/**
 * 引导页面
 * 
 * 
 */
public class ActivityAdvs extends BaseActivityWithBack {

	ImageViewPagerLoading pager;
	/**
	 * Page order follows this array, so adding a drawable here adds a page before the closing
	 * view_welcome page.
	 */
	int advs[] = new int[] { R.drawable.welcome_1, R.drawable.welcome_2, R.drawable.welcome_3 };

	@Override
	public void undateUI(Message msg) {

	}

	@SuppressLint("InflateParams")
	@Override
	public void initUI() {
		// Window features must be requested before setContentView below, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);// 隐藏状态栏
		setContentView(R.layout.activity_advs);
		pager = (ImageViewPagerLoading) findViewById(R.id.pager_top);
		for (int i = 0; i < advs.length; i++) {
			ImageView Image = new ImageView(this);
			Image.setScaleType(ScaleType.FIT_XY);
			Image.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
			Image.setImageResource(advs[i]);
			if (i == (advs.length - 1)) {
				Image.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
					}
				});
			}
			view.add(Image);
		}
		// The inflated layout is added after the loop, so it is always the last page; with three
		// drawables the pager gets four pages.
		View view2 = LayoutInflater.from(this).inflate(R.layout.view_welcome, null);
		view.add(view2);
		pager.setImagesByViews(view, ScaleType.FIT_XY);
	}

	@Override
	public void regUIEvent() {
		
	}

	/**
	 * The field initializer runs at construction, so the list exists before initUI fills it.
	 */
	ArrayList<View> view = new ArrayList<View>();

	public void Go(View v) {
		// finish() removes this guide from the back stack, so Back from MainActivity does not
		// return here.
		startActivityByClass(MainActivity.class);
		finish();
	}
}
