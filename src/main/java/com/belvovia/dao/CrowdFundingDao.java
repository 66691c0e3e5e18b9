/*
 * Client for the crowdfunding web service. Each request method builds a JSON body from the current
 * Session plus its own fields, posts it as the single form parameter "json" while a progress
 * dialog shows, and parses the reply in an anonymous BeeCallback. Every reply, including a null
 * one, first goes to the base class callback. Only a reply whose status has succeed == 1 updates a
 * public field (crowdFundings, paginated, crowdFundingInfo, weiXinPayment or the static sn) and
 * then calls OnMessageResponse, so listeners read those fields after being notified. The two list
 * requests share one crowdFundings list and mirror it to cache files, which the readCacheData
 * overloads load back.
 */
package com.belvovia.dao;

import android.content.Context;
import android.view.Gravity;

import com.ZalteZa.model.BaseModel;
import com.ZalteZa.model.BeeCallback;
import com.ZalteZa.view.MyProgressDialog;
import com.ZalteZa.view.ToastView;
import com.external.androidquery.callback.AjaxStatus;
import com.soldatec.newhouse.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belvovia.model.CrowdFunding;
import com.belvovia.model.CrowdFundingInfo;
import com.belvovia.model.Filter;
import com.belvovia.model.Paginated;
import com.belvovia.model.Pagination;
import com.belvovia.model.Session;
import com.belvovia.model.Status;
import com.belvovia.model.WeiXinPayment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CrowdFundingDao extends BaseModel{
	
	/**
	 * Page size sent in every pagination request. A reply page is appended to crowdFundings whole,
	 * however many items it holds.
	 */
	public static final int PAGE_COUNT = 10;
	
	private static CrowdFundingDao instance; 

	public List<CrowdFunding> crowdFundings = new ArrayList<CrowdFunding>();
	public CrowdFundingInfo crowdFundingInfo; 
	/**
	 * Built once per instance from the uid current at construction. Index 0 names the public list
	 * cache. Index 1 is the prefix of the per-status cache for the user's own list: uid "42" with
	 * status_type 3 gives "myCrowdFunding_42_3".
	 */
	private String[] cacheFileName = {"crowdFunding","myCrowdFunding_"  + Session.getInstance().uid};
	public Paginated paginated;
    public WeiXinPayment weiXinPayment;
    /**
     * Static, so it is shared by every instance. shoppingAdd sets it from the order reply,
     * snSuccess sends it and resets it to "" once the server reports success.
     */
    public static String sn;
    /**
     * Sent as "status" by getMyCrowdFundingList and appended to that list's cache name. Instances
     * built with the one-argument constructor, including the getInstance singleton, keep 1.
     */
    private int status_type = 1;
    

	public CrowdFundingDao(Context context,int status_type) {
		super(context);
		crowdFundingInfo = new CrowdFundingInfo();
        weiXinPayment = new WeiXinPayment();
        this.status_type = status_type;
	}
	public CrowdFundingDao(Context context) {
		super(context);
		crowdFundingInfo = new CrowdFundingInfo();
        weiXinPayment = new WeiXinPayment();
	}

	/**
	 * Lazily built singleton created with the one-argument constructor, so status_type stays 1. It
	 * is rebuilt whenever getInstance is given a different Context, and nothing here guards two
	 * threads creating it at once.
	 */
	public static CrowdFundingDao getInstance(Context mContext) {
		// Compares Context references, not equality, so any other Context object replaces the
		// cached instance and its loaded data.
		if (instance == null || instance.mContext != mContext) {
			instance = new CrowdFundingDao(mContext);
		}
		return instance;
	}
	
	/**
	 * 获得众筹楼盘列表
	 * @param page
	 */
	public void getCrowdFundingList(final int page,Filter filter) {
		String url = "/rs/crowdfunding/list";

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				// Runs before any parsing, so the base class sees failed and null replies that
				// this method otherwise ignores.
				CrowdFundingDao.this.callback(url, jo, status);
				if (jo != null) {

					try {
						Status rs = Status.fromJson(jo.optJSONObject("status"));
						
						// A reply without succeed == 1 leaves the list untouched and notifies no
						// listener.
						if (rs.succeed == 1) {
							JSONArray JsonArray = jo.optJSONArray("data");
							// Page 1 starts a fresh list and later pages append. Page 1 with 10
							// items, then page 2 with 4, leaves 14 entries.
							if(page == 1)
								crowdFundings.clear();
							if (JsonArray != null && JsonArray.length() > 0) {
								Gson gson = new Gson();
								List<CrowdFunding> infDaos = gson.fromJson(JsonArray.toString(),
										new TypeToken<List<CrowdFunding>>() {}.getType());
								// A null or empty "data" array adds nothing. The reply still
								// counts as a success, so pagination and cache are refreshed
								// below.
								crowdFundings.addAll(infDaos);
							}
							// Replaced on every successful page, so it always describes the most
							// recent reply.
							paginated = Paginated.fromJson(jo.optJSONObject("paginated"));
							// write cache
							writeCacheData(0);
							// Called after the cache write, so a listener that reloads from the
							// cache sees this page included.
							CrowdFundingDao.this.OnMessageResponse(url, jo, status);

						}
					} catch (JSONException e) {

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
			// Keywords are sent only when a filter is given. A null filter requests the unfiltered
			// list.
			if(filter != null)
				requestJsonObject.put("keywords", filter.keywords);
		} catch (JSONException e) {

		}

		// The whole request body travels as one string under the form key "json". Every request in
		// this class is sent this way.
		params.put("json", requestJsonObject.toString());
		cb.url(url).type(JSONObject.class).params(params).method(1);

		MyProgressDialog mPro = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		// The dialog is handed to the query object, which shows it while the call runs.
		aq.progress(mPro.mDialog).ajax(cb);
	}
	
	/**
	 * 根据ID获得众筹详情
	 * @param id
	 */
	public void getCrowdFundingInfo(final Long id) {
		String url = "/rs/crowdfunding/info";

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				CrowdFundingDao.this.callback(url, jo, status);
				if (jo != null) {

					try {
						Status rs = Status.fromJson(jo.optJSONObject("status"));
						if (rs.succeed == 1) {
							// Only the first element of the "data" array is read. Any further
							// entries are ignored.
							JSONObject	crowdJson = jo.optJSONArray("data").getJSONObject(0);
							Gson gson = new Gson();
							// Replaces the object rather than updating it. getMyCrowfundingInfo
							// writes the same field, so whichever reply arrives last is what
							// listeners read.
							crowdFundingInfo = gson.fromJson(crowdJson.toString(), CrowdFundingInfo.class);
							CrowdFundingDao.this.OnMessageResponse(url, jo, status);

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
			requestJsonObject.put("id", id);
		} catch (JSONException e) {

		}

		params.put("json", requestJsonObject.toString());
		cb.url(url).type(JSONObject.class).params(params).method(1);
		MyProgressDialog mPro = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(mPro.mDialog).ajax(cb);
	}
	
	/**
	 * 获得我的众筹详情
	 * @param id
	 */
	public void getMyCrowfundingInfo(final Long id) {
		String url = "/rs/crowdfunding/myCrowfundingInfo";

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				CrowdFundingDao.this.callback(url, jo, status);
				if (jo != null) {

					try {
						Status rs = Status.fromJson(jo.optJSONObject("status"));
						if (rs.succeed == 1) {
							// Same parsing as getCrowdFundingInfo: the first "data" element
							// becomes the new crowdFundingInfo.
							JSONObject	crowdJson = jo.optJSONArray("data").getJSONObject(0);
							Gson gson = new Gson();
							crowdFundingInfo = gson.fromJson(crowdJson.toString(), CrowdFundingInfo.class);
							CrowdFundingDao.this.OnMessageResponse(url, jo, status);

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
			requestJsonObject.put("id", id);
		} catch (JSONException e) {

		}

		params.put("json", requestJsonObject.toString());
		cb.url(url).type(JSONObject.class).params(params).method(1);
		MyProgressDialog mPro = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(mPro.mDialog).ajax(cb);
	}
	
	
	/**
	 * 获得自己的众筹列表
	 * @param page
	 */
	public void getMyCrowdFundingList(final int page) {
		String url = "/rs/crowdfunding/myCrowfunding";

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				CrowdFundingDao.this.callback(url, jo, status);
				if (jo != null) {

					try {
						Status rs = Status.fromJson(jo.optJSONObject("status"));
						
						if (rs.succeed == 1) {
							JSONArray JsonArray = jo.optJSONArray("data");
							if(page == 1)
								crowdFundings.clear();
							if (JsonArray != null && JsonArray.length() > 0) {
								Gson gson = new Gson();
								List<CrowdFunding> infDaos = gson.fromJson(JsonArray.toString(),
										new TypeToken<List<CrowdFunding>>() {}.getType());
								crowdFundings.addAll(infDaos);
							}
							paginated = Paginated.fromJson(jo.optJSONObject("paginated"));
							// write cache
							writeCacheData();
							CrowdFundingDao.this.OnMessageResponse(url, jo, status);

						}
					} catch (JSONException e) {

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
			requestJsonObject.put("status", status_type);// 状态 
		} catch (JSONException e) {

		}

		params.put("json", requestJsonObject.toString());
		cb.url(url).type(JSONObject.class).params(params).method(1);

		MyProgressDialog mPro = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(mPro.mDialog).ajax(cb);
	}
	
	
	/**
	 * 众筹购买份数
	 * @param id
	 * @param shoppingCopies
	 */
	public void shoppingAdd(final long id, final long shoppingCopies) {
		String url = "/rs/crowdfunding/shoppingAdd";

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				CrowdFundingDao.this.callback(url, jo, status);
				if (jo != null) {

					try {
						Status rs = Status.fromJson(jo.optJSONObject("status"));
						if (rs.succeed == 1) {
							// On success "data" is an object carrying the order sn. It is stored
							// in the static field for the later snSuccess call.
							JSONObject	payJson = jo.optJSONObject("data");
							if(payJson !=null){
								sn = payJson.getString("sn");
								CrowdFundingDao.this.OnMessageResponse(url, jo, status);
							}else{
								String errMeg = jo.optString("data");
								if (errMeg != null && !errMeg.equals("")) {
									ToastView toast = new ToastView(mContext, errMeg);
									toast.setGravity(Gravity.CENTER, 0, 0);
									toast.show();
								}
								
								getCrowdFundingInfo(id);
							}
							
						}else{
							
							String errMeg = jo.optString("data");
							if (errMeg != null && !errMeg.equals("")) {
								ToastView toast = new ToastView(mContext, errMeg);
								toast.setGravity(Gravity.CENTER, 0, 0);
								toast.show();
							}
							
							getCrowdFundingInfo(id);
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
			requestJsonObject.put("id", id);
			// The number of shares to buy travels next to the item id under "shoppingCopies".
			requestJsonObject.put("shoppingCopies", shoppingCopies);
		} catch (JSONException e) {
			
		}

		params.put("json", requestJsonObject.toString());
		cb.url(url).type(JSONObject.class).params(params).method(1);

		MyProgressDialog mPro = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(mPro.mDialog).ajax(cb);
	}

	/**
	 * 众筹支付
	 * @param sn
	 */
	public void payment(final String sn) {
		String url = "/rs/crowdfunding/payment";

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				CrowdFundingDao.this.callback(url, jo, status);
				if (jo != null) {

					try {
						Status rs = Status.fromJson(jo.optJSONObject("status"));
						if (rs.succeed == 1) {
							
							JSONObject	weixinJson = jo.optJSONObject("data");
							// Replaced by whatever WeiXinPayment.fromJson builds from the "data"
							// object, then listeners are notified.
							weiXinPayment = WeiXinPayment.fromJson(weixinJson);	
							CrowdFundingDao.this.OnMessageResponse(url, jo, status);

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
			// Sends the parameter, which shadows the static sn field of the same name.
			requestJsonObject.put("sn", sn);
		} catch (JSONException e) {

		}

		params.put("json", requestJsonObject.toString());
		cb.url(url).type(JSONObject.class).params(params).method(1);

		MyProgressDialog mPro = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(mPro.mDialog).ajax(cb);
	}
	
	/**
	 * 微支付 众筹SN支付成功返回
	 */
	public void snSuccess(){
		String url = "/rs/crowdfunding/sn_success";

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				CrowdFundingDao.this.callback(url, jo, status);
				if (jo != null) {

					try {
						Status rs = Status.fromJson(jo.optJSONObject("status"));
						if (rs.succeed == 1) {
							
						
								// Reset only after the server confirms, so a failed confirmation
								// keeps the sn available for another attempt.
								sn ="";
								CrowdFundingDao.this.OnMessageResponse(url, jo, status);		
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
			// Sends the static sn, so shoppingAdd must have stored one before this is called.
			requestJsonObject.put("sn", sn);
		} catch (JSONException e) {

		}

		params.put("json", requestJsonObject.toString());
		cb.url(url).type(JSONObject.class).params(params).method(1);

		MyProgressDialog mPro = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(mPro.mDialog).ajax(cb);
	
	}
	
	/**
	 * 写非订单数据缓存
	 */
	public void writeCacheData(int type) {

		// write data
		try {
			
			Gson gson = new Gson();
			// Serializes the whole current list, so the cache always holds every page loaded so
			// far, not just the last one.
			String result = gson.toJson(crowdFundings);
					
			CacheUtil.getInstance(mContext);
			// type indexes cacheFileName, so only 0 and 1 are valid. Any other value throws inside
			// the try, the exception is printed and nothing is written.
			CacheUtil.writeCacheData(result, cacheFileName[type]);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 读取非订单缓存信息
	 */
	public boolean readCacheData(int type) {

		// readCacheData
		String result = null;
		try {
			CacheUtil.getInstance(mContext);
			// Reads the file named by cacheFileName[type]. A missing cache yields null and the
			// method returns false without touching the list.
			result = CacheUtil.readCacheData(cacheFileName[type]);
			boolean ishasData = false;
			if (result != null) {
				crowdFundings.clear();
				Gson gson = new Gson();
				// Assigns a new list object instead of refilling the old one, so code that kept
				// the previous reference keeps the old contents.
				crowdFundings = gson.fromJson(result,
						new TypeToken<List<CrowdFunding>>() {
						}.getType());
				if(crowdFundings.size() > 0 )	
					ishasData = true;
			}
			// true only when a cache entry existed and decoded to at least one item. An empty
			// cached list returns false but still leaves crowdFundings empty.
			return ishasData;
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached only when reading or decoding threw. The list may already have been cleared by
		// then.
		return false;
	}
	
	/**
	 * 写我的众筹订单数据缓存
	 */
	public void writeCacheData() {

		// write data
		try {
			
			Gson gson = new Gson();
			String result = gson.toJson(crowdFundings);
					
			CacheUtil.getInstance(mContext);
			// Name built the same way as in readCacheData(), so a write and a read with the same
			// uid and status_type meet in one file.
			CacheUtil.writeCacheData(result, cacheFileName[1] + "_" + status_type);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 读取我的众筹订单缓存信息
	 */
	public boolean readCacheData() {

		// readCacheData
		String result = null;
		try {
			CacheUtil.getInstance(mContext);
			// Reads the file for the current status_type. It follows the same rules as
			// readCacheData(int): null leaves the list, and true means at least one item was
			// loaded.
			result = CacheUtil.readCacheData(cacheFileName[1] + "_" + status_type);
			boolean ishasData = false;
			if (result != null) {
				crowdFundings.clear();
				Gson gson = new Gson();
				crowdFundings = gson.fromJson(result,
						new TypeToken<List<CrowdFunding>>() {
						}.getType());
				if(crowdFundings.size() > 0 )	
					ishasData = true;
			}
			return ishasData;
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
}
