package com.belvovia;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES 加解密。encrypt/decrypt protect the passwords kept in the preferences (AES/CBC/PKCS5Padding
 * with the app's key, Base64 text), so what encrypt stored, decrypt reads back. encryptAES encrypts
 * with a key from the server (AES/ECB/PKCS5Padding, Base64), as the rental module's pay password.
 */
public class AESUtil {

	private static final Charset UTF8 = Charset.forName("UTF-8");
	/**
	 * Changing KEY or IV makes values already stored with encrypt unreadable, and decrypt then
	 * returns "".
	 */
	private static final byte[] KEY = "bv7Lq2Xe9Ts4Mw1R".getBytes(UTF8);
	private static final byte[] IV = "Pk3Nz8Hc5Ja0Yd6F".getBytes(UTF8);

	/** 加密；text 为 null 或失败时返回 "" */
	public static String encrypt(String text) {
		if (text == null) {
			return "";
		}
		try {
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
			// NO_WRAP keeps the Base64 text on one line. decrypt reads it with the same flag.
			return Base64.encodeToString(cipher.doFinal(text.getBytes(UTF8)), Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/** 解密；不是 encrypt 的结果时返回 "" */
	public static String decrypt(String text) {
		if (text == null || text.trim().length() == 0) {
			return "";
		}
		try {
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
			return new String(cipher.doFinal(Base64.decode(text, Base64.NO_WRAP)), UTF8);
		} catch (Exception e) {
			return "";
		}
	}

	/** 用服务器给的密钥（16/24/32 字节）加密 */
	public static String encryptAES(String content, String key) throws Exception {
		// ECB takes no IV. The key must be 16, 24 or 32 bytes in UTF-8, or init throws. Every
		// exception, including a null content or key, goes to the caller.
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(UTF8), "AES"));
		return Base64.encodeToString(cipher.doFinal(content.getBytes(UTF8)), Base64.NO_WRAP);
	}
}
