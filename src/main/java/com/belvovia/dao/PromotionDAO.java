/*
 * Posts JSON requests for the login-timeout check, the binding check and the paged promotion list.
 * Each request sends one form field, json, holding the current session plus any request fields.
 * Each reply first goes through the inherited callback, then the anonymous BeeCallback parses it.
 * For the list endpoint it fills promotionList, rewardBannerList and paginated before calling
 * OnMessageResponse, so listeners read those public fields rather than the raw JSON. The lists
 * live on the instance and are shared across calls, so a page-1 request must come first for the
 * accumulated list to start clean.
 */
package com.belvovia.dao;

import android.content.Context;

import com.ZalteZa.model.BaseModel;
import com.ZalteZa.model.BeeCallback;
import com.ZalteZa.view.MyProgressDialog;
import com.external.androidquery.callback.AjaxStatus;
import com.soldatec.newhouse.R;
import com.belvovia.model.Paginated;
import com.belvovia.model.Pagination;
import com.belvovia.model.Promotion;
import com.belvovia.model.RewardBanner;
import com.belvovia.model.Session;
import com.belvovia.model.Status;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 促销优惠，以及登录是否超时的校验
 */
public class PromotionDAO extends BaseModel {

	/**
	 * Page size sent as pagination.count with every getPromotionLists request.
	 */
	public static final int PAGE_COUNT = 10;

	/**
	 * Accumulates promotions across pages: it is cleared only by a successful page-1 reply, and
	 * each successful reply appends to it.
	 */
	public List<Promotion> promotionList = new ArrayList<Promotion>();

	/**
	 * Filled only from page-1 replies, so banners carried by later pages are ignored and the list
	 * keeps page 1's banners.
	 */
	public List<RewardBanner> rewardBannerList = new ArrayList<RewardBanner>();

	/**
	 * Replaced on each successful promotion list reply; null until the first one arrives.
	 */
	public Paginated paginated;

	public PromotionDAO(Context context) {
		super(context);
	}

	/**
	 * 校验登录是否超时（不显示等待框）。会话失效时 BaseModel.callback 转到登录页，
	 * 只有 succeed == 1 时才通知监听者。
	 */
	public void isValid() {
		loginTimeout(false);
	}

	/**
	 * 同 isValid，但显示等待框
	 */
	public void isValid2() {
		loginTimeout(true);
	}

	/**
	 * Shared body of isValid and isValid2; progress only decides whether a waiting dialog is
	 * attached to the request.
	 */
	private void loginTimeout(boolean progress) {
		String url = "/rs/user/isLoginTimeout";
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				// The inherited handling runs before any parsing, even when jo is null.
				PromotionDAO.this.callback(url, jo, status);
				if (null != jo) {
					try {
						Status responseStatus = Status.fromJson(jo.optJSONObject("status"));
						if (1 == responseStatus.succeed) {
							OnMessageResponse(url, jo, status);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		};
		Map<String, String> params = new HashMap<String, String>();
		JSONObject jsonObject = new JSONObject();
		try {
			// If serializing the session throws, the exception is swallowed and the request still
			// goes out with an empty JSON object.
			jsonObject.put("session", Session.getInstance().toJson());
		} catch (JSONException e) {
		}
		params.put("json", jsonObject.toString());
		cb.url(url).type(JSONObject.class).params(params).method(1);
		if (progress) {
			MyProgressDialog mPro = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
			aq.progress(mPro.mDialog).ajax(cb);
		} else {
			aq.ajax(cb);
		}
	}

	/**
	 * 是否已绑定小程序；回复 data.isBingding。无论成败都通知监听者（调用方自己判断 status）。
	 */
	public void isBingding() {
		String url = "/rs/realty/getIsBingding";
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				PromotionDAO.this.callback(url, jo, status);
				// A null body reaches only the inherited callback, never the listeners.
				if (null != jo) {
					try {
						OnMessageResponse(url, jo, status);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		};
		Map<String, String> params = new HashMap<String, String>();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("session", Session.getInstance().toJson());
		} catch (JSONException e) {
		}
		params.put("json", jsonObject.toString());
		cb.url(url).type(JSONObject.class).params(params).method(1);
		MyProgressDialog mPro = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(mPro.mDialog).ajax(cb);
	}

	/**
	 * 随客奖励：促销列表（data）和 Banner（rewardBanner）。第 1 页替换列表，之后的页追加。
	 */
	public void getPromotionLists(final int page, int brandId) {
		String url = "/rs/promotion/getPromotionList";
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				PromotionDAO.this.callback(url, jo, status);
				if (null != jo) {
					try {
						Status responseStatus = Status.fromJson(jo.optJSONObject("status"));
						if (1 == responseStatus.succeed) {
							// Clearing happens only after a successful page-1 reply, so a failed
							// refresh leaves the previous lists on screen.
							if (page == 1) {
								promotionList.clear();
								rewardBannerList.clear();
							}
							// A missing data array leaves promotionList as it is; on page 1 that
							// means empty, because of the clear above.
							JSONArray jsonArray = jo.optJSONArray("data");
							if (null != jsonArray) {
								for (int i = 0; i < jsonArray.length(); i++) {
									// getJSONObject throws if an element is not an object. The
									// catch then skips the rest of this handler, including
									// paginated and the listener call, while items already added
									// stay in the list.
									promotionList.add(Promotion.fromJson(jsonArray.getJSONObject(i)));
								}
							}
							JSONArray bannerArray = jo.optJSONArray("rewardBanner");
							// Example: page 2 with a rewardBanner array adds nothing, while page 1
							// with three banners leaves rewardBannerList holding exactly three.
							if (page == 1 && null != bannerArray) {
								for (int i = 0; i < bannerArray.length(); i++) {
									rewardBannerList.add(RewardBanner.fromJson(bannerArray.getJSONObject(i)));
								}
							}
							paginated = Paginated.fromJson(jo.optJSONObject("paginated"));
							OnMessageResponse(url, jo, status);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		};
		// Pages count from 1. page is final so the callback can compare it when the reply arrives.
		Pagination pagination = new Pagination();
		pagination.count = PAGE_COUNT;
		pagination.page = page;
		Map<String, String> params = new HashMap<String, String>();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("session", Session.getInstance().toJson());
			// bid carries the brandId filter.
			jsonObject.put("bid", brandId);
			jsonObject.put("pagination", pagination.toJson());
		} catch (JSONException e) {
		}
		params.put("json", jsonObject.toString());
		cb.url(url).type(JSONObject.class).params(params).method(1);
		MyProgressDialog mPro = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(mPro.mDialog).ajax(cb);
	}
}
