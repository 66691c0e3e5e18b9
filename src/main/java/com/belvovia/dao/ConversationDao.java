/*
 * Wraps a set of group-chat server endpoints. Each request method builds a JSON body, sends it as
 * one "json" parameter through the inherited aq object, and handles the reply in an anonymous
 * BeeCallback. On a reply whose status.succeed is 1, results are copied into the public fields and
 * OnMessageResponse is called so listeners can read them. paginated, groups and groupUsers are
 * shared by several requests, so the last reply to arrive decides their content. List requests
 * clear on page 1 and append on later pages, so paging must start at page 1.
 */
package com.belvovia.dao;

import android.content.Context;
import android.content.SharedPreferences;

import com.ZalteZa.model.BaseModel;
import com.ZalteZa.model.BeeCallback;
import com.ZalteZa.view.MyProgressDialog;
import com.external.androidquery.callback.AjaxStatus;
import com.soldatec.newhouse.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telsavan.manager.model.ManagerSession;
import com.belvovia.model.Message;
import com.belvovia.model.Paginated;
import com.belvovia.model.Pagination;
import com.belvovia.model.Session;
import com.belvovia.model.Status;
import com.belvovia.model.conversation.Group;
import com.belvovia.model.conversation.GroupUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Relies on mContext, aq, callback and OnMessageResponse, none of which are declared here, so they
 * come from BaseModel or above.
 */
public class ConversationDao extends BaseModel {

	/**
	 * Page size sent by queryGroup and getUsers. The short queryUser overload also passes it, but
	 * queryUser turns any size other than 23 into 50, so 10 becomes 50 there.
	 */
	public static final int PAGE_COUNT = 10;
	/**
	 * Paging info from the latest successful reply of queryGroup, queryUser or getUsers, and null
	 * until the first one arrives. queryUser reads the previous value before overwriting it.
	 */
	public Paginated paginated;
	/**
	 * Filled by queryGroup or readCacheData, and written to the cache after each successful
	 * queryGroup page.
	 */
	public List<Group> groups = new ArrayList<Group>();
	/**
	 * Filled by both queryUser and getUsers, so whichever page-1 reply lands last clears what the
	 * other loaded.
	 */
	public List<GroupUser> groupUsers = new ArrayList<GroupUser>();
	/**
	 * Replaced by the groupInfo object of each successful queryUser reply that carries data.
	 */
	public Group group = new Group();
	/**
	 * Set from the "data" string of a successful createGroup reply, and null until then.
	 */
	public String groupRongId;

	public ConversationDao(Context context) {
		super(context);
	}

	/**
	 * Fetches one page of groups filtered by name. Here type comes from the caller, not from
	 * stored preferences. It picks the session sent (0 for ManagerSession, any other value for
	 * Session) and is also sent as "type".
	 */
	public void queryGroup(final int page,final int type,String name) {

		String url = "/rs/rongCloud/queryGroup";
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				// The base class sees every reply, failures included, before the status check
				// below.
				ConversationDao.this.callback(url, jo, status);
				if (jo != null) {
					try {
						Status mStatus = Status.fromJson(jo
								.optJSONObject("status"));
						// A reply whose status.succeed is not 1 ends here without notifying
						// listeners.
						if (mStatus.succeed == 1) {
							JSONArray dataJsonArray = jo
									.optJSONArray("data");
							// Page 1 starts a fresh list and later pages append. Asking for page 2
							// first keeps whatever groups were already loaded and adds to them.
							if (page == 1) {
								groups.clear();
							}
							// An empty or missing data array still counts as success: paging is
							// updated, the cache is rewritten and listeners are notified, with the
							// list empty after page 1.
							if (dataJsonArray != null && dataJsonArray.length() > 0) {
								Gson gson = new Gson();
								List<Group> infDaos = gson.fromJson(
										dataJsonArray.toString(),
										new TypeToken<List<Group>>() {
										}.getType());
								groups.addAll(infDaos);
							}
							paginated = Paginated
									.fromJson(jo.optJSONObject("paginated"));
							// The cache is rewritten after each page, so it holds every page
							// appended so far, not only the latest.
							writeCacheData();
							OnMessageResponse(url, jo, status);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		};
		Pagination pagination = new Pagination();
		// Page size is fixed at PAGE_COUNT (10); only the page number comes from the caller.
		pagination.count = PAGE_COUNT;
		pagination.page = page;
		
		JSONObject requestJsonObject = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();
		// A JSONException here is swallowed, so the request still goes out with whatever fields
		// were put before the failure.
		try {
			if(type == 0)
				requestJsonObject.put("session", ManagerSession.getInstance().toJson());
			else
				requestJsonObject.put("session", Session.getInstance().toJson());
			requestJsonObject.put("pagination", pagination.toJson());
			requestJsonObject.put("groupName", name);
			requestJsonObject.put("type", type);
		} catch (JSONException e) {
		}
		// The whole body travels as one string parameter named "json".
		params.put("json", requestJsonObject.toString());

		cb.url(url).type(JSONObject.class).params(params).method(1);
		
		MyProgressDialog mPro = new MyProgressDialog(mContext,mContext.getResources().getString(R.string.hold_on));
		// progress() ties the dialog to this request.
		aq.progress(mPro.mDialog).ajax(cb);
	}

	/**
	 * Looks up one user by id. The callback reads "name" and "image" from data only as a check.
	 * getString throws if either is missing, the exception is caught, and listeners are not
	 * notified.
	 */
	public void getUserInfo(String userId) {

		String url = "/rs/rongCloud/getUserInfo";
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				ConversationDao.this.callback(url, jo, status);
				if (jo != null) {
					try {
						Status mStatus = Status.fromJson(jo
								.optJSONObject("status"));
						if (mStatus.succeed == 1) {
							JSONObject data = jo
									.optJSONObject("data");
							data.getString("name");
							data.getString("image");
							OnMessageResponse(url, jo, status);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		};
		
		//获取操作类型
        SharedPreferences sharedPreferences = mContext
        		.getSharedPreferences("logininfor",Context.MODE_PRIVATE);
        // Login type stored under "logininfor" in the preferences file of the same name, with 1
        // when absent. 0 selects ManagerSession and any other value selects Session. The same
        // lookup repeats in the methods below.
        int type = sharedPreferences.getInt("logininfor", 1);
		
		JSONObject requestJsonObject = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();
		try {
			if(type == 0)
				requestJsonObject.put("session", ManagerSession.getInstance().toJson());
			else
				requestJsonObject.put("session", Session.getInstance().toJson());
			requestJsonObject.put("userId", userId);
		} catch (JSONException e) {
		}
		params.put("json", requestJsonObject.toString());

		cb.url(url).type(JSONObject.class).params(params).method(1);
		
		new MyProgressDialog(mContext,mContext.getResources().getString(R.string.hold_on));
		// Unlike the other requests, this call skips progress(), so the dialog built above is not
		// attached to it.
		aq.ajax(cb);
	}
	
	/**
	 * Loads a page of members of groupId filtered by name, together with the group's info. type1
	 * only steers how the reply is handled; the "type" sent is the stored login type.
	 */
	public void queryUser(final int page,final int size,final String groupId, String name,final int type1) {

		String url = "/rs/rongCloud/queryUser";
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				ConversationDao.this.callback(url, jo, status);
				if (jo != null) {
					try {
						Status mStatus = Status.fromJson(jo
								.optJSONObject("status"));
						if (mStatus.succeed == 1) {
								// optString renders a JSON null as the text "null", so this check
								// and the fixed message literal screen out replies whose data is
								// not a members object.
								String data = jo.optString("data");
							
								if(!"null".equals(data) && !"该群不存在".equals(data)){
									JSONArray dataJsonArray = jo.optJSONObject("data").optJSONArray("users");
									// Clearing happens before the array is parsed, so a page-1
									// reply with no users still empties the list.
									if(page == 1){
										groupUsers.clear();
									}
									Gson gson = new Gson();
									if (dataJsonArray != null && dataJsonArray.length() > 0) {
										
										List<GroupUser> infDaos = gson.fromJson(
												dataJsonArray.toString(),
												new TypeToken<List<GroupUser>>() {
												}.getType());
										// The branches below append each page at most once:
										// type1 == 1 always appends, while other values append
										// page 1 and consult the previous paginated for later
										// pages. Any change here must keep the intended count per
										// call in mind.
										if(type1 == 1)
											groupUsers.addAll(infDaos);

										// The paginated read here is still the one from the
										// previous reply, because it is replaced only further
										// down. Example: type1 = 0, page = 3 and the last reply
										// had isMore = 0, so this page is dropped; with isMore = 1
										// it is appended.
										if(type1 != 1 && paginated!=null)
										{
											if(page == 1 || paginated.isMore!=0)
											{
												groupUsers.addAll(infDaos);
											}
										}
										else
										{
											// Reached with type1 != 1 only while no reply has set
											// paginated yet, so the first page loaded is kept.
											if(type1 != 1)
												groupUsers.addAll(infDaos);
										}											
									}
									
									paginated = Paginated
											.fromJson(jo.optJSONObject("paginated"));
									// groupInfo from the reply's data is deserialized into group.
									// The reply is expected to include it before listeners are
									// notified below.
									JSONObject jsonObject = jo.optJSONObject("data").optJSONObject("groupInfo");
									group = gson.fromJson(jsonObject.toString(), Group.class);
									
									OnMessageResponse(url, jo, status);
								}else{
									// When data is "null" or the fixed message, remove is called
									// with the group id, and listeners hear of it only when type1
									// is 33.
									remove(groupId);
									if(type1 == 33)
										OnMessageResponse(url, jo, status);
								}
							
						}else{
							// A failed status reaches listeners only for type1 33; for any other
							// value the call ends silently.
							if(type1 == 33)
								OnMessageResponse(url, jo, status);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		};
		Pagination pagination = new Pagination();
		// Any size other than 23 is replaced by 50. Example: size 10 gives count 50, and size 23
		// gives count 23.
		if(size != 23)
			pagination.count = 50;
		else
			pagination.count = size;
		pagination.page = page;
		
		//获取操作类型
        SharedPreferences sharedPreferences = mContext
        		.getSharedPreferences("logininfor",Context.MODE_PRIVATE);
        int type = sharedPreferences.getInt("logininfor", 1);
		
		JSONObject requestJsonObject = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();
		try {
			if(type == 0)
				requestJsonObject.put("session", ManagerSession.getInstance().toJson());
			else
				requestJsonObject.put("session", Session.getInstance().toJson());
			requestJsonObject.put("pagination", pagination.toJson());
			requestJsonObject.put("groupId", groupId);
			requestJsonObject.put("name", name);
			requestJsonObject.put("type", type);
		} catch (JSONException e) {
		}
		params.put("json", requestJsonObject.toString());

		cb.url(url).type(JSONObject.class).params(params).method(1);
		
		MyProgressDialog mPro = new MyProgressDialog(mContext,mContext.getResources().getString(R.string.hold_on));
		aq.progress(mPro.mDialog).ajax(cb);
	}
	
	/**
	 * Delegates with PAGE_COUNT as size, which the rule above turns into a request for 50.
	 */
	public void queryUser(final int page, final String groupId, String name,final int type) {
		queryUser(page, PAGE_COUNT, groupId, name, type);
	}
	
	
	/**
	 * Loads a page of group users from one of three endpoints chosen by stype. Results land in the
	 * same groupUsers and paginated that queryUser uses.
	 */
	public void getUsers(final int page, String groupId, int stype, String name) {

		String url = "/rs/rongCloud/getAdmins";
		
		// stype 0 uses getMembers, 1 uses getAdmins and 2 uses getFXAdmins; any other value keeps
		// the getAdmins default.
		if(stype == 0){
			url = "/rs/rongCloud/getMembers";
		}else if(stype == 1){
			url = "/rs/rongCloud/getAdmins";
		}else if(stype == 2){
			url = "/rs/rongCloud/getFXAdmins";
		}
		
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				ConversationDao.this.callback(url, jo, status);
				if (jo != null) {
					try {
						Status mStatus = Status.fromJson(jo.optJSONObject("status"));
						if (mStatus.succeed == 1) {
							JSONArray dataJsonArray = jo.optJSONArray("data");
							if(page == 1){
								groupUsers.clear();
							}
							Gson gson = new Gson();
							if (dataJsonArray != null && dataJsonArray.length() > 0) {
								
								List<GroupUser> infDaos = gson.fromJson(
										dataJsonArray.toString(),
										new TypeToken<List<GroupUser>>() {}.getType());
								// Unlike queryUser, every non-empty page is appended without
								// consulting isMore.
								groupUsers.addAll(infDaos);
							}
							paginated = Paginated
									.fromJson(jo.optJSONObject("paginated"));
							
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
		
		//获取操作类型
        SharedPreferences sharedPreferences = mContext
        		.getSharedPreferences("logininfor",Context.MODE_PRIVATE);
        int type = sharedPreferences.getInt("logininfor", 1);
		
		JSONObject requestJsonObject = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();
		try {
			if(type == 0)
				requestJsonObject.put("session", ManagerSession.getInstance().toJson());
			else
				requestJsonObject.put("session", Session.getInstance().toJson());
			requestJsonObject.put("pagination", pagination.toJson());
			requestJsonObject.put("groupId", groupId);
			requestJsonObject.put("name", name);
			requestJsonObject.put("type", type);
		} catch (JSONException e) {
		}
		params.put("json", requestJsonObject.toString());

		cb.url(url).type(JSONObject.class).params(params).method(1);
		
		MyProgressDialog mPro = new MyProgressDialog(mContext,mContext.getResources().getString(R.string.hold_on));
		aq.progress(mPro.mDialog).ajax(cb);
	}
	
	/**
	 * Sends a quit request for the given ids. ids must not be null, since the loop iterates it
	 * directly. Success only notifies listeners and no field changes.
	 */
	public void quitGroup(Long[] ids) {

		String url = "/rs/rongCloud/quitGroup";
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				ConversationDao.this.callback(url, jo, status);
				if (jo != null) {
					try {
						Status mStatus = Status.fromJson(jo
								.optJSONObject("status"));
						if (mStatus.succeed == 1) {
							OnMessageResponse(url, jo, status);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		};
		
		//获取操作类型
        SharedPreferences sharedPreferences = mContext
        		.getSharedPreferences("logininfor",Context.MODE_PRIVATE);
        int type = sharedPreferences.getInt("logininfor", 1);
		
		JSONObject requestJsonObject = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();
		try {
			if(type == 0)
				requestJsonObject.put("session", ManagerSession.getInstance().toJson());
			else
				requestJsonObject.put("session", Session.getInstance().toJson());
			
			JSONArray items = new JSONArray();
			for (Long item:ids) {
				// Each id becomes one element of the "ids" array in array order; an empty array
				// sends [].
				items.put(item);
			}
			requestJsonObject.put("ids", items);
		} catch (JSONException e) {
		}
		params.put("json", requestJsonObject.toString());

		cb.url(url).type(JSONObject.class).params(params).method(1);
		
		MyProgressDialog mPro = new MyProgressDialog(mContext,mContext.getResources().getString(R.string.hold_on));
		aq.progress(mPro.mDialog).ajax(cb);
	}
	
	/**
	 * Deletes the group with the given id. Success only notifies listeners, and groups is not
	 * updated.
	 */
	public void deleteGroup(Long id) {

		String url = "/rs/rongCloud/deleteGroup";
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				ConversationDao.this.callback(url, jo, status);
				if (jo != null) {
					try {
						Status mStatus = Status.fromJson(jo
								.optJSONObject("status"));
						if (mStatus.succeed == 1) {
							OnMessageResponse(url, jo, status);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		};
		
		//获取操作类型
        SharedPreferences sharedPreferences = mContext
        		.getSharedPreferences("logininfor",Context.MODE_PRIVATE);
        int type = sharedPreferences.getInt("logininfor", 1);
		
		JSONObject requestJsonObject = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();
		try {
			if(type == 0)
				requestJsonObject.put("session", ManagerSession.getInstance().toJson());
			else
				requestJsonObject.put("session", Session.getInstance().toJson());
			
			JSONArray items = new JSONArray();
			// Only "id" is added next to the session.
			requestJsonObject.put("id", id);
		} catch (JSONException e) {
		}
		params.put("json", requestJsonObject.toString());

		cb.url(url).type(JSONObject.class).params(params).method(1);
		
		MyProgressDialog mPro = new MyProgressDialog(mContext,mContext.getResources().getString(R.string.hold_on));
		aq.progress(mPro.mDialog).ajax(cb);
	}
	
	/**
	 * Sends groupName together with the group id. Success only notifies listeners and no field
	 * changes.
	 */
	public void refershGroup(String groupName,Long id) {

		String url = "/rs/rongCloud/refershGroup";
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				ConversationDao.this.callback(url, jo, status);
				if (jo != null) {
					try {
						Status mStatus = Status.fromJson(jo
								.optJSONObject("status"));
						if (mStatus.succeed == 1) {
							OnMessageResponse(url, jo, status);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		};
		
		//获取操作类型
        SharedPreferences sharedPreferences = mContext
        		.getSharedPreferences("logininfor",Context.MODE_PRIVATE);
        int type = sharedPreferences.getInt("logininfor", 1);
		
		JSONObject requestJsonObject = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();
		try {
			if(type == 0)
				requestJsonObject.put("session", ManagerSession.getInstance().toJson());
			else
				requestJsonObject.put("session", Session.getInstance().toJson());
			requestJsonObject.put("groupName", groupName);
			requestJsonObject.put("id", id);
		} catch (JSONException e) {
		}
		params.put("json", requestJsonObject.toString());

		cb.url(url).type(JSONObject.class).params(params).method(1);
		
		MyProgressDialog mPro = new MyProgressDialog(mContext,mContext.getResources().getString(R.string.hold_on));
		aq.progress(mPro.mDialog).ajax(cb);
	}
	
	/**
	 * Creates a group named groupName; the server answers with the new group's id as data.
	 */
	public void createGroup(String groupName) {

		String url = "/rs/rongCloud/createGroup";
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				ConversationDao.this.callback(url, jo, status);
				if (jo != null) {
					try {
						Status mStatus = Status.fromJson(jo
								.optJSONObject("status"));
						if (mStatus.succeed == 1) {
							// getString throws when data is absent, which skips the notification
							// below and leaves groupRongId unchanged.
							groupRongId = jo.getString("data");
							OnMessageResponse(url, jo, status);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		};
		
		//获取操作类型
        SharedPreferences sharedPreferences = mContext
        		.getSharedPreferences("logininfor",Context.MODE_PRIVATE);
        int type = sharedPreferences.getInt("logininfor", 1);
		
		JSONObject requestJsonObject = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();
		try {
			if(type == 0)
				requestJsonObject.put("session", ManagerSession.getInstance().toJson());
			else
				requestJsonObject.put("session", Session.getInstance().toJson());
			requestJsonObject.put("groupName", groupName);
		} catch (JSONException e) {
		}
		params.put("json", requestJsonObject.toString());

		cb.url(url).type(JSONObject.class).params(params).method(1);
		
		MyProgressDialog mPro = new MyProgressDialog(mContext,mContext.getResources().getString(R.string.hold_on));
		aq.progress(mPro.mDialog).ajax(cb);
	}
	
	/**
	 * Adds users to a group. The map's keys become property names inside "userIds" and its Long
	 * values their values.
	 */
	public void joinGroup(Map<String, Long> ids, String groupId, String groupName) {

		String url = "/rs/rongCloud/joinGroup";
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				ConversationDao.this.callback(url, jo, status);
				if (jo != null) {
					try {
						Status mStatus = Status.fromJson(jo
								.optJSONObject("status"));
						if (mStatus.succeed == 1) {
							OnMessageResponse(url, jo, status);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		};
		
		//获取操作类型
        SharedPreferences sharedPreferences = mContext
        		.getSharedPreferences("logininfor",Context.MODE_PRIVATE);
        int type = sharedPreferences.getInt("logininfor", 1);
		
		JSONObject requestJsonObject = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();
		try {
			if(type == 0)
				requestJsonObject.put("session", ManagerSession.getInstance().toJson());
			else
				requestJsonObject.put("session", Session.getInstance().toJson());
			// new JSONObject(Map) copies each map entry as one property of the new object.
			JSONObject userIds = new JSONObject(ids);
			requestJsonObject.put("userIds",userIds);
			requestJsonObject.put("groupId",groupId);
			requestJsonObject.put("groupName",groupName);
		} catch (JSONException e) {
		}
		params.put("json", requestJsonObject.toString());

		cb.url(url).type(JSONObject.class).params(params).method(1);
		
		MyProgressDialog mPro = new MyProgressDialog(mContext,mContext.getResources().getString(R.string.hold_on));
		aq.progress(mPro.mDialog).ajax(cb);
	}

	/**
	 * Saves groups as JSON under a key built from the Session uid, so each uid gets its own cache
	 * entry. Any exception is printed and dropped.
	 */
	public void writeCacheData(){
		try {
			Gson gson = new Gson();
			String result = gson.toJson(groups);
			CacheUtil.getInstance(mContext);
			// The key uses Session uid even when queryGroup was called with type 0 and sent the
			// manager session.
			CacheUtil.writeCacheData(result,"groups_"+Session.getInstance().uid);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Replaces groups with the cached list and returns true only when the cache held at least one
	 * group.
	 */
	public boolean  readCacheData(){
		boolean hasData=false;
		try {
			CacheUtil.getInstance(mContext);
			String result = CacheUtil.readCacheData("groups_"+Session.getInstance().uid);
			// A missing cache entry leaves groups untouched and returns false. A present entry
			// clears the list first, even if the cached list turns out empty.
			if(result!=null){
				groups.clear();
				Gson gson = new Gson();
				List<Group> list = gson.fromJson(result, new TypeToken<List<Group>>() {
				}.getType());
				groups.addAll(list);
				if(groups.size()>0){
					hasData = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return  hasData;
	}

	/**
	 * Asks whether two rong ids are friends. The body carries only the two ids, with no session,
	 * and listeners read the boolean from the reply's data.
	 */
	public void isFriends(String myRongId, String fRongId,Message message) {
		String url = "/rs/rongCloud/isFriends";
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				ConversationDao.this.callback(url, jo, status);
				if (jo != null) {
					try {
						Status mStatus = Status.fromJson(jo
								.optJSONObject("status"));
						if (mStatus.succeed == 1) {
							jo.optBoolean("data", false);
							OnMessageResponse(url, jo, status);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		};

		//获取操作类型
		SharedPreferences sharedPreferences = mContext
				.getSharedPreferences("logininfor",Context.MODE_PRIVATE);
		int type = sharedPreferences.getInt("logininfor", 1);

		JSONObject requestJsonObject = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();
		try {
			requestJsonObject.put("myRongId", myRongId);
			requestJsonObject.put("fRongId", fRongId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.put("json", requestJsonObject.toString());

		cb.url(url).type(JSONObject.class).params(params).method(1);

		MyProgressDialog mPro = new MyProgressDialog(mContext,mContext.getResources().getString(R.string.hold_on));
		aq.progress(mPro.mDialog).ajax(cb);
	}

	/**
	 * Sends the same request as the overload above, without the message argument.
	 */
	public void isFriends(String myRongId, String fRongId) {
		String url = "/rs/rongCloud/isFriends";
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				ConversationDao.this.callback(url, jo, status);
				if (jo != null) {
					try {
						Status mStatus = Status.fromJson(jo
								.optJSONObject("status"));
						if (mStatus.succeed == 1) {
							jo.optBoolean("data", false);
							OnMessageResponse(url, jo, status);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		};

		//获取操作类型
		SharedPreferences sharedPreferences = mContext
				.getSharedPreferences("logininfor",Context.MODE_PRIVATE);
		int type = sharedPreferences.getInt("logininfor", 1);

		JSONObject requestJsonObject = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();
		try {
			requestJsonObject.put("myRongId", myRongId);
			requestJsonObject.put("fRongId", fRongId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.put("json", requestJsonObject.toString());

		cb.url(url).type(JSONObject.class).params(params).method(1);

		MyProgressDialog mPro = new MyProgressDialog(mContext,mContext.getResources().getString(R.string.hold_on));
		aq.progress(mPro.mDialog).ajax(cb);
	}

	private void remove(String id) {
	}
}
