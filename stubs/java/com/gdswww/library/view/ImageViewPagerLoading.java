// Stand-in for the gdswww base library's picture pager: a ViewPager over the given views.
package com.gdswww.library.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

public class ImageViewPagerLoading extends ViewPager {

	public ImageViewPagerLoading(Context context) {
		super(context);
	}

	public ImageViewPagerLoading(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImagesByViews(final ArrayList<View> views, ImageView.ScaleType scaleType) {
		for (View v : views) {
			if (v instanceof ImageView) {
				((ImageView) v).setScaleType(scaleType);
			}
		}
		setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return views.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(views.get(position));
				return views.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
	}
}
