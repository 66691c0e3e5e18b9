/*
 * Requests poster and QR-code templates into the shared posterbeanList, and creates a member QR
 * code whose result is kept in erweima. All three methods post one JSON string under the form key
 * json with a progress dialog. Their callbacks pass the reply to the base class's callback before
 * touching any field. Only a reply whose status succeed is 1 changes state and reaches
 * OnMessageResponse. getposter chooses between Session and ManagerSession from a stored login
 * type, while the other two always send Session.
 */
package com.belvovia.dao;

import android.content.Context;
import android.content.SharedPreferences;

import com.ZalteZa.model.BaseModel;
import com.ZalteZa.model.BeeCallback;
import com.ZalteZa.view.MyProgressDialog;
import com.external.androidquery.AbstractAQuery;
import com.external.androidquery.callback.AjaxStatus;
import com.soldatec.newhouse.R;
import com.telsavan.manager.model.ManagerSession;
import com.belvovia.model.Erweima;
import com.belvovia.model.Paginated;
import com.belvovia.model.Pagination;
import com.belvovia.model.Posterbean;
import com.belvovia.model.Session;
import com.belvovia.model.Status;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PosterDao extends BaseModel {
	public Paginated paginated;
	/**
	 * Shared by getposter and getqrcode. Each successful reply clears it before refilling, so it
	 * holds only the items from whichever reply was handled last.
	 */
	public List<Posterbean> posterbeanList = new ArrayList<Posterbean>();
	/**
	 * Set from the data object of the last successful setqrcode reply.
	 */
	public Erweima erweima;
	public static final int PAGE_COUNT = 10;

	public PosterDao(Context context) {
		super(context);
	}

	/**
	 * Loads the poster list; each reply replaces posterbeanList as a whole rather than appending
	 * by page.
	 */
	public void getposter(final int page) {
		String url = "/rs/realty/getPoster";

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				PosterDao.this.callback(url, jo, status);
				if (jo != null) {
					try {
						Status responseStatus = Status.fromJson(jo.optJSONObject("status"));
						if (responseStatus.succeed == 1) {
							// Cleared on every success, even when data is empty or absent, so an
							// empty reply empties the list.
							posterbeanList.clear();
							JSONArray jsonrray = jo.optJSONArray("data");
							if (jsonrray != null && jsonrray.length() > 0) {
								for (int i = 0; i < jsonrray.length(); i++) {
									// A non-object element throws JSONException, which ends the
									// loop and skips OnMessageResponse; items before it stay in
									// the list.
									JSONObject obj = jsonrray.getJSONObject(i);
									Posterbean posterbean = Posterbean.fromJson(obj);
									posterbeanList.add(posterbean);
								}

							}
							OnMessageResponse(url, jo, status);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			}

		};
		Pagination pagination = new Pagination();
		pagination.count = PAGE_COUNT;
		pagination.page = page;

		JSONObject requestJsonObject = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();

		try {
			// Send the session that matches the stored login type
			SharedPreferences share = mContext.getSharedPreferences("logininfor", Context.MODE_PRIVATE);
			// A missing value reads as 0. Only a stored 1 selects Session; 0, 2 or any other value
			// sends ManagerSession.
			int loginType = share.getInt("logininfor", 0);
			if (loginType == 1) {
				requestJsonObject.put("session", Session.getInstance().toJson());
			} else {
				requestJsonObject.put("session", ManagerSession.getInstance().toJson());
			}
		} catch (JSONException e) {

		}
		params.put("json", requestJsonObject.toString());

		cb.url(url).type(JSONObject.class).params(params).method(AbstractAQuery.METHOD_POST);

		MyProgressDialog mPro = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(mPro.mDialog).ajax(cb);
	}

	/**
	 * Fetches QR-code templates into the same list that getposter uses, parsed with
	 * Posterbean.fromJson and replacing the earlier contents.
	 */
	public void getqrcode(final int page) {
		String url = "/rs/memberQrcode/getTemplates";

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				PosterDao.this.callback(url, jo, status);
				if (jo != null) {
					try {
						Status responseStatus = Status.fromJson(jo.optJSONObject("status"));
						if (responseStatus.succeed == 1) {
							posterbeanList.clear();
							JSONArray jsonrray = jo.optJSONArray("data");
							if (jsonrray != null && jsonrray.length() > 0) {
								for (int i = 0; i < jsonrray.length(); i++) {
									JSONObject obj = jsonrray.getJSONObject(i);
									Posterbean posterbean = Posterbean.fromJson(obj);
									posterbeanList.add(posterbean);
								}

							}
							OnMessageResponse(url, jo, status);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			}

		};
		Pagination pagination = new Pagination();
		pagination.count = PAGE_COUNT;
		pagination.page = page;

		JSONObject requestJsonObject = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();

		try {
			requestJsonObject.put("session", Session.getInstance().toJson());
		} catch (JSONException e) {

		}
		params.put("json", requestJsonObject.toString());

		cb.url(url).type(JSONObject.class).params(params).method(AbstractAQuery.METHOD_POST);

		MyProgressDialog mPro = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(mPro.mDialog).ajax(cb);
	}

	/**
	 * Creates a QR code from the given fields; weixin is sent under the key wxNum.
	 */
	public void setqrcode(String name, String mobile, String brandName, String mark, String weixin, String wxImage) {
		String url = "/rs/memberQrcode/createQrcode";

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				PosterDao.this.callback(url, jo, status);
				if (jo != null) {
					try {
						Status responseStatus = Status.fromJson(jo.optJSONObject("status"));
						if (responseStatus.succeed == 1) {

							JSONObject obj = jo.optJSONObject("data");
							// erweima is replaced only after a successful status; a failed reply
							// keeps the previous value.
							erweima = Erweima.fromJson(obj);
							OnMessageResponse(url, jo, status);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			}

		};
		Pagination pagination = new Pagination();

		JSONObject requestJsonObject = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();

		try {
			requestJsonObject.put("session", Session.getInstance().toJson());
			// A null argument leaves its key out of the request, because JSONObject.put with a
			// null value removes the key.
			requestJsonObject.put("brandName", brandName);
			requestJsonObject.put("mark", mark);
			requestJsonObject.put("name", name);
			requestJsonObject.put("mobile", mobile);
			requestJsonObject.put("wxNum", weixin);
			requestJsonObject.put("wxImage", wxImage);
		} catch (JSONException e) {

		}
		params.put("json", requestJsonObject.toString());

		cb.url(url).type(JSONObject.class).params(params).method(AbstractAQuery.METHOD_POST);

		MyProgressDialog mPro = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(mPro.mDialog).ajax(cb);
	}

}
