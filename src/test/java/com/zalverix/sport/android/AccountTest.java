package com.zalverix.sport.android;

import static com.zalverix.sport.android.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.easemob.applib.utils.MD5;
import com.easemob.chat.APPContext;
import com.easemob.chat.EMChatManager;
import com.zalverix.sport.android.activity.ActivityBindSetPwd;
import com.zalverix.sport.android.activity.ActivityLogin;
import com.zalverix.sport.android.activity.ActivityRegister;
import com.zalverix.sport.android.activity.ActivityRegisterForCheckPhone;
import com.zalverix.sport.android.activity.ActivitySettingPassword;
import com.zalverix.sport.android.activity.LSInputPhoneActivity;
import com.zalverix.sport.android.activity.LoginHelper;
import com.zalverix.sport.android.activity.hudong.ActivityShowUrl;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	private static int phones;

	@Before
	public void setUp() throws Exception {
		backend();
	}

	private static String newPhone() {
		return "139" + String.format("%08d", (int) (System.nanoTime() % 100000000L) + phones++);
	}

	private static Callable<Boolean> prefIs(final String key, final String value) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return value.equals(pref(key));
			}
		};
	}

	private static Callable<Boolean> toastIs(final String text) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		};
	}

	private static Callable<Boolean> finishing(final android.app.Activity a) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return a.isFinishing();
			}
		};
	}

	/** An account registered with a phone, as reg leaves it. */
	private static JSONObject phoneAccount(String phone, String password) throws Exception {
		Robolectric.buildActivity(ActivityLogin.class).setup();
		return backend().store.newMember("手机用户").put("mobile", phone).put("bind", "1")
				.put("password", MD5.setKey(password));
	}

	@Test
	public void logInWithAccountNumberSavesSessionAndProfileThenLogsIntoIm() throws Exception {
		JSONObject m = newLoggedInMember("跑者");
		assertEquals("1", pref("islogin"));
		assertEquals("0", pref("logintype"));
		assertEquals(m.getString("yynum"), pref("yynum"));
		assertEquals(m.getString("mid"), pref("mid"));
		assertEquals("跑者", pref("nick"));
		assertTrue(backend().store.sessions.containsKey(pref("sessionid")));
		assertTrue(EMChatManager.getInstance().isConnected());
		assertEquals("跑者", APPContext.currentUserNick);
		assertTrue(APPContext.getInstance().getContactList().containsKey("item_groups"));
	}

	@Test
	public void logInWithPhoneAndRememberedPasswordFillsFieldsNextTime() throws Exception {
		String phone = newPhone();
		phoneAccount(phone, "secret9");
		ActivityLogin a = Robolectric.buildActivity(ActivityLogin.class).setup().get();
		((CheckBox) a.findViewById(R.id.ck_jizhumima)).setChecked(true);
		login(a, phone, "secret9");
		assertEquals("1", pref("islogin"));
		assertEquals("4", pref("logintype"));

		prefs().edit().putString("islogin", "0").commit();
		ActivityLogin again = Robolectric.buildActivity(ActivityLogin.class).setup().get();
		assertEquals(phone, ((EditText) again.findViewById(R.id.username)).getText().toString());
		assertEquals("secret9", ((EditText) again.findViewById(R.id.password)).getText().toString());
	}

	@Test
	public void wrongPasswordAndUnknownAccountAreRefused() throws Exception {
		JSONObject m = phoneAccount(newPhone(), "secret9");
		ActivityLogin a = Robolectric.buildActivity(ActivityLogin.class).setup().get();
		type(a, R.id.username, m.getString("yynum"));
		type(a, R.id.password, "wrong99");
		click(a, "登录");
		waitUntil(toastIs("密码错误"));
		type(a, R.id.username, "999999");
		click(a, "登录");
		waitUntil(toastIs("账号不存在"));
		assertFalse("1".equals(pref("islogin")));
	}

	@Test
	public void imAccountIsCreatedOnFirstUseThenLoggedStraightInto() throws Exception {
		JSONObject m = newLoggedInMember("再来");
		try {
			EMChatManager.getInstance().createAccountOnServer(m.getString("yynum"), "x");
			assertTrue("the first login made no IM account", false);
		} catch (Exception e) {
			assertTrue(e.getMessage().contains("conflict"));
		}
		EMChatManager.getInstance().logout();
		final int[] status = { 99 };
		LoginHelper.loginIM(Robolectric.buildActivity(ActivityLogin.class).setup().get(),
				new LoginHelper.HXLoginCallBack() {
					public void back(int s, String msg) {
						status[0] = s;
					}
				});
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return status[0] == 0;
			}
		});
		assertTrue(EMChatManager.getInstance().isConnected());
	}

	@Test
	public void thirdPartyLoginNeedsThePlatformsAuthorisation() throws Exception {
		ActivityLogin a = Robolectric.buildActivity(ActivityLogin.class).setup().get();
		click(a, "微信");
		waitUntil(toastIs("授权失败401"));
		assertFalse("1".equals(pref("islogin")));

		String openid = "wx" + System.nanoTime();
		RuntimeEnvironment.getApplication().getSharedPreferences("umeng_socialize", Context.MODE_PRIVATE).edit()
				.putString("weixin", new JSONObject().put("nickname", "微信跑友").put("openid", openid)
						.put("headimgurl", "http://wx.example/head.png").toString()).commit();
		click(a, "微信");
		loggedIn(a);
		assertEquals("1", pref("logintype"));
		JSONObject m = backend().store.members.get(pref("yynum"));
		assertEquals("微信跑友", m.getString("nick"));
		assertTrue(backend().store.sessions.containsKey(pref("sessionid")));
	}

	@Test
	public void registerWithPhoneThenTheNewAccountIsLoggedIn() throws Exception {
		String phone = newPhone();
		ActivityRegisterForCheckPhone check = Robolectric.buildActivity(ActivityRegisterForCheckPhone.class).setup().get();
		click(check, "《用户协议》");
		Intent agreement = shadowOf(check).getNextStartedActivity();
		assertEquals(ActivityShowUrl.class.getName(), agreement.getComponent().getClassName());
		assertEquals("用户协议", agreement.getStringExtra("title"));

		type(check, R.id.et_phone, phone);
		click(check, "获取验证码");
		waitUntil(toastIs("请求成功，请留意短信通知"));
		type(check, R.id.et_code, "000000".equals(backend().store.codes.get(phone)) ? "111111" : "000000");
		click(check, "下一步");
		assertFalse(check.isFinishing());
		type(check, R.id.et_code, backend().store.codes.get(phone));
		type(check, R.id.et_phone, newPhone());
		click(check, "下一步");
		assertNull(shadowOf(check).getNextStartedActivity());
		type(check, R.id.et_phone, phone);
		click(check, "下一步");
		Intent next = shadowOf(check).getNextStartedActivity();
		assertEquals(ActivityRegister.class.getName(), next.getComponent().getClassName());

		ActivityRegister reg = Robolectric.buildActivity(ActivityRegister.class, next).setup().get();
		type(reg, R.id.username, "新跑友");
		type(reg, R.id.password, "secret7");
		type(reg, R.id.password2, "secret7");
		click(reg, "提交");
		waitUntil(prefIs("nick", "新跑友"));
		assertEquals("1", pref("islogin"));
		assertEquals(phone, backend().store.members.get(pref("yynum")).getString("mobile"));

		ActivityRegisterForCheckPhone again = Robolectric.buildActivity(ActivityRegisterForCheckPhone.class).setup().get();
		type(again, R.id.et_phone, phone);
		click(again, "获取验证码");
		waitUntil(toastIs("手机号码已存在"));
	}

	/** Asks the phone-code screen for a code, types the one the stand-in handed out, goes on. */
	private static void enterSmsCode(LSInputPhoneActivity input, final String phone) throws Exception {
		type(input, R.id.et_phone, phone);
		click(input, "获取验证码");
		waitUntil(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return backend().store.codes.containsKey(phone);
			}
		});
		settle();
		type(input, R.id.et_code, backend().store.codes.get(phone));
		click(input, "下一步");
	}

	@Test
	public void forgotPasswordSetsANewOneBySmsCode() throws Exception {
		String phone = newPhone();
		phoneAccount(phone, "oldpass");
		LSInputPhoneActivity input = Robolectric.buildActivity(LSInputPhoneActivity.class).setup().get();
		enterSmsCode(input, phone);
		Intent next = shadowOf(input).getNextStartedActivity();
		assertEquals(ActivitySettingPassword.class.getName(), next.getComponent().getClassName());

		ActivitySettingPassword set = Robolectric.buildActivity(ActivitySettingPassword.class, next).setup().get();
		type(set, R.id.et_password, "newpass");
		type(set, R.id.et_password2, "newpass");
		click(set, "确定");
		waitUntil(toastIs("操作成功"));

		ActivityLogin old = Robolectric.buildActivity(ActivityLogin.class).setup().get();
		type(old, R.id.username, phone);
		type(old, R.id.password, "oldpass");
		click(old, "登录");
		waitUntil(toastIs("密码错误"));
		login(phone, "newpass");
		assertEquals("1", pref("islogin"));
	}

	@Test
	public void thirdPartyAccountBindsAPhoneThenLogsInWithIt() throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences("umeng_socialize", Context.MODE_PRIVATE).edit()
				.putString("qq", new JSONObject().put("screen_name", "企鹅").put("openid", "qq" + System.nanoTime())
						.put("profile_image_url", "").toString()).commit();
		ActivityLogin a = Robolectric.buildActivity(ActivityLogin.class).setup().get();
		click(a, "QQ");
		waitUntil(prefIs("bind", "0"));
		settle();

		String phone = newPhone();
		LSInputPhoneActivity input = Robolectric.buildActivity(LSInputPhoneActivity.class,
				new Intent().putExtra("isDSF", true)).setup().get();
		enterSmsCode(input, phone);
		Intent next = shadowOf(input).getNextStartedActivity();
		assertEquals(ActivityBindSetPwd.class.getName(), next.getComponent().getClassName());

		ActivityBindSetPwd bind = Robolectric.buildActivity(ActivityBindSetPwd.class, next).setup().get();
		type(bind, R.id.password, "bindpw1");
		type(bind, R.id.password2, "bindpw1");
		click(bind, "提交");
		waitUntil(finishing(bind));
		assertEquals("1", pref("bind"));
		assertEquals(20, shadowOf(bind).getResultCode());

		prefs().edit().putString("islogin", "0").commit();
		login(phone, "bindpw1");
		assertEquals("1", pref("islogin"));
	}
}
