/*
 * Stand-in for com.external.androidquery.callback.AjaxStatus, the AQuery status class that the
 * BeeFramework bundled under com.external. No registry serves it under this name; it carries the
 * same members as com.androidquery.callback.AjaxStatus (0.25.9, served) and can be built from one.
 */
package com.external.androidquery.callback;

import java.net.HttpURLConnection;
import java.util.Date;

public class AjaxStatus {

	public static final int NETWORK_ERROR = com.androidquery.callback.AjaxStatus.NETWORK_ERROR;
	public static final int AUTH_ERROR = com.androidquery.callback.AjaxStatus.AUTH_ERROR;
	public static final int TRANSFORM_ERROR = com.androidquery.callback.AjaxStatus.TRANSFORM_ERROR;

	private int code = HttpURLConnection.HTTP_OK;
	private String message = "OK";
	private String error;
	private String redirect;
	private Date time = new Date();
	private long duration;
	private boolean done;

	public AjaxStatus() {
	}

	public AjaxStatus(int code, String message) {
		this.code = code;
		this.message = message;
	}

	/** Copies the status of the served AQuery. */
	public AjaxStatus(com.androidquery.callback.AjaxStatus status) {
		if (status != null) {
			code = status.getCode();
			message = status.getMessage();
			error = status.getError();
			redirect = status.getRedirect();
			time = status.getTime();
			duration = status.getDuration();
			done = true;
		}
	}

	public AjaxStatus code(int code) {
		this.code = code;
		return this;
	}

	public AjaxStatus message(String message) {
		this.message = message;
		return this;
	}

	public AjaxStatus error(String error) {
		this.error = error;
		return this;
	}

	public AjaxStatus redirect(String redirect) {
		this.redirect = redirect;
		return this;
	}

	public AjaxStatus duration(long duration) {
		this.duration = duration;
		return this;
	}

	public AjaxStatus done() {
		this.done = true;
		return this;
	}

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public String getError() {
		return error;
	}

	public String getRedirect() {
		return redirect;
	}

	public Date getTime() {
		return time;
	}

	public long getDuration() {
		return duration;
	}

	public boolean getDone() {
		return done;
	}
}
