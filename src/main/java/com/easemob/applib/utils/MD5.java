package com.easemob.applib.utils;

/**
 * 密码的加密与还原（DESCoder 的密钥）
 */
public class MD5 {

	public static String setKey(String password) {
		return DESCoder.encrypt(password);
	}

	/**
	 * 空串还原为空
	 */
	public static byte[] getKey(String encoded) {
		if (encoded == null || encoded.length() == 0) {
			return new byte[0];
		}
		return DESCoder.decrypt(encoded);
	}
}
