/*
 * Fetches messages and product entries from the server and keeps them in two public lists,
 * messageList and messageListp. Both lists are mirrored to per-user cache files through CacheUtil.
 * Each request sends the current Session as JSON in the "json" field. Each response first goes to
 * the base callback; when succeed is 1 it is parsed into the matching list, optionally written to
 * the cache, and announced through OnMessageResponse. The read methods reload those lists from the
 * cache. The static instance always points at the most recently constructed DAO. getmessagemun
 * picks either the user or the manager session and patches its sid before sending.
 */
package com.belvovia.dao;

import android.content.Context;
import android.content.SharedPreferences;

import com.ZalteZa.model.BaseModel;
import com.ZalteZa.model.BeeCallback;
import com.ZalteZa.view.MyProgressDialog;
import com.external.androidquery.callback.AjaxStatus;
import com.soldatec.newhouse.R;
import com.telsavan.manager.model.ManagerSession;
import com.belvovia.model.Message;
import com.belvovia.model.Paginated;
import com.belvovia.model.Pagination;
import com.belvovia.model.Session;
import com.belvovia.model.Status;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageDAO extends BaseModel
{
	/**
	 * Filled by both getMessageList variants and getOneMsg; saved and restored by writeCacheData
	 * and readCacheData.
	 */
	public ArrayList<Message> messageList = new ArrayList<Message>();
	/**
	 * Filled by the product endpoints; saved and restored by writeCacheData2 and readCacheData2.
	 */
	public ArrayList<Message> messageListp = new ArrayList<Message>();
	public static final int PAGE_COUNT = 10;
	public Paginated paginated;
	/**
	 * Built from the uid once, at construction. If the uid changes later, this instance keeps
	 * using the old name, unlike the product cache, whose name is rebuilt on every call.
	 */
	private String cacheFileName;
	/**
	 * Overwritten on each getmessagemun call and read when that request is built.
	 */
	private String urlnum;
	/**
	 * Set by each constructor call, so it refers to the last DAO created.
	 */
	private static MessageDAO messageDAO;
	/**
	 * The "userInfo" preferences supply the stored sid that getmessagemun falls back on.
	 */
	public SharedPreferences shared;

	public MessageDAO(Context context)
	{
		super(context);
		cacheFileName = "dingbu" + Session.getInstance().uid;
		messageDAO = MessageDAO.this;
		shared = context.getSharedPreferences("userInfo",
				Context.MODE_PRIVATE);
	}
	/**
	 * Returns null until some MessageDAO has been constructed; it never creates one.
	 */
	public static MessageDAO getInstance()
	{
		return messageDAO;
	}

	/**
	 * Does not clear the list. add(i, …) places the new items at indexes 0..n-1, ahead of the old
	 * ones. For example, [A,B] plus a response [X,Y] gives [X,Y,A,B], and that whole list is then
	 * cached.
	 */
	public void getMessageList()
	{
		String url = "/rs/msg/getMsgList";
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>()
		{
			public void callback(String url, JSONObject jo, AjaxStatus status)
			{
				// The base callback sees every response, including a null one, before any parsing
				// here.
				MessageDAO.this.callback(url, jo, status);

				if (jo != null)
				{
					try
					{
						Status paster = Status.fromJson(jo.optJSONObject("status"));

						if(paster.succeed == 1){

							JSONArray dataJsonArray = jo.optJSONArray("data");
							if(dataJsonArray != null && dataJsonArray.length() > 0){
								for(int i = 0; i < dataJsonArray.length(); i++){
									JSONObject object = dataJsonArray.getJSONObject(i);
									Message message = Message.fromJson(object);
									messageList.add(i, message);
								}
							}

							writeCacheData();
							OnMessageResponse(url, jo, status);
						}

					}catch (JSONException e)
					{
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
		} catch (JSONException e1) {}
		params.put("json", requestJsonObject.toString());
		cb.url(url).type(JSONObject.class).params(params).method(1);

		MyProgressDialog mPro = new MyProgressDialog(mContext,
				mContext.getResources().getString(R.string.hold_on));

		aq.progress(mPro.mDialog).ajax(cb);


	}

	public void getOneMsg(){
		String url = "/rs/msg/getOneMsg";

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>()
		{
			public void callback(String url, JSONObject jo, AjaxStatus status)
			{
				MessageDAO.this.callback(url, jo, status);
				if (jo != null)
				{
					try
					{
						// The list is emptied before status is checked, so any non-null response,
						// even a failed one, leaves it empty. The result is not cached.
						messageList.clear();
						Status paster = Status.fromJson(jo.optJSONObject("status"));

						if(paster.succeed == 1){

							JSONArray dataJsonArray = jo.optJSONArray("data");
							if(dataJsonArray != null && dataJsonArray.length() > 0){
								for(int i = 0; i < dataJsonArray.length(); i++){
									JSONObject object = dataJsonArray.getJSONObject(i);
									Message message = Message.fromJson(object);
									messageList.add(i, message);
								}
							}

							OnMessageResponse(url, jo, status);
						}
					}catch (JSONException e)
					{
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
		} catch (JSONException e1) {
		}
		params.put("json", requestJsonObject.toString());
		cb.url(url).type(JSONObject.class).params(params).method(1);

		MyProgressDialog mPro = new MyProgressDialog(mContext,mContext.getResources().getString(R.string.hold_on));
		aq.progress(mPro.mDialog).ajax(cb);
	}

	/**
	 * Uses the same front-insertion pattern as the unpaged message list, but into messageListp,
	 * then saves that list to the "message2"+uid cache.
	 */
	public void getProductList(){
		String url = "/rs/msg/getProductList";

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>()
		{
			public void callback(String url, JSONObject jo, AjaxStatus status)
			{
				MessageDAO.this.callback(url, jo, status);

				if (jo != null)
				{
					try
					{
						Status paster = Status.fromJson(jo.optJSONObject("status"));

						if(paster.succeed == 1){

							JSONArray dataJsonArray = jo.optJSONArray("data");
							if(dataJsonArray != null && dataJsonArray.length() > 0){
								for(int i = 0; i < dataJsonArray.length(); i++){
									JSONObject object = dataJsonArray.getJSONObject(i);
									Message message = Message.fromJson(object);
									messageListp.add(i, message);
								}
							}


							writeCacheData2();
							OnMessageResponse(url, jo, status);
						}

					}catch (JSONException e)
					{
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
		} catch (JSONException e1) {}
		params.put("json", requestJsonObject.toString());
		cb.url(url).type(JSONObject.class).params(params).method(1);

		MyProgressDialog mPro = new MyProgressDialog(mContext,
				mContext.getResources().getString(R.string.hold_on));

		aq.progress(mPro.mDialog).ajax(cb);
	}

	public void getOneProduct(){
		String url = "/rs/msg/getOneProduct";

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>()
		{
			public void callback(String url, JSONObject jo, AjaxStatus status)
			{
				MessageDAO.this.callback(url, jo, status);
				if (jo != null)
				{
					try
					{
						// As in getOneMsg, the product list is emptied before the status check and
						// is not written to the cache.
						messageListp.clear();
						Status paster = Status.fromJson(jo.optJSONObject("status"));

						if(paster.succeed == 1){

							JSONArray dataJsonArray = jo.optJSONArray("data");
							if(dataJsonArray != null && dataJsonArray.length() > 0){
								for(int i = 0; i < dataJsonArray.length(); i++){
									JSONObject object = dataJsonArray.getJSONObject(i);
									Message message = Message.fromJson(object);
									messageListp.add(i, message);
								}
							}


							OnMessageResponse(url, jo, status);
						}
					}catch (JSONException e)
					{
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
		} catch (JSONException e1) {
		}
		params.put("json", requestJsonObject.toString());
		cb.url(url).type(JSONObject.class).params(params).method(1);

		MyProgressDialog mPro = new MyProgressDialog(mContext,
				mContext.getResources().getString(R.string.hold_on));

		aq.progress(mPro.mDialog).ajax(cb);
	}

	/**
	 * Page 1 replaces the list and later pages append at the end. The cache receives everything
	 * loaded so far: for example, page 1 with 10 items and page 2 with 4 leaves 14 in both the
	 * list and the cache file.
	 */
	public void getMessageList(final int page)
	{
		String url = "/rs/msg/getMsgList";

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>()
		{
			public void callback(String url, JSONObject jo, AjaxStatus status)
			{
				MessageDAO.this.callback(url, jo, status);
				if (jo != null)
				{
					try
					{

						Status paster = Status.fromJson(jo.optJSONObject("status"));

						if(paster.succeed == 1){
							JSONArray dataJsonArray = jo.optJSONArray("data");

							// The list is cleared only after a successful status, so a failed
							// page-1 request keeps the old items.
							if(page == 1){
								messageList.clear();
							}

							if(dataJsonArray != null && dataJsonArray.length() > 0){
								for(int i = 0; i < dataJsonArray.length(); i++){
									JSONObject object = dataJsonArray.getJSONObject(i);
									Message message = Message.fromJson(object);
									messageList.add(message);
								}
							}

							paginated = Paginated.fromJson(jo.optJSONObject("paginated"));

							writeCacheData();
							OnMessageResponse(url, jo, status);
						}

					}catch (JSONException e)
					{
						e.printStackTrace();
					}
				}
			}
		};

		Session session = Session.getInstance();
		Pagination pagination = new Pagination();
		pagination.count = PAGE_COUNT;
		pagination.page = page;
		JSONObject requestJsonObject = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();
		try {
			requestJsonObject.put("session", session.toJson());
			requestJsonObject.put("pagination", pagination.toJson());
		} catch (JSONException e1) {
		}
		params.put("json", requestJsonObject.toString());
		cb.url(url).type(JSONObject.class).params(params).method(1);

		MyProgressDialog mPro = new MyProgressDialog(mContext,
				mContext.getResources().getString(R.string.hold_on));

		aq.progress(mPro.mDialog).ajax(cb);
	}

	/**
	 * Only a successful response is forwarded. The local lists and the cache are left unchanged.
	 */
	public void deleteMessageById(String message_id){
		String url = "/rs/user/dingbu/delete";
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				MessageDAO.this.callback(url, jo, status);
				if (jo != null)
				{
					try
					{
						Status paster = Status.fromJson(jo.optJSONObject("status"));

						if(paster.succeed == 1){
							OnMessageResponse(url, jo, status);
						}

					}catch (JSONException e)
					{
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
			requestJsonObject.put("message_id", message_id);
		} catch (JSONException e1) {
		}
		params.put("json", requestJsonObject.toString());
		cb.url(url).type(JSONObject.class).params(params).method(1);

		MyProgressDialog mPro = new MyProgressDialog(mContext,
				mContext.getResources().getString(R.string.hold_on));

		aq.progress(mPro.mDialog).ajax(cb);
	}

	/**
	 * Serializes each Message through toJson into one JSON array string. Any exception is printed
	 * and swallowed, so callers get no failure signal.
	 */
	public void writeCacheData()
	{
		try
		{
			JSONArray array = new JSONArray();
			JSONObject object;
			for (int index = 0; index < messageList.size(); index++)
			{
				object = messageList.get(index).toJson();
				array.put(object);
			}
			String result = array.toString();

			// Called before the static write; its return value is not used.
			CacheUtil.getInstance(mContext);
			CacheUtil.writeCacheData(result, cacheFileName);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	public void  writeCacheData2()
	{
		try
		{
			JSONArray array = new JSONArray();
			JSONObject object;
			for (int index = 0; index < messageListp.size(); index++)
			{
				object = messageListp.get(index).toJson();
				array.put(object);
			}
			String result = array.toString();

			CacheUtil.getInstance(mContext);
			// The file name includes the uid current at the time of the call.
			CacheUtil.writeCacheData(result, "message2"+Session.getInstance().uid);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Returns true only when the cache holds a non-empty array, and only then replaces the list. A
	 * missing file or an empty array keeps the current list and returns false. A parse error also
	 * returns false, but a failure in the middle of the loop leaves the list partly refilled.
	 */
	public boolean readCacheData()
	{
		boolean result = false;

		try
		{
			CacheUtil.getInstance(mContext);
			String data = CacheUtil.readCacheData(cacheFileName);
			if(data != null){
				JSONArray dataJsonArray= new JSONArray(data);
				if(dataJsonArray != null && dataJsonArray.length() > 0){
					messageList.clear();
					for(int i = 0; i < dataJsonArray.length(); i++){
						JSONObject object = dataJsonArray.getJSONObject(i);
						Message message = Message.fromJson(object);
						messageList.add(message);
					}
					result = true;
				}
			}


		}catch (Exception e)
		{
			e.printStackTrace();
		}

		return result;
	}
	/**
	 * Works like readCacheData, but for messageListp and the "message2"+uid file.
	 */
	public boolean readCacheData2()
	{
		boolean result = false;

		try
		{
			CacheUtil.getInstance(mContext);
			String data = CacheUtil.readCacheData("message2"+Session.getInstance().uid);
			if(data != null){
				JSONArray dataJsonArray= new JSONArray(data);
				if(dataJsonArray != null && dataJsonArray.length() > 0){
					messageListp.clear();
					for(int i = 0; i < dataJsonArray.length(); i++){
						JSONObject object = dataJsonArray.getJSONObject(i);
						Message message = Message.fromJson(object);
						messageListp.add(message);
					}
					result = true;
				}
			}


		}catch (Exception e)
		{
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * loginfo 1 selects the user session and the message count path. Any other value selects
	 * ManagerSession and the manager path. Nothing is parsed; the count reaches listeners only
	 * through OnMessageResponse.
	 */
	public void getmessagemun(final int loginfo)
	{
		if(loginfo==1){
			urlnum = "/rs/msg/countMsg";
		}else{
			urlnum = "/rs/manager/countMsg";
		}
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>()
		{
			public void callback(String url, JSONObject jo, AjaxStatus status)
			{
				MessageDAO.this.callback(url, jo, status);

				if (jo != null)
				{
					try
					{
						Status paster = Status.fromJson(jo.optJSONObject("status"));
						if(paster.succeed == 1){
							OnMessageResponse(url, jo, status);
						}
					}catch (JSONException e)
					{
						e.printStackTrace();
					}
				}
			}
		};
		JSONObject requestJsonObject = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();

		try {
			if(loginfo==1){
				Session session = Session.getInstance();

				// This changes the shared session object, so the reset persists for later
				// requests. For example, sid "abc" with uid "" becomes "", which is not null, so
				// the stored-sid fallback below is skipped. When sid is null, uid is not examined.
				if(session.sid != null && session.uid.equals("")){
					session.sid = "";
				}
				// no session id yet: fall back to the stored one
				if(session.sid == null){
					session.sid = shared.getString("sid", "");
				}

				requestJsonObject.put("session", session.toJson());
			}else{
				ManagerSession session = ManagerSession.getInstance();

				// The same reset and fallback apply to the manager session, and the fallback reads
				// the same "userInfo" sid.
				if(session.sid != null && session.uid.equals("")){
					session.sid = "";
				}

				// no session id yet: fall back to the stored one
				if(session.sid == null){
					session.sid = shared.getString("sid", "");
				}

				requestJsonObject.put("session", session.toJson());
			}
		} catch (JSONException e1) {
		}
		params.put("json", requestJsonObject.toString());
		// The path comes from the field set at the top of this call.
		cb.url(urlnum).type(JSONObject.class).params(params).method(1);

		MyProgressDialog mPro = new MyProgressDialog(mContext,
				mContext.getResources().getString(R.string.hold_on));

		aq.progress(mPro.mDialog).ajax(cb);
	}


}
