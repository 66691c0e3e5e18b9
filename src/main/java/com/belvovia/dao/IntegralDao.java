/*
 * Sends integral task requests and an automatic product match search, each as one JSON object
 * under the form field json. Replies whose status.succeed is 1 go to OnMessageResponse after the
 * base callback has seen them. taskHome, TaskTip and TaskDetails carry the user Session, while
 * onLineTip sends no session. onLineTip and TaskTip run without a progress dialog, and the others
 * show one. getPeipan also keeps the paginated block of a successful reply, and shows a toast when
 * the server reports no success.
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
import com.belvovia.model.Paginated;
import com.belvovia.model.Pagination;
import com.belvovia.model.Session;
import com.belvovia.model.Status;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class IntegralDao extends BaseModel {
	public IntegralDao(Context context) {
		super(context);
	}
	//获得任务首页
	public void taskHome() {
		String tag = "/rs/integralTask/task";

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				// Runs for every reply, including failures and null bodies; the listener below is
				// reached only on success.
				IntegralDao.this.callback(url, jo, status);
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
		Session session = Session.getInstance();
		JSONObject jo = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();
		try {
			jo.put("session", session.toJson());
		} catch (JSONException e) {
		}
		params.put("json", jo.toString());
		cb.url(tag).type(JSONObject.class).params(params).method(1);
		MyProgressDialog mPro = new MyProgressDialog(this.mContext,
				mContext.getResources().getString(R.string.hold_on));
		aq.progress(mPro.mDialog).ajax(cb);
	}
	//上线提示
	public void onLineTip() {
		String tag = "/rs/integralTask/onlineTip";

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				IntegralDao.this.callback(url, jo, status);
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
		
		// Unlike the other calls, no session is put in this body.
		JSONObject jo = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();
		try {
			jo.put("", "");
		} catch (JSONException e) {
		}
		params.put("json", jo.toString());

		cb.url(tag).type(JSONObject.class).params(params).method(1);
		
		// Passing null as the progress target runs the request with no wait dialog.
		aq.progress(null).ajax(cb);
	}
	//领取提示
	public void TaskTip() {
		String tag = "/rs/integralTask/tip";

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				IntegralDao.this.callback(url, jo, status);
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
		Session session = Session.getInstance();
		JSONObject jo = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();
		try {
			jo.put("session", session.toJson());
		} catch (JSONException e) {
		}
		params.put("json", jo.toString());

		cb.url(tag).type(JSONObject.class).params(params).method(1);
		// Also runs without a dialog, though it carries the session.
		aq.progress(null).ajax(cb);
	}
	//Task details   post
	public void TaskDetails(String integral,long id) {

		String tag = "/rs/integralTask/detail";
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				IntegralDao.this.callback(url, jo, status);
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
		Session session = Session.getInstance();
		JSONObject jo = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();
		try {
			jo.put("session", session.toJson());
			// integral goes out as a string and id as a number.
			jo.put("integral", integral);
			jo.put("id", id);
		} catch (JSONException e) {
		}
		params.put("json", jo.toString());

		cb.url(tag).type(JSONObject.class).params(params).method(1);
		MyProgressDialog mPro = new MyProgressDialog(this.mContext,
				mContext.getResources().getString(R.string.hold_on));
		aq.progress(mPro.mDialog).ajax(cb);
	}

	/**
	 * Holds the paginated block of the last successful getPeipan reply; a failed reply leaves it
	 * unchanged.
	 */
	private Paginated paginated;
	
	/**
	 * map must not be null, and any key it lacks is sent as an empty string. For example, a map
	 * holding only price=3 sends price as 3, and apartment, customerAge, objective, property and
	 * area as empty strings.
	 */
	public void getPeipan(final int page, String keyword,
			String targetCategory, String customerCome,Map<String, Integer> map) {
		String tag = "/rs/product2/autoMatch";
		
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				IntegralDao.this.callback(url, jo, status);
				if (null != jo) {
					try {
						Status stu = Status.fromJson(jo
								.optJSONObject("status"));
						if (stu.succeed == 1) {
							paginated = Paginated.fromJson(jo
									.optJSONObject("paginated"));
							OnMessageResponse(url, jo, status);
						}else {
							// Shown only when a body arrived but status.succeed is not 1. A null
							// body shows no toast, and the listener is not called in either case.
							ToastView toast = new ToastView(mContext, "没有找到匹配数据");
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		};
		Pagination p = new Pagination();
		// Fixed at 10 items per page.
		p.count = 10;
		p.page = page;
		JSONObject jo = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();
		try {
			jo.put("pagination", p.toJson());
			jo.put("apartment", map.get("apartment")==null?"":(Serializable) map.get("apartment"));
			jo.put("customerAge", map.get("customerAge")==null?"":(Serializable) map.get("customerAge"));
			// These three strings are sent as given.
			jo.put("customerCome", customerCome);
			jo.put("keyword", keyword);
			jo.put("objective", map.get("objective")==null?"":(Serializable) map.get("objective"));
			jo.put("property", map.get("property")==null?"":(Serializable) map.get("property"));
			jo.put("targetCategory", targetCategory);
			jo.put("area", map.get("area")==null?"":(Serializable) map.get("area"));
			jo.put("price", map.get("price")==null?"":(Serializable) map.get("price"));
		} catch (JSONException e) {
		    // A failed put still lets the request go out below, carrying only the fields added
		    // before it.
		    System.out.println("IntelligentActivity====");
		}
		params.put("json", jo.toString());

		cb.url(tag).type(JSONObject.class).params(params).method(1);
		MyProgressDialog mPro = new MyProgressDialog(this.mContext,
				mContext.getResources().getString(R.string.hold_on));
		aq.progress(mPro.mDialog).ajax(cb);
	}
}
