package com.belvovia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The login screens keep the password as AESUtil.encrypt(psd) under the login name and fill the
 * field from AESUtil.decrypt of it; the taxi login falls back to "localpsd"+name when decrypt gives
 * nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class AESUtilTest {

	@Test
	public void storedPasswordReadsBack() {
		String stored = AESUtil.encrypt("pa55-密码 word");
		assertNotEquals("pa55-密码 word", stored);
		assertEquals("pa55-密码 word", AESUtil.decrypt(stored));
	}

	@Test
	public void valueThatIsNotACipherTextDecryptsToEmpty() {
		// decrypt gives an empty string, not an exception, for text that is not one of its cipher
		// texts and for empty input; the taxi login's fallback depends on that empty result.
		assertEquals("", AESUtil.decrypt("plain-old-password"));
		assertEquals("", AESUtil.decrypt(""));
	}
}
