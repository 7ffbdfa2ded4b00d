/*
 * Static helpers for hashing, list handling and screen-unit conversion. md5 returns a fixed-width
 * hex digest. hashArray removes duplicate strings, and the two random methods shuffle a list or
 * array in place. The display methods all go through getDisplay, which fetches fresh metrics
 * through APPContext.getInstance on every call, so they need the application object to exist.
 */
package com.easemob.chat;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.WindowManager;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public class FastMath {
	
	public static String md5(String string) {
		String result = null;
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			// getBytes uses the platform default charset, so non-ASCII input hashes according to
			// that encoding.
			byte[] messageDigest = md.digest(string.getBytes());
			BigInteger number = new BigInteger(1, messageDigest);
			result = number.toString(16);
			// BigInteger drops leading zero digits. A digest whose first byte is 0x0a gives 31 hex
			// characters, and this loop pads it back to 32.
			while (result.length() < 32)
				result = "0" + result;
		} catch (NoSuchAlgorithmException e) {
			result = null;
		}
		return result;
	}
	
	public static List<String> hashArray(String[] src) {
		// A null array gives null. Duplicates are removed, so {"a","b","a"} yields two entries, in
		// HashSet iteration order rather than source order.
		if (src != null) {
			HashSet<String> dest = new HashSet<String>();
			for (String entry : src) {
				dest.add(entry);
			}
			List<String> list = new ArrayList<String>();
			Iterator<String> iter = dest.iterator();
			while (iter.hasNext()) {
				list.add(iter.next());
			}
			return list;
		}
		return null;
	}

	public static void randomList(List<String> src) {
		int count = src.size();
		Random random = new Random();
		// Each position is swapped with a random index in [0, count). An empty list or array does
		// nothing.
		for (int i = 0; i < count; i++) {
			int index = random.nextInt(count);
			String temp = src.get(index);
			src.set(index, src.get(i));
			src.set(i, temp);
		}
	}
	
	public static void randomArray(String[] src) {
		int count = src.length;
		Random random = new Random();
		for (int i = 0; i < count; i++) {
			int index = random.nextInt(count);
			String temp = src[index];
			src[index] = src[i];
			src[i] = temp;
		}
	}
	
	public static int getDisplayWidth() {
		return getDisplay().widthPixels;
	}

	public static int getDisplayHeight() {
		return getDisplay().heightPixels;
	}

	public static int dp2px(int dp) {
		// Rounds to the nearest pixel: density 1.5 and 3dp give 4.5, which rounds to 5.
		return Math.round(getDisplay().density * dp);
	}

	public static float sp2px(int sp) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
				getDisplay());
	}
	
	public static float dp2px(float sp) {
		// Multiplies by scaledDensity, so the result follows the user's font scale like an sp
		// conversion.
		return getDisplay().scaledDensity * sp;
	}
	
	public static float dpi() {
		return getDisplay().densityDpi;
	}

	public static Rect rectF2rect(RectF rf, int width, int height) {
		// rf holds fractions of the target size. Left and top are truncated; right and bottom are
		// rounded after adding 0.5, then grown by 1 and 2 pixels. For example, right 0.5 and width
		// 100 give round(50.5) = 51, plus 1 = 52.
		return new Rect((int) (rf.left * width), (int) (rf.top * height),
				Math.round(rf.right * width + 0.5f) + 1, Math.round(rf.bottom
						* height + 0.5f) + 2);
	}

	public static Rect rectF2rect(RectF rf, int factor) {
		return new Rect((int) (rf.left * factor), (int) (rf.top * factor),
				Math.round(rf.right * factor + 0.5f), Math.round(rf.bottom
						* factor + 0.5f));
	}

	private static DisplayMetrics getDisplay() {
		WindowManager wm = (WindowManager) APPContext.getInstance()
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		return dm;
	}
	
	public static int px2sp(float pxValue) {
        final float fontScale = getDisplay().scaledDensity;  
        // The result is truncated: 31px at scale 2.0 gives 15.
        return (int) (pxValue / fontScale);  
	}

}
