/*
 * Loads and deletes customers through the customer web service, keeping the loaded list in the
 * public customerList and mirroring it to a per-user cache file. findList falls back to that cache
 * whenever the reply is null or not successful, and notifies listeners in every case it handles,
 * so listeners always read customerList after a notification. The constructor registers each new
 * object as the static instance and opens the "userInfo" preferences, which findList uses to
 * restore a missing session.
 */
package com.belvovia.dao;

import android.content.Context;
import android.content.SharedPreferences;

import com.ZalteZa.model.BaseModel;
import com.ZalteZa.model.BeeCallback;
import com.ZalteZa.view.MyProgressDialog;
import com.external.androidquery.callback.AjaxStatus;
import com.soldatec.newhouse.R;
import com.belvovia.model.Customer;
import com.belvovia.model.Session;
import com.belvovia.model.Status;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomerListDAO extends BaseModel {
	private static final String CUSTOMER_ID = "id";
	private static CustomerListDAO instance; 
	public List<Customer> customerList = new ArrayList<Customer>();
	/**
	 * Taken from the uid at construction with no separator: uid "42" gives "customer42".
	 */
	private String cacheFileName  = "customer" + Session.getInstance().uid;

	public CustomerListDAO(Context context) {
		super(context);
		this.context = context;
		shared = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		editor = shared.edit();
		// getInstance returns the most recently constructed object, or null before any
		// construction.
		CustomerListDAO.instance = this;
	}
	private SharedPreferences shared;
	private SharedPreferences.Editor editor;
	public static CustomerListDAO getInstance() {
		return instance;
	}
	private Context context;

	/**
	 * 根据type 查询客户列表
	 * @param type
	 */
	public void findList(final long type) {
		String url = "/rs/customer/list";
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				CustomerListDAO.this.callback(url, jo, status);
				// A null reply, such as a failed connection, still reaches listeners after the
				// cached list is loaded, with a null jo.
				if (jo == null) {
						try {
							readCacheData();
							CustomerListDAO.this.OnMessageResponse(url, jo, status);
						} catch (JSONException e) {
							e.printStackTrace();
						}
				} else {
					try {
						Status rs = Status.fromJson(jo.optJSONObject("status"));
						if (rs.succeed == 1) {
							JSONArray jsonArray = jo.optJSONArray("data");
							// A success without a "data" array keeps the previous list, yet still
							// rewrites the cache and notifies.
							if (null != jsonArray) {
								customerList.clear();
								for (int i = 0; i < jsonArray.length(); i++) {
										JSONObject temp = jsonArray.getJSONObject(i);
										Customer customer = Customer.fromJson(temp);
										customerList.add(customer);
								}
							}
							writeCacheData();
							CustomerListDAO.this.OnMessageResponse(url, jo, status);
						} else {
							try {
								readCacheData();
								CustomerListDAO.this.OnMessageResponse(url, jo, status);
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

		};


		Session session = Session.getInstance();
		// If either static field is missing, both are restored from preferences, defaulting to "".
		// This happens before session.toJson, so the request carries the restored values.
		if (Session.sid == null || Session.uid == null) {
			Session.sid = shared.getString("sid", "");
			Session.uid = shared.getString("uid","");
		}
		JSONObject jo = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();
		try {
			jo.put("session", session.toJson());
			jo.put("type",type);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.put("json", jo.toString());
		cb.url(url).type(JSONObject.class).params(params).method(1);
		MyProgressDialog pd = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(pd.mDialog).ajax(cb);
	}
	
	public void deleteCustomerById(final String customerId) {
		String url = "/rs/customer/delete";

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				CustomerListDAO.this.callback(url, jo, status);
				if (jo != null) {
					try {
						Status rs = Status.fromJson(jo.optJSONObject("status"));
						if (rs.succeed == 1) {
							// Only a successful delete notifies listeners. customerList is left as
							// it was, so the caller must reload or remove the entry itself.
							CustomerListDAO.this.OnMessageResponse(url, jo, status);

						}
					} catch (JSONException e) {

						e.printStackTrace();
					}
				}
			}
		};

		Session session = Session.getInstance();

		JSONObject requestJsonObject = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();
		try {
			requestJsonObject.put("session", session.toJson());
			requestJsonObject.put(CUSTOMER_ID, customerId);
		} catch (JSONException e) {

		}

		params.put("json", requestJsonObject.toString());
		cb.url(url).type(JSONObject.class).params(params).method(1);

		MyProgressDialog pd = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(pd.mDialog).ajax(cb);
	}
	
	public void writeCacheData() {
		try {
			
			JSONArray array = new JSONArray();
			for(int i=0;i<customerList.size();i++){
				// Each customer goes through Customer.toJson, the counterpart of the
				// Customer.fromJson used when reading.
				array.put(customerList.get(i).toJson());
			}
			String result = array.toString();
			CacheUtil.getInstance(mContext);
			CacheUtil.writeCacheData(result, cacheFileName);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void readCacheData() {
		String result = null;
		try {
			CacheUtil.getInstance(mContext);
			result = CacheUtil.readCacheData(cacheFileName);
			if(result != null){
				JSONArray array = new JSONArray(result);
				JSONArray JsonArray = array;
				// A missing or empty cache leaves customerList unchanged, so the previous contents
				// survive a failed reload.
				if (JsonArray != null && JsonArray.length() > 0) {
					customerList.clear();
					for (int i = 0; i < JsonArray.length(); i++) {
							JSONObject object = JsonArray.getJSONObject(i);
							Customer temp = Customer.fromJson(object);
							customerList.add(temp);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
