/*
 * Sends the manager-side brand company requests to the server and collects their replies. The
 * requests cover: reading the brand's info and authorisations, renaming it, requesting and
 * checking phone codes, editing the admin, paging admin logs, listing cities, fetching an area
 * protocol, and submitting a registration. Every method follows the same pattern. It wraps the
 * current ManagerSession under "session" and adds its own fields. It sends the whole object as one
 * "json" string parameter through aq while a hold-on progress dialog shows. An anonymous
 * BeeCallback handles the reply. getLogs and getAdminAreaList also parse the reply into the public
 * lists companyInfos and regionslist before OnMessageResponse fires, so a listener can read them
 * there.
 */
package com.belvovia.activity.company;

import android.content.Context;

import com.ZalteZa.model.BeeCallback;
import com.ZalteZa.view.MyProgressDialog;
import com.external.androidquery.callback.AjaxStatus;
import com.soldatec.newhouse.R;
import com.telsavan.manager.BaseModel;
import com.telsavan.manager.model.ManagerSession;
import com.belvovia.model.Pagination;
import com.belvovia.model.Regions;
import com.belvovia.model.Status;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The parsed lists live on the instance, so a screen must read them from the same CompanyDao that
 * made the request.
 */
public class CompanyDao extends BaseModel {
	/**
	 * Sent as pagination.count by getLogs and getAdminAreaList.
	 */
	public static final int PAGE_COUNT = 10;
	/**
	 * Filled only by getLogs: a successful page 1 replaces its contents, and later pages append to
	 * it.
	 */
	public List<CompanyInfo> companyInfos = new ArrayList<CompanyInfo>();
	/**
	 * Filled by getAdminAreaList, which appends each parsed Regions to whatever the list already
	 * holds.
	 */
	public List<Regions> regionslist = new ArrayList<Regions>();
	
	public CompanyDao(Context context) {
		super(context);
	}
//获取品牌公司信息	
public void getCompanyInfo()
{
	String url = "/rs/manager/brand/getBrandInfo";
	
	// The forward to callback() comes first and runs even for a null reply or a failed status, so
	// the base class always sees the response. OnMessageResponse is the success-only path, reached
	// only when status.succeed equals 1.
	BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>(){
		@Override
		public void callback(String url, JSONObject jo, AjaxStatus status) {
			CompanyDao.this.callback(url, jo, status);
			if(null != jo){
				try {
					// Any JSONException thrown while reading the status is only printed, so the
					// success path is skipped for a malformed reply.
					Status statusinfo = Status.fromJson(jo.optJSONObject("status"));
					if( statusinfo.succeed == 1 ){
						CompanyDao.this.OnMessageResponse(url, jo, status);	
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
    	}
	};
	// Every request in this class starts its payload with the current session serialized under
	// "session".
	ManagerSession managerSession = ManagerSession.getInstance();
	JSONObject jsonObject = new JSONObject();
	Map<String,String> params = new HashMap<String, String>();
	
	// A JSONException here is ignored, and the request is still sent with whatever keys were added
	// before it.
	try {
		jsonObject.put("session", managerSession.toJson());
	} catch (JSONException e) {}
	
	// The server receives the whole payload as a single string parameter named "json", not as
	// separate form fields.
	params.put("json", jsonObject.toString());
	
	// This only configures the callback with the endpoint path, the expected JSONObject reply type
	// and the parameters. Nothing is sent until ajax is called below.
	cb.url(url).type(JSONObject.class).params(params).method(1);
	// Each request builds a fresh dialog from the hold_on string, and aq.progress shows it while
	// that request runs.
	MyProgressDialog mPro = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
	aq.progress(mPro.mDialog).ajax(cb);
}
//修改品牌公司名称
public void updateCompanyName(String name,String id,int status)
{
	String url = "/rs/manager/brand/editBrandName";
	
	BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>(){
		@Override
		public void callback(String url, JSONObject jo, AjaxStatus status) {
			CompanyDao.this.callback(url, jo, status);
			if(null != jo){
				try {
					Status statusinfo = Status.fromJson(jo.optJSONObject("status"));
					if( statusinfo.succeed == 1 ){
						CompanyDao.this.OnMessageResponse(url, jo, status);	
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
    	}
	};
	ManagerSession managerSession = ManagerSession.getInstance();
	JSONObject jsonObject = new JSONObject();
	Map<String,String> params = new HashMap<String, String>();
	
	try {
		jsonObject.put("session", managerSession.toJson());
		jsonObject.put("brandName", name);
		// status is stored as a JSON number, while id and brandName are stored as strings.
		jsonObject.put("status", status);
		jsonObject.put("id", id);
	} catch (JSONException e) {}
	
	params.put("json", jsonObject.toString());
	
	cb.url(url).type(JSONObject.class).params(params).method(1);
	MyProgressDialog mPro = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
	aq.progress(mPro.mDialog).ajax(cb);
}
//获取授权项
public void getBrandAut()
{
	String url = "/rs/manager/brand/brandAut";
	
	BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>(){
		@Override
		public void callback(String url, JSONObject jo, AjaxStatus status) {
			CompanyDao.this.callback(url, jo, status);
			if(null != jo){
				try {
					Status statusinfo = Status.fromJson(jo.optJSONObject("status"));
					if( statusinfo.succeed == 1 ){
						CompanyDao.this.OnMessageResponse(url, jo, status);	
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
    	}
	};
	ManagerSession managerSession = ManagerSession.getInstance();
	JSONObject jsonObject = new JSONObject();
	Map<String,String> params = new HashMap<String, String>();
	
	try {
		jsonObject.put("session", managerSession.toJson());
	} catch (JSONException e) {}
	
	params.put("json", jsonObject.toString());
	
	cb.url(url).type(JSONObject.class).params(params).method(1);
	MyProgressDialog mPro = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
	aq.progress(mPro.mDialog).ajax(cb);
}
//获取验证码
public void getCode(String phone)
{
	String url = "/rs/manager/brand/getBrandMobileCode";
	
	BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>(){
		@Override
		public void callback(String url, JSONObject jo, AjaxStatus status) {
			CompanyDao.this.callback(url, jo, status);
			if(null != jo){
				try {
					Status statusinfo = Status.fromJson(jo.optJSONObject("status"));
					if( statusinfo.succeed == 1 ){
						CompanyDao.this.OnMessageResponse(url, jo, status);	
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
    	}
	};
	ManagerSession managerSession = ManagerSession.getInstance();
	JSONObject jsonObject = new JSONObject();
	Map<String,String> params = new HashMap<String, String>();
	
	try {
		jsonObject.put("session", managerSession.toJson());
		// Only the session and the phone are sent; the reply reaches callers through callback()
		// and, on success, OnMessageResponse.
		jsonObject.put("phone", phone);
	} catch (JSONException e) {}
	
	params.put("json", jsonObject.toString());
	
	cb.url(url).type(JSONObject.class).params(params).method(1);
	MyProgressDialog mPro = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
	aq.progress(mPro.mDialog).ajax(cb);
}
//编辑管理员
public void editadmin(String adminName,String checkCode,String phone)
{
	String url = "/rs/manager/brand/getEditAdmin";
	
	BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>(){
		@Override
		public void callback(String url, JSONObject jo, AjaxStatus status) {
			CompanyDao.this.callback(url, jo, status);
			if(null != jo){
				try {
					Status statusinfo = Status.fromJson(jo.optJSONObject("status"));
					if( statusinfo.succeed == 1 ){
						CompanyDao.this.OnMessageResponse(url, jo, status);	
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
    	}
	};
	ManagerSession managerSession = ManagerSession.getInstance();
	JSONObject jsonObject = new JSONObject();
	Map<String,String> params = new HashMap<String, String>();
	
	try {
		jsonObject.put("session", managerSession.toJson());
		// All three values are sent as strings alongside the session, under keys named after the
		// parameters.
		jsonObject.put("adminName", adminName);
		jsonObject.put("checkCode", checkCode);
		jsonObject.put("phone", phone);
	} catch (JSONException e) {}
	
	params.put("json", jsonObject.toString());
	
	cb.url(url).type(JSONObject.class).params(params).method(1);
	MyProgressDialog mPro = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
	aq.progress(mPro.mDialog).ajax(cb);
}
//检查当前手机号是否存在
public void checkphone(String phone)
{
	String url = "/rs/manager/brand/checkName";
	
	BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>(){
		@Override
		public void callback(String url, JSONObject jo, AjaxStatus status) {
			CompanyDao.this.callback(url, jo, status);
			if(null != jo){
				try {
					Status statusinfo = Status.fromJson(jo.optJSONObject("status"));
					if( statusinfo.succeed == 1 ){
						CompanyDao.this.OnMessageResponse(url, jo, status);	
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
    	}
	};
	ManagerSession managerSession = ManagerSession.getInstance();
	JSONObject jsonObject = new JSONObject();
	Map<String,String> params = new HashMap<String, String>();
	
	try {
		jsonObject.put("session", managerSession.toJson());
		// The payload carries only the session and the phone. Whether the number exists has to be
		// read from the reply, since this method returns nothing.
		jsonObject.put("phone", phone);
	} catch (JSONException e) {}
	
	params.put("json", jsonObject.toString());
	
	cb.url(url).type(JSONObject.class).params(params).method(1);
	MyProgressDialog mPro = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
	aq.progress(mPro.mDialog).ajax(cb);
}

//获取日志
public void getLogs(final int page)
{
	// page is final so the callback can still read it when the reply arrives. Only page 1 resets
	// the list, so paging starts at 1.
	String url = "/rs/manager/brand/adminLogList";
	
	BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>(){
		@Override
		public void callback(String url, JSONObject jo, AjaxStatus status) {
			CompanyDao.this.callback(url, jo, status);
			if(null != jo){
				try {
					Status statusinfo = Status.fromJson(jo.optJSONObject("status"));
					if( statusinfo.succeed == 1 ){
						// Clearing happens only after a successful reply, so a failed refresh
						// leaves the old rows in place. Example: page 1 returning 10 rows gives 10
						// entries, then page 2 returning 4 rows gives 14.
						if(page == 1)
						{
							companyInfos.clear();
						}
						JSONArray datas = jo.optJSONArray("data");
						// A missing or empty "data" array adds nothing but still triggers
						// OnMessageResponse. For page 1 that leaves the list empty.
						if (null != datas && datas.length()>0) {
							for (int i = 0; i < datas.length(); i++) {
								// getJSONObject throws if an element is not an object. The catch
								// below then ends the loop, keeping the rows added so far and
								// skipping OnMessageResponse.
								JSONObject data = datas.getJSONObject(i);
								CompanyInfo companyInfo = CompanyInfo.fromJson(data);
								companyInfos.add(companyInfo);									
							}
						}
						// This fires after the list is updated, so listeners read the new rows.
						CompanyDao.this.OnMessageResponse(url, jo, status);	
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
    	}
	};
	
	// count is PAGE_COUNT and page is the caller's page number, both sent under "pagination".
	Pagination pagination = new Pagination();
	pagination.count = PAGE_COUNT;
	pagination.page = page;
	
	ManagerSession managerSession = ManagerSession.getInstance();
	JSONObject jsonObject = new JSONObject();
	Map<String,String> params = new HashMap<String, String>();
	
	try {
		jsonObject.put("session", managerSession.toJson());
		jsonObject.put("pagination", pagination.toJson());
	} catch (JSONException e) {}
	
	params.put("json", jsonObject.toString());
	
	cb.url(url).type(JSONObject.class).params(params).method(1);
	MyProgressDialog mPro = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
	aq.progress(mPro.mDialog).ajax(cb);
}
//获取城市列表
public void getAdminAreaList()
{
	String url = "/rs/manager/brand/listCity";
	BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>(){
		@Override
		public void callback(String url, JSONObject jo, AjaxStatus status) {
			CompanyDao.this.callback(url, jo, status);
			if(null != jo){
				try {
					Status statusinfo = Status.fromJson(jo.optJSONObject("status"));
					if( statusinfo.succeed == 1 ){
						// The cities sit under data.areaList rather than directly under data.
						JSONObject datas = jo.optJSONObject("data");
						JSONArray array=datas.optJSONArray("areaList");
						// A missing or empty areaList adds no regions but still reaches
						// OnMessageResponse.
						if (null != array && array.length()>0) {
							for (int i = 0; i < array.length(); i++) {
								JSONObject data = array.getJSONObject(i);
								Regions regions= Regions.fromJson(data);
								regionslist.add(regions);									
							}
						}
						CompanyDao.this.OnMessageResponse(url, jo, status);	
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
    	}
	};
	// Only count is set here; page keeps whatever default Pagination gives it.
	Pagination pagination = new Pagination();
	pagination.count = PAGE_COUNT;
	ManagerSession managerSession = ManagerSession.getInstance();
	JSONObject jsonObject = new JSONObject();
	Map<String,String> params = new HashMap<String, String>();
	try {
		jsonObject.put("session", managerSession.toJson());
		jsonObject.put("pagination", pagination.toJson());
	} catch (JSONException e) {}
	params.put("json", jsonObject.toString());
	cb.url(url).type(JSONObject.class).params(params).method(1);
	MyProgressDialog mPro = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
	aq.progress(mPro.mDialog).ajax(cb);
}
//区域协议
public void getAreaProtocol(String areaId)
{
	String url = "/rs/manager/brand/areaProtocol";
	
	BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>(){
		@Override
		public void callback(String url, JSONObject jo, AjaxStatus status) {
			CompanyDao.this.callback(url, jo, status);
			if(null != jo){
				try {
					Status statusinfo = Status.fromJson(jo.optJSONObject("status"));
					if( statusinfo.succeed == 1 ){
						CompanyDao.this.OnMessageResponse(url, jo, status);	
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
    	}
	};
	
	Pagination pagination = new Pagination();
	pagination.count = PAGE_COUNT;
	
	ManagerSession managerSession = ManagerSession.getInstance();
	JSONObject jsonObject = new JSONObject();
	Map<String,String> params = new HashMap<String, String>();
	
	try {
		jsonObject.put("session", managerSession.toJson());
		// areaId selects the area. The protocol comes back in the reply that is passed to
		// callback() and, on success, OnMessageResponse.
		jsonObject.put("areaId", areaId);
	} catch (JSONException e) {}
	
	params.put("json", jsonObject.toString());
	
	cb.url(url).type(JSONObject.class).params(params).method(1);
	MyProgressDialog mPro = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
	aq.progress(mPro.mDialog).ajax(cb);
}



	//注册提交信息
	public void commitInfo(final String brandName, final String brandAddress, final String areaId, final String frontIdCard, final String reverseIdCard, final String photo, final String specialProofUrl,final String companyName
			,final String openBlank,final String bankAccount)
	{
		// Each parameter goes into the payload under a key of the same name, with photo put last.
		String url = "/rs/manager/brand/saveBrandRegister";
		
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>(){
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				CompanyDao.this.callback(url, jo, status);
				if(null != jo){
					try {
						Status statusinfo = Status.fromJson(jo.optJSONObject("status"));
						if( statusinfo.succeed == 1 ){
							CompanyDao.this.OnMessageResponse(url, jo, status);	
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
	    	}
		};
		ManagerSession managerSession = ManagerSession.getInstance();
		JSONObject jsonObject = new JSONObject();
		Map<String,String> params = new HashMap<String, String>();
		
		try {
			jsonObject.put("session", managerSession.toJson());
			jsonObject.put("brandName", brandName);
			jsonObject.put("brandAddress", brandAddress);
			jsonObject.put("areaId", areaId);
			jsonObject.put("frontIdCard", frontIdCard);
			jsonObject.put("reverseIdCard", reverseIdCard);
			jsonObject.put("specialProofUrl", specialProofUrl);
			jsonObject.put("companyName", companyName);
			// The key matches the parameter name and the CompanyInfo field openBlank.
			jsonObject.put("openBlank", openBlank);
			jsonObject.put("bankAccount", bankAccount);
			jsonObject.put("photo", photo);
		} catch (JSONException e) {}
		
		params.put("json", jsonObject.toString());
		
		cb.url(url).type(JSONObject.class).params(params).method(1);
		// As in the other requests, a new hold-on dialog is shown for the duration of this
		// submission.
		MyProgressDialog dialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(dialog.mDialog).ajax(cb);
	}
}
