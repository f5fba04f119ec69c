package com.solvaria.sdk.utils;

import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 配置项解密：AES/ECB/PKCS5Padding，密钥为口令的 MD5，密文为 Base64
 */
public class AES {

	/**
	 * Returns null when the text is missing or can't be decrypted with this pass phrase, so that
	 * TFSDK.init goes on without that key.
	 */
	public static String decrypt(String data, String pass) {
		if (data == null) {
			return null;
		}
		try {
			byte[] key = MessageDigest.getInstance("MD5").digest(pass.getBytes("UTF-8"));
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
			return new String(cipher.doFinal(Base64.decode(data, Base64.DEFAULT)), "UTF-8");
		} catch (Exception e) {
			LogUtil.e("AES decrypt failed: " + e);
			return null;
		}
	}
}
