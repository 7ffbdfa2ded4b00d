package com.zalverix.sport.android;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.TabActivity;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

/**
 * Lets activities run embedded in a TabActivity / ActivityGroup (LocalActivityManager) under Robolectric,
 * as the app's tab screens do (TestSupport turns off the SDK-sandbox check of such a launch): its activity
 * shadow answers getParent() only from setParent, and its tab host, tab activity and activity
 * group shadows are fakes that start no tab content. These shadows put the framework's own code back (for
 * the test classes that name them in @Config).
 */
@SuppressWarnings("deprecation")
public class TabHostShadows {

	@Implements(Activity.class)
	public static class EmbeddedActivity extends ShadowActivity {
		@Implementation
		@Override
		protected Activity getParent() {
			Activity parent = super.getParent();
			return parent != null ? parent : (Activity) ReflectionHelpers.getField(realActivity, "mParent");
		}
	}

	@Implements(ActivityGroup.class)
	public static class RealActivityGroup extends EmbeddedActivity {
	}

	@Implements(TabActivity.class)
	public static class RealTabActivity extends RealActivityGroup {
	}

	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}
}
