/*
 * Wraps the brokerage endpoints of the manager API. Each public method builds a JSON request
 * holding the current ManagerSession plus its own fields, sends it through the inherited aq as the
 * single form parameter json with a progress dialog, and returns at once. Results arrive in an
 * anonymous BeeCallback. It first hands the raw reply to the base class callback and then, only
 * when status.succeed is 1, parses data into the public fields and calls OnMessageResponse.
 * Callers should therefore read the lists, paginated, the totals or the beans only after
 * OnMessageResponse fires, and overlapping calls overwrite one another's results.
 */
package com.belvovia.activity.yongjin;

import android.content.Context;

import com.ZalteZa.model.BaseModel;
import com.ZalteZa.model.BeeCallback;
import com.ZalteZa.view.MyProgressDialog;
import com.external.androidquery.callback.AjaxStatus;
import com.soldatec.newhouse.R;
import com.google.gson.Gson;
import com.telsavan.manager.model.ManagerSession;
import com.belvovia.model.Paginated;
import com.belvovia.model.Pagination;
import com.belvovia.model.Status;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends BaseModel for the aq query object, mContext and the callback/OnMessageResponse pair that
 * every request below goes through.
 */
public class BroKerageDao extends BaseModel {

	/**
	 * Rows of the brokerage lists, shared by StatementList, yesCommissionList and
	 * notCommissionList. A page 1 reply clears it and any later page appends, so after switching
	 * list type a caller should start again from page 1 or rows of different kinds end up mixed.
	 */
	public List<BroKerageListBean> broKerageListBeanList = new ArrayList<BroKerageListBean>();
	/**
	 * Bank cards from getIncomeBankList. Unlike the brokerage list, it is cleared on every
	 * successful reply whatever page was asked, so it only ever holds the latest page.
	 */
	public List<BankBean> bankBeanList = new ArrayList<BankBean>();
	/**
	 * Set by StatementList and notCommissionList from data.daijie; optString stores an empty
	 * string when the key is absent, and getSum never touches it.
	 */
	public String daijie;
	/**
	 * Set by StatementList and yesCommissionList from data.yijie.
	 */
	public String yijie;
	/**
	 * Set only by StatementList, from data.zong.
	 */
	public String zong;
	/**
	 * Paging block of whichever list reply, bank or brokerage, succeeded last.
	 */
	public Paginated paginated;
	
	
   /**
    * Filled by Gson from the whole reply, not just data, in statementInfo, yesCommissionInfo and
    * yesCommissionInfoyes.
    */
   public PayBrokerageInfoBean payBrokerageInfoBean;
   /**
    * Gson view of the same whole reply as payBrokerageInfoBean, filled only by the two
    * yesCommissionInfo calls.
    */
   public PayBroKerageChargesBean payBroKerageChargesBean;
   /**
    * Filled by Gson from the whole reply in notCommissionListDetail.
    */
   public BrokerageDetialBean brokerageDetialBean;
   /**
    * Kept public beside the context handed to super; the requests below build their progress
    * dialogs from the inherited mContext instead.
    */
   public Context context;
   /**
    * statementInfo1 fills this from data and, in the same reply, incomeBankModelBean from
    * data.incomeBankModel.
    */
   public StatementInfoBean statementInfo;
   public IncomeBankModelBean incomeBankModelBean;
	public BroKerageDao(Context context) {
		super(context);
		this.context =context;
	}

	/**
	 * 删除卡
	 * */
	public void deleteIncomeBank(String id,String name,String bankName,String bankNum) {
		String url = "/rs/manager/brokerage/deleteIncomeBank.jhtml";

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				// The base callback runs before any check, so it also sees null replies and failed
				// statuses; those never reach OnMessageResponse.
				BroKerageDao.this.callback(url, jo, status);
				if (jo != null) {
					try {
						// A malformed status throws JSONException, caught below, and the caller
						// then hears nothing beyond the base callback.
						Status resultStatus = Status.fromJson(jo.optJSONObject("status"));
						if (resultStatus.succeed == 1) {
							OnMessageResponse(url, jo, status);
						} 
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			}
		};
		ManagerSession session = ManagerSession.getInstance();
		// A default Pagination is sent even though this call lists nothing.
		Pagination pagination = new Pagination();

		JSONObject requestJsonObject = new JSONObject();

		Map<String, String> params = new HashMap<String, String>();
		// A JSONException here is swallowed and the request still goes out with whatever keys were
		// added before it.
		try {
			requestJsonObject.put("session", session.toJson());
			requestJsonObject.put("pagination", pagination.toJson());
			requestJsonObject.put("id", id);
			requestJsonObject.put("name", name);
			requestJsonObject.put("bankNum", bankNum);
			requestJsonObject.put("bankName", bankName);
		} catch (JSONException e) {
			
		}
		;
		// The whole request travels as one string in the json form field, not as separate
		// parameters.
		params.put("json", requestJsonObject.toString());

		cb.url(url).type(JSONObject.class).params(params).method(1);

		// A fresh dialog is made per call and handed to aq.progress, which shows it while this
		// request runs.
		MyProgressDialog mPro = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(mPro.mDialog).ajax(cb);
	}
	/***
	 * 默认卡
	 * */
	public void editBankDefault(String id,boolean isDefault) {
		String url = "/rs/manager/brokerage/editBankDefault.jhtml";

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				// Same pattern as every callback here: base callback first, OnMessageResponse only
				// when succeed equals 1.
				BroKerageDao.this.callback(url, jo, status);
				if (jo != null) {
					try {
						Status resultStatus = Status.fromJson(jo.optJSONObject("status"));
						if (resultStatus.succeed == 1) {
							OnMessageResponse(url, jo, status);
						} 
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			}
		};
		ManagerSession session = ManagerSession.getInstance();

		JSONObject requestJsonObject = new JSONObject();

		Map<String, String> params = new HashMap<String, String>();
		try {
			requestJsonObject.put("session", session.toJson());
			requestJsonObject.put("id", id);
			requestJsonObject.put("isDefault", isDefault);
		} catch (JSONException e) {
			
		}
		;
		params.put("json", requestJsonObject.toString());

		cb.url(url).type(JSONObject.class).params(params).method(1);

		MyProgressDialog mPro = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(mPro.mDialog).ajax(cb);
	}
	/***
	 * 更新银行卡
	 * */
	public void updateIncomeBank(String id,String name, String bankNum, String bankName) {
		String url = "/rs/manager/brokerage/updateIncomeBank.jhtml";

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				BroKerageDao.this.callback(url, jo, status);
				if (jo != null) {
					try {
						Status resultStatus = Status.fromJson(jo.optJSONObject("status"));
						if (resultStatus.succeed == 1) {
							OnMessageResponse(url, jo, status);
						} 
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			}
		};
		ManagerSession session = ManagerSession.getInstance();
		Pagination pagination = new Pagination();

		JSONObject requestJsonObject = new JSONObject();

		Map<String, String> params = new HashMap<String, String>();
		try {
			requestJsonObject.put("session", session.toJson());
			requestJsonObject.put("pagination", pagination.toJson());
			requestJsonObject.put("bankName", bankName);
			requestJsonObject.put("bankNum", bankNum);
			requestJsonObject.put("id", id);
			requestJsonObject.put("name", name);
		} catch (JSONException e) {
			
		}
		;
		params.put("json", requestJsonObject.toString());

		cb.url(url).type(JSONObject.class).params(params).method(1);

		MyProgressDialog mPro = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(mPro.mDialog).ajax(cb);
	}
	
	
	
	
	/**
	 * 保存收款银行卡
	 * */
	public void saveIncomeBank(String name,	String bankNum, String bankName) {
		String url = "/rs/manager/brokerage/saveIncomeBank.jhtml";

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				BroKerageDao.this.callback(url, jo, status);
				if (jo != null) {
					try {
						Status resultStatus = Status.fromJson(jo.optJSONObject("status"));
						if (resultStatus.succeed == 1) {
							OnMessageResponse(url, jo, status);
						} 
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			}
		};
		ManagerSession session = ManagerSession.getInstance();
		Pagination pagination = new Pagination();

		JSONObject requestJsonObject = new JSONObject();

		Map<String, String> params = new HashMap<String, String>();
		try {
			requestJsonObject.put("session", session.toJson());
			requestJsonObject.put("pagination", pagination.toJson());
			requestJsonObject.put("bankName", bankName);
			requestJsonObject.put("bankNum", bankNum);
			requestJsonObject.put("name", name);
		} catch (JSONException e) {
			
		}
		;
		params.put("json", requestJsonObject.toString());

		cb.url(url).type(JSONObject.class).params(params).method(1);

		MyProgressDialog mPro = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(mPro.mDialog).ajax(cb);
	}
	
	
	
	/***
	 * 获取银行卡列表
	 * */
	public void getIncomeBankList(int page){
		String url="/rs/manager/brokerage/getIncomeBankList.jhtml";
		BeeCallback<JSONObject> cb=new BeeCallback<JSONObject>(){
			public void callback(String url,JSONObject jo,AjaxStatus status){
				BroKerageDao.this.callback(url, jo, status);
				if(jo!=null){
					try {
						Status resultStatus = Status.fromJson(jo.optJSONObject("status"));
						if(resultStatus.succeed==1){
							// Cleared before parsing for page 1 and later pages alike, so earlier
							// pages are not kept.
							bankBeanList.clear();
							JSONArray jsonArray = jo.optJSONArray("data");
							if (jsonArray!=null&&jsonArray.length()>0) {
								for (int i = 0; i < jsonArray.length(); i++) {
									// getJSONObject throws for a non-object element; the loop then
									// stops with a partial list, paginated is not updated and
									// OnMessageResponse is skipped.
									JSONObject jsonObject = jsonArray.getJSONObject(i);
									BankBean bankBean = BankBean.fromJson(jsonObject);
									bankBeanList.add(bankBean);
								}
								
							}
							// Read even when data was empty or missing, so paginated still
							// reflects this reply.
							paginated = Paginated.fromJson(jo.optJSONObject("paginated"));
							OnMessageResponse(url, jo, status);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				
			}
		};
		
		ManagerSession session =ManagerSession.getInstance();
		Pagination pagination	= new Pagination();
		// Page size of three, set here rather than taken from the caller.
		pagination.count=3;
		pagination.page=page;
		JSONObject requestJsonObject=new JSONObject();
		Map<String,String> params =new HashMap<String,String>();
		try {
			requestJsonObject.put("session", session.toJson());
			requestJsonObject.put("pagination", pagination.toJson());
		} catch (JSONException e) {
			
		};
		params.put("json", requestJsonObject.toString());
		cb.url(url).type(JSONObject.class).params(params).method(1);
		MyProgressDialog mPro=new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(mPro.mDialog).ajax(cb);
	}
	/**
	 * 获取总额
	 * */
	public void getSum(){
		String url="/rs/manager/brokerage/getSum.jhtml";
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				BroKerageDao.this.callback(url, jo, status);
				if (jo != null) {
					try {
						Status resultStatus = Status.fromJson(jo.optJSONObject("status"));
						if (resultStatus.succeed == 1) {
							OnMessageResponse(url, jo, status);
						} 
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			}
		};
		

		ManagerSession session = ManagerSession.getInstance();
		JSONObject requestJsonObject = new JSONObject();
		
		Map<String, String> params = new HashMap<String, String>();
		try {
			requestJsonObject.put("session", session.toJson());
		} catch (JSONException e) {

		};
		params.put("json", requestJsonObject.toString());
		cb.url(url).type(JSONObject.class).params(params).method(1);
		MyProgressDialog mPro = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(mPro.mDialog).ajax(cb);
	}
	
	/***
	 * 账单信息
	 * */
	public void statementInfo(String id) {
		String url = "/rs/manager/brokerage/statementInfo.jhtml";
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				BroKerageDao.this.callback(url, jo, status);
				if (jo != null) {
					try {
						Status resultStatus = Status.fromJson(jo.optJSONObject("status"));
						if (resultStatus.succeed == 1) {
							Gson gson = new Gson();
							payBrokerageInfoBean = gson.fromJson(jo.toString(), PayBrokerageInfoBean.class);
							OnMessageResponse(url, jo, status);
						} 
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		};
		ManagerSession session = ManagerSession.getInstance();
		JSONObject requestJsonObject = new JSONObject();
		
		Map<String, String> params = new HashMap<String, String>();
		try {
			requestJsonObject.put("session", session.toJson());
			requestJsonObject.put("id", id);
		} catch (JSONException e) {

		};
		params.put("json", requestJsonObject.toString());
		cb.url(url).type(JSONObject.class).params(params).method(1);
		MyProgressDialog mPro = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(mPro.mDialog).ajax(cb);
	}
	/***
	 * 账单信息
	 * */
	public void statementInfo1(String id) {
		String url = "/rs/manager/brokerage/statementInfo.jhtml";
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				BroKerageDao.this.callback(url, jo, status);
				if (jo != null) {
					try {
						Status resultStatus = Status.fromJson(jo.optJSONObject("status"));
						if (resultStatus.succeed == 1) {
							JSONObject jsonObject = jo.optJSONObject("data");
							 statementInfo = StatementInfoBean.fromJson(jsonObject);
							 // Relies on the reply carrying a data object; the catch only covers
							 // JSONException.
							 JSONObject jsonObject2 = jsonObject.optJSONObject("incomeBankModel");
							 incomeBankModelBean=IncomeBankModelBean.fromJson(jsonObject2);
							OnMessageResponse(url, jo, status);
						} 
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		};
		ManagerSession session = ManagerSession.getInstance();
		JSONObject requestJsonObject = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();
		try {
			requestJsonObject.put("session", session.toJson());
			requestJsonObject.put("id", id); 
		} catch (JSONException e) {
           		};
		params.put("json", requestJsonObject.toString());
		cb.url(url).type(JSONObject.class).params(params).method(1);
		MyProgressDialog mPro = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(mPro.mDialog).ajax(cb);
	}
	
	/**
	 * 保存发票信息
	 * */
	public void saveInvoice(String id, String invoiceInfos) {
		String url = "/rs/manager/brokerage/saveInvoice.jhtml";
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				BroKerageDao.this.callback(url, jo, status);
				if (jo != null) {
					try {
						Status resultStatus = Status.fromJson(jo.optJSONObject("status"));
						if (resultStatus.succeed == 1) {
							OnMessageResponse(url, jo, status);
						} 
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		};
		ManagerSession session = ManagerSession.getInstance();
		JSONObject requestJsonObject = new JSONObject();

		Map<String, String> params = new HashMap<String, String>();
		try {
			requestJsonObject.put("session", session.toJson());
			requestJsonObject.put("id", id);
			requestJsonObject.put("invoiceInfos", invoiceInfos);
		} catch (JSONException e) {
			
		};
		params.put("json", requestJsonObject.toString());
		// Timeout raised to 300000 ms, five minutes, for this call only.
		cb.url(url).type(JSONObject.class).params(params).method(1).timeout(300000);
		MyProgressDialog mPro = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(mPro.mDialog).ajax(cb);
	}
	
	/**
	 * 全部账单
	 * @param product 产品 
	 * */
	public void StatementList(int page, String beginDate, String endDate, String product,int status) {
		String url = "/rs/manager/brokerage/statementList.jhtml";
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			// Inside the callback, status is the AjaxStatus parameter, which hides the int status
			// argument of the method.
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				BroKerageDao.this.callback(url, jo, status);
				if (jo != null) {
					try {
						Status resultStatus = Status.fromJson(jo.optJSONObject("status"));
						if (resultStatus.succeed == 1) {
							JSONObject jsonArray = jo.optJSONObject("data");
							// Rows come from data.DealCommissionModels; a missing array leaves the
							// list as cleared or as it was.
							JSONArray josnArray2 =jsonArray.optJSONArray("DealCommissionModels");
							// The three totals are re-read from data on every page; absent keys
							// store empty strings.
							yijie=jo.optJSONObject("data").optString("yijie");
							zong=jo.optJSONObject("data").optString("zong");
							daijie=jo.optJSONObject("data").optString("daijie");
							// page is captured from the method argument: page 1 starts a new list,
							// and any other page appends to what is already there.
							if(page==1){
								broKerageListBeanList.clear();
							}
							if(josnArray2!=null&&josnArray2.length()>0){
								for(int i=0;i<josnArray2.length();i++){
									JSONObject obj=josnArray2.getJSONObject(i);
									BroKerageListBean bro=BroKerageListBean.fronJson(obj);
									broKerageListBeanList.add(bro);
								}
							}
							// Replaced on every successful page, so it always describes the last
							// page fetched.
							paginated = Paginated.fromJson(jo.optJSONObject("paginated"));
							OnMessageResponse(url, jo, status);
						} 
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		};

		ManagerSession session = ManagerSession.getInstance();
		Pagination pagination = new Pagination();  
		// Ten rows per page, the same size used by the other two brokerage lists.
		pagination.count = 10;
		pagination.page = page;
		JSONObject requestJsonObject = new JSONObject();

		Map<String, String> params = new HashMap<String, String>();
		try {
			requestJsonObject.put("session", session.toJson());
			requestJsonObject.put("pagination", pagination.toJson());
			requestJsonObject.put("beginDate", beginDate);
			requestJsonObject.put("endDate", endDate);
			requestJsonObject.put("product", product);
			requestJsonObject.put("status", status);
		} catch (JSONException e) {

		}
		;
		params.put("json", requestJsonObject.toString());

		cb.url(url).type(JSONObject.class).params(params).method(1);

		MyProgressDialog mPro = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(mPro.mDialog).ajax(cb);
	}
	/**
	 * 已结佣金列表
	 * @param product 产品 
	 * */
	public void yesCommissionList(int page, String beginDate, String endDate, String product,boolean isCleard,String finishStartTime,String finishEndTime) {
		String url = "/rs/manager/brokerage/yesCommissionList.jhtml";
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				BroKerageDao.this.callback(url, jo, status);
				if (jo != null) {
					try {
						Status resultStatus = Status.fromJson(jo.optJSONObject("status"));
						if (resultStatus.succeed == 1) {
							JSONObject jsonArray = jo.optJSONObject("data");
							JSONArray josnArray2 =jsonArray.optJSONArray("DealCommissionModels");
							// Only yijie is refreshed here; zong and daijie keep whatever an
							// earlier call left.
							yijie=jo.optJSONObject("data").optString("yijie");
							if(page==1){
								broKerageListBeanList.clear();
							}
							if(josnArray2!=null&&josnArray2.length()>0){
								for(int i=0;i<josnArray2.length();i++){
									JSONObject obj=josnArray2.getJSONObject(i);
									BroKerageListBean bro=BroKerageListBean.fronJson(obj);
									broKerageListBeanList.add(bro);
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

		ManagerSession session = ManagerSession.getInstance();
		Pagination pagination = new Pagination();
		pagination.count = 10;
		pagination.page = page;
		JSONObject requestJsonObject = new JSONObject();

		Map<String, String> params = new HashMap<String, String>();
		try {
			requestJsonObject.put("session", session.toJson());
			requestJsonObject.put("pagination", pagination.toJson());
			requestJsonObject.put("beginDate", beginDate);
			requestJsonObject.put("endDate", endDate);
			requestJsonObject.put("product", product);
			requestJsonObject.put("jieBeginDate", finishStartTime);
			requestJsonObject.put("jieEndDate", finishEndTime);
			requestJsonObject.put("isCleared", isCleard);
		} catch (JSONException e) {

		}
		;
		params.put("json", requestJsonObject.toString());

		cb.url(url).type(JSONObject.class).params(params).method(1);

		MyProgressDialog mPro = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(mPro.mDialog).ajax(cb);
	}
	
	/**
	 * 已结佣金信息
	 * */
	public void yesCommissionInfoyes(String id) {
		String url = "/rs/manager/brokerage/yesCommissionInfo.jhtml";
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				BroKerageDao.this.callback(url, jo, status);
				if (jo != null) {
					try {
						Status resultStatus = Status.fromJson(jo.optJSONObject("status"));
						if (resultStatus.succeed == 1) {
							Gson gson = new Gson();
							payBrokerageInfoBean = gson.fromJson(jo.toString(), PayBrokerageInfoBean.class);
							payBroKerageChargesBean = gson.fromJson(jo.toString(), PayBroKerageChargesBean.class);
							OnMessageResponse(url, jo, status);
						} 
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		};

		ManagerSession session = ManagerSession.getInstance();
		JSONObject requestJsonObject = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();
		try {
			requestJsonObject.put("session", session.toJson());
			requestJsonObject.put("id", id);
			// isCleared goes out as the string true, not as a boolean as in yesCommissionList.
			requestJsonObject.put("isCleared", "true");
		} catch (JSONException e) {

		}
		;
		params.put("json", requestJsonObject.toString());
		cb.url(url).type(JSONObject.class).params(params).method(1);
		MyProgressDialog mPro = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(mPro.mDialog).ajax(cb);
	}
	/**
	 * 已结佣金信息
	 * */
	public void yesCommissionInfo(String id) {
		String url = "/rs/manager/brokerage/yesCommissionInfo.jhtml";
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				BroKerageDao.this.callback(url, jo, status);
				if (jo != null) {
					try {
						Status resultStatus = Status.fromJson(jo.optJSONObject("status"));
						if (resultStatus.succeed == 1) {
							Gson gson = new Gson();
							payBrokerageInfoBean = gson.fromJson(jo.toString(), PayBrokerageInfoBean.class);
							payBroKerageChargesBean = gson.fromJson(jo.toString(), PayBroKerageChargesBean.class);
							OnMessageResponse(url, jo, status);
						} 
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		};


		ManagerSession session = ManagerSession.getInstance();
		JSONObject requestJsonObject = new JSONObject();

		Map<String, String> params = new HashMap<String, String>();
		try {
			requestJsonObject.put("session", session.toJson());
			requestJsonObject.put("id", id);
			// The key here is IsCleared with a capital I, and JSON keys are case-sensitive, so it
			// differs from the isCleared key of yesCommissionInfoyes; the value is the string
			// false.
			requestJsonObject.put("IsCleared", "false");
		} catch (JSONException e) {

		}
		;
		params.put("json", requestJsonObject.toString());
		cb.url(url).type(JSONObject.class).params(params).method(1);
		MyProgressDialog mPro = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(mPro.mDialog).ajax(cb);
	}
	/**
	 * 未结佣金列表
	 * */
	public void notCommissionList(int page,String beginDate,String endDate,String product){
		String url="/rs/manager/brokerage/notCommissionList.jhtml";
		BeeCallback<JSONObject> cb=new BeeCallback<JSONObject>(){
			public void callback(String url  ,JSONObject jo,AjaxStatus status){
				BroKerageDao.this.callback(url, jo, status);
				if(jo!=null){
					try {
						Status resultStatus = Status.fromJson(jo.optJSONObject("status"));
						if(resultStatus.succeed==1){
							JSONObject jsonArray = jo.optJSONObject("data");
							JSONArray josnArray2 =jsonArray.optJSONArray("commissions");
							daijie=jo.optJSONObject("data").optString("daijie");
							// Same paging rule as the other lists: page 1 replaces the rows, later
							// pages append.
							if(page==1){
								broKerageListBeanList.clear();
							}
							if(josnArray2!=null&&josnArray2.length()>0){
								for(int i=0;i<josnArray2.length();i++){
									JSONObject obj=josnArray2.getJSONObject(i);
									BroKerageListBean bro=BroKerageListBean.fronJson(obj);
									broKerageListBeanList.add(bro);
								}
							}
							// The catch covers only JSONException, so a reply without a data
							// object fails before this line.
							paginated = Paginated.fromJson(jo.optJSONObject("paginated"));
							OnMessageResponse(url, jo, status);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				
			}
		};
		
		ManagerSession session =ManagerSession.getInstance();
		Pagination pagination	= new Pagination();
		pagination.count=10;
		pagination.page=page;
		JSONObject requestJsonObject=new JSONObject();
		Map<String,String> params =new HashMap<String,String>();
		try {
			requestJsonObject.put("session", session.toJson());
			requestJsonObject.put("pagination", pagination.toJson());
			requestJsonObject.put("beginDate", beginDate);
			requestJsonObject.put("endDate", endDate);
			requestJsonObject.put("product", product);
		} catch (JSONException e) {
			
		};
		params.put("json", requestJsonObject.toString());
		cb.url(url).type(JSONObject.class).params(params).method(1);
		MyProgressDialog mPro=new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(mPro.mDialog).ajax(cb);
	}
	/**
	 * 未结佣金详情
	 * */
	public void notCommissionListDetail(String id){
		String url="/rs/manager/brokerage/notCommissionInfo.jhtml";
		BeeCallback<JSONObject> cb=new BeeCallback<JSONObject>(){
			public void callback(String url  ,JSONObject jo,AjaxStatus status){
				BroKerageDao.this.callback(url, jo, status);
				if(jo!=null){
					try {
						Status resultStatus = Status.fromJson(jo.optJSONObject("status"));
						if(resultStatus.succeed==1){
							Gson gson=new Gson();
							brokerageDetialBean=gson.fromJson(jo.toString(), BrokerageDetialBean.class);
							OnMessageResponse(url, jo, status);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				
			}
		};
		
		ManagerSession session =ManagerSession.getInstance();
		JSONObject requestJsonObject=new JSONObject();
		Map<String,String> params =new HashMap<String,String>();
		try {
			requestJsonObject.put("session", session.toJson());
			requestJsonObject.put("id", id);
		} catch (JSONException e) {
			
		};
		params.put("json", requestJsonObject.toString());
		cb.url(url).type(JSONObject.class).params(params).method(1);
		MyProgressDialog mPro=new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(mPro.mDialog).ajax(cb);
	}
	
}
