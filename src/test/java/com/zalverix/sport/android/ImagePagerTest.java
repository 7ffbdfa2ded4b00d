package com.zalverix.sport.android;

import static com.zalverix.sport.android.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.zalverix.sport.android.activity.ImagePagerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class ImagePagerTest {

	@Test
	public void photosPageFromTheGivenIndex() throws Exception {
		Intent it = new Intent().putExtra("photo", new String[] { "a.jpg", "court.jpg", "c.jpg" }).putExtra("index", 1);
		ImagePagerActivity a = Robolectric.buildActivity(ImagePagerActivity.class, it).setup().get();
		final ViewPager pager = (ViewPager) a.findViewById(R.id.pager);
		final TextView indicator = (TextView) a.findViewById(R.id.indicator);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());
		assertEquals("2/3", indicator.getText().toString());
		pager.setCurrentItem(2);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "3/3".equals(indicator.getText().toString());
			}
		});
		assertTrue(pager.getCurrentItem() == 2);
	}
}
