/*
 * Eagerly created singleton with no other members; getInstance always returns the one object made
 * when the class loads.
 */
package com.belvovia.newactivity;

/**
 * 汉字转拼音的解析器（单例）；区域列表的拼音由 com.belvovia.fragment.support.customer.Hanyu 给出。
 */
public class CharacterParser {

	private static CharacterParser characterParser = new CharacterParser();

	public static CharacterParser getInstance() {
		return characterParser;
	}
}
