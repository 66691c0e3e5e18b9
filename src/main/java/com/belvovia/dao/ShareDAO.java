/*
 * Fetches paged share lists, view tracks and followed-property info from server endpoints, caches
 * the share list per user, and reports a completed share back to the server. Each request method
 * builds a JSON body from the current session and a page number, sends it as one form field with a
 * progress dialog, and parses the reply in a callback. On a succeeded status the callback clears
 * the target list for page 1, appends the new items and stores the pagination. It then notifies
 * listeners through OnMessageResponse. The static share fields are filled by callers before
 * shareSuccess, which sends them and clears them once the server reports success.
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
import com.belvovia.Util;
import com.belvovia.activity.HouseShareActivity;
import com.belvovia.model.Paginated;
import com.belvovia.model.Pagination;
import com.belvovia.model.Session;
import com.belvovia.model.Share;
import com.belvovia.model.ShareHouse;
import com.belvovia.model.ShareView;
import com.belvovia.model.Status;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 随手客-我的分享
 */
public class ShareDAO extends BaseModel{
	/**
	 * This is a lazily created singleton with no synchronisation. It is rebuilt whenever
	 * getInstance is given a different Context, and dropped once shareSuccess's reply is in, so
	 * it does not keep the caller's screen after that.
	 */
	private static ShareDAO instance = null;
	
	/**
	 * Filled by both getShareListNew and getShareList and replaced by readCacheData; it is the
	 * only list that is written to the cache.
	 */
	public  ArrayList<Share> shareList = new ArrayList<Share>();
	/**
	 * Shared by getdata and getdatanews, so a page-1 reply from either one clears items loaded by
	 * the other.
	 */
	public ArrayList<ShareView> list = new ArrayList<ShareView>();
	public ArrayList<ShareHouse> shareHouses = new ArrayList<ShareHouse>();
	/**
	 * Shared by all five paged requests, so it always holds the pagination of whichever reply was
	 * parsed last.
	 */
	public Paginated paginated;
	
	/**
	 * These static share parameters outlive any instance; shareSuccess reads them and resets the
	 * six string fields to "" after a succeeded reply.
	 */
	public static  String type;         // 分享类型
	public static  String realty_id;  
	public static  String shareKey;
	public static  String shareUrl;
	public static  String adid;
	public static  String shareType;
	public static  int  count;         //帐号id
	
	private String cacheFileName;
	
	public Context context;
	/**
	 * Sent as pagination.count on every paged request.
	 */
	public static final int PAGE_COUNT = 10;
	public ShareDAO(Context context) {
		super(context);

		// The cache file is keyed by the uid at construction time and re-keyed on every cache
		// read and write, so a later login under another uid uses its own file.
		cacheFileName = "share" + Session.getInstance().uid;

		this.context=context;
	}
	
	/**
	 * The Context is compared by reference, so opening another screen builds a new instance with
	 * empty lists and no pagination, while the static fields carry over.
	 */
	public static ShareDAO getInstance(Context context) {
		if (null == instance || instance.context != context) {
			instance = new ShareDAO(context);
		}
		return instance;
	}
	
	
	/**
	 * Works exactly like getShareList but posts to the news-share endpoint; both fill the same
	 * shareList and cache file.
	 */
	public void getShareListNew(int page){
		
		String myUrl="/rs/realty/newsShareList";
		
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				// The base callback runs first on every reply, including a null body or a failed
				// status.
				ShareDAO.this.callback(url, jo, status);

				try {
					if (null != jo) {
						Status resultStatus = Status.fromJson(jo.optJSONObject("status"));
						if(resultStatus.succeed == 1){
							JSONArray jsonArray = jo.optJSONArray("data");
							// The clear happens only inside a succeeded reply, so a failed page-1
							// request keeps the old items. Example: page 1 returns 10 items and
							// page 2 returns 4, so shareList holds 14.
							if(1 == page)
								shareList.clear();
							if (null != jsonArray && jsonArray.length() > 0)
							{
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject jsonObject = jsonArray.getJSONObject(i);
									Share share = Share.fromJson(jsonObject);
									
									shareList.add(share);
								}
							}
							paginated = Paginated.fromJson(jo.optJSONObject("paginated"));
							
							// Each page rewrites the cache with the whole accumulated list, so
							// after the example above the file holds all 14 items.
							writeCacheData();		//保存数据
							
							// Listeners hear nothing from this method when the status is not
							// succeeded or the body is null.
							ShareDAO.this.OnMessageResponse(url, jo, status);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
		};

		Session session = Session.getInstance();
		Pagination pagination = new Pagination();
		pagination.count = PAGE_COUNT;
		pagination.page = page;
		JSONObject param = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();

		try {
			param.put("session", session.toJson());
			param.put("pagination", pagination.toJson());
		} catch (JSONException e) {

		}

		// The whole request body travels as a single form parameter named "json".
		params.put("json", param.toString());
		cb.url(myUrl).type(JSONObject.class).params(params).method(1);		
		MyProgressDialog mPro = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		// The dialog is handed to the query so it is shown while the request runs.
		aq.progress(mPro.mDialog).ajax(cb);
	}
	
	/**
	 * Same flow as getShareListNew against the share-list endpoint.
	 */
	public void getShareList(int page){
		
		String myUrl="/rs/realty/shareList";
		
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				ShareDAO.this.callback(url, jo, status);

				try {
					if (null != jo) {
						Status resultStatus = Status.fromJson(jo.optJSONObject("status"));
						if(resultStatus.succeed == 1){
							JSONArray jsonArray = jo.optJSONArray("data");
							if(1 == page)
								shareList.clear();
							if (null != jsonArray && jsonArray.length() > 0)
							{
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject jsonObject = jsonArray.getJSONObject(i);
									Share share = Share.fromJson(jsonObject);
									
									shareList.add(share);
								}
							}
							paginated = Paginated.fromJson(jo.optJSONObject("paginated"));
							
							writeCacheData();		//保存数据
							
							ShareDAO.this.OnMessageResponse(url, jo, status);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
		};

		Session session = Session.getInstance();
		Pagination pagination = new Pagination();
		pagination.count = PAGE_COUNT;
		pagination.page = page;
		JSONObject param = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();

		try {
			param.put("session", session.toJson());
			param.put("pagination", pagination.toJson());
		} catch (JSONException e) {

		}

		params.put("json", param.toString());
		cb.url(myUrl).type(JSONObject.class).params(params).method(1);		
		MyProgressDialog mPro = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(mPro.mDialog).ajax(cb);
	}
	/**
	 *    分享成功
	 */
	public void shareSuccess(){
		
		String myUrl ="/rs/realty/sharedSuccess";
		
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				// The singleton is dropped before parsing, so the next getInstance call builds a
				// fresh DAO even if parsing fails.
				instance = null;
				try {
					if (null != jo) {
						Status resultStatus = Status.fromJson(jo.optJSONObject("status"));
						// getString throws when "data" is absent, which skips the toast and the
						// reset below. A JSON null comes back as the text "null", which is why
						// that string is checked.
						String str = jo.getString("data");
						if(str!=null && !str.equals("null")){
							// The toast is shown whatever the status, before succeed is checked.
							Util.showToastView(context, str);
						}else{
							Util.showToastView(context, "分享成功");
						}
						
						// The pending share fields are cleared only on success, so a failed report
						// leaves them set for a retry.
						if(resultStatus.succeed == 1){
							realty_id="";
							shareKey="";
							shareUrl="";
							shareType="";
							adid="";
							type="";
							
							ShareDAO.this.OnMessageResponse(url, jo, status);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
		};

		
		JSONObject param = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();

		try {
			SharedPreferences userInfoPre = mContext.getSharedPreferences("logininfor", Context.MODE_PRIVATE);   						
			// A stored value of 1 sends the user Session; any other value, including the default 0
			// when nothing is stored, sends the ManagerSession.
			int isUserOrMmanager= userInfoPre.getInt("logininfor", 0);
			if(isUserOrMmanager==1)
			{
				Session session = Session.getInstance();
				param.put("session", session.toJson());
			}else
			{
				param.put("session", ManagerSession.getInstance().toJson());
			}
			// realty_id and adid are included only when non-empty.
			if(realty_id!=null&&!("").equals(realty_id)){
				param.put("realty_id", realty_id);
			}
			// With Android's org.json, putting a null value removes the key, so unset fields here
			// are simply left out of the body.
			param.put("shareKey", shareKey);
			param.put("url", shareUrl);
			if(adid != null && !"".equals(adid))
				param.put("adid",adid);
			param.put("shareType", shareType);
			param.put("type", type);

			// This reads the same preference but defaults to 1. For example, with nothing stored,
			// the body carries the ManagerSession together with loginType 1.
			param.put("loginType", context.getSharedPreferences("logininfor", Context.MODE_PRIVATE).getInt("logininfor", 1));
			// The title and subtitle are sent only when both are set, and they are nulled after
			// use so they go with one report only.
			if(HouseShareActivity.titles != null && HouseShareActivity.subtitles != null){
				param.put("title",HouseShareActivity.titles);
				param.put("subtitle", HouseShareActivity.subtitles);
				HouseShareActivity.titles = null;
				HouseShareActivity.subtitles = null;
			}
			
		} catch (JSONException e) {

		}

		params.put("json", param.toString());
		cb.url(myUrl).type(JSONObject.class).params(params).method(1);		
		MyProgressDialog mPro = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(mPro.mDialog).ajax(cb);
	}
	
	
	/**
	 * Serializes every item in shareList into a JSON array and writes it under the current uid's
	 * file name; any exception is printed and ignored.
	 */
	public void writeCacheData() {
		try {
			JSONArray jArray = new JSONArray();
			for (int i = 0; i < shareList.size(); i++) {
				jArray.put(shareList.get(i).toJson());	
			}
			String cacheData = jArray.toString();
			// The cache file name is rebuilt from the current uid so a user switch after
			// construction writes to that user's file.
			cacheFileName = "share" + Session.getInstance().uid;
			CacheUtil cache = CacheUtil.getInstance(mContext);
			cache.writeCacheData(cacheData, cacheFileName);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	/**
	 * Replaces shareList with the cached items and returns true only when a non-empty array was
	 * read. A missing file, an empty array or a parse error leaves the list as it was and returns
	 * false.
	 */
	public boolean readCacheData() {
		boolean blRet = false;
		try {
			cacheFileName = "share" + Session.getInstance().uid;
			CacheUtil cache = CacheUtil.getInstance(mContext);
			String cacheData = cache.readCacheData(cacheFileName);
			if (null != cacheData) {
				JSONArray jsonArray = new JSONArray(cacheData);
				if (null != jsonArray && jsonArray.length() > 0) {
					shareList.clear();
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						Share share = Share.fromJson(jsonObject);

						shareList.add(share);
					}
					blRet = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return blRet;
	}
	/**
	 * 获取分享的浏览轨迹
	 */
	public void getdata(int page,String id,int type){
		
		String myUrl ="/rs/realty/getTrack";
		
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				ShareDAO.this.callback(url, jo, status);

				try {
					if (null != jo) {
						Status resultStatus = Status.fromJson(jo.optJSONObject("status"));
						if(resultStatus.succeed == 1){
							// optJSONObject returns null when "data" is missing; no items are
							// read in that case.
							JSONObject data = jo.optJSONObject("data");
							JSONArray jsonArray = null != data ? data.optJSONArray("infos") : null;
							// Only a succeeded page-1 reply clears the list; later pages append.
							if(1 == page)
								list.clear();
							if (null != jsonArray && jsonArray.length() > 0)
							{
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject jsonObject = jsonArray.getJSONObject(i);
									ShareView share = ShareView.fromJson(jsonObject);
									
									list.add(share);
								}
							}
							// The track endpoints do not write to the cache; only shareList is
							// cached.
							paginated = Paginated.fromJson(jo.optJSONObject("paginated"));
														
							ShareDAO.this.OnMessageResponse(url, jo, status);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
		};

		Session session = Session.getInstance();
		Pagination pagination = new Pagination();
		pagination.count = PAGE_COUNT;
		pagination.page = page;
		JSONObject param = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();

		try {
			param.put("session", session.toJson());
			param.put("pagination", pagination.toJson());
			param.put("shareId", id);
			param.put("type", type);
		} catch (JSONException e) {

		}

		params.put("json", param.toString());
		cb.url(myUrl).type(JSONObject.class).params(params).method(1);		
		MyProgressDialog mPro = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(mPro.mDialog).ajax(cb);
	}
	
	/**
	 * 获取新版活动分享的浏览轨迹
	 */
	public void getdatanews(int page,String id,int type){
		
		String myUrl ="/rs/realty/getNewsTrack";
		
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				ShareDAO.this.callback(url, jo, status);

				try {
					if (null != jo) {
						Status resultStatus = Status.fromJson(jo.optJSONObject("status"));
						if(resultStatus.succeed == 1){
							JSONObject data = jo.optJSONObject("data");
							JSONArray jsonArray = null != data ? data.optJSONArray("infos") : null;
							if(1 == page)
								list.clear();
							if (null != jsonArray && jsonArray.length() > 0)
							{
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject jsonObject = jsonArray.getJSONObject(i);
									ShareView share = ShareView.fromJson(jsonObject);
									
									list.add(share);
								}
							}
							paginated = Paginated.fromJson(jo.optJSONObject("paginated"));
														
							ShareDAO.this.OnMessageResponse(url, jo, status);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
		};

		Session session = Session.getInstance();
		Pagination pagination = new Pagination();
		pagination.count = PAGE_COUNT;
		pagination.page = page;
		JSONObject param = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();

		try {
			param.put("session", session.toJson());
			param.put("pagination", pagination.toJson());
			param.put("shareId", id);
			param.put("type", type);
		} catch (JSONException e) {

		}

		params.put("json", param.toString());
		cb.url(myUrl).type(JSONObject.class).params(params).method(1);		
		MyProgressDialog mPro = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(mPro.mDialog).ajax(cb);
	}
	
	/**
	 * 获取关注楼盘信息
	 */
	
	public void getGuanZhuInfo(int page,int id,int type){
		
		String myUrl ="/rs/realty/getGuanZhuInfo.jhtml";
		
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				ShareDAO.this.callback(url, jo, status);

				try {
					if (null != jo) {
						Status resultStatus = Status.fromJson(jo.optJSONObject("status"));
						if(resultStatus.succeed == 1){
							JSONObject data = jo.optJSONObject("data");
							JSONArray jsonArray = null != data ? data.optJSONArray("infos") : null;
							if(1 == page)
								shareHouses.clear();
							if (null != jsonArray && jsonArray.length() > 0)
							{
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject jsonObject = jsonArray.getJSONObject(i);
									ShareHouse share = ShareHouse.fromJson(jsonObject);
									
									shareHouses.add(share);
								}
							}
							paginated = Paginated.fromJson(jo.optJSONObject("paginated"));
														
							ShareDAO.this.OnMessageResponse(url, jo, status);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
		};

		Session session = Session.getInstance();
		Pagination pagination = new Pagination();
		pagination.count = PAGE_COUNT;
		pagination.page = page;
		JSONObject param = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();

		try {
			param.put("session", session.toJson());
			param.put("pagination", pagination.toJson());
			param.put("realty_id", id);
			param.put("type", type);
		} catch (JSONException e) {

		}

		params.put("json", param.toString());
		cb.url(myUrl).type(JSONObject.class).params(params).method(1);		
		MyProgressDialog mPro = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(mPro.mDialog).ajax(cb);
	}
	
}
