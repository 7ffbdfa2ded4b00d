package com.zalverix.sport.android;

import static com.zalverix.sport.android.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.zalverix.sport.android.activity.ActivityLogin;
import com.zalverix.sport.android.activity.wo.ActivityPersonInfo;
import com.zalverix.sport.android.activity.wo.ActivitySelectGuanzhu;
import com.zalverix.sport.android.activity.wo.ActivitySelectGuanzhuXingQu;
import com.zalverix.sport.android.activity.wo.ActivitySelectPhoto;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

	private JSONObject me;
	private ActivityPersonInfo info;

	@Before
	public void setUp() throws Exception {
		backend();
		me = newLoggedInMember("老王");
		info = Robolectric.buildActivity(ActivityPersonInfo.class).setup().get();
	}

	private Callable<Boolean> stored(final String key, final String value) {
		return new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return value.equals(me.optString(key)) && value.equals(pref(key));
			}
		};
	}

	private static void editInDialog(String text) {
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.text)).setText(text);
		clickInDialog("确定");
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void nickAndEmailAreSavedAndShownAndAMalformedAddressIsRefused() throws Exception {
		click(info, "昵称");
		editInDialog("小王");
		waitUntil(stored("nick", "小王"));
		assertEquals("小王", text(info, R.id.nickname));

		click(info, "邮箱");
		editInDialog("not-an-address");
		assertEquals("无效的邮箱格式", ShadowToast.getTextOfLatestToast());
		settle();
		assertEquals("", me.getString("email"));
		editInDialog("wang@example.com");
		waitUntil(stored("email", "wang@example.com"));
		assertEquals("wang@example.com", text(info, R.id.email));
	}

	@Test
	public void homeAreaComesFromTheCityDialog() throws Exception {
		click(info, "地区");
		clickInDialog("确定");
		waitUntil(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return me.optString("come").contains("-") && me.optString("come").equals(pref("come"));
			}
		});
		assertEquals(me.getString("come"), text(info, R.id.tv_area));
	}

	@Test
	public void attentionTagsAndSportInterestsComeFromTheirPickers() throws Exception {
		click(info, "关注");
		Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
		ActivitySelectGuanzhu tags = Robolectric.buildActivity(ActivitySelectGuanzhu.class, pick).setup().get();
		GridView grid = (GridView) tags.findViewById(R.id.gv_data);
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		grid.performItemClick(grid.getChildAt(2), 2, 2);
		click(tags, "完成");
		shadowOf(info).receiveResult(pick, shadowOf(tags).getResultCode(), shadowOf(tags).getResultIntent());
		waitUntil(stored("attention", "1,3,"));

		click(info, "兴趣运动");
		pick = shadowOf(info).getNextStartedActivityForResult().intent;
		ActivitySelectGuanzhuXingQu sports = Robolectric.buildActivity(ActivitySelectGuanzhuXingQu.class, pick).setup().get();
		grid = (GridView) sports.findViewById(R.id.gv_data);
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		click(sports, "完成");
		shadowOf(info).receiveResult(pick, shadowOf(sports).getResultCode(), shadowOf(sports).getResultIntent());
		waitUntil(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return !me.optString("interest").isEmpty() && me.optString("interest").equals(pref("interest"));
			}
		});
	}

	/** The phone's image store, which the picked image's path is looked up in. */
	public static class MediaStoreProvider extends ContentProvider {
		static String path;

		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
			MatrixCursor c = new MatrixCursor(new String[] { MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA });
			c.addRow(new Object[] { 7, path });
			return c;
		}

		public String getType(Uri uri) {
			return "image/jpeg";
		}

		public Uri insert(Uri uri, ContentValues v) {
			return null;
		}

		public int delete(Uri uri, String s, String[] a) {
			return 0;
		}

		public int update(Uri uri, ContentValues v, String s, String[] a) {
			return 0;
		}
	}

	@Test
	public void avatarIsPickedCroppedAndUploaded() throws Exception {
		File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
		dcim.mkdirs();
		File photo = new File(dcim, "me.jpg");
		FileOutputStream out = new FileOutputStream(photo);
		Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		MediaStoreProvider.path = photo.getPath();
		Robolectric.setupContentProvider(MediaStoreProvider.class, "media");

		info.findViewById(R.id.im).performClick();
		Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
		assertEquals(ActivitySelectPhoto.class.getName(), pick.getComponent().getClassName());
		ActivitySelectPhoto picker = Robolectric.buildActivity(ActivitySelectPhoto.class, pick).setup().get();
		GridView grid = (GridView) picker.findViewById(R.id.gv_photos);
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		click(picker, "完成");
		shadowOf(info).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());

		Intent crop = shadowOf(info).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		shadowOf(info).receiveResult(crop, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888)));
		waitUntil(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return !pref("photo").isEmpty() && pref("photo").equals(me.optString("photo"));
			}
		});
		assertTrue(backend().store.images.containsKey(pref("photo")));
	}

	@Test
	public void backgroundIsPickedAndUploaded() throws Exception {
		File photo = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "bg.jpg");
		photo.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(photo);
		Bitmap.createBitmap(60, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		info.findViewById(R.id.background).performClick();
		Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
		assertEquals("1", pick.getStringExtra("backimage"));
		com.zalverix.sport.android.activity.faxian.ActivitySelectPhoto picker = Robolectric
				.buildActivity(com.zalverix.sport.android.activity.faxian.ActivitySelectPhoto.class, pick).setup().get();
		GridView grid = (GridView) picker.findViewById(R.id.gv_photos);
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		click(picker, "完成");
		shadowOf(info).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
		waitUntil(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return !pref("background").isEmpty() && pref("background").equals(me.optString("background"));
			}
		});
		assertTrue(backend().store.images.containsKey(pref("background")));
	}

	@Test
	public void aSessionTheServerDoesNotKnowSendsTheUserBackToLogin() throws Exception {
		prefs().edit().putString("sessionid", "ended-elsewhere").commit();
		click(info, "昵称");
		editInDialog("别人");
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "0".equals(pref("islogin"));
			}
		});
		assertEquals("您的帐号已在其他设备上登陆，请重新登陆", ShadowToast.getTextOfLatestToast());
		assertEquals(ActivityLogin.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
		assertEquals("老王", me.getString("nick"));
	}
}
