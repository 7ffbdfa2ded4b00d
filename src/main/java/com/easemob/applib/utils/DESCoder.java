package com.easemob.applib.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES 加解密，密钥由构造时给出，之后 MD5.setKey/getKey 都使用它
 */
public class DESCoder {

	// 登录页给出的密钥；进程在已登录时重启（不经登录页）修改密码也要用它
	private static String key = "DES_KEY_PLACEHOLDER";

	public DESCoder(String key) {
		DESCoder.key = key;
	}

	static String encrypt(String text) {
		return Base64.encodeToString(doFinal(Cipher.ENCRYPT_MODE, text.getBytes()), Base64.NO_WRAP);
	}

	static byte[] decrypt(String text) {
		return doFinal(Cipher.DECRYPT_MODE, Base64.decode(text, Base64.NO_WRAP));
	}

	private static byte[] doFinal(int mode, byte[] data) {
		try {
			Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
			cipher.init(mode, SecretKeyFactory.getInstance("DES")
					.generateSecret(new DESKeySpec(key.getBytes())));
			return cipher.doFinal(data);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
