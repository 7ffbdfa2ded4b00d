package com.zalverix.sport.android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.easemob.applib.utils.MD5;
import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;
import com.androidquery.AQuery;
import com.zalverix.sport.android.activity.ActivityLogin;
import com.zalverix.sport.android.activity.share.BaseHttp;
import com.zalverix.sport.android.activity.share.ImageTools;
import com.zalverix.sport.android.waterfall.DBManager;
import com.zalverix.sport.android.waterfall.ShareData;

import org.json.JSONObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.concurrent.Callable;

import backend.Backend;

/** The tests' one shared helper: the backend stand-in, the main looper, views, login. */
public class TestSupport {

	/**
	 * Starts (or finds) the backend stand-in on the port of the server setting. Robolectric makes a
	 * new Application for each test while static fields stay: the app's static handles taken from
	 * the first one are pointed at this test's Application, as a new process would have them.
	 */
	public static Backend backend() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		if (ShareData.ac != app) {
			ShareData.ac = app;
			ShareData.db = new DBManager(app).getDatabase();
			BaseHttp.aq = ImageTools.aq = new AQuery(app);
		}
		// Embedded activities (tabs, ActivityGroup) start through an SDK-sandbox check that
		// Robolectric's ActivityThread (no system context) cannot make: the flag is turned off.
		Object features = ReflectionHelpers.getStaticField(Flags.class, "FEATURE_FLAGS");
		if (!(features instanceof FakeFeatureFlagsImpl)) {
			FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl((com.android.sdksandbox.flags.FeatureFlags) features);
			flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
			ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);
		}
		String url = app.getString(R.string.server_url);
		return Backend.start(android.net.Uri.parse(url).getPort());
	}

	public static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("sport", 0);
	}

	public static String pref(String key) {
		return prefs().getString(key, "");
	}

	/**
	 * Runs the main looper (where AQuery hands back the stand-in's replies) until cond holds; its
	 * clock goes on with the wait, so layout passes and short delays run as on a phone.
	 */
	public static void waitUntil(Callable<Boolean> cond) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (cond.call()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	/** Lets pending replies arrive when nothing visible is awaited. */
	public static void settle() throws Exception {
		for (int i = 0; i < 25; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	/** The first view under root whose text is text. */
	public static View withText(View root, String text) {
		return withText(root, text, false);
	}

	private static View withText(View root, String text, boolean clickable) {
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())
				&& (root.isClickable() || !clickable)) {
			return root;
		}
		if (root instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) root;
			for (int i = 0; i < g.getChildCount(); i++) {
				View v = withText(g.getChildAt(i), text, clickable);
				if (v != null) {
					return v;
				}
			}
		}
		return null;
	}

	/** Clicks the control that shows text, or the row around a label that shows it. */
	public static void click(Activity a, String text) {
		View root = a.getWindow().getDecorView();
		View v = withText(root, text, true);
		for (v = v != null ? v : withText(root, text); v != null && !v.isClickable();) {
			v = v.getParent() instanceof View ? (View) v.getParent() : null;
		}
		assertTrue("no control shows " + text, v != null);
		v.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static void clickInDialog(String text) {
		clickInDialog(ShadowDialog.getLatestDialog(), text);
	}

	public static void clickInDialog(Dialog d, String text) {
		View v = withText(d.getWindow().getDecorView(), text, true);
		assertTrue("the dialog shows no " + text, v != null);
		v.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Focuses the field, as a tap does, and types. */
	public static void type(Activity a, int id, String text) {
		EditText e = (EditText) a.findViewById(id);
		e.requestFocus();
		shadowOf(a).setCurrentFocus(e);
		e.setText(text);
	}

	/** A new account in the stand-in, logged in through ActivityLogin; returns its record. */
	public static JSONObject newLoggedInMember(String nick) throws Exception {
		ActivityLogin a = loginScreen();
		JSONObject m = backend().store.newMember(nick).put("password", MD5.setKey("secret1"));
		login(a, m.getString("yynum"), "secret1");
		return m;
	}

	public static ActivityLogin login(String account, String password) throws Exception {
		return login(loginScreen(), account, password);
	}

	/** The login screen, after the one logged in (if any) logged out: it closes itself while logged in. */
	public static ActivityLogin loginScreen() {
		prefs().edit().putString("islogin", "0").commit();
		return Robolectric.buildActivity(ActivityLogin.class).setup().get();
	}

	/** Logs in on the login screen as a user does; declines the profile prompt if it comes. */
	public static ActivityLogin login(final ActivityLogin a, String account, String password) throws Exception {
		type(a, R.id.username, account);
		type(a, R.id.password, password);
		click(a, "登录");
		return loggedIn(a);
	}

	/**
	 * Waits until the login screen closes after a login, declining its profile prompt if it comes (a
	 * dialog of another screen is not taken for it), so that no reply of this login lands in the next test.
	 */
	public static ActivityLogin loggedIn(final ActivityLogin a) throws Exception {
		final Dialog[] prompt = new Dialog[1];
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				for (Dialog d : ShadowDialog.getShownDialogs()) {
					Context c = d.getContext();
					while (c != a && c instanceof ContextWrapper) {
						c = ((ContextWrapper) c).getBaseContext();
					}
					if (c == a && d.isShowing()
							&& withText(d.getWindow().getDecorView(), "下次再说") != null) {
						prompt[0] = d;
					}
				}
				return a.isFinishing() || prompt[0] != null;
			}
		});
		if (!a.isFinishing()) {
			clickInDialog(prompt[0], "下次再说");
			waitUntil(new Callable<Boolean>() {
				public Boolean call() {
					return a.isFinishing();
				}
			});
		}
		return a;
	}
}
