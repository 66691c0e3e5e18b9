/*
 * Builds JSON requests for article pages, a single article, searches and referral assignment,
 * sends each through the inherited aq client with a wait dialog, and hands successful replies on
 * to OnMessageResponse. Each request wraps one JSON object under the single form parameter json.
 * Each reply first goes to the base callback, and only a status.succeed of 1 leads to parsing and
 * OnMessageResponse. Parsed items build up in the public lists, which page 1 clears and later
 * pages extend, so callers read indexNewsList, articles or paginated inside their response
 * handler. Filter fields such as articleCategory, place, areaId and isManagerTuijianOtherActivity
 * must be set before the call they affect.
 */
package com.belvovia.dao;

import android.content.Context;

import com.ZalteZa.model.BaseModel;
import com.ZalteZa.model.BeeCallback;
import com.ZalteZa.view.MyProgressDialog;
import com.example.util.TextUtil;
import com.external.androidquery.callback.AjaxStatus;
import com.soldatec.newhouse.R;
import com.telsavan.manager.model.ManagerSession;
import com.belvovia.Util;
import com.belvovia.model.Articles;
import com.belvovia.model.IndexNews;
import com.belvovia.model.Paginated;
import com.belvovia.model.Pagination;
import com.belvovia.model.Session;
import com.belvovia.model.Status;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IndexNewsDAO extends BaseModel {
	/**
	 * Page size sent by getIndexNewsList and getSearchList; getIndexNewsList2 sends its own larger
	 * size.
	 */
	public static final int PAGE_COUNT = 10;

	/**
	 * Filled by getIndexNewsList and getIndexNewsList2. A page 1 reply replaces the contents and
	 * any other page appends, so two replies of 10 items for pages 1 and 2 leave 20 entries.
	 */
	public List<IndexNews> indexNewsList = new ArrayList<IndexNews>();
	/**
	 * Filled the same way by getSearchList, whichever endpoint it was given.
	 */
	public List<Articles> articles = new ArrayList<Articles>();
	public int articleCategory = -1; // 文章类型(0:外国文章;1:国内文章) (-1时查全部文章)
	public int place = 0; // 应用地点（0：APP;1:公开网）
	/**
	 * Only getInstance sets this, and it is rebuilt whenever getInstance is given a different
	 * Context.
	 */
	private static IndexNewsDAO instance;
	/**
	 * Sent by getSearchList only when it is not empty; the article list calls take the area from
	 * Util.getArea instead.
	 */
	public String areaId;// 城市的ID

	/**
	 * Must be set before savepeople. True sends to the customer referral save endpoint with the
	 * person under memberId; false sends to the platform assignment endpoint with the person under
	 * servicer.
	 */
	public boolean isManagerTuijianOtherActivity;
	/**
	 * Kept so getInstance can compare it, and so requests can read the stored area and the login
	 * preference.
	 */
	private Context context;
	public IndexNewsDAO(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * 返回IndexNewsDAO对象
	 * 
	 * @param context
	 * @return 单例对象
	 */
	public static IndexNewsDAO getInstance(Context context) {
		// Compares by reference, so a call with a different Context object replaces the shared
		// instance, and its lists, filters and flags start fresh.
		if (instance == null || instance.context != context) {
			instance = new IndexNewsDAO(context);
		}
		return instance;
	}

	/**
	 * 获取新闻列表
	 * @param page
	 */
	public void getIndexNewsList(final int page) {
		String tag = "/rs/article/articlePage"; // 接口的地址

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				// The base callback runs before any status check, so it also sees failed replies;
				// OnMessageResponse below is reached only on success.
				IndexNewsDAO.this.callback(url, jo, status);
				if (null != jo) {
					try {
						Status stu = Status.fromJson(jo
								.optJSONObject("status"));
						if (stu.succeed == 1) {
							// This endpoint nests the items at data.articleInfos.
							JSONArray contents = jo.optJSONObject(
									"data").optJSONArray(
									"articleInfos");
							// Clearing happens only after a successful reply, so a failed refresh
							// keeps the previous items.
							if (page == 1) {
								indexNewsList.clear();
							}
							if (null != contents && contents.length() > 0) {
								for (int i = 0; i < contents.length(); i++) {
									JSONObject obj = contents.getJSONObject(i);
									IndexNews indexNews = IndexNews
											.fromJson(obj);
									indexNewsList.add(indexNews);
								}

							}
							// Called even when the page held no items, so a listener can tell an
							// empty page from a failure.
							OnMessageResponse(url, jo, status);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		};
		Session session = Session.getInstance();
		Pagination p = new Pagination();
		p.count = PAGE_COUNT;
		p.page = page;
		JSONObject jo = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();
		try {
			jo.put("session", session.toJson());
			jo.put("pagination", p.toJson());
			if (articleCategory != -1) { // -1 为查全部
				jo.put("articleCategory", articleCategory);
			}
			jo.put("place", place);
			// The area comes from the area stored for the context, not from the areaId field.
			jo.put("areaId", Util.getArea(context).areaId);
		} catch (JSONException e) {
		}
		// The server receives the whole body as one string in the json form field.
		params.put("json", jo.toString());
		cb.url(tag).type(JSONObject.class).params(params).method(1);
		MyProgressDialog mPro = new MyProgressDialog(this.mContext,
				mContext.getResources().getString(R.string.hold_on));
		aq.progress(mPro.mDialog).ajax(cb);
	}
	/**
	 * 新闻
	 * @param page
	 */
	public void getIndexNewsList2(final int page) {
		String tag = "/rs/article/articlePage"; // 接口的地址

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				
				IndexNewsDAO.this.callback(url, jo, status);
				if (null != jo) {
					try {
						Status stu = Status.fromJson(jo
								.optJSONObject("status"));
						if (stu.succeed == 1) {
							// Unlike getIndexNewsList, the items here are the data value itself, a
							// top-level array.
							JSONArray contents = jo.optJSONArray(
									"data");
							if (page == 1) {
								indexNewsList.clear();
							}
							if (null != contents && contents.length() > 0) {
								for (int i = 0; i < contents.length(); i++) {
									JSONObject obj = contents.getJSONObject(i);
									IndexNews indexNews = IndexNews
											.fromJson(obj);
									indexNewsList.add(indexNews);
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
		Session session = Session.getInstance();
		Pagination p = new Pagination();
		// Asks for up to 10000 items per page instead of PAGE_COUNT. It also sends no
		// articleCategory or place filter.
		p.count = 10000;
		p.page = page;
		JSONObject jo = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();
		try {
			jo.put("session", session.toJson());
			jo.put("pagination", p.toJson());
			jo.put("areaId", Util.getArea(context).areaId);
		} catch (JSONException e) {
		}
		params.put("json", jo.toString());
		cb.url(tag).type(JSONObject.class).params(params).method(1);
		MyProgressDialog mPro = new MyProgressDialog(this.mContext,
				mContext.getResources().getString(R.string.hold_on));
		aq.progress(mPro.mDialog).ajax(cb);
	}

	/**
	 * 获得新闻byID
	 * @param id
	 */
	public void getNewsById(String id) {

		// The id goes straight into the path. The reply is not parsed here, so listeners read the
		// article from the raw JSON passed to OnMessageResponse.
		String tag = "/rs/article/view/" + id + ".jhtml"; // 接口的地址

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				IndexNewsDAO.this.callback(url, jo, status);
				if (null != jo) {
					try {
						Status stu = Status.fromJson(jo
								.optJSONObject("status"));
						if (stu.succeed == 1) {
							OnMessageResponse(url, jo, status);
						} 
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		};
		

		// Unlike the other calls, this one uses method(0) and sends no params.
		cb.url(tag).type(JSONObject.class).method(0);
		MyProgressDialog mPro = new MyProgressDialog(this.mContext,
				mContext.getResources().getString(R.string.hold_on));
		aq.progress(mPro.mDialog).ajax(cb);
	}

	/**
	 * 搜索新闻
	 * @param page
	 * @param searchValue
	 */
	public void getSearchList(final int page, String searchValue,final String urls) {
		// The caller's path picks both the endpoint and, in the callback, where the items sit in
		// the reply.
		String tag = urls; // 接口的地址

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				IndexNewsDAO.this.callback(url, jo, status);
				if (null != jo) {
					try {
						Status stu = Status.fromJson(jo
								.optJSONObject("status"));
						if (stu.succeed == 1) {
							JSONArray contents = null;
							// The two admin endpoints return a top-level data array plus a
							// paginated block. Any other path is read from data.content and leaves
							// paginated as it was.
							if ("/rs/manager/platformRecommond/getAdmins.jhtml".equals(urls)) {
								contents=jo.optJSONArray("data");
								paginated = Paginated.fromJson(jo
									.optJSONObject("paginated"));
							}else if ("/rs/manager/customerReferral/customerReferralAssign".equals(urls)) {
								contents=jo.optJSONArray("data");
								paginated = Paginated.fromJson(jo
									.optJSONObject("paginated"));
							}else{
								contents = jo.optJSONObject(
										"data").optJSONArray(
										"content");
							}
							if (page == 1) {
								articles.clear();
							}
							if (null != contents && contents.length() > 0) {
								for (int i = 0; i < contents.length(); i++) {
									JSONObject obj = contents.getJSONObject(i);
									Articles indexNews = Articles
											.fromJson(obj);
									articles.add(indexNews);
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
		Pagination p = new Pagination();
		p.count = PAGE_COUNT;
		p.page = page;
		// Reads the int logininfor from the logininfor preferences, defaulting to 1. A value of 1
		// sends the user Session; any other value sends the ManagerSession.
		int manager=context.getSharedPreferences("logininfor", Context.MODE_PRIVATE).getInt("logininfor", 1);
		JSONObject jo = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();
		try {
			if (manager==1) {
				jo.put("session", Session.getInstance().toJson());
			}else{
				jo.put("session", ManagerSession.getInstance().toJson());
			}
			if (!TextUtil.isEmpty(areaId)) {
				jo.put("areaId", areaId);
			}
			jo.put("pagination", p.toJson());
			jo.put("searchValue", searchValue);
		} catch (JSONException e) {
		}
		params.put("json", jo.toString());
		cb.url(tag).type(JSONObject.class).params(params).method(1);
		MyProgressDialog mPro = new MyProgressDialog(this.mContext,
				mContext.getResources().getString(R.string.hold_on));
		aq.progress(mPro.mDialog).ajax(cb);
	}
	/**
	 * Set by getSearchList only after a successful reply from one of the two admin endpoints.
	 */
	public Paginated paginated;

	/**
	 * 管理员保存被推荐人id
	 * @param servicer
	 * @param ids
	 */
	public void savepeople(String servicer,String ids) {
		String tag ;
		if (isManagerTuijianOtherActivity) {
			tag="/rs/manager/customerReferral/customerReferralAssignSave";
		}else{
			tag = "/rs/manager/platformRecommond/saveAssign.jhtml";
		}
		// 接口的地址

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				IndexNewsDAO.this.callback(url, jo, status);
				if (null != jo) {
					try {
						Status stu = Status.fromJson(jo
								.optJSONObject("status"));
						if (stu.succeed == 1) {
							OnMessageResponse(url, jo, status);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		};
		// Makes the same session choice as getSearchList.
		int manager=context.getSharedPreferences("logininfor", Context.MODE_PRIVATE).getInt("logininfor", 1);
		JSONObject jo = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();
		try {
			if (manager==1) {
				jo.put("session", Session.getInstance().toJson());
			}else{
				jo.put("session", ManagerSession.getInstance().toJson());
			}
			// ids is passed through as one string, without being split or parsed.
			jo.put("ids", ids);
			if (isManagerTuijianOtherActivity) {
				jo.put("memberId", servicer);
			}else{
				jo.put("servicer", servicer);
			}
		} catch (JSONException e) {
		}
		params.put("json", jo.toString());
		cb.url(tag).type(JSONObject.class).params(params).method(1);
		MyProgressDialog mPro = new MyProgressDialog(this.mContext,
				mContext.getResources().getString(R.string.hold_on));
		aq.progress(mPro.mDialog).ajax(cb);
	}

}
