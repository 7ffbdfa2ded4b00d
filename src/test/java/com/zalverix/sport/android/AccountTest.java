package com.zalverix.sport.android;

import static com.zalverix.sport.android.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.easemob.chat.EMChatManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	@Before
	public void setUp() throws Exception {
		backend();
	}

	@Test
	public void logInWithAccountNumberSavesSessionAndProfileThenLogsIntoIm() throws Exception {
		JSONObject m = newLoggedInMember("跑者");
		assertEquals("1", pref("islogin"));
		assertEquals(m.getString("yynum"), pref("yynum"));
		assertEquals("跑者", pref("nick"));
		assertTrue(backend().store.sessions.containsKey(pref("sessionid")));
		assertTrue(EMChatManager.getInstance().isConnected());
	}
}
