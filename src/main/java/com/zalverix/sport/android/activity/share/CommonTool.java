package com.zalverix.sport.android.activity.share;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * 常用工具：字符串、数字、日期的转换
 */
public class CommonTool {

	public static boolean isNull(String str) {
		return str == null || str.trim().length() == 0 || str.equals("null");
	}

	public static String getString(String str) {
		return isNull(str) ? "" : str;
	}

	public static boolean isPhoneNumber(String phone) {
		return Pattern.matches("^1\\d{10}$", phone);
	}

	public static String createUUID() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	public static String dateFormat(Date date) {
		return defineFormat(date, "yyyy-MM-dd");
	}

	public static String defineFormat(Date date, String pattern) {
		return new SimpleDateFormat(pattern).format(date);
	}

	public static int dip2px(Context context, float dpValue) {
		return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static String getDoubleFormat(double d) {
		return new DecimalFormat("0.00").format(d);
	}

	public static double getDoubleFormatDouble(double d) {
		return Math.round(d * 100) / 100.0;
	}

	/** "HH:mm" → 小时数，如 "08:30" → 8.5 */
	public static double getDoubleTime(String time) {
		String[] hm = time.split(":");
		return strToInt(hm[0]) + (hm.length > 1 ? strToInt(hm[1]) / 60.0 : 0);
	}

	public static String getFileMD5String(File file) throws IOException {
		InputStream in = new FileInputStream(file);
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0) {
				md.update(buffer, 0, n);
			}
			StringBuilder sb = new StringBuilder();
			for (byte b : md.digest()) {
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IOException(e);
		} finally {
			in.close();
		}
	}

	public static String[] strToArray(String str, String sep) {
		if (isNull(str)) {
			return new String[0];
		}
		return str.split(sep);
	}

	public static double strToDouble(String str) {
		try {
			return Double.parseDouble(str.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	public static int strToInt(String str) {
		try {
			return Integer.parseInt(str.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	public static String subString(String str, int len) {
		str = getString(str);
		return str.length() > len ? str.substring(0, len) : str;
	}

	/** 秒 → "HH:mm:ss" */
	public static String timeFormat(int seconds) {
		return String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
	}
}
