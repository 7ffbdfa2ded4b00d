package com.zalverix.sport.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start (mvn -q test -Dtest=Start): the backend stand-in, the application, the launcher screen,
 * its 3 s delay, then each screen that is started, printed with its texts and saved as a picture under
 * target/screens/. Drives no job.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = { TabHostShadows.EmbeddedActivity.class,
		TabHostShadows.RealActivityGroup.class, TabHostShadows.RealTabActivity.class, TabHostShadows.RealTabHost.class,
		TabHostShadows.RealTabSpec.class })
public class Start {

	private int shown;

	@Test
	@SuppressWarnings("unchecked")
	public void start() throws Exception {
		TestSupport.backend();
		Application app = RuntimeEnvironment.getApplication();
		Location here = new Location(LocationManager.NETWORK_PROVIDER);
		here.setLatitude(22.5431);
		here.setLongitude(114.0579);
		here.setTime(System.currentTimeMillis());
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);

		Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		while (next != null && shown < 10) {
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
			Activity a = Robolectric.buildActivity(cls, next).setup().get();
			TestSupport.settle();
			show(a);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
			next = shadowOf(app).getNextStartedActivity();
			ViewPager pager = pager(a.getWindow().getDecorView());
			while (next == null && pager != null && pager.getCurrentItem() < pager.getAdapter().getCount() - 1) {
				pager.setCurrentItem(pager.getCurrentItem() + 1, false);
				TestSupport.settle();
				show(a);
			}
			View go = TestSupport.withText(a.getWindow().getDecorView(), "立即体验");
			if (next == null && go != null) {
				go.performClick();
				next = shadowOf(app).getNextStartedActivity();
			}
		}
	}

	private static ViewPager pager(View v) {
		if (v instanceof ViewPager) {
			return (ViewPager) v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			ViewPager p = pager(((ViewGroup) v).getChildAt(i));
			if (p != null) {
				return p;
			}
		}
		return null;
	}

	private void show(Activity a) throws Exception {
		View decor = a.getWindow().getDecorView();
		String name = a.getClass().getSimpleName();
		StringBuilder texts = new StringBuilder();
		texts(decor, texts);
		System.out.println("== " + a.getClass().getName() + texts);
		File dir = new File("target/screens");
		dir.mkdirs();
		Bitmap b = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(b);
		decor.draw(canvas);
		File f = new File(dir, ++shown + "-" + name + ".png");
		FileOutputStream out = new FileOutputStream(f);
		b.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("   screenshot " + f);
	}

	private static void texts(View v, StringBuilder into) {
		if (!v.getGlobalVisibleRect(new Rect())) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			into.append("\n   ").append(((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i), into);
			}
		}
	}
}
