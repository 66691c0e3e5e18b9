/*
 * Stand-in for com.external.androidquery.AQuery (AQuery as bundled by the BeeFramework): the served
 * com.androidquery AQuery 0.25.9 behaviour under the bundled name.
 */
package com.external.androidquery;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public class AQuery extends AbstractAQuery<AQuery> {

	public AQuery(Activity act) {
		super(act);
	}

	public AQuery(View view) {
		super(view);
	}

	public AQuery(Context context) {
		super(context);
	}
}
