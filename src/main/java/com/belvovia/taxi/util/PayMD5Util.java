/*
 * Hashes a string with MD5 into 32 lowercase hex characters, or returns null when MD5 or the named
 * charset is unavailable.
 */
package com.belvovia.taxi.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 支付签名用的 MD5（小写十六进制）。
 */
public class PayMD5Util {

	/** charsetname 为空时按平台默认编码取字节。 */
	public static String MD5Encode(String origin, String charsetname) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] bytes = (charsetname == null || "".equals(charsetname)) ? origin.getBytes()
					: origin.getBytes(charsetname);
			StringBuilder sb = new StringBuilder();
			for (byte b : md.digest(bytes)) {
				// Masking with 0xff turns negative bytes into 0–255 and %02x keeps a leading zero:
				// byte -1 gives "ff", 10 gives "0a".
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}
	}
}
