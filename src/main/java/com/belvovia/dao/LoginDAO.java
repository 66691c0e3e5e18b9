/*
 * Subclasses BaseModel with a context-only constructor and adds nothing else.
 */
package com.belvovia.dao;

import android.content.Context;

import com.ZalteZa.model.BaseModel;

public class LoginDAO extends BaseModel
{

	public LoginDAO(Context context)
	{
		super(context);
	}
}
