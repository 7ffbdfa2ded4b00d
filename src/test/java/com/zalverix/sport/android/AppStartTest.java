package com.zalverix.sport.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.easemob.applib.utils.CatchHandler;
import com.easemob.chat.APPContext;
import com.easemob.applib.controller.HXSDKHelper;
import com.zalverix.sport.android.activity.ActivityLogin;
import com.zalverix.sport.android.activity.SportService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void applicationStartsServiceImAndCrashHandlerThenLoginShows() {
		APPContext app = (APPContext) RuntimeEnvironment.getApplication();
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(SportService.class.getName(), service.getComponent().getClassName());
		assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CatchHandler);
		assertNotNull(HXSDKHelper.getInstance().getModel());
		assertEquals(app, APPContext.getInstance());

		ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
		assertEquals("登录", ((android.widget.TextView) login.findViewById(R.id.tv_title)).getText().toString());
		assertEquals(View.VISIBLE, login.findViewById(R.id.username).getVisibility());
		assertEquals(View.VISIBLE, login.findViewById(R.id.password).getVisibility());
		assertNotNull(TestSupport.withText(login.getWindow().getDecorView(), "登录"));
		assertEquals("注册", ((android.widget.Button) login.findViewById(R.id.btn_right)).getText().toString());
	}
}
