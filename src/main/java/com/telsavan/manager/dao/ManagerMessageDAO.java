/*
 * Loads two kinds of manager messages into two public lists and mirrors them in per-user cache
 * files. All four requests go through request(), which posts the session as a "json" form field
 * with a progress dialog. On a status with succeed equal to 1, request() refills the target list
 * from the response's "data" array and then notifies listeners. The full-list calls also write the
 * list to cache. readCacheData and readCacheData2 restore the lists from those files, and
 * cacheName picks the file by which list object is passed.
 */
package com.telsavan.manager.dao;

import android.content.Context;

import com.ZalteZa.model.BeeCallback;
import com.ZalteZa.view.MyProgressDialog;
import com.external.androidquery.callback.AjaxStatus;
import com.soldatec.newhouse.R;
import com.telsavan.manager.BaseModel;
import com.telsavan.manager.model.ManagerMessage;
import com.telsavan.manager.model.ManagerSession;
import com.telsavan.manager.model.ManagerStatus;
import com.telsavan.manager.protocol.ManagerApiInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 管理员消息：通知消息（messageList）和产品消息（messageListp），各有一个缓存文件
 */
public class ManagerMessageDAO extends BaseModel {

	/**
	 * These list instances are never replaced, only cleared and refilled, so an adapter holding
	 * them sees new data after notifyDataSetChanged.
	 */
	public ArrayList<ManagerMessage> messageList = new ArrayList<ManagerMessage>();
	public ArrayList<ManagerMessage> messageListp = new ArrayList<ManagerMessage>();

	public ManagerMessageDAO(Context context) {
		super(context);
	}

	/**
	 * 通知消息列表，替换 messageList 并写缓存
	 */
	public void getMessageList() {
		request(ManagerApiInterface.MANAGER_USER_MESSAGE_LIST, messageList, true);
	}

	/**
	 * 最新一条通知消息，放入 messageList（不写缓存）
	 */
	public void getOneMsg() {
		request(ManagerApiInterface.MANAGER_ONEMSG_LIST, messageList, false);
	}

	/**
	 * 产品消息列表，替换 messageListp 并写缓存
	 */
	public void getProductList() {
		request(ManagerApiInterface.MANAGER_USER_PRODCUT_LIST, messageListp, true);
	}

	/**
	 * 最新一条产品消息，放入 messageListp（不写缓存）
	 */
	public void getOneProduct() {
		request(ManagerApiInterface.MANAGER_ONEPRODUCT_LIST, messageListp, false);
	}

	/**
	 * Fills the given list, which must be one of the two fields because cacheName tells them apart
	 * by identity.
	 */
	private void request(String url, final ArrayList<ManagerMessage> list, final boolean cache) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				// The base class callback runs first, for every response, before the body is
				// checked.
				ManagerMessageDAO.this.callback(url, jo, status);
				if (jo != null) {
					try {
						ManagerStatus managerStatus = ManagerStatus.fromJson(jo.optJSONObject("status"));
						// Only a successful status refills the list and notifies listeners. A
						// failure keeps the old contents and sends no OnMessageResponse.
						if (managerStatus.succeed == 1) {
							// The list is cleared even if "data" is missing, so that case leaves
							// it empty.
							list.clear();
							JSONArray dataJsonArray = jo.optJSONArray("data");
							if (dataJsonArray != null) {
								for (int i = 0; i < dataJsonArray.length(); i++) {
									list.add(ManagerMessage.fromJson(dataJsonArray.getJSONObject(i)));
								}
							}
							if (cache) {
								// The cache is written before listeners are notified, so it
								// already matches the list they see.
								writeCache(list, cacheName(list));
							}
							OnMessageResponse(url, jo, status);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		};
		JSONObject requestJsonObject = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();
		try {
			requestJsonObject.put("session", ManagerSession.getInstance().toJson());
		} catch (JSONException e) {
		}
		params.put("json", requestJsonObject.toString());
		cb.url(url).type(JSONObject.class).params(params).method(1);
		MyProgressDialog mPro = new MyProgressDialog(mContext,
				mContext.getResources().getString(R.string.manager_hold_on));
		aq.progress(mPro.mDialog).ajax(cb);
	}

	private String cacheName(ArrayList<ManagerMessage> list) {
		// For example, with uid "42" the notice list maps to "manager_message42" and the product
		// list to "manager_message242".
		return (list == messageListp ? "manager_message2" : "manager_message") + ManagerSession.getInstance().uid;
	}

	public void writeCacheData() {
		writeCache(messageList, cacheName(messageList));
	}

	public void writeCacheData2() {
		writeCache(messageListp, cacheName(messageListp));
	}

	/**
	 * 缓存中有消息时读入 messageList 并返回 true
	 */
	public boolean readCacheData() {
		return readCache(messageList, cacheName(messageList));
	}

	public boolean readCacheData2() {
		return readCache(messageListp, cacheName(messageListp));
	}

	/**
	 * Turns each message into JSON with toJson and saves one array string. Any error is printed,
	 * and the write is skipped.
	 */
	private void writeCache(ArrayList<ManagerMessage> list, String fileName) {
		try {
			JSONArray array = new JSONArray();
			for (int i = 0; i < list.size(); i++) {
				array.put(list.get(i).toJson());
			}
			ManagerCacheUtil.getInstance(mContext);
			ManagerCacheUtil.writeCacheData(array.toString(), fileName);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private boolean readCache(ArrayList<ManagerMessage> list, String fileName) {
		try {
			ManagerCacheUtil.getInstance(mContext);
			String data = ManagerCacheUtil.readCacheData(fileName);
			if (data != null) {
				JSONArray dataJsonArray = new JSONArray(data);
				// A missing file or an empty array returns false and leaves the list untouched, so
				// callers can tell that nothing was restored.
				if (dataJsonArray.length() > 0) {
					list.clear();
					for (int i = 0; i < dataJsonArray.length(); i++) {
						list.add(ManagerMessage.fromJson(dataJsonArray.getJSONObject(i)));
					}
					return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
}
