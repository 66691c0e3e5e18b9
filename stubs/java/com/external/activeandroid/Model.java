/*
 * Stand-in for com.external.activeandroid.Model (ActiveAndroid as bundled by the BeeFramework).
 * The app's models extend it only as a base class: none has @Table/@Column and nothing queries or
 * saves them, so it holds no persistence.
 */
package com.external.activeandroid;

public abstract class Model {

	private Long mId = null;

	public Model() {
	}

	/**
	 * This is always null here, because nothing saves or loads. ActiveAndroid sets the id on save
	 * or load.
	 */
	public final Long getId() {
		return mId;
	}
}
