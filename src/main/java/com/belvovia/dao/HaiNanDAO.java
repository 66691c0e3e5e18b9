package com.belvovia.dao;

import android.content.Context;

import com.ZalteZa.model.BaseModel;
import com.ZalteZa.model.BeeCallback;
import com.ZalteZa.view.MyProgressDialog;
import com.external.androidquery.callback.AjaxStatus;
import com.soldatec.newhouse.R;
import com.belvovia.model.HainActiveBean;
import com.belvovia.model.Paginated;
import com.belvovia.model.Pagination;
import com.belvovia.model.Realty;
import com.belvovia.model.Session;
import com.belvovia.model.Status;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 团购活动（海南看房团）：活动列表、报名、报名客户、客户跟进
 */
public class HaiNanDAO extends BaseModel {

	public static final int PAGE_COUNT = 10;

	/**
	 * 活动列表或报名客户列表，各页累加
	 */
	public ArrayList<HainActiveBean> haiactList = new ArrayList<HainActiveBean>();
	/**
	 * 活动列表页头部推荐的楼盘
	 */
	public ArrayList<Realty> realtyList = new ArrayList<Realty>();
	/**
	 * 是否显示推荐楼盘
	 */
	public boolean isShowHouse;
	/**
	 * 报名客户详情
	 */
	public HainActiveBean haibean;
	public Paginated paginated;

	public HaiNanDAO(Context context) {
		super(context);
	}

	/**
	 * 发送请求；succeed == 1 时先交给 onSucceed 解析，再通知监听者
	 */
	private void post(String url, JSONObject request, final boolean notifyAlways, final Parser parser) {
		// The parser runs before listeners are told, so the fields are filled when they read them.
		// If it throws, no one is notified and the lists may be partly filled. A null jo notifies
		// no one.
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				HaiNanDAO.this.callback(url, jo, status);
				if (jo != null) {
					try {
						Status resultStatus = Status.fromJson(jo.optJSONObject("status"));
						if (resultStatus.succeed == 1) {
							if (parser != null) {
								parser.parse(jo);
							}
							OnMessageResponse(url, jo, status);
						} else if (notifyAlways) {
							OnMessageResponse(url, jo, status);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		};
		Map<String, String> params = new HashMap<String, String>();
		try {
			// Added here for every call, so the methods below leave the session out.
			request.put("session", Session.getInstance().toJson());
		} catch (JSONException e) {
		}
		params.put("json", request.toString());
		cb.url(url).type(JSONObject.class).params(params).method(1);
		MyProgressDialog mPro = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(mPro.mDialog).ajax(cb);
	}

	private interface Parser {
		void parse(JSONObject jo) throws JSONException;
	}

	/**
	 * 10 items per page.
	 */
	private JSONObject pageRequest(int page) {
		JSONObject request = new JSONObject();
		Pagination pagination = new Pagination();
		pagination.count = PAGE_COUNT;
		pagination.page = page;
		try {
			request.put("pagination", pagination.toJson());
		} catch (JSONException e) {
		}
		return request;
	}

	/**
	 * getHaiList and peopleList share haiactList and paginated; both hold whichever reply came
	 * last.
	 */
	private void fillList(JSONObject jo, int page) throws JSONException {
		if (page == 1) {
			haiactList.clear();
		}
		JSONArray array = jo.optJSONArray("data");
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				haiactList.add(HainActiveBean.fromJson(array.getJSONObject(i)));
			}
		}
		paginated = Paginated.fromJson(jo.optJSONObject("paginated"));
	}

	/**
	 * 活动列表（data），以及推荐楼盘（realtyList）和是否显示它们（isShowHouse）
	 */
	public void getHaiList(final int page) {
		post("/rs/groupPurchase/activityList.jhtml", pageRequest(page), false, new Parser() {
			@Override
			public void parse(JSONObject jo) throws JSONException {
				fillList(jo, page);
				// optBoolean gives false when the key is missing.
				isShowHouse = jo.optBoolean("isShowHouse");
				JSONArray array = jo.optJSONArray("realtyList");
				// Replaced only when the reply carries realtyList; otherwise the earlier
				// recommendations stay.
				if (array != null) {
					realtyList.clear();
					for (int i = 0; i < array.length(); i++) {
						realtyList.add(Realty.fromJson(array.getJSONObject(i)));
					}
				}
			}
		});
	}

	/**
	 * 我的报名客户，按类型、客户姓名、电话、活动名、标签、跟进状态筛选
	 */
	public void peopleList(final int page, String type, String name, String mobile, String activityName,
			String label, String followState) {
		JSONObject request = pageRequest(page);
		try {
			// org.json drops a key that is put with a null value, so null filters are not sent.
			request.put("type", type);
			request.put("name", name);
			request.put("mobile", mobile);
			request.put("activityName", activityName);
			request.put("label", label);
			request.put("followState", followState);
		} catch (JSONException e) {
		}
		post("/rs/groupPurchase/myActivityEntry.jhtml", request, false, new Parser() {
			@Override
			public void parse(JSONObject jo) throws JSONException {
				fillList(jo, page);
			}
		});
	}

	/**
	 * 报名客户详情，放入 haibean
	 */
	public void peoplexq(String id, String activityId) {
		JSONObject request = new JSONObject();
		try {
			request.put("id", id);
			request.put("activityId", activityId);
		} catch (JSONException e) {
		}
		post("/rs/groupPurchase/getActivityEntryInfo.jhtml", request, false, new Parser() {
			@Override
			public void parse(JSONObject jo) throws JSONException {
				haibean = HainActiveBean.fromJson(jo.optJSONObject("data"));
			}
		});
	}

	/**
	 * 为活动报名一位客户（成功或失败都通知监听者）
	 */
	public void addpeople(String activityId, String name, String mobile, String mark) {
		JSONObject request = new JSONObject();
		try {
			request.put("activityId", activityId);
			request.put("name", name);
			request.put("mobile", mobile);
			request.put("mark", mark);
		} catch (JSONException e) {
		}
		post("/rs/groupPurchase/entry.jhtml", request, true, null);
	}

	/**
	 * 添加跟进记录
	 */
	public void addlog(String id, String content) {
		JSONObject request = new JSONObject();
		try {
			request.put("id", id);
			request.put("content", content);
		} catch (JSONException e) {
		}
		post("/rs/groupPurchase/saveFollowLogs.jhtml", request, false, null);
	}

	/**
	 * 为客户打标签（跟进状态）
	 */
	public void addtag(String id, String followState, String mark) {
		JSONObject request = new JSONObject();
		try {
			request.put("id", id);
			request.put("followState", followState);
			request.put("mark", mark);
		} catch (JSONException e) {
		}
		post("/rs/groupPurchase/customerLabel.jhtml", request, false, null);
	}
}
