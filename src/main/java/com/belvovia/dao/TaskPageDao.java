/*
 * Sends the point-earning task requests as form posts carrying a single json parameter that holds
 * the session and the call's arguments, and shows a progress dialog while each request runs. Each
 * method follows the same path: build a BeeCallback, fill the JSON, attach it as params, then run
 * it through aq. Replies are parsed into public fields that screens read once OnMessageResponse
 * fires, and the list calls clear their list on page 1 and append on later pages. The list calls
 * all write the shared paginated field, so it describes whichever reply was parsed last.
 */
package com.belvovia.dao;

import android.content.Context;

import com.ZalteZa.model.BaseModel;
import com.ZalteZa.model.BeeCallback;
import com.ZalteZa.view.MyProgressDialog;
import com.external.androidquery.callback.AjaxStatus;
import com.soldatec.newhouse.R;
import com.belvovia.model.Integral;
import com.belvovia.model.IntegralExchange;
import com.belvovia.model.Paginated;
import com.belvovia.model.Pagination;
import com.belvovia.model.RewardRules;
import com.belvovia.model.Session;
import com.belvovia.model.Status;
import com.belvovia.model.TaskPackage;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//赚积分

public class TaskPageDao extends BaseModel{
  
	/**
	 * Page size for the ordinary task lists and also for reward rules, points history and
	 * exchanges.
	 */
	public static final int  PAGE_COUNT     = 10;
	/**
	 * Smaller page size, used only when getPagelist is called with type -1 for the main page.
	 */
	public static final int  Main_PAGE_COUNT     = 4;
	/**
	 * Accumulates parsed tasks across pages; getPagelist empties it only when a page 1 reply
	 * succeeds.
	 */
	public ArrayList<TaskPackage> tasklist = new ArrayList<TaskPackage>();
	/**
	 * Set by getPagelist from either data.infos or data, depending on type; the other list calls
	 * parse into local arrays of the same name instead.
	 */
	JSONArray  dataJsonArray;
	/**
	 * Overwritten by each successful list reply of any kind, so read it right after the
	 * notification for the request you made.
	 */
	public Paginated      paginated;
	
	private long status_type = 1;
	/**
	 * Task package rules text, filled only by successful main-page requests (type -1); other types
	 * leave the previous value in place.
	 */
	public String rule;
	
	public TaskPageDao(Context context)
	{
		super(context);
	}

	public TaskPageDao(Context context, Long status_type)
	{
		super(context);
		this.status_type = status_type;
	}
/**
 * 企业获奖页面任务列表(type=-1时，调用主页面)
 * */
	public void getPagelist(final int page,final long type,long areaId)
	{
		// Fetches one page of task packages. With type -1 the request omits type, asks for 4 items
		// and expects data to be an object holding infos and rulesInfos; any other type is sent as
		// given, asks for 10 items and expects data to be the array itself.
		String url = "/rs/taskPackage/taskPackageList";
		
		
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>()
		{
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status)
			{
				// The base callback runs first on every reply, including a null one, so shared
				// handling happens before any parsing.
				TaskPageDao.this.callback(url, jo, status);
				if ( jo == null )
					return;
				
				try
				{
					Status resultStatus = Status.fromJson(jo.optJSONObject("status"));
					// Nothing is parsed and no listener is notified unless succeed is 1, so a
					// failed page 1 reply leaves the old list intact.
					if ( resultStatus.succeed == 1 )
					{
						if(type == -1){
							JSONObject obj = jo.optJSONObject("data");
							dataJsonArray = obj.optJSONArray("infos");
							JSONObject joo = obj.optJSONObject("rulesInfos");
							// The Java literal "\\n" is the two characters backslash and n; each
							// such pair becomes a real line break, so a rule sent as a\nb is shown
							// on two lines.
							rule = joo.optString("taskPackage_rule").replace("\\n","\n");
						}else{
							dataJsonArray = jo.optJSONArray("data");
						}
						// Clearing only on page 1 makes later pages append: page 1 with 10 items
						// and then page 2 with 3 items leaves 13 tasks in the list.
						if ( page == 1 ) tasklist.clear();	
						if (dataJsonArray != null && dataJsonArray.length() > 0) {
							for (int i = 0; i < dataJsonArray.length(); i++) {
								JSONObject object = dataJsonArray
										.getJSONObject(i);
								TaskPackage taskPackage = TaskPackage.fromJson(object);
								tasklist.add(taskPackage);
							}
						}
						
						paginated = Paginated.fromJson(jo.optJSONObject("paginated"));
						
						// The listener is told only after the list and paginated are updated, so
						// it sees the new data.
						TaskPageDao.this.OnMessageResponse(url, jo, status);
					}
				}
				catch (JSONException e)
				{
					// A malformed entry stops parsing midway: items added before it stay in the
					// list and OnMessageResponse is not called.
					e.printStackTrace();
				}
			}
		};
		
		Session session = Session.getInstance();
		Pagination pagination = new Pagination();
		// For example, getPagelist(2, 3, areaId) sends page 2 with count 10, while getPagelist(1,
		// -1, areaId) sends page 1 with count 4.
		if(type == -1){
			pagination.count = Main_PAGE_COUNT;
		}else{
			pagination.count = PAGE_COUNT;
		}
		pagination.page = page;
		
		JSONObject requestJsonObject = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();
		try
		{
			requestJsonObject.put("session", session.toJson());
			if(type == -1){
				// JSONObject.put with a null value removes the key, so main-page requests carry no
				// type field at all.
				requestJsonObject.put("type", null);
			}else{
				requestJsonObject.put("type", type);
			}
			requestJsonObject.put("areaId", areaId);
			requestJsonObject.put("pagination", pagination.toJson());
		}
		catch (JSONException e)
		{}
		// A JSONException while filling the request is swallowed, so the request still goes out
		// with whatever fields were added before the failure.
		params.put("json", requestJsonObject.toString());
		
		// The callback is configured with the path, the JSONObject reply type and the params
		// before it is handed to aq.
		cb.url(url).type(JSONObject.class).params(params).method(1);
		
		MyProgressDialog mPro = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		// aq.progress shows the dialog while the request runs; ajax returns at once and the reply
		// arrives later in callback.
		aq.progress(mPro.mDialog).ajax(cb);
	}
/**
 * 员工接受企业派发的任务
 * */
		public void getTask(final Long taskPackageId)
		{
			// Accepts a task package for the current session; the reply carries no list, so a
			// succeed of 1 only triggers OnMessageResponse.
			String url = "/rs/taskPackage/receiveTaskPackage";
			
			BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>()
			{
				@Override
				public void callback(String url, JSONObject jo, AjaxStatus status)
				{
					TaskPageDao.this.callback(url, jo, status);
					if ( jo == null )
						return;
					
					try
					{
						Status resultStatus = Status.fromJson(jo.optJSONObject("status"));
						if ( resultStatus.succeed == 1 )
						{				
							TaskPageDao.this.OnMessageResponse(url, jo, status);
						}
					}
					catch (JSONException e)
					{
						e.printStackTrace();
					}
				}
			};
			
			Session session = Session.getInstance();
			
			JSONObject requestJsonObject = new JSONObject();
			Map<String, String> params = new HashMap<String, String>();
			try
			{
				requestJsonObject.put("session", session.toJson());
				// A null taskPackageId is dropped from the JSON by put rather than sent as a
				// value.
				requestJsonObject.put("taskPackageId", taskPackageId);
			}
			catch (JSONException e)
			{}
			params.put("json", requestJsonObject.toString());
			
			cb.url(url).type(JSONObject.class).params(params).method(1);
			
			MyProgressDialog mPro = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
			aq.progress(mPro.mDialog).ajax(cb);
		}
		
		
		//规则
		public ArrayList<RewardRules> rewardRulesList = new ArrayList<RewardRules>();
		/*
		 * 任务详情
		 */
		public void getrewardRulesList(final int page,final Long taskPackageId)
		{
			// Loads the reward rules of one task package, ten per page, into rewardRulesList,
			// clearing it on page 1 like the task list.
			String url = "/rs/taskPackage/rewardRulesList";
			BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>()
			{
				@Override
				public void callback(String url, JSONObject jo, AjaxStatus status)
				{
					TaskPageDao.this.callback(url, jo, status);
					if ( jo == null )
						return;
					
					try
					{
						Status resultStatus = Status.fromJson(jo.optJSONObject("status"));
						if ( resultStatus.succeed == 1 )
						{
							// This local array shadows the dataJsonArray field, so the field keeps
							// whatever the last getPagelist reply put there.
							JSONArray  dataJsonArray = jo.optJSONArray("data");
							if ( page == 1 ) rewardRulesList.clear();	
							if (dataJsonArray != null && dataJsonArray.length() > 0) {
								for (int i = 0; i < dataJsonArray.length(); i++) {
									JSONObject object = dataJsonArray
											.getJSONObject(i);
									RewardRules rewardRules= RewardRules.fromJson(object);
									rewardRulesList.add(rewardRules);
								}
							}
							// Same shared paginated field as the task list, so a rules reply
							// replaces the task list's paging data.
							paginated = Paginated.fromJson(jo.optJSONObject("paginated"));
							TaskPageDao.this.OnMessageResponse(url, jo, status);
						}
					}
					catch (JSONException e)
					{
						e.printStackTrace();
					}
				}
			};
			
			Session session = Session.getInstance();
			Pagination pagination = new Pagination();
			pagination.count = PAGE_COUNT;
			pagination.page = page;
			JSONObject requestJsonObject = new JSONObject();
			Map<String, String> params = new HashMap<String, String>();
			try
			{
				requestJsonObject.put("session", session.toJson());
				requestJsonObject.put("taskPackageId", taskPackageId);
				requestJsonObject.put("pagination", pagination.toJson());
			}
			catch (JSONException e)
			{}
			params.put("json", requestJsonObject.toString());
			cb.url(url).type(JSONObject.class).params(params).method(1);
			MyProgressDialog mPro = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
			aq.progress(mPro.mDialog).ajax(cb);
		}	
		public int total;
		/*
		 * 获取积分流水
		 */
		public ArrayList<Integral> integral = new ArrayList<Integral>();
		/**
		 * Loads the points history page by page into integral. It reads data with getJSONArray, so
		 * a reply without a data array throws, is caught below and produces no notification.
		 */
		public void getintegral(final int page)
		{
			String url = "/rs/taskPackage/integral";
			BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>()
			{
				@Override
				public void callback(String url, JSONObject jo, AjaxStatus status)
				{
					TaskPageDao.this.callback(url, jo, status);
					if ( jo == null )
						return;
					
					try
					{
						Status resultStatus = Status.fromJson(jo.optJSONObject("status"));
						if ( resultStatus.succeed == 1 )
						{
							JSONArray dataJsonArray = jo.getJSONArray("data");
							
							if ( page == 1 ) integral.clear();	
							if (dataJsonArray != null && dataJsonArray.length() > 0) {
								for (int i = 0; i < dataJsonArray.length(); i++) {
									JSONObject object = dataJsonArray
											.getJSONObject(i);
									Integral integrals= Integral.fromJson(object);
									integral.add(integrals);
								}
							}
							paginated = Paginated.fromJson(jo.optJSONObject("paginated"));
							TaskPageDao.this.OnMessageResponse(url, jo, status);
						}
					}
					catch (JSONException e)
					{
						e.printStackTrace();
					}
				}
			};
			
			Session session = Session.getInstance();
			Pagination pagination = new Pagination();
			pagination.count = PAGE_COUNT;
			pagination.page = page;
			JSONObject requestJsonObject = new JSONObject();
			Map<String, String> params = new HashMap<String, String>();
			try
			{
				requestJsonObject.put("session", session.toJson());
				requestJsonObject.put("pagination", pagination.toJson());
			}
			catch (JSONException e)
			{}
			params.put("json", requestJsonObject.toString());
			cb.url(url).type(JSONObject.class).params(params).method(1);
			MyProgressDialog mPro = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
			aq.progress(mPro.mDialog).ajax(cb);
		}	
		/*
		 * 兑换列表
		 */
		public String notused;
		/**
		 * After each exchange is added this is copied from exchanges.get(0), so it always holds
		 * the first list entry's value; on pages after 1 that entry is still the first item of
		 * page 1.
		 */
		public int notUsed;
		public ArrayList<IntegralExchange> exchanges = new ArrayList<IntegralExchange>();
		/**
		 * Loads the exchange list into exchanges with the same page rules as the other list calls
		 * and, like getintegral, requires a data array in the reply.
		 */
		public void getintegralExchange(final int page)
		{
			String url = "/rs/taskPackage/integralExchangeList";
			BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>()
			{
				@Override
				public void callback(String url, JSONObject jo, AjaxStatus status)
				{
					TaskPageDao.this.callback(url, jo, status);
					if ( jo == null )
						return;
					
					try
					{
						Status resultStatus = Status.fromJson(jo.optJSONObject("status"));
						if ( resultStatus.succeed == 1 )
						{
							JSONArray dataJsonArray = jo.getJSONArray("data");
							
							if ( page == 1 ) exchanges.clear();	
							if (dataJsonArray != null && dataJsonArray.length() > 0) {
								for (int i = 0; i < dataJsonArray.length(); i++) {
									JSONObject object = dataJsonArray
											.getJSONObject(i);
									IntegralExchange integrals= IntegralExchange.fromJson(object);
									exchanges.add(integrals);
									notUsed = exchanges.get(0).notUsed;
								}
							}
							paginated = Paginated.fromJson(jo.optJSONObject("paginated"));
							TaskPageDao.this.OnMessageResponse(url, jo, status);
						}
					}
					catch (JSONException e)
					{
						e.printStackTrace();
					}
				}
			};
			
			Session session = Session.getInstance();
			Pagination pagination = new Pagination();
			pagination.count = PAGE_COUNT;
			pagination.page = page;
			JSONObject requestJsonObject = new JSONObject();
			Map<String, String> params = new HashMap<String, String>();
			try
			{
				requestJsonObject.put("session", session.toJson());
				requestJsonObject.put("pagination", pagination.toJson());
			}
			catch (JSONException e)
			{}
			params.put("json", requestJsonObject.toString());
			cb.url(url).type(JSONObject.class).params(params).method(1);
			MyProgressDialog mPro = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
			aq.progress(mPro.mDialog).ajax(cb);
		}	
		/*
		 * 积分兑换页确认兑换
		 */
		public void exchange(String type, Long number,BigDecimal integral,BigDecimal denomination,Long id,String effectiveTime)
		{
			// Submits one exchange with the item's type, number, points, denomination, id and
			// effectiveTime; any null argument is left out of the JSON by put.
			String url = "/rs/taskPackage/exchange";
			BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>()
			{
				@Override
				public void callback(String url, JSONObject jo, AjaxStatus status)
				{
					TaskPageDao.this.callback(url, jo, status);
					if ( jo == null )
						return;
					
					try
					{
						Status resultStatus = Status.fromJson(jo.optJSONObject("status"));
						if ( resultStatus.succeed == 1 )
						{		
						}
						// Unlike the other requests, this runs for every parsed reply whatever
						// succeed is, so the listener must read the status itself.
						TaskPageDao.this.OnMessageResponse(url, jo, status);
					}
					catch (JSONException e)
					{
						e.printStackTrace();
					}
				}
			};
			
			Session session = Session.getInstance();
			
			JSONObject requestJsonObject = new JSONObject();
			Map<String, String> params = new HashMap<String, String>();
			try
			{
				requestJsonObject.put("session", session.toJson());
				requestJsonObject.put("type", type);
				requestJsonObject.put("number", number);
				requestJsonObject.put("integral", integral);
				requestJsonObject.put("denomination", denomination);
				requestJsonObject.put("id", id);
				requestJsonObject.put("effectiveTime", effectiveTime);

			}
			catch (JSONException e)
			{}
			params.put("json", requestJsonObject.toString());
			
			cb.url(url).type(JSONObject.class).params(params).method(1);
			
			// Each request builds its own dialog from the hold_on string, so overlapping calls
			// each show one.
			MyProgressDialog mPro = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
			aq.progress(mPro.mDialog).ajax(cb);
		}	
}
