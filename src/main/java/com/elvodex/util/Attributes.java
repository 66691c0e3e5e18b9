/*
 * Holds Mode, which SwipeItemMangerInterface gets and sets: Single or Multiple.
 */
package com.elvodex.util;

public class Attributes {

	public enum Mode {
		Single, Multiple//单选,多选
	}

}
