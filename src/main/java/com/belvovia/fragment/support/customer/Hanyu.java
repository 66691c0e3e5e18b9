/*
 * Converts Chinese characters to lower-case pinyin without tones through a single ICU
 * transliterator. The text is converted one character at a time, so syllables come out joined with
 * no separator, or cut down to their first letters. One shared instance is created lazily under a
 * class lock, and each transliteration call is synchronized on that instance.
 */
package com.belvovia.fragment.support.customer;

import android.icu.text.Transliterator;

/**
 * 汉字转拼音（小写、不带声调）：getStringPinYin("张三") 为 "zhangsan"，getFirstLeter("张三") 为 "zs"。
 * 非汉字原样保留（字母转成小写）。
 */
public class Hanyu {

	private static Hanyu instance;

	private final Transliterator transliterator;

	private Hanyu() {
		// This chain runs three steps in order: Han to Latin, then accents stripped to ASCII, then
		// lower-case.
		transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower");
	}

	public static synchronized Hanyu getInstance() {
		if (instance == null) {
			instance = new Hanyu();
		}
		return instance;
	}

	/**
	 * Synchronized because every caller shares this one transliterator.
	 */
	private synchronized String toPinyin(String str) {
		return transliterator.transliterate(str);
	}

	/** 整个字符串的拼音，字与字之间不加空格 */
	public String getStringPinYin(String str) {
		if (str == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < str.length(); i++) {
			// Each character is converted and trimmed on its own, so "张三" becomes "zhang" + "san"
			// = "zhangsan".
			sb.append(toPinyin(String.valueOf(str.charAt(i))).trim());
		}
		return sb.toString();
	}

	/** 每个字拼音的首字母 */
	public String getFirstLeter(String str) {
		if (str == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < str.length(); i++) {
			String py = toPinyin(String.valueOf(str.charAt(i))).trim();
			// A character that converts to nothing but whitespace, such as a space, adds no
			// letter.
			if (py.length() > 0) {
				sb.append(py.charAt(0));
			}
		}
		return sb.toString();
	}
}
