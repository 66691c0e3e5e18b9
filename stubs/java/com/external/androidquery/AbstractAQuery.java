/*
 * Stand-in for com.external.androidquery.AbstractAQuery (AQuery as bundled by the BeeFramework):
 * the served com.androidquery.AbstractAQuery 0.25.9, with its METHOD_* constants.
 */
package com.external.androidquery;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public abstract class AbstractAQuery<T extends AbstractAQuery<T>> extends com.androidquery.AbstractAQuery<T> {

	public AbstractAQuery(Activity act) {
		super(act);
	}

	public AbstractAQuery(View root) {
		super(root);
	}

	public AbstractAQuery(Context context) {
		super(context);
	}
}
