/*
 * Callback contract with one no-argument method, setDataChange, that implementers provide.
 */
package com.belvovia.listener;

public interface ActivityDataChangeListener {

	void setDataChange();

}
