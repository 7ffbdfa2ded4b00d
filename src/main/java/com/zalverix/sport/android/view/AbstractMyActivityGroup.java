package com.zalverix.sport.android.view;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.CompoundButton;

/**
 * 内嵌子页面的页签界面：子 Activity 的窗口放进 getContainer()，子页面用 getParent() 取到本界面
 */
@SuppressWarnings("deprecation")
public abstract class AbstractMyActivityGroup extends ActivityGroup implements
		CompoundButton.OnCheckedChangeListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initRadioBtns();
	}

	protected abstract ViewGroup getContainer();

	protected abstract void initRadioBtns();

	/**
	 * 以 id 启动（或取回已启动的）子页面，并把它显示在容器里
	 */
	protected void setContainerView(String id, Class<?> activityClass) {
		ViewGroup container = getContainer();
		container.removeAllViews();
		container.addView(getLocalActivityManager()
				.startActivity(id, new Intent(this, activityClass)).getDecorView(),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	}
}
