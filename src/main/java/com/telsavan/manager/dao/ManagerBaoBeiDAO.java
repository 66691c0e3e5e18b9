/*
 * Sends manager-side baobei requests (lists, detail, audit, logs, reassignment, counts and walk-in
 * customers) and keeps each parsed reply in a public field. Every request starts from request(),
 * which holds the session JSON, gains its own keys, and goes through post(). post() wraps the
 * whole object in a single "json" form parameter and shows a wait dialog during the call. Replies
 * come back through the inner Callback. On a succeed status of 1 it first lets onSucceed overwrite
 * the matching field and sometimes the local cache, and only then notifies listeners. The
 * constructor's status_type and adminId filter later list and stat requests, and paginated is
 * shared by the baobei list and the customer list.
 */
package com.telsavan.manager.dao;

import android.content.Context;

import com.ZalteZa.model.BeeCallback;
import com.ZalteZa.view.MyProgressDialog;
import com.external.androidquery.callback.AjaxStatus;
import com.soldatec.newhouse.R;
import com.telsavan.manager.BaseModel;
import com.telsavan.manager.ManagerAppConst;
import com.telsavan.manager.model.ManagerBaoBei;
import com.telsavan.manager.model.ManagerBaoBeiInfo;
import com.telsavan.manager.model.ManagerBaoBeiStat;
import com.telsavan.manager.model.ManagerCustomer;
import com.telsavan.manager.model.ManagerPaginated;
import com.telsavan.manager.model.ManagerPagination;
import com.telsavan.manager.model.ManagerSession;
import com.telsavan.manager.model.ManagerStatFilter;
import com.telsavan.manager.model.ManagerStatus;
import com.telsavan.manager.model.ReferralCount;
import com.telsavan.manager.protocol.ManagerApiInterface;
import com.belvovia.model.GetAdminsBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 管理端报备：报备列表、详情、审核、日志、改派、转介/报备统计，以及自来访客户
 */
public class ManagerBaoBeiDAO extends BaseModel {

	/**
	 * Page size placed in every pagination block: baobei lists, consultant lookups and the
	 * customer list.
	 */
	public static final int PAGE_COUNT = 10;

	/**
	 * Last paginated block received. Both the baobei list callback and getCustomerList overwrite
	 * it, so it reflects whichever list replied last.
	 */
	public ManagerPaginated paginated;
	/**
	 * Accumulates rows across pages. A page-1 reply clears it and later pages append, so pages 1
	 * and 2 of 10 rows each leave 20 rows.
	 */
	public ArrayList<ManagerBaoBei> baobeiList = new ArrayList<ManagerBaoBei>();
	public ManagerBaoBeiInfo baobeiInfo = new ManagerBaoBeiInfo();
	public ManagerBaoBeiStat baobeiStat = new ManagerBaoBeiStat();
	public ReferralCount refrralcount = new ReferralCount();
	/** 可改派的置业顾问（getfilingtype） */
	public List<Admin> list = new ArrayList<Admin>();
	/** 可选的置业顾问（getfilingtype1） */
	public List<GetAdminsBean> getAdminsBeanList = new ArrayList<GetAdminsBean>();
	/** 自来访客户列表 */
	public List<ManagerCustomer> customerServices = new ArrayList<ManagerCustomer>();
	/** 自来访 / 平台推荐客户详情 */
	public ManagerCustomer managerCustomer;

	/** 详情请求带的类型（-1 不带） */
	public int type = -1;
	/** 详情是否显示完整信息 */
	public boolean isShow = false;

	/**
	 * Optional. When null, getBaoBeiListForStat sends an empty keyword and none of followup,
	 * keyType or order.
	 */
	private ManagerStatFilter statFilter;
	/**
	 * Empty means there is no explicit admin filter, and statRequest may then fall back to the
	 * logged-in user's id.
	 */
	private String adminId = "";
	/**
	 * Status filter for list requests and suffix of the list cache file name. It defaults to 1.
	 */
	private int status_type = 1;
	/**
	 * Built once from the session uid at construction, so caches are kept apart per user. An
	 * instance keeps the uid it was created with even if the session changes later.
	 */
	private String cacheFileName = "baobei" + ManagerSession.getInstance().uid;
	private String cacheFileNameForStat = "baobei_stat" + ManagerSession.getInstance().uid;

	/**
	 * 置业顾问：名称、id、在跟进的数量
	 */
	public static class Admin {
		/**
		 * getfilingtype fills these fields with optString, so a missing key gives an empty string,
		 * not null.
		 */
		private String id;
		private String text;
		private String count;

		public String getId() {
			return id;
		}

		public String getText() {
			return text;
		}

		public String getCount() {
			return count;
		}
	}

	public ManagerBaoBeiDAO(Context context) {
		super(context);
	}

	public ManagerBaoBeiDAO(Context context, int status_type) {
		super(context);
		this.status_type = status_type;
	}

	public ManagerBaoBeiDAO(Context context, int status_type, String adminId) {
		super(context);
		this.status_type = status_type;
		this.adminId = adminId;
	}

	public void setStatFilter(ManagerStatFilter statFilter) {
		this.statFilter = statFilter;
	}

	/**
	 * If putting the session fails, the exception is dropped and the object is returned without a
	 * "session" key.
	 */
	private JSONObject request() {
		JSONObject requestJsonObject = new JSONObject();
		try {
			requestJsonObject.put("session", ManagerSession.getInstance().toJson());
		} catch (JSONException e) {
		}
		return requestJsonObject;
	}

	/**
	 * The server receives one form field, "json", holding the serialized request, for example
	 * {"json": "{\"session\":{...},\"pagination\":{...}}"}. A new wait dialog is built from
	 * mContext on each call and handed to aq for the duration of the request.
	 */
	private void post(String url, JSONObject requestJsonObject, BeeCallback<JSONObject> cb) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("json", requestJsonObject.toString());
		cb.url(url).type(JSONObject.class).params(params).method(1);
		MyProgressDialog mPro = new MyProgressDialog(mContext,
				mContext.getResources().getString(R.string.manager_hold_on));
		aq.progress(mPro.mDialog).ajax(cb);
	}

	/**
	 * 应答成功时先交给 onSucceed 取数据，再通知监听者
	 */
	private abstract class Callback extends BeeCallback<JSONObject> {
		@Override
		public void callback(String url, JSONObject jo, AjaxStatus status) {
			// The base model's callback runs first for every reply, whether it succeeded or not.
			// The subclass hook and listener notification follow only when jo is non-null and
			// status.succeed is 1.
			ManagerBaoBeiDAO.this.callback(url, jo, status);
			if (jo != null) {
				try {
					ManagerStatus managerStatus = ManagerStatus.fromJson(jo.optJSONObject("status"));
					if (managerStatus.succeed == 1) {
						// Fields are updated before OnMessageResponse so the listener reads new
						// data. If parsing throws, the exception is printed and listeners are not
						// notified.
						onSucceed(jo);
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		/**
		 * Does nothing by default, so subclasses that do not override it (audit, logs, reassign,
		 * phone fix, customer save) only trigger the notification.
		 */
		void onSucceed(JSONObject jo) throws JSONException {
		}
	}

	/**
	 * The captured page decides on reply whether baobeiList is cleared. The reply also replaces
	 * paginated and rewrites the list cache with every accumulated row.
	 */
	private Callback listCallback(final int page) {
		return new Callback() {
			@Override
			void onSucceed(JSONObject jo) throws JSONException {
				if (page == 1) {
					baobeiList.clear();
				}
				JSONArray dataJsonArray = jo.optJSONArray("data");
				if (dataJsonArray != null) {
					for (int i = 0; i < dataJsonArray.length(); i++) {
						baobeiList.add(ManagerBaoBei.fromJson(dataJsonArray.getJSONObject(i)));
					}
				}
				paginated = ManagerPaginated.fromJson(jo.optJSONObject("paginated"));
				writeCacheData();
			}
		};
	}

	private JSONObject listRequest(int page, String keyword) throws JSONException {
		ManagerPagination pagination = new ManagerPagination();
		pagination.count = PAGE_COUNT;
		pagination.page = page;
		JSONObject requestJsonObject = request();
		requestJsonObject.put("keyword", keyword);
		// status is left out when status_type equals BAOBEI_STATUS_TYPE_ALLL, so that type sends
		// no status filter.
		if (status_type != ManagerAppConst.BAOBEI_STATUS_TYPE_ALLL) {
			requestJsonObject.put("status", status_type);
		}
		requestJsonObject.put("pagination", pagination.toJson());
		return requestJsonObject;
	}

	/**
	 * 报备列表（按构造时的状态筛选）
	 */
	public void getBaoBeiList(int page, String keyword) {
		try {
			post(ManagerApiInterface.RS_MANAGER_BAOBEI_LIST, listRequest(page, keyword), listCallback(page));
		} catch (JSONException e) {
		}
	}

	/**
	 * 待我服务的报备列表，type：0 全部，3 有效，4 无效
	 */
	public void getBaoBeiList2(int page, String keyword, int type) {
		try {
			JSONObject requestJsonObject = listRequest(page, keyword);
			// Uses the same endpoint, paging, baobeiList and cache as getBaoBeiList. Only the
			// added type key differs.
			requestJsonObject.put("type", type);
			post(ManagerApiInterface.RS_MANAGER_BAOBEI_LIST, requestJsonObject, listCallback(page));
		} catch (JSONException e) {
		}
	}

	/**
	 * 我的报备列表，type 同 getBaoBeiList2
	 */
	public void getBaoBeiList3(int page, String keyword, int type) {
		try {
			JSONObject requestJsonObject = listRequest(page, keyword);
			requestJsonObject.put("type", type);
			// Differs from getBaoBeiList2 only in the endpoint. Replies still land in baobeiList
			// and the same cache file.
			post(ManagerApiInterface.NEW_RS_MANAGER_BAOBEI_LIST, requestJsonObject, listCallback(page));
		} catch (JSONException e) {
		}
	}

	/**
	 * 统计中的报备列表（时间段、管理员和筛选条件）
	 */
	public void getBaoBeiListForStat(int page, String beginDate, String endDate) {
		try {
			// The keyword comes from the filter, not from a parameter, so set the filter before
			// calling.
			JSONObject requestJsonObject = listRequest(page, statFilter != null ? statFilter.keyword : "");
			requestJsonObject.put("beginDate", beginDate);
			requestJsonObject.put("endDate", endDate);
			// adminId is sent only when non-empty. Unlike statRequest, this method never falls
			// back to the current user's id.
			if (adminId != null && !adminId.equals("")) {
				requestJsonObject.put("adminId", adminId);
			}
			if (statFilter != null) {
				requestJsonObject.put("followup", statFilter.followup);
				requestJsonObject.put("keyType", statFilter.search_type);
				requestJsonObject.put("order", statFilter.paixuorder);
			}
			post(ManagerApiInterface.RS_MANAGER_STAT_BAOBEI_LIST, requestJsonObject, listCallback(page));
		} catch (JSONException e) {
		}
	}

	/**
	 * 报备详情，放入 baobeiInfo 并缓存
	 */
	public void getBaoBeiInfoById(String id) {
		JSONObject requestJsonObject = request();
		try {
			requestJsonObject.put("id", id);
			// -1 means no type key. isShow is sent only when true, so false and absent look the
			// same to the server.
			if (type != -1) {
				requestJsonObject.put("type", type);
			}
			if (isShow) {
				requestJsonObject.put("isShow", isShow);
			}
		} catch (JSONException e) {
		}
		post(ManagerApiInterface.RS_MANAGER_BAOBEI_INFO, requestJsonObject, new Callback() {
			@Override
			void onSucceed(JSONObject jo) throws JSONException {
				// Replaces baobeiInfo outright, then caches it under the id read from the reply.
				baobeiInfo = ManagerBaoBeiInfo.fromJson(jo.optJSONObject("data"));
				writeBaoBeiInfoCacheData();
			}
		});
	}

	private JSONObject statRequest(String beginDate, String endDate) {
		JSONObject requestJsonObject = request();
		try {
			// Admin precedence is the explicit adminId first, else the user's own id when that
			// user is a distribution manager, else no adminId key.
			if (adminId != null && !adminId.equals("")) {
				requestJsonObject.put("adminId", adminId);
			} else if (ManagerUserDAO.getUser(mContext).isDistributionManager) {
				requestJsonObject.put("adminId", ManagerUserDAO.getUser(mContext).id);
			}
			// Both date keys are added only when beginDate is non-null, so the no-argument stat
			// calls send neither.
			if (beginDate != null) {
				requestJsonObject.put("beginDate", beginDate);
				requestJsonObject.put("endDate", endDate);
			}
		} catch (JSONException e) {
		}
		return requestJsonObject;
	}

	/**
	 * 今日/本周/本月报备数，放入 baobeiStat
	 */
	public void getBaoBeiStat() {
		getBaoBeiStat1(null, null);
	}

	/**
	 * 时间段内的报备数
	 */
	public void getBaoBeiStat1(String beginDate, String endDate) {
		// The stat cache is a single file per user, so a call with a date range overwrites the
		// cached default counts.
		post(ManagerApiInterface.RS_MANAGER_BAOBEI_STAT, statRequest(beginDate, endDate), new Callback() {
			@Override
			void onSucceed(JSONObject jo) throws JSONException {
				baobeiStat = ManagerBaoBeiStat.fromJson(jo.optJSONObject("data"));
				writeBaoBeiStatCacheData();
			}
		});
	}

	/**
	 * 今日/本周/本月转介数，放入 refrralcount
	 */
	public void getzhuanjie() {
		getzhuanjie1(null, null);
	}

	public void getzhuanjie1(String beginDate, String endDate) {
		// Reuses statRequest like the baobei counts, but the result only replaces refrralcount and
		// is never cached.
		post(ManagerApiInterface.RS_MANAGER_ZHUANJIE_STAT, statRequest(beginDate, endDate), new Callback() {
			@Override
			void onSucceed(JSONObject jo) throws JSONException {
				refrralcount = ReferralCount.fromJson(jo.optJSONObject("data"));
			}
		});
	}

	/**
	 * 审核报备：result 0 通过，1 不通过；adminId 为指定的置业顾问
	 */
	public void baobeiAudit1(String baobei_id, int result, String content, String adminId) {
		JSONObject requestJsonObject = request();
		try {
			requestJsonObject.put("baobei_id", baobei_id);
			requestJsonObject.put("audit_result", result);
			requestJsonObject.put("audit_content", content);
			// The adminId parameter shadows the field, so this sends the caller's consultant, not
			// the constructor's filter.
			requestJsonObject.put("adminId", adminId);
		} catch (JSONException e) {
		}
		post(ManagerApiInterface.RS_MANAGER_BAOBEI_AUDIT, requestJsonObject, new Callback() {
		});
	}

	/**
	 * Shared by Addlog, todaikan and finish. Only the URL differs, and the body is always
	 * baobei_id plus content.
	 */
	private void action(String url, String baobei_id, String content) {
		JSONObject requestJsonObject = request();
		try {
			requestJsonObject.put("baobei_id", baobei_id);
			requestJsonObject.put("content", content);
		} catch (JSONException e) {
		}
		post(url, requestJsonObject, new Callback() {
		});
	}

	/**
	 * 填写报备日志
	 */
	public void Addlog(String baobei_id, String content) {
		action(ManagerApiInterface.RS_MANAGER_ADDLOG, baobei_id, content);
	}

	/**
	 * 完成带看（转为带看）
	 */
	public void todaikan(String baobei_id, String content) {
		action(ManagerApiInterface.TOVIEW, baobei_id, content);
	}

	/**
	 * 结束服务（报备无效）
	 */
	public void finish(String baobei_id, String content) {
		action(ManagerApiInterface.FINISH, baobei_id, content);
	}

	/**
	 * 补全客户电话
	 */
	public void fixPhone(String phone, Long id) {
		JSONObject requestJsonObject = request();
		try {
			requestJsonObject.put("phone", phone);
			requestJsonObject.put("baobei_id", id);
		} catch (JSONException e) {
		}
		post(ManagerApiInterface.FIX_PHONE, requestJsonObject, new Callback() {
		});
	}

	/**
	 * 业务跟进日志；type 为 filing / view / deal / referral
	 */
	public void Addlogfollow(String businessId, String content, String type) {
		JSONObject requestJsonObject = request();
		try {
			requestJsonObject.put("businessId", businessId);
			requestJsonObject.put("content", content);
			requestJsonObject.put("type", type);
		} catch (JSONException e) {
		}
		post(ManagerApiInterface.RS_MANAGER_ADDLOG_FOLLOW, requestJsonObject, new Callback() {
		});
	}

	/**
	 * Shared by getfilingtype and getfilingtype1, which post the same body to the same endpoint
	 * and differ only in how they parse the reply.
	 */
	private JSONObject adminsRequest(String baobei_id, int page) {
		ManagerPagination pagination = new ManagerPagination();
		pagination.count = PAGE_COUNT;
		pagination.page = page;
		JSONObject requestJsonObject = request();
		try {
			requestJsonObject.put("baobei_id", baobei_id);
			requestJsonObject.put("pagination", pagination.toJson());
		} catch (JSONException e) {
		}
		return requestJsonObject;
	}

	/**
	 * 可改派的置业顾问，放入 list
	 */
	public void getfilingtype(String baobei_id, final int page) {
		post(ManagerApiInterface.RS_MANAGER_FILINGTYPE_LIST, adminsRequest(baobei_id, page), new Callback() {
			@Override
			void onSucceed(JSONObject jo) throws JSONException {
				// Page 1 starts the list over, and later pages append consultants.
				if (page == 1) {
					list.clear();
				}
				JSONArray dataJsonArray = jo.optJSONArray("data");
				if (dataJsonArray != null) {
					for (int i = 0; i < dataJsonArray.length(); i++) {
						JSONObject object = dataJsonArray.getJSONObject(i);
						Admin admin = new Admin();
						admin.id = object.optString("id");
						admin.text = object.optString("text");
						admin.count = object.optString("count");
						list.add(admin);
					}
				}
			}
		});
	}

	/**
	 * 可选的置业顾问，放入 getAdminsBeanList
	 */
	public void getfilingtype1(String baobei_id, final int page) {
		post(ManagerApiInterface.RS_MANAGER_FILINGTYPE_LIST, adminsRequest(baobei_id, page), new Callback() {
			@Override
			void onSucceed(JSONObject jo) throws JSONException {
				if (page == 1) {
					getAdminsBeanList.clear();
				}
				JSONArray dataJsonArray = jo.optJSONArray("data");
				if (dataJsonArray != null) {
					for (int i = 0; i < dataJsonArray.length(); i++) {
						getAdminsBeanList.add(GetAdminsBean.fromJson(dataJsonArray.getJSONObject(i)));
					}
				}
			}
		});
	}

	/**
	 * 把报备改派给置业顾问 adminId
	 */
	public void getreassign(String baobei_id, String adminId, int type) {
		JSONObject requestJsonObject = request();
		try {
			requestJsonObject.put("baobei_id", baobei_id);
			// The adminId argument shadows the field, as in baobeiAudit1.
			requestJsonObject.put("adminId", adminId);
			requestJsonObject.put("type", type);
		} catch (JSONException e) {
		}
		post(ManagerApiInterface.RS_MANAGER_FILINGTYPE_LISTT, requestJsonObject, new Callback() {
		});
	}

	/**
	 * 自来访客户列表，放入 customerServices；isEnabled 为 "" 全部、"true" 有效、"false" 无效
	 */
	public void getCustomerList(final int page, String customerName, String customerPhone, String isEnabled,
			String adminName) {
		ManagerPagination pagination = new ManagerPagination();
		pagination.count = PAGE_COUNT;
		pagination.page = page;
		JSONObject requestJsonObject = request();
		try {
			requestJsonObject.put("customerName", customerName);
			requestJsonObject.put("customerPhone", customerPhone);
			requestJsonObject.put("isEnabled", isEnabled);
			requestJsonObject.put("adminName", adminName);
			requestJsonObject.put("pagination", pagination.toJson());
		} catch (JSONException e) {
		}
		post(ManagerApiInterface.RS_MANAGER_CUSTOMER_LIST, requestJsonObject, new Callback() {
			@Override
			void onSucceed(JSONObject jo) throws JSONException {
				// Same paging rule as baobeiList: page 1 clears, later pages append. The list is
				// never cached.
				if (page == 1) {
					customerServices.clear();
				}
				JSONArray dataJsonArray = jo.optJSONArray("data");
				if (dataJsonArray != null) {
					for (int i = 0; i < dataJsonArray.length(); i++) {
						customerServices.add(ManagerCustomer.fromJson(dataJsonArray.getJSONObject(i)));
					}
				}
				// Overwrites the paginated field that the baobei list also uses.
				paginated = ManagerPaginated.fromJson(jo.optJSONObject("paginated"));
			}
		});
	}

	/**
	 * Both detail lookups write managerCustomer, so with two requests in flight the last reply
	 * wins.
	 */
	private void customerDetail(String url, String customerId) {
		JSONObject requestJsonObject = request();
		try {
			requestJsonObject.put("id", customerId);
		} catch (JSONException e) {
		}
		post(url, requestJsonObject, new Callback() {
			@Override
			void onSucceed(JSONObject jo) throws JSONException {
				managerCustomer = ManagerCustomer.fromJson(jo.optJSONObject("data"));
			}
		});
	}

	/**
	 * 自来访客户详情，放入 managerCustomer
	 */
	public void getCustomerdetai(String customerId) {
		customerDetail(ManagerApiInterface.RS_ADDMANAGER_CUSTOMER_DETAIL, customerId);
	}

	/**
	 * 平台推荐客户详情，放入 managerCustomer
	 */
	public void getManagerCustomerdetai(String customerId) {
		customerDetail(ManagerApiInterface.MANAGER_RS_ADDMANAGER_CUSTOMER_DETAIL, customerId);
	}

	/**
	 * 客户跟进日志
	 */
	public void addlog(String customerId, String content) {
		JSONObject requestJsonObject = request();
		try {
			requestJsonObject.put("id", customerId);
			requestJsonObject.put("content", content);
		} catch (JSONException e) {
		}
		// Uses a literal path instead of a ManagerApiInterface constant. The body, id and content,
		// matches the customer's id key.
		post("/rs/comingCustomer/saveFollowLogs.jhtml", requestJsonObject, new Callback() {
		});
	}

	/**
	 * Every field is written, including both booleans. If one put throws, the keys already added
	 * stay and the caller still posts the object.
	 */
	private void putCustomer(JSONObject requestJsonObject, String name, String phone, String sex, String productId,
			String adminId, String intent, String budget, String email, String zipCode, String address, boolean isBusiness,
			boolean isEnabled, String remark, String dealReportUrl) throws JSONException {
		requestJsonObject.put("name", name);
		requestJsonObject.put("phone", phone);
		requestJsonObject.put("sex", sex);
		requestJsonObject.put("productId", productId);
		requestJsonObject.put("adminId", adminId);
		requestJsonObject.put("intent", intent);
		requestJsonObject.put("budget", budget);
		requestJsonObject.put("email", email);
		requestJsonObject.put("zipCode", zipCode);
		requestJsonObject.put("address", address);
		requestJsonObject.put("isBusiness", isBusiness);
		requestJsonObject.put("isEnabled", isEnabled);
		requestJsonObject.put("remark", remark);
		requestJsonObject.put("dealReportUrl", dealReportUrl);
	}

	/**
	 * 新增自来访客户
	 */
	public void addCustomer(String name, String phone, String sex, String productId, String adminId, String intent,
			String budget, String email, String zipCode, String address, boolean isBusiness, boolean isEnabled,
			String remark, String dealReportUrl) {
		JSONObject requestJsonObject = request();
		try {
			putCustomer(requestJsonObject, name, phone, sex, productId, adminId, intent, budget, email, zipCode, address,
					isBusiness, isEnabled, remark, dealReportUrl);
		} catch (JSONException e) {
		}
		post(ManagerApiInterface.RS_ADDMANAGER_CUSTOMER_LIST, requestJsonObject, new Callback() {
		});
	}

	/**
	 * 修改自来访客户
	 */
	public void addCustomer1(String customerId, String name, String phone, String sex, String productId,
			String adminId, String intent, String budget, String email, String zipCode, String address,
			boolean isBusiness, boolean isEnabled, String remark, String dealReportUrl) {
		JSONObject requestJsonObject = request();
		try {
			// The id key is the only body difference from addCustomer. The endpoint is the other
			// difference.
			requestJsonObject.put("id", customerId);
			putCustomer(requestJsonObject, name, phone, sex, productId, adminId, intent, budget, email, zipCode, address,
					isBusiness, isEnabled, remark, dealReportUrl);
		} catch (JSONException e) {
		}
		post(ManagerApiInterface.RS_ADDMANAGER_CUSTOMER_LIST1, requestJsonObject, new Callback() {
		});
	}

	public void writeCacheData() {
		try {
			JSONArray array = new JSONArray();
			for (int i = 0; i < baobeiList.size(); i++) {
				array.put(baobeiList.get(i).toJson());
			}
			ManagerCacheUtil.getInstance(mContext);
			// The file name is cacheFileName, an underscore and status_type. If uid is 7 and
			// status_type is 1, that gives "baobei7_1", so each status filter has its own list
			// cache.
			ManagerCacheUtil.writeCacheData(array.toString(), cacheFileName + "_" + status_type);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 读取报备列表缓存；有缓存时返回 true
	 */
	public boolean readCacheData() {
		try {
			ManagerCacheUtil.getInstance(mContext);
			String result = ManagerCacheUtil.readCacheData(cacheFileName + "_" + status_type);
			// A null result returns false without touching baobeiList. A parse error after the
			// clear leaves a partly filled list and also returns false.
			if (result != null) {
				JSONArray array = new JSONArray(result);
				baobeiList.clear();
				for (int i = 0; i < array.length(); i++) {
					baobeiList.add(ManagerBaoBei.fromJson(array.getJSONObject(i)));
				}
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public void writeBaoBeiInfoCacheData() {
		try {
			if (baobeiInfo != null) {
				ManagerCacheUtil.getInstance(mContext);
				// The key is cacheFileName with the info id appended and no separator, for example
				// "baobei7" plus "12". readBaoBeiInfoCacheData must be given the same id string.
				ManagerCacheUtil.writeCacheData(baobeiInfo.toJson().toString(), cacheFileName + baobeiInfo.id);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean readBaoBeiInfoCacheData(String id) {
		try {
			ManagerCacheUtil.getInstance(mContext);
			String result = ManagerCacheUtil.readCacheData(cacheFileName + id);
			if (result != null) {
				// On success baobeiInfo is replaced with the cached copy, and the method returns
				// true.
				baobeiInfo = ManagerBaoBeiInfo.fromJson(new JSONObject(result));
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public void writeBaoBeiStatCacheData() {
		try {
			if (baobeiStat != null) {
				ManagerCacheUtil.getInstance(mContext);
				// Holds only the most recently fetched stat, whatever date range produced it.
				ManagerCacheUtil.writeCacheData(baobeiStat.toJson().toString(), cacheFileNameForStat);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 读取报备统计缓存到 baobeiStat；有缓存时返回 true
	 */
	public boolean readBaoBeiStatCacheData() {
		try {
			ManagerCacheUtil.getInstance(mContext);
			String result = ManagerCacheUtil.readCacheData(cacheFileNameForStat);
			if (result != null) {
				// Returns true and replaces baobeiStat only when a cached file exists and parses.
				baobeiStat = ManagerBaoBeiStat.fromJson(new JSONObject(result));
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
}
