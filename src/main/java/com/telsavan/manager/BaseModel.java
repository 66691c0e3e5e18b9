package com.telsavan.manager;

import android.content.Context;

/**
 * Base of the manager DAOs. It is the app's BaseModel (com.ZalteZa.model.BaseModel: listeners,
 * OnMessageResponse dispatch, the status check in callback), with two differences: the requests go
 * to the manager server (ManagerAppConst), and an expired session (error code 100) clears the uid
 * and sid stored in the "managerInfo" preferences.
 */
public class BaseModel extends com.ZalteZa.model.BaseModel {

	public BaseModel(Context context) {
		super(context);
		aq.manager();
	}

	@Override
	protected String sessionPreferences() {
		return "managerInfo";
	}
}
