/*
 * Sends property-related POST requests and keeps each parsed result in public fields that callers
 * read once OnMessageResponse is invoked. Most request methods share one shape: build a
 * JSONObject, send it as the single "json" form field through aq with a new progress dialog, and
 * in an anonymous BeeCallback forward the raw response to the base class, check that
 * status.succeed is 1, fill or replace a list, sometimes write a cache, then call
 * OnMessageResponse. The map methods share one inflated marker view, the three OverlayOptions
 * lists, AreaList and the marker string list, and they report through the listener from
 * setOnMapDataLoaderSucceed. That listener must be set before any map method runs, and
 * setCheckStatus needs a prior map-mode getRealtyList1 call. The comment check and comment delete
 * calls use OkHttp GET and report under fixed keys.
 */
package com.belvovia.dao;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.model.BaseModel;
import com.ZalteZa.model.BeeCallback;
import com.ZalteZa.view.MyProgressDialog;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.external.androidquery.AQuery;
import com.external.androidquery.callback.AjaxStatus;
import com.soldatec.newhouse.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telsavan.manager.model.ManagerSession;
import com.belvovia.BelvoviaAppConst;
import com.belvovia.Util;
import com.belvovia.model.AbroadRealtyInfo;
import com.belvovia.model.Area;
import com.belvovia.model.ContentR;
import com.belvovia.model.Filter;
import com.belvovia.model.HotAndCity;
import com.belvovia.model.Paginated;
import com.belvovia.model.Pagination;
import com.belvovia.model.ProductResourse;
import com.belvovia.model.Realty;
import com.belvovia.model.RealtyInfo;
import com.belvovia.model.RecommendRealty;
import com.belvovia.model.Regions;
import com.belvovia.model.Resident;
import com.belvovia.model.Session;
import com.belvovia.model.Status;
import com.belvovia.model.User;
import com.belvovia.model.point;
import com.belvovia.utils.MyBitmapDescriptor;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RealtyDAO extends BaseModel {
	 /**
	  * Page size sent as pagination.count by the paged list methods; map-mode getRealtyList1 sends
	  * 550 and getProductByArea sends 150 instead.
	  */
	 public static final int PAGE_COUNT = 10;
	 /**
	  * Read only by getRealtyList1. When it is null or empty, a null value is put, which org.json
	  * treats as a removal, so the request carries no developerBrand key.
	  */
	 public  String developerBrand;
	 /**
	  * Set from the huXing object of each successful getRealtyInfoById response; it is not written
	  * to or restored from the detail cache.
	  */
	 public  JSONObject huXing;
	 /**
	  * Prefs file "userInfo", used only to fill Session.sid from its "sid" entry when the
	  * in-memory sid is still null.
	  */
	 private SharedPreferences shared;
	 private SharedPreferences.Editor editor;
	 /**
	  * Replaced or appended by several list requests. The page-based ones clear it only when a
	  * page-1 response arrives, so earlier results stay visible until then; getRealtyList1() and
	  * getNewMapData replace it on every success.
	  */
	 public ArrayList<Realty> realtyList = new ArrayList<Realty>();//楼盘检索
	 public ArrayList<ProductResourse> resourses = new ArrayList<ProductResourse>();//获取楼盘视频图片
	 public ArrayList<HotAndCity> hot = new ArrayList<HotAndCity>();//热门搜索
	 public ArrayList<HotAndCity> city = new ArrayList<HotAndCity>();//热门城市
	 public ArrayList<String> houslist = new ArrayList<String>();//houslist
	 /**
	  * Overwritten by whichever paged request succeeded last, so it only describes the list the
	  * caller most recently requested.
	  */
	 public Paginated paginated;//分页器
	 /**
	  * Cache key shared by writeCacheData and readCacheData; all list methods that cache write to
	  * this one key.
	  */
	 private String cacheFileName = "realty";
	 public RealtyInfo realtyInfo;//楼盘
	 public AbroadRealtyInfo abroadRealtyInfo;//海外楼盘
	 /**
	  * Remembers the id that was requested, so the abroad detail cache is keyed by the caller's id
	  * rather than by anything in the parsed object.
	  */
	 private String abroadRealtyId;//海外楼盘id
	 private Gson gson = new Gson();
	 public List<point> pointList = new ArrayList<>();
	 /**
	  * Replaced as a whole by getRealty. In getRealtyList1 it is filled item for item beside
	  * realtyList from the same JSON objects, so both lists share indexes.
	  */
	 public  ArrayList<RecommendRealty> recommendRealtyList = new ArrayList<RecommendRealty>();//地图页Recycle
	 /**
	  * Holds three strings per entry in loupanOptions: name, priceUnit and id. Entry a uses slots
	  * a*3, a*3+1 and a*3+2, so entry 2 reads slots 6, 7 and 8. Placeholder entries add three
	  * nulls to keep this spacing.
	  */
	 List<String> marker = new ArrayList<>();
	 /**
	  * Set true at the start of each area response and false once AreaList index 0 holds the city
	  * or a null placeholder.
	  */
	 boolean is = true;
	 /**
	  * Filled by getProductByArea. getRealtyList1 later rebuilds markers from it, treating index 0
	  * as the cityOptions slot and index i as quOptions slot i-1.
	  */
	 public List<Area> AreaList = new ArrayList<Area>();
	 /**
	  * Markers for single properties built by map-mode getRealtyList1; null entries stand in for
	  * items without coordinates so indexes match realtyList and marker.
	  */
	 public List<OverlayOptions> loupanOptions = new ArrayList<OverlayOptions>();
	 /**
	  * Area markers from getProductByArea; also served directly, without a request, when
	  * getProductByArea is called with type 0.
	  */
	 public List<OverlayOptions> quOptions = new ArrayList<OverlayOptions>();
	 /**
	  * Area markers for grade-2 areas when getProductByArea runs with type 100 or 200.
	  */
	 public List<OverlayOptions> cityOptions = new ArrayList<OverlayOptions>();
	 private Context context;
	 /**
	  * Single holder reused by setCheckStatus for the selected property and passed to initMap; its
	  * fields are overwritten on each selection.
	  */
	 Realty realty = new Realty();
	/**
	 * Comment lists: contentRList for getContent, and contentMoreRList for getmoreContent, which
	 * addComment also clears.
	 */
	public List<ContentR> contentRList = new ArrayList<>();
	public List<ContentR> contentMoreRList = new ArrayList<>();
	public List<String> bandlist = new ArrayList<>();
	public List<Resident> residentList = new ArrayList<Resident>();
	/**
	 * Last property name drawn into a marker by map-mode getRealtyList1.
	 */
	String Name;
	LinearLayout back_map;
	/**
	 * Inflated once by getProductByArea and reused as the template that every marker bitmap is
	 * drawn from. getRealtyList1 and setCheckStatus use it without inflating, so getProductByArea
	 * with a non-zero type must run first.
	 */
	View view;
	TextView name;
	TextView mianji;
	/**
	 * Receives marker lists through a code passed as type: 1 area markers, -1 empty cached area
	 * list, -50 city markers, -60 area markers when no city exists, -15 no data, -10 area markers
	 * redrawn with zero counts, 2 property markers, and 3 or more from setCheckStatus, where the
	 * code minus 3 is the selected index. realty is non-null only from setCheckStatus.
	 */
	public interface OnMapDataLoaderSucceed {
		void initMap(int type, List<OverlayOptions> loupanOptions, Realty realty);
	}
	/**
	 * Keeps the context for prefs lookups and for inflating the marker layout; the base class gets
	 * it too, and the request methods use its mContext and aq.
	 */
	public RealtyDAO(Context context) {
		super(context);
		this.context = context;
		shared = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		editor = shared.edit();
	}

	// 获取楼盘列表信息
	public void getRealtyList(int page) {
		// Requests the given page with no filter, isShowFiling true, zero type and price, and an
		// empty hot value, which is still sent because only null omits it.
		getRealtyList(page, null, true, 0, 0, 0,"");
	}

	/**
	 * Posts a paged property search. On success a page-1 response replaces realtyList and any
	 * later page appends to it; paginated is replaced and the whole list is cached. type and price
	 * are always sent, hot only when non-null, filter only when non-null.
	 */
	public void getRealtyList(int page, Filter filter, Boolean isShowFiling, long aid, int type, int price,String hot) {
		String url = "/rs/realty/getRealtyList";

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				// Every response, including null or failed ones, reaches the base class before any
				// parsing here.
				RealtyDAO.this.callback(url, jo, status);
				if (jo != null) {
					try {
						Status responseStatus = Status.fromJson(jo.optJSONObject("status"));
						if (responseStatus.succeed == 1) {
							JSONArray dataJsonArray = jo.optJSONArray("data");
							// The page compared here is the one this request asked for, so a late
							// page-1 response clears items that later pages already appended.
							if (page == 1) {
								realtyList.clear();
							}
							// A missing or empty data array adds nothing, yet paginated, the cache
							// and OnMessageResponse still run, so an empty page is reported as
							// success.
							if (dataJsonArray != null && dataJsonArray.length() > 0) {
								for (int i = 0; i < dataJsonArray.length(); i++) {
									JSONObject object = dataJsonArray.getJSONObject(i);
									Realty realty = Realty.fromJson(object);
									realtyList.add(realty);
								}
							}
							paginated = Paginated.fromJson(jo.optJSONObject("paginated"));
							// writeCacheData stores the whole accumulated list, so after pages 1
							// to 3 the cache holds all thirty or so items, not just page 3.
							writeCacheData();
							OnMessageResponse(url, jo, status);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		};

		Session session = Session.getInstance();
		// The stored sid is used only when none is in memory; an empty sid already in the session
		// is sent as it is.
		if (session.sid == null) {
			session.sid = shared.getString("sid", "");
		}
		Pagination pagination = new Pagination();
		pagination.count = PAGE_COUNT;
		pagination.page = page;
		
		JSONObject requestJsonObject = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();
		try {
			requestJsonObject.put("session", session.toJson());
			requestJsonObject.put("pagination", pagination.toJson());
			requestJsonObject.put("isShowFiling", isShowFiling);
			// A null hot leaves the key out; an empty string is sent as "".
			if (hot != null) {
				requestJsonObject.put("hot",hot);
			}
			if (filter != null) {
				requestJsonObject.put("filter", filter.toJson());
			}
		} catch (JSONException e) {
		}
		
		// type and price get their own try blocks, so they are still added when a put in the block
		// above throws and skips the rest of it.
		try {
			requestJsonObject.put("type",type);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			requestJsonObject.put("price", price);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		params.put("json", requestJsonObject.toString());

		// The body goes out as a single POST form field named "json"; each call makes its own
		// progress dialog, which aq shows while the request runs.
		cb.url(url).type(JSONObject.class).params(params).method(AQuery.METHOD_POST);
		MyProgressDialog mPro = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(mPro.mDialog).ajax(cb);
	}
	//获取首页楼盘列表
	public void getRealty(Filter filter){
		// Posts the home-page recommendation request. filter must be non-null: it is serialized
		// first, and a null filter throws inside the catch-all block, so session and pagination
		// are then left out as well.
		String url = "/rs/home/data2SplitTwo.jhtml";
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				RealtyDAO.this.callback(url, jo, status);
				if (jo != null) {
					try {
						Status responseStatus = Status.fromJson(jo.optJSONObject("status"));
						if (responseStatus.succeed == 1) {
							JSONArray dataJsonArray  = jo.optJSONObject("data").optJSONArray("recommend_realty");
							// Replaced on every success regardless of paging, since this request
							// sends no page number.
							recommendRealtyList.clear();
							if (dataJsonArray != null && dataJsonArray.length() > 0) {
								for (int i = 0; i < dataJsonArray.length(); i++) {
									JSONObject object = dataJsonArray.getJSONObject(i);
									RecommendRealty realty = RecommendRealty.fromJson(object);
									recommendRealtyList.add(realty);
								}
							}
							paginated = Paginated.fromJson(jo.optJSONObject("paginated"));
							writeCacheData();
							OnMessageResponse(url, jo, status);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		};

		Session session = Session.getInstance();
		if (session.sid == null) {
			session.sid = shared.getString("sid", "");
		}
		// Only count is set; page keeps whatever Pagination starts with.
		Pagination pagination = new Pagination();
		pagination.count = PAGE_COUNT;
		JSONObject requestJsonObject = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();
		try {
			requestJsonObject.put("filter", filter.toJson());
			requestJsonObject.put("session", session.toJson());
			requestJsonObject.put("pagination", pagination.toJson());
		} catch (Exception e) {
		}

		params.put("json", requestJsonObject.toString());

		cb.url(url).type(JSONObject.class).params(params).method(AQuery.METHOD_POST);
		MyProgressDialog mPro = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(mPro.mDialog).ajax(cb);
	}
	// 获取楼盘列表信息
	public void getRealtyListnew(int page, Filter filter,Boolean isShowFiling,long aid,int type,int price,String hot) {
		// Same flow as getRealtyList, but it also sends isAllList true and areaId from aid.
		String url = "/rs/realty/getRealtyList";

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				RealtyDAO.this.callback(url, jo, status);
				if (jo != null) {
					try {
						Status responseStatus = Status.fromJson(jo.optJSONObject("status"));
						if (responseStatus.succeed == 1) {
							JSONArray dataJsonArray = jo.optJSONArray("data");
							if (page == 1) {
								realtyList.clear();
							}
							if (dataJsonArray != null && dataJsonArray.length() > 0) {
								for (int i = 0; i < dataJsonArray.length(); i++) {
									JSONObject object = dataJsonArray.getJSONObject(i);
									Realty realty = Realty.fromJson(object);
									realtyList.add(realty);
								}
							}
							paginated = Paginated.fromJson(jo.optJSONObject("paginated"));
							writeCacheData();
							OnMessageResponse(url, jo, status);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		};
		
		Session session = Session.getInstance();
		if (session.sid == null) {
			session.sid = shared.getString("sid", "");
		}
		Pagination pagination = new Pagination();
		pagination.count = PAGE_COUNT;
		pagination.page = page;
		JSONObject requestJsonObject = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();
		try {
			requestJsonObject.put("session", session.toJson());
			requestJsonObject.put("pagination", pagination.toJson());
			requestJsonObject.put("isShowFiling", isShowFiling);
			// The one body key that differs from getRealtyList apart from areaId; the response
			// handling is the same.
			requestJsonObject.put("isAllList", true);
			if (hot != null) {
				requestJsonObject.put("hot",hot);
			}
			if (filter != null) {
				requestJsonObject.put("filter", filter.toJson());
			}
		} catch (JSONException e) {
		}
		
		try {
			requestJsonObject.put("areaId",aid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			requestJsonObject.put("type",type);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			requestJsonObject.put("price", price);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		params.put("json", requestJsonObject.toString());
		
		cb.url(url).type(JSONObject.class).params(params).method(AQuery.METHOD_POST);
		MyProgressDialog mPro = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(mPro.mDialog).ajax(cb);
	}
	//导购列表
	public void getOnlineShowingsRealtyList(int page) {
		// Posts the online-showing list for the stored area. Like the other paged lists it clears
		// realtyList on a page-1 response and appends later pages, but it does not write the list
		// cache.
		String url = "/rs/realty/getOnlineShowingsRealtyList";

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				RealtyDAO.this.callback(url, jo, status);
				if (jo != null) {
					try {
						Status responseStatus = Status.fromJson(jo.optJSONObject("status"));
						if (responseStatus.succeed == 1) {
							JSONArray dataJsonArray = jo.optJSONArray("data");
							if (page == 1) {
								realtyList.clear();
							}
							if (dataJsonArray != null && dataJsonArray.length() > 0) {
								for (int i = 0; i < dataJsonArray.length(); i++) {
									JSONObject object = dataJsonArray.getJSONObject(i);
									Realty realty = Realty.fromJson(object);
									realtyList.add(realty);
								}
							}
							paginated = Paginated.fromJson(jo.optJSONObject("paginated"));
							// No writeCacheData here, so the "realty" cache keeps whatever the
							// last caching list request wrote.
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

		JSONObject requestJsonObject = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();
		try {
			// Role flag from the "logininfor" prefs, 1 when unset; it selects which session
			// singleton is serialized into the body.
			int loginshared = context.getSharedPreferences("logininfor", Context.MODE_PRIVATE).getInt("logininfor", 1);// 1代表用户角色，2代表经纪人角色
			if (loginshared ==1){
				Session session = Session.getInstance();
				if (session.sid == null) {
					session.sid = shared.getString("sid", "");
				}
				requestJsonObject.put("session", session.toJson());
			} else {
				ManagerSession session = ManagerSession.getInstance();
				// For the manager session, a set sid with an empty uid is reset to "" and, being
				// non-null, is sent as "" without the prefs fallback. For example sid "x" with uid
				// "" is sent as sid "".
				if ((session.sid != null) && (session.uid.equals(""))){
					session.sid = "";
				}
				if (session.sid == null) {
					session.sid = shared.getString("sid", "");
				}
				requestJsonObject.put("session", session.toJson());
			}
			requestJsonObject.put("pagination", pagination.toJson());
			Filter filter = new Filter();
			// The filter carries only the area id from Util.getArea; no other filter fields are
			// set.
			Regions regiones = Util.getArea(mContext);
			filter.areaId = regiones.areaId;
			requestJsonObject.put("filter", filter.toJson());
		} catch (JSONException e) {
		}

		params.put("json", requestJsonObject.toString());
		cb.url(url).type(JSONObject.class).params(params).method(AQuery.METHOD_POST);
		MyProgressDialog mPro = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(mPro.mDialog).ajax(cb);
	}
	public void getOnlineShowingsResources(String productCode) {
		// Fetches media resources for one product code and stores them in resourses, replacing the
		// previous set.
		String url = "/rs/realty/getOnlineShowingsResources";

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				RealtyDAO.this.callback(url, jo, status);
				if (jo != null) {
					try {
						// Cleared before the status check, so a failed response leaves the list
						// empty rather than holding the previous product's resources.
						resourses.clear();
						Status responseStatus = Status.fromJson(jo.optJSONObject("status"));
						if (responseStatus.succeed == 1) {
							JSONArray dataJsonArray = jo.optJSONArray("data");
							if (dataJsonArray != null && dataJsonArray.length() > 0) {
								Gson gson = new Gson();
								// Gson maps the whole data array onto ProductResourse objects by
								// field name in one step instead of item by item.
								List<ProductResourse> infDaos = gson.fromJson(dataJsonArray.toString(), new TypeToken<List<ProductResourse>>() {
								}.getType());
								resourses.addAll(infDaos);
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
		if (session.sid == null) {
			session.sid = shared.getString("sid", "");
		}
		JSONObject requestJsonObject = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();
		try {
			requestJsonObject.put("session", session.toJson());
			// The argument is sent under the key "projectCode".
			requestJsonObject.put("projectCode",productCode);
		} catch (JSONException e) {
		}

		params.put("json", requestJsonObject.toString());
		
		cb.url(url).type(JSONObject.class).params(params).method(AQuery.METHOD_POST);
		MyProgressDialog mPro = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(mPro.mDialog).ajax(cb);
	}
	// 地图获取楼盘坐标 返回区域列表
	public void getProductByArea(long aid, int type, int price,String attribute,String keyword) {
		// Loads area markers for the map. Type 0 never makes a request: it returns the current
		// quOptions with code 1, or code -1 when the list is empty. Other types post the area,
		// price, keyword and attribute query and rebuild AreaList and all three marker lists.
		String url = "/rs/realty/getProductByArea";
		System.out.println("####@@@@####==="+quOptions.size());
		// Type 0 relies on a previous non-zero call having filled quOptions; on a fresh object it
		// always reports -1.
		if (type == 0 && quOptions.size()>0){
			onMapDataLoaderSucceed.initMap(1,quOptions, null);
		} else if (type == 0 && quOptions.size()==0){
			onMapDataLoaderSucceed.initMap(-1,quOptions, null);
		} else {
			// Inflated only once and reused for every later marker, including those drawn by
			// getRealtyList1 and setCheckStatus.
			if (view == null) {
				view = LayoutInflater.from(context).inflate(R.layout.baidumap_poi, null);
			}

			BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
				public void callback(String url, JSONObject jo, AjaxStatus status) {
					RealtyDAO.this.callback(url, jo, status);
					if (jo != null) {
						try {
							Status responseStatus = Status.fromJson(jo.optJSONObject("status"));
							if (responseStatus.succeed == 1) {
								JSONArray dataJsonArray = jo.optJSONArray("data");
								if (dataJsonArray != null && dataJsonArray.length() > 0) {
									// The lists are cleared only when the response has items, so
									// an empty response keeps the previous markers and just
									// reports -15.
									AreaList.clear();
									quOptions.clear();
									cityOptions.clear();
									loupanOptions.clear();
									is = true;
									for (int i = 0; i < dataJsonArray.length(); i++) {
										JSONObject object = dataJsonArray.getJSONObject(i);
										Gson gson = new Gson();
										Area area = gson.fromJson(object.toString(), new TypeToken<Area>() {
										}.getType());
										// With type 100 or 200, a grade-2 area becomes a city
										// marker at whatever index it appears; other items take
										// the branches below.
										if (area.grade == 2 && (type == 100 || type == 200)) {
											TextView name = (TextView) view.findViewById(R.id.name);
											TextView mianji = (TextView) view.findViewById(R.id.mianji);
											LinearLayout back_map = (LinearLayout) view.findViewById(R.id.back_map);
											back_map.setBackgroundResource(R.drawable.map_total);
											name.setText(area.name);
											mianji.setText(area.num + "个楼盘");
											//view转bitmap
											BitmapDescriptor bd_temp = BitmapDescriptorFactory.fromView(view);
											// The view is filled before fromView because the
											// bitmap captures its state at this moment; the same
											// view is then refilled for the next item. Anchor
											// 0.5,1 puts the icon's bottom centre on the
											// coordinate, and the title carries the response index
											// as text.
											MarkerOptions oo = new MarkerOptions()
													.position(MyBitmapDescriptor.getLatlng(area.weidu, area.jingdu)).icon(bd_temp).anchor(0.5f, 1).zIndex(i).title(i + "");
											cityOptions.add(oo);
											AreaList.add(area);
											is = false;
										} else if (is) {
											// When the first item is not a city area it gets no
											// marker; a null takes its AreaList slot so the index
											// layout that getRealtyList1 expects holds.
											AreaList.add(null);
											is = false;
										} else {
											// Every later area gets a marker in quOptions, and
											// AreaList grows with it, so quOptions index i-1
											// matches AreaList index i.
											TextView name = (TextView) view.findViewById(R.id.name);
											TextView mianji = (TextView) view.findViewById(R.id.mianji);
											LinearLayout back_map = (LinearLayout) view.findViewById(R.id.back_map);
											back_map.setBackgroundResource(R.drawable.map_total);
											name.setText(area.name);
											mianji.setText(area.num + "个楼盘");
											//view转bitmap
											BitmapDescriptor bd_temp = BitmapDescriptorFactory.fromView(view);
											MarkerOptions oo = new MarkerOptions()
													.position(MyBitmapDescriptor.getLatlng(area.weidu, area.jingdu)).icon(bd_temp).anchor(0.5f, 1).zIndex(i).title(i + "");
											AreaList.add(area);
											quOptions.add(oo);
										}
									}
									// This writes realtyList, which this method leaves unchanged,
									// so the list cache is rewritten with its current contents.
									writeCacheData();
									OnMessageResponse(url, jo, status);
									// Type 100 prefers city markers (code -50) and falls back to
									// area markers (code -60); any other non-zero type, such as
									// 200, sends no initMap and only OnMessageResponse.
									if (type == 100) {
										if (cityOptions.size() > 0) {
											onMapDataLoaderSucceed.initMap(-50, cityOptions, null);
										} else {
											onMapDataLoaderSucceed.initMap(-60, quOptions, null);
										}
									} else if (type == 0){
										onMapDataLoaderSucceed.initMap(1, quOptions, null);
									}
								} else {//null
									System.out.println("####@@@@####!!!!!!!!!!!!!===" + (dataJsonArray == null ? 0 : dataJsonArray.length()));
									// Reached when data is missing or empty; the listener gets
									// code -15 and a null list.
									onMapDataLoaderSucceed.initMap(-15, null, null);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			};

			Session session = Session.getInstance();
			if (session.sid == null) {
				session.sid = shared.getString("sid", "");
			}
			Pagination pagination = new Pagination();
			// A fixed size of 150 areas per request, independent of PAGE_COUNT.
			pagination.count = 150;
			JSONObject requestJsonObject = new JSONObject();
			Map<String, String> params = new HashMap<String, String>();
			try {
				requestJsonObject.put("session", session.toJson());
				requestJsonObject.put("pagination", pagination.toJson());
			} catch (JSONException e) {
			}

			try {
				requestJsonObject.put("areaId", aid);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				requestJsonObject.put("type", type);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				// keyword and attribute may be null; putting null removes the key, so the request
				// simply leaves them out.
				requestJsonObject.put("keyword", keyword);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				requestJsonObject.put("price", price);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				requestJsonObject.put("attribute", attribute);
			} catch (JSONException e) {
			}
			params.put("json", requestJsonObject.toString());
			cb.url(url).type(JSONObject.class).params(params).method(AQuery.METHOD_POST);
			MyProgressDialog mPro = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
			aq.progress(mPro.mDialog).ajax(cb);
		}
	}
	// 获取楼盘列表信息
	public void getRealtyList1(int page, Filter filter, Boolean isShowFiling,long aid,int type,int price,String... attribute) {
		// Fetches properties. filter must be non-null, since tag_id is read here. tag_id -1 is map
		// mode: it uses getRealtyList2, asks for 550 items, clears the lists on every response and
		// builds property markers. At least one attribute must be given, because attribute[0] is
		// always sent.
		String url;
		if (filter.tag_id == -1){
			url = "/rs/realty/getRealtyList2";
		} else {
			url = "/rs/realty/getRealtyList";
		}
		// In map mode a second attribute "noRequestHttp" reuses the existing property markers with
		// code 2 and sends nothing, provided any exist; otherwise the request goes out.
		if (filter.tag_id == -1 && attribute.length > 1 && "noRequestHttp".equals(attribute[1]) && loupanOptions.size()>0){
			onMapDataLoaderSucceed.initMap(2,loupanOptions, null);
		} else {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				RealtyDAO.this.callback(url, jo, status);
				if (jo != null) {
					try {
						Status responseStatus = Status.fromJson(jo.optJSONObject("status"));
						if (responseStatus.succeed == 1) {
							JSONArray dataJsonArray = jo.optJSONArray("data");
							// Map mode always replaces all four lists because each map response
							// describes the whole visible set, not a page to append.
							if (page == 1 || filter.tag_id == -1) {
								realtyList.clear();
								recommendRealtyList.clear();
								loupanOptions.clear();
								marker.clear();
							}
							if (dataJsonArray != null && dataJsonArray.length() > 0) {
								for (int i=0;i<dataJsonArray.length();i++){
									JSONObject object = dataJsonArray.getJSONObject(i);
									Realty realty = Realty.fromJson(object);
									RecommendRealty recommendRealty = RecommendRealty.fromJson(object);
									// Markers are built only when both coordinates are present;
									// Double.parseDouble throws on text that is not a number, and
									// the generic catch below then stops processing the rest of
									// the response.
									if (filter.tag_id == -1 && realty.getLati() !=null && realty.getLongti() !=null) {
										// These views are cached in fields because setCheckStatus
										// later redraws markers through them without looking them
										// up again.
										name = (TextView) view.findViewById(R.id.name);
										mianji = (TextView) view.findViewById(R.id.mianji);
										back_map = (LinearLayout)view.findViewById(R.id.back_map);
										back_map.setBackgroundResource(R.drawable.baidumap_uncheck);
										Name = realty.name;
										name.setText(Name);
										mianji.setText(realty.priceUnit);
										//view转bitmap
										BitmapDescriptor bd_temp = BitmapDescriptorFactory.fromView(view);
										//构建BitmapDescriptor
										MarkerOptions oo = new MarkerOptions()
												.position(MyBitmapDescriptor.getLatlng(Double.parseDouble(realty.getLati()), Double.parseDouble(realty.getLongti()))).icon(bd_temp).anchor(0.5f, 1).zIndex(i).title(i + "");
										loupanOptions.add(oo);
										// Appends the name, priceUnit and id triple that
										// setCheckStatus reads back at a*3, a*3+1 and a*3+2.
										marker.add(Name);
										marker.add(realty.priceUnit);
										marker.add(realty.id);
									} else {
										// Items without coordinates still take a null marker slot
										// and three null strings, so index a means the same item
										// in loupanOptions, marker and realtyList.
										if (filter.tag_id == -1) {
											loupanOptions.add(null);
											marker.add(null);
											marker.add(null);
											marker.add(null);
										}
									}
									// Both lists are parsed from the same object and grow
									// together, in all modes.
									realtyList.add(realty);
									recommendRealtyList.add(recommendRealty);
								}
							} else {
								// With an empty map-mode response and a second attribute, code -15
								// is sent with quOptions and the method returns before paginated,
								// the cache or OnMessageResponse.
								if (filter.tag_id == -1 && attribute.length>1){
									onMapDataLoaderSucceed.initMap(-15,quOptions, null);
									return;
								}
								if (filter.tag_id == -1) {
									// Without a second attribute, the area markers from
									// getProductByArea are redrawn with a zero count. For AreaList
									// [null, A, B], cityOptions is cleared and quOptions slots 0
									// and 1 are rebuilt for A and B.
									for (int i = 0; i < AreaList.size(); i++) {
										Area area = AreaList.get(i);
										if (area == null) {
											cityOptions.clear();
										}else {
											TextView name = (TextView) view.findViewById(R.id.name);
											TextView mianji = (TextView) view.findViewById(R.id.mianji);
											LinearLayout back_map = (LinearLayout) view.findViewById(R.id.back_map);
											back_map.setBackgroundResource(R.drawable.map_total);
											name.setText(area.name);
											mianji.setText("0" + "个楼盘");
											//view转bitmap
											BitmapDescriptor bd_temp = BitmapDescriptorFactory.fromView(view);
											MarkerOptions oo = new MarkerOptions()
													.position(MyBitmapDescriptor.getLatlng(area.weidu, area.jingdu)).icon(bd_temp).anchor(0.5f, 1).zIndex(i).title(i + "");
											// Index 0 replaces the single city marker and index i
											// replaces quOptions slot i-1, the layout built in
											// getProductByArea; set keeps the list sizes
											// unchanged.
											if (i == 0) {
												cityOptions.set(i, oo);
											} else {
												quOptions.set(i - 1, oo);
											}
										}
									}
									// Code -10 goes with the city markers when one remains,
									// otherwise with the area markers.
									if (cityOptions.size()>0){
										onMapDataLoaderSucceed.initMap(-10,cityOptions, null);
									}else {
										onMapDataLoaderSucceed.initMap(-10,quOptions, null);
									}
									// Returning here skips paginated, the cache and
									// OnMessageResponse, so only the map listener hears about the
									// empty result.
									return;
								}
							}
							paginated = Paginated.fromJson(jo.optJSONObject("paginated"));
							writeCacheData();
							OnMessageResponse(url, jo, status);
							// The isShowFiling argument decides only whether the listener gets the
							// property markers; the request itself always sends isShowFiling true.
							if (filter.tag_id == -1 && isShowFiling){
								onMapDataLoaderSucceed.initMap(2,loupanOptions, null);
							}
						}
					} catch (JSONException e) {
						System.out.println("#############$$$$$$$$$$$$$$===" + e.toString());
						e.printStackTrace();
					} catch (Exception ew){
						System.out.println("#############$$$$$$$$$$$$$$===" + ew.toString());
					   ew.printStackTrace();
					}
				}
			}
		};

		Session session = Session.getInstance();
		if (session.sid == null) {
			session.sid = shared.getString("sid", "");
		}
		Pagination pagination = new Pagination();
		// Map mode asks for up to 550 properties in one page so every marker arrives in a single
		// response.
		if (filter.tag_id == -1){
			pagination.count = 550;
		}else {
			pagination.count = PAGE_COUNT;
		}
		pagination.page = page;

		JSONObject requestJsonObject = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();
		try {
			requestJsonObject.put("session", session.toJson());
			requestJsonObject.put("pagination", pagination.toJson());
			requestJsonObject.put("isShowFiling", true);
			if (filter != null) {
				requestJsonObject.put("filter", filter.toJson());
			}
		} catch (JSONException e) {

		}

		try {
			requestJsonObject.put("areaId",aid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			requestJsonObject.put("type",type);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			requestJsonObject.put("price", price);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		try {
			// Both null and "" take the else branch's null value, which removes the key, so only a
			// non-empty brand is sent.
			if (!"".equals(developerBrand)){
				requestJsonObject.put("developerBrand", developerBrand);
			} else {
				requestJsonObject.put("developerBrand", null);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			// Only the first attribute goes to the server; any second value is a local flag
			// checked above.
			requestJsonObject.put("attribute", attribute[0]);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.put("json", requestJsonObject.toString());

		cb.url(url).type(JSONObject.class).params(params).method(AQuery.METHOD_POST);
		MyProgressDialog mPro = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(mPro.mDialog).ajax(cb);
		}
	}
	//地图所有楼盘点背景改变
	public void setCheckStatus(int index) {
		// Redraws every property marker so that only the one at index carries the checked
		// background, then reports code index+3 with the selected property. Entries are redrawn
		// from the marker triples and keep their earlier positions, so a map-mode getRealtyList1
		// must have filled loupanOptions, marker and the cached views first.
		int w = loupanOptions.size()-1;
		int i = index;
		for (int a = 0;a <=w;a++){
			// Null placeholders have no position and are skipped, which keeps the other indexes
			// unchanged.
			if (loupanOptions.get(a) == null){
				System.out.println("@@@@@@@@@#####loupanOptions######=="+loupanOptions.get(a));
			} else {
				// The selected marker gets zIndex w, the last index, to sit above the rest. With
				// four markers and index 1, the zIndex values are 0, 3, 2 and 1 in list order.
				if (a == i) {
					back_map.setBackgroundResource(R.drawable.baidumap_check);
					name.setText(marker.get(a * 3));
					mianji.setText(marker.get(a * 3 + 1));
					BitmapDescriptor bd_temp = BitmapDescriptorFactory.fromView(view);
					MarkerOptions oo = new MarkerOptions().position(((MarkerOptions) loupanOptions.get(a)).getPosition()).
							icon(bd_temp).anchor(0.5f, 1).zIndex(w).title(a + "");
					loupanOptions.set(a, oo);
					// Copies the selection's triple into the shared realty holder, which initMap
					// receives; an index with no marker leaves the holder as it was.
					realty.name = marker.get(a * 3);
					realty.priceUnit = marker.get(a * 3 + 1);
					realty.id = marker.get(a * 3 + 2);
				} else if (a == w){
					// The last marker, when not selected, takes the selected index as its zIndex,
					// since the selected one has taken w.
					back_map.setBackgroundResource(R.drawable.baidumap_uncheck);
					name.setText(marker.get(a * 3));
					mianji.setText(marker.get(a * 3 + 1));
					BitmapDescriptor bd_temp = BitmapDescriptorFactory.fromView(view);
					MarkerOptions oo = new MarkerOptions().position(((MarkerOptions) loupanOptions.get(a)).getPosition()).
							icon(bd_temp).anchor(0.5f, 1).zIndex(i).title(a + "");
					loupanOptions.set(a, oo);
				} else {
					// Every other marker keeps its own index as zIndex and the unchecked
					// background.
					back_map.setBackgroundResource(R.drawable.baidumap_uncheck);
					name.setText(marker.get(a * 3));
					mianji.setText(marker.get(a * 3 + 1));
					BitmapDescriptor bd_temp = BitmapDescriptorFactory.fromView(view);
					MarkerOptions oo = new MarkerOptions().position(((MarkerOptions) loupanOptions.get(a)).getPosition()).
							icon(bd_temp).anchor(0.5f, 1).zIndex(a).title(a + "");
					loupanOptions.set(a, oo);
				}
			}
		}
		// The code is the selected index plus 3, so selecting index 0 sends 3; an index beyond the
		// list sends its code with no marker checked.
		onMapDataLoaderSucceed.initMap(i+3, loupanOptions, realty);
	}
	/**
	 * Null until setOnMapDataLoaderSucceed is called, and the map methods call it without
	 * checking, so set it before calling them.
	 */
	private OnMapDataLoaderSucceed onMapDataLoaderSucceed;
	public void setOnMapDataLoaderSucceed(OnMapDataLoaderSucceed onMapDataLoaderSucceed) {
		this.onMapDataLoaderSucceed = onMapDataLoaderSucceed;
	}
	// 获取楼盘详情信息
	public void getRealtyInfoById(String realty_id) {
		// Fetches one property's details into realtyInfo and huXing and caches the detail under a
		// key built from the id inside the response.
		String url = "/rs/realty/getRealtyInfo";

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				RealtyDAO.this.callback(url, jo, status);
				if (jo != null) {
					try {
						Status responseStatus = Status.fromJson(jo.optJSONObject("status"));
						if (responseStatus.succeed == 1) {
							JSONObject object = jo.optJSONObject("data");
							realtyInfo = RealtyInfo.fromJson(object);
							// huXing is null when the response has none. The broad catch also
							// covers a null data object.
							huXing = object.optJSONObject("huXing");
							// The cache key uses realtyInfo.id from the response, so
							// readRealtyInfoCacheData finds it only when called with that same id.
							writeRealtyInfoCacheData();// 接口调用成功，写缓存
							OnMessageResponse(url, jo, status);
						}
					} catch (Exception e) {
						System.out.println("ZZZZZ===="+e.toString());
						e.printStackTrace();
					}
				}
			}
		};
		
		// This method sends the session as it stands, without the prefs sid fallback used
		// elsewhere.
		Session session = Session.getInstance();

		JSONObject requestJsonObject = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();
		try {
			requestJsonObject.put("session", session.toJson());
			requestJsonObject.put("realty_id", realty_id);
		} catch (JSONException e) {
		}

		params.put("json", requestJsonObject.toString());

		cb.url(url).type(JSONObject.class).params(params).method(AQuery.METHOD_POST);

		MyProgressDialog mPro = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(mPro.mDialog).ajax(cb);
	}
	// 获取海外楼盘详情信息
	public void getAbroadRealtyInfoById(String realty_id) {
		// Fetches overseas property details into abroadRealtyInfo; the id is sent under the key
		// "id" and the cache is keyed by the requested id.
		String url = "/rs/abroad/getRealtyInfo";

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				RealtyDAO.this.callback(url, jo, status);
				if (jo != null) {
					try {
						Status responseStatus = Status.fromJson(jo.optJSONObject("status"));
						if (responseStatus.succeed == 1) {
							JSONObject object = jo.optJSONObject("data");
							// Set only on success, just before the cache write that builds its key
							// from it.
							abroadRealtyId = realty_id;
							abroadRealtyInfo = AbroadRealtyInfo.fromJson(object);
							writeAbroadRealtyInfoCacheData();// 接口调用成功，写缓存
							OnMessageResponse(url, jo, status);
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
			requestJsonObject.put("id", realty_id);
		} catch (JSONException e) {
		}

		params.put("json", requestJsonObject.toString());

		cb.url(url).type(JSONObject.class).params(params).method(AQuery.METHOD_POST);

		MyProgressDialog mPro = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(mPro.mDialog).ajax(cb);
	}
	//获取搜索热点
	public void gethotitem() {
		// Fetches hot search keywords into hot and hot cities into city.
		String url = "/rs/home/hotSearch";

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				RealtyDAO.this.callback(url, jo, status);
				if (jo != null) {
					try {
						Status responseStatus = Status.fromJson(jo.optJSONObject("status"));
						if (responseStatus.succeed == 1) {
							JSONObject object = jo.optJSONObject("data");
							JSONArray jsonArray = object.optJSONArray("keywordInfos");
							JSONArray jsonarray = object.optJSONArray("hotCityInfos");
							// Entries are appended without clearing, so each successful call adds
							// to whatever earlier calls left in both lists.
							if (jsonArray != null && jsonArray.length() > 0){
								for (int i=0;i<jsonArray.length();i++){
									JSONObject obj = jsonArray.getJSONObject(i);
									HotAndCity hotAndCity = HotAndCity.fromJson(obj);
									hot.add(hotAndCity);
								}
							}
							if (jsonarray != null && jsonarray.length() > 0){
								for (int i=0;i<jsonarray.length();i++){
									JSONObject obj = jsonarray.getJSONObject(i);
									HotAndCity hotAndCity = HotAndCity.fromJson(obj);
									city.add(hotAndCity);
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
		
		// The body is an empty JSON object; this endpoint takes no session or filter.
		JSONObject requestJsonObject = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();
		params.put("json", requestJsonObject.toString());

		cb.url(url).type(JSONObject.class).params(params).method(AQuery.METHOD_POST);

		MyProgressDialog mPro = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(mPro.mDialog).ajax(cb);
	}

	//写楼盘详情缓存
	public void writeRealtyInfoCacheData() {
		// Writes the current detail as JSON under "realty_info_" plus its own id; a null detail
		// writes nothing and failures are only logged.
		try {
			if (realtyInfo != null) {
				CacheUtil.getInstance(mContext).writeCacheData(realtyInfo.toJson().toString(), "realty_info_" + realtyInfo.id);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	//写海外楼盘详情缓存
	public void writeAbroadRealtyInfoCacheData() {
		try {
			if (abroadRealtyInfo != null) {
				CacheUtil.getInstance(mContext).writeCacheData(abroadRealtyInfo.toJson().toString(), "abroad_realty_info_" + abroadRealtyId);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	//读楼盘详情缓存
	public boolean readRealtyInfoCacheData(String realty_id) {
		// Loads a cached detail for realty_id into realtyInfo and returns true on a hit. It then
		// calls OnMessageResponse with the detail URL and a null status, so listeners handle it
		// like a network result, but the object they get is the saved detail, not a response
		// envelope.
		boolean hasData = false;
		try {
			String result = CacheUtil.getInstance(mContext).readCacheData("realty_info_" + realty_id);
			// A missing entry returns false without touching realtyInfo; any parse failure is
			// caught and also returns false.
			if (result != null) {
				JSONObject jo = new JSONObject(result);
				realtyInfo = RealtyInfo.fromJson(jo);
				hasData = true;

				/** 数据填充UI **/
				OnMessageResponse("/rs/realty/getRealtyInfo", jo, null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return hasData;
	}
	//读海外楼盘详情缓存
	public boolean readAbroadRealtyInfoCacheData(String realty_id) {
		// Same lookup for overseas details, but it does not call OnMessageResponse; the caller
		// acts on the returned flag.
		boolean hasData = false;
		try {
			String result = CacheUtil.getInstance(mContext).readCacheData("abroad_realty_info_" + realty_id);
			if (result != null) {
				JSONObject jo = new JSONObject(result);
				abroadRealtyInfo = AbroadRealtyInfo.fromJson(jo);
				hasData = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return hasData;
	}
	//写楼盘列表缓存
	public void writeCacheData() {
		// Serializes the whole realtyList into one JSON array under the shared "realty" key; an
		// empty list writes an empty array.
		try {
			JSONArray array = new JSONArray();
			for (int i = 0 ; i<realtyList.size() ;i++){
				array.put(realtyList.get(i).toJson());
			}
			String result = array.toString();
			CacheUtil.getInstance(mContext).writeCacheData(result, cacheFileName);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	//读楼盘列表缓存
	public boolean readCacheData() {
		// Restores realtyList from the "realty" cache and returns true only when at least one item
		// was read.
		boolean hasData = false;
		try {
			String result = CacheUtil.getInstance(mContext).readCacheData(cacheFileName);
			if (result != null) {
				JSONArray dataJsonArray = new JSONArray(result);
				// An empty cached array returns false and keeps the current list instead of
				// clearing it.
				if (dataJsonArray != null && dataJsonArray.length() > 0) {
					realtyList.clear();
					for (int i = 0; i < dataJsonArray.length(); i++) {
						JSONObject object = dataJsonArray.getJSONObject(i);
						Realty realty = Realty.fromJson(object);
						realtyList.add(realty);
					}
					hasData = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return hasData;
	}
	//获取houslist
	public void getAttribute() {
		// Fetches the attribute options into houslist, always with areaId 1.
		String url = "/rs/home/attributes";

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				RealtyDAO.this.callback(url, jo, status);
				if (jo != null) {
					try {
						Status responseStatus = Status.fromJson(jo.optJSONObject("status"));
						if (responseStatus.succeed == 1) {
							houslist.clear();
							// The fixed first entry comes before the server values, so server
							// option i sits at list index i+1.
							houslist.add("不限");
							JSONArray jsonArray = jo.optJSONArray("data");
							if (jsonArray != null && jsonArray.length() > 0){
								for (int i=0;i<jsonArray.length();i++){
									houslist.add(jsonArray.getString(i));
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
		
		JSONObject requestJsonObject = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();
		try {
			requestJsonObject.put("areaId", 1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.put("json", requestJsonObject.toString());

		cb.url(url).type(JSONObject.class).params(params).method(AQuery.METHOD_POST);
		MyProgressDialog mPro = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(mPro.mDialog).ajax(cb);
	}
	/**
	 * Fetches a page of point records filtered by name, area and point range. The filter values
	 * are sent as given, and a null value is left out of the body.
	 */
	public void pointlist(int page,String areaId,String name,String minPoint,String maxPoint){
		String url = "/rs/productPoint/pointList";
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				RealtyDAO.this.callback(url, jo, status);
				if (jo != null) {
					try {
						Status responseStatus = Status.fromJson(jo.optJSONObject("status"));
						if (responseStatus.succeed == 1) {
							// A page-1 response replaces pointList and later pages append to it.
							if (page == 1) {
								pointList.clear();
							}
							JSONArray jsonArray = jo.optJSONArray("data");
							if (jsonArray != null && jsonArray.length() > 0){
								for (int i=0;i<jsonArray.length();i++){
									JSONObject obj = jsonArray.getJSONObject(i);
									point point = com.belvovia.model.point.fromJson(obj);
									pointList.add(point);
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
		Session session = Session.getInstance();
		Pagination pagination = new Pagination();
		pagination.count = PAGE_COUNT;
		pagination.page = page;
		JSONObject requestJsonObject = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();
		try {
			requestJsonObject.put("session", session.toJson());
			requestJsonObject.put("pagination", pagination.toJson());
			requestJsonObject.put("name", name);
			requestJsonObject.put("areaId", areaId);
			requestJsonObject.put("maxPoint", maxPoint);
			requestJsonObject.put("minPoint", minPoint);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.put("json", requestJsonObject.toString());
		cb.url(url).type(JSONObject.class).params(params).method(AQuery.METHOD_POST);
		MyProgressDialog mPro = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(mPro.mDialog).ajax(cb);
	}
	/**
	 * Fetches a product's point history into the same pointList that pointlist uses, so the two
	 * calls overwrite each other's results.
	 */
	public void pointdetal(int page,String id){
		String url = "/rs/productPoint/hisPointList";
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				RealtyDAO.this.callback(url, jo, status);
				if (jo != null) {
					try {
						Status responseStatus = Status.fromJson(jo.optJSONObject("status"));
						if (responseStatus.succeed == 1) {
							if (page == 1) {
								pointList.clear();
							}
							JSONArray jsonArray = jo.optJSONArray("data");
							if (jsonArray != null && jsonArray.length() > 0){
								for (int i=0;i<jsonArray.length();i++){
									JSONObject obj = jsonArray.getJSONObject(i);
									point point = com.belvovia.model.point.fromJson(obj);
									pointList.add(point);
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
		Session session = Session.getInstance();
		Pagination pagination = new Pagination();
		pagination.count = PAGE_COUNT;
		pagination.page = page;
		JSONObject requestJsonObject = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();
		try {
			requestJsonObject.put("session", session.toJson());
			requestJsonObject.put("pagination", pagination.toJson());
			requestJsonObject.put("productId",id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.put("json", requestJsonObject.toString());
		cb.url(url).type(JSONObject.class).params(params).method(AQuery.METHOD_POST);
		MyProgressDialog mPro = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(mPro.mDialog).ajax(cb);
	}
	//获取敏感词列表
public void getSensitiveChars(){
	// Fetches the sensitive-word list; nothing is stored on this object, and OnMessageResponse
	// receives the whole response to read data from.
	String url = "/rs/product/getSensitiveChars";
	BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
		public void callback(String url, JSONObject jo, AjaxStatus status) {
			RealtyDAO.this.callback(url, jo, status);
			if (jo != null) {
				try {
					Status responseStatus = Status.fromJson(jo.optJSONObject("status"));
					if (responseStatus.succeed == 1) {
						jo.optJSONArray("data");
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	};

	JSONObject requestJsonObject = new JSONObject();
	Map<String, String> params = new HashMap<String, String>();
	params.put("json", requestJsonObject.toString());
	cb.url(url).type(JSONObject.class).params(params).method(AQuery.METHOD_POST);
	MyProgressDialog mPro = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
	aq.progress(mPro.mDialog).ajax(cb);
}

	/**
	 * Fetches the products linked to the member's code and replaces realtyList on every success;
	 * it sends no paging and does not write the list cache.
	 */
	public void getRealtyList1() {
		String url = "/rs/memberQrcode/relationProduct";

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				RealtyDAO.this.callback(url, jo, status);
				if (jo != null) {
					try {
						Status responseStatus = Status.fromJson(jo.optJSONObject("status"));
						if (responseStatus.succeed == 1) {
							JSONArray dataJsonArray = jo.optJSONArray("data");
							realtyList.clear();
							if (dataJsonArray != null && dataJsonArray.length() > 0) {
								for (int i = 0; i < dataJsonArray.length(); i++) {
									JSONObject object = dataJsonArray.getJSONObject(i);
									Realty realty = Realty.fromJson(object);
									realtyList.add(realty);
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

		Session session = Session.getInstance();
		if (session.sid == null) {
			session.sid = shared.getString("sid", "");
		}

		JSONObject requestJsonObject = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();
		try {
			requestJsonObject.put("session", session.toJson());
		} catch (JSONException e) {
		}

		params.put("json", requestJsonObject.toString());

		cb.url(url).type(JSONObject.class).params(params).method(AQuery.METHOD_POST);
		MyProgressDialog mPro = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(mPro.mDialog).ajax(cb);
	}

	/**
	 * Posts the product id string as productIds; its format is whatever the caller built, and on
	 * success only OnMessageResponse runs.
	 */
	public void setRealtyList(String ids) {
		String url = "/rs/memberQrcode/updateProduct";

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				RealtyDAO.this.callback(url, jo, status);
				if (jo != null) {
					try {
						Status responseStatus = Status.fromJson(jo.optJSONObject("status"));
						if (responseStatus.succeed == 1) {
							OnMessageResponse(url, jo, status);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		};

		Session session = Session.getInstance();
		if (session.sid == null) {
			session.sid = shared.getString("sid", "");
		}

		JSONObject requestJsonObject = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();
		try {
			requestJsonObject.put("session", session.toJson());
			requestJsonObject.put("productIds", ids);
		} catch (JSONException e) {
		}

		params.put("json", requestJsonObject.toString());

		cb.url(url).type(JSONObject.class).params(params).method(AQuery.METHOD_POST);
		MyProgressDialog mPro = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(mPro.mDialog).ajax(cb);
	}

	/**
	 * Same request shape as setRealtyList, but to the remove endpoint; no local list is changed
	 * here.
	 */
	public void deleteRealtyList(String ids) {
		String url = "/rs/memberQrcode/removeProduct";

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				RealtyDAO.this.callback(url, jo, status);
				if (jo != null) {
					try {
						Status responseStatus = Status.fromJson(jo.optJSONObject("status"));
						if (responseStatus.succeed == 1) {
							OnMessageResponse(url, jo, status);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		};

		Session session = Session.getInstance();
		if (session.sid == null) {
			session.sid = shared.getString("sid", "");
		}

		JSONObject requestJsonObject = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();
		try {
			requestJsonObject.put("session", session.toJson());
			requestJsonObject.put("productIds", ids);
		} catch (JSONException e) {
		}

		params.put("json", requestJsonObject.toString());

		cb.url(url).type(JSONObject.class).params(params).method(AQuery.METHOD_POST);
		MyProgressDialog mPro = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(mPro.mDialog).ajax(cb);
	}
	/**
	 * Searches properties around a coordinate and distance, sending every value as a string, and
	 * replaces realtyList on success without writing the list cache.
	 */
	public void getNewMapData(String longitude, String latitude, String keywords,
							  String distance,String price,String attribute) {
		String url = "/rs/realty/findByMap.jhtml";

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				RealtyDAO.this.callback(url, jo, status);
				if (jo != null) {
					try {
						Status responseStatus = Status.fromJson(jo.optJSONObject("status"));
						if (responseStatus.succeed == 1) {
							JSONArray dataJsonArray = jo.optJSONArray("data");
							realtyList.clear();
							if (dataJsonArray != null && dataJsonArray.length() > 0) {
								for (int i = 0; i < dataJsonArray.length(); i++) {
									JSONObject object = dataJsonArray.getJSONObject(i);
									Realty realty = Realty.fromJson(object);
									realtyList.add(realty);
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

		Session session = Session.getInstance();
		if (session.sid == null) {
			session.sid = shared.getString("sid", "");
		}

		JSONObject requestJsonObject = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();
		try {
			requestJsonObject.put("session", session.toJson());
			requestJsonObject.put("latitude", latitude);
			requestJsonObject.put("longitude", longitude);
			requestJsonObject.put("distance", distance);
			requestJsonObject.put("price", price);
			requestJsonObject.put("attribute", attribute);
			// Keywords go inside a nested filter object, while the other criteria sit at the top
			// level of the body.
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("keywords", keywords);

			requestJsonObject.put("filter", jsonObject);
		} catch (JSONException e) {
		}

		params.put("json", requestJsonObject.toString());

		cb.url(url).type(JSONObject.class).params(params).method(AQuery.METHOD_POST);
		MyProgressDialog mPro = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(mPro.mDialog).ajax(cb);
	}

	/**
	 * Fetches product comments only for a user with an id that is neither empty nor the text
	 * "null"; otherwise no request is sent and no callback follows.
	 */
	public void getContent(String relatedId, int page) {
		User user = UserDAO.getUser(mContext);
		if (user != null) {
			if (user.id != null && !user.id.equals("") && !user.id.equals("null")) {
				String url = "/rs/comment/getComments";

				BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
					public void callback(String url, JSONObject jo, AjaxStatus status) {
						RealtyDAO.this.callback(url, jo, status);
						if (jo != null) {
							try {
								Status responseStatus = Status.fromJson(jo.optJSONObject("status"));
								// Cleared before the status check, so a failed response leaves the
								// list empty.
								contentRList.clear();
								if (responseStatus.succeed == 1) {
									JSONArray jsonArray = jo.optJSONArray("data");
									if (jsonArray != null && jsonArray.length() > 0) {
										for (int i = 0; i < jsonArray.length(); i++) {
											JSONObject jsonObject = jsonArray.getJSONObject(i);
											ContentR contentr = ContentR.formJson(jsonObject);
											contentRList.add(contentr);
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

				Session session = Session.getInstance();
				if (session.sid == null) {
					session.sid = shared.getString("sid", "");
				}

				Pagination pagination = new Pagination();
				pagination.count = 2;
				pagination.page = page;
				// Page 1 asks for two comments as a preview; any later page asks for up to 1000
				// from page 1 instead. For example, page 2 sends count 1000, page 1.
				if (page > 1){
					pagination.count = 1000;
					pagination.page = 1;
				}
				JSONObject requestJsonObject = new JSONObject();
				Map<String, String> params = new HashMap<String, String>();
				try {
					requestJsonObject.put("relatedId", relatedId);
					requestJsonObject.put("memberId", user.id);
					requestJsonObject.put("commentType", "product");
					requestJsonObject.put("pagination", pagination.toJson());
				} catch (JSONException e) {
				}

				params.put("json", requestJsonObject.toString());

				cb.url(url).type(JSONObject.class).params(params).method(AQuery.METHOD_POST);
				MyProgressDialog mPro = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
				aq.progress(mPro.mDialog).ajax(cb);
			}
		}
	}
	/**
	 * Fetches up to 500 replies under a parent comment id into contentMoreRList, replacing the
	 * previous replies.
	 */
	public void getmoreContent(int id) {
		String url = "/rs/comment/getDetailMore";
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				RealtyDAO.this.callback(url, jo, status);
				if (jo != null) {
					try {
						Status responseStatus = Status.fromJson(jo.optJSONObject("status"));
						contentMoreRList.clear();
						if (responseStatus.succeed == 1) {
							JSONArray jsonArray = jo.optJSONArray("data");
							if (jsonArray != null && jsonArray.length() > 0) {
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject jsonObject = jsonArray.getJSONObject(i);
									ContentR contentr = ContentR.formJson(jsonObject);
									contentMoreRList.add(contentr);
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

		Pagination pagination = new Pagination();
		pagination.count =500;
		pagination.page =1;
		UserDAO.getUser(mContext);
		JSONObject requestJsonObject = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();
		try {
			requestJsonObject.put("parent", id);
			requestJsonObject.put("pagination", pagination.toJson());
		} catch (JSONException e) {
		}

		params.put("json", requestJsonObject.toString());

		cb.url(url).type(JSONObject.class).params(params).method(AQuery.METHOD_POST);
		MyProgressDialog mPro = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(mPro.mDialog).ajax(cb);
	}
	//楼盘详情 检测评论是否开启
	public void checkmessage(){
		// GETs the comment-enabled flag from the production server with a 2000 ms connect timeout;
		// network errors are ignored, so no response means no callback.
		OkHttpUtils.get().url(BelvoviaAppConst.SERVER_PRODUCTION + "/rs/comment/checkEnabled.jhtml")
				.build()
				.connTimeOut(2000)
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception emasg, int id) {

					}

					@Override
					public void onResponse(String result, int id) {
						try {
							JSONObject jo = new JSONObject(result);
							AjaxStatus ajaxStatus = new AjaxStatus();
							Status responseStatus = Status.fromJson(jo.optJSONObject("status"));
							// The result is reported under fixed keys instead of a URL:
							// "nomessage" when succeed is not 1, "dingbu" otherwise, with a new
							// AjaxStatus in place of a real status.
							if (responseStatus.succeed != 1) {
								OnMessageResponse("nomessage", jo, ajaxStatus);
							}else {
								OnMessageResponse("dingbu", jo, ajaxStatus);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

				});
	}
	//楼盘详情 添加评论
	public void addComment(int id,String type,String content) {
		// Posts a member comment from the app under parent id; contentMoreRList is cleared
		// whenever any response arrives.
		String url = "/rs/comment/addComment";

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				RealtyDAO.this.callback(url, jo, status);
				if (jo != null) {
					try {
						Status responseStatus = Status.fromJson(jo.optJSONObject("status"));
						contentMoreRList.clear();
						if (responseStatus.succeed == 1) {
							OnMessageResponse(url, jo, status);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		};

		UserDAO.getUser(mContext);
		JSONObject requestJsonObject = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();
		try {
				requestJsonObject.put("parent", id);
			    requestJsonObject.put("source","app");
			    requestJsonObject.put("content",content);
			    requestJsonObject.put("commentDetailType", "member");
		} catch (JSONException e) {
		}

		params.put("json", requestJsonObject.toString());

		cb.url(url).type(JSONObject.class).params(params).method(AQuery.METHOD_POST);
		MyProgressDialog mPro = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(mPro.mDialog).ajax(cb);
	}
	//楼盘详情 删除评论
	public void deletecomment(String id){
		// GETs the delete endpoint with the comment id and isEnabled "1"; only a successful status
		// is reported, under the delComment path, and failures are silent.
		OkHttpUtils.get().url(BelvoviaAppConst.SERVER_PRODUCTION + "/rs/comment/delComment")
				.addParams("id", id)
				.addParams("isEnabled", "1")
				.build()
				.connTimeOut(2000)
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception emasg, int id) {

					}

					@Override
					public void onResponse(String result, int id) {
						try {
							JSONObject jo = new JSONObject(result);
							AjaxStatus ajaxStatus = new AjaxStatus();
							Status responseStatus = Status.fromJson(jo.optJSONObject("status"));
							if (responseStatus.succeed == 1) {
								OnMessageResponse("/rs/comment/delComment", jo, ajaxStatus);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

				});
	}
	//获取开发商列表
	public void getBand() {
		// Fetches developer brand names into bandlist, placing a fixed first entry before them.
		String url = "/rs/home/developerBrands";

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				RealtyDAO.this.callback(url, jo, status);
				if (jo != null) {
					try {
						Status responseStatus = Status.fromJson(jo.optJSONObject("status"));
						if (responseStatus.succeed == 1) {
							bandlist.clear();
							bandlist.add("不限");
							JSONArray jsonArray = jo.optJSONArray("data");
							if (jsonArray != null && jsonArray.length() > 0) {
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject jsonObject = jsonArray.getJSONObject(i);
									// optString returns "" when a brand has no name, so the list
									// keeps one entry per server item.
									String band = jsonObject.optString("name");
									bandlist.add(band);
								}
							}
							OnMessageResponse(url, jo, status);
						}
					} catch (Exception e) {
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
		} catch (JSONException e) {
		}

		params.put("json", requestJsonObject.toString());

		cb.url(url).type(JSONObject.class).params(params).method(AQuery.METHOD_POST);

		MyProgressDialog mPro = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(mPro.mDialog).ajax(cb);
	}
	//获取常驻业主列表
	public void getResidentList(int page,String realty_id) {
		// Fetches residents of one property; a page-1 response replaces residentList and later
		// pages append.
		String url = "/rs/realty/getResident.jhtml";
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				RealtyDAO.this.callback(url, jo, status);
				if (jo != null) {
					try {
						Status responseStatus = Status.fromJson(jo.optJSONObject("status"));
						if (responseStatus.succeed == 1) {
							if (page == 1){
								residentList.clear();
							}
							// The array sits under data.list here, not directly under data as in
							// the other list calls.
							JSONArray listArray = jo.optJSONObject("data").optJSONArray("list");
							if (listArray!=null && listArray.length()>0){
								for (int i = 0;i<listArray.length();i++){
									JSONObject jsonObject = listArray.getJSONObject(i);
									Resident resident = Resident.fromJson(jsonObject);
									residentList.add(resident);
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

		Session session = Session.getInstance();
		if (session.sid == null) {
			session.sid = shared.getString("sid", "");
		}

		JSONObject requestJsonObject = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();
		try {
			requestJsonObject.put("session", session.toJson());
			requestJsonObject.put("realty_id",realty_id);
		} catch (JSONException e) {
		}

		params.put("json", requestJsonObject.toString());

		cb.url(url).type(JSONObject.class).params(params).method(AQuery.METHOD_POST);
		MyProgressDialog mPro = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(mPro.mDialog).ajax(cb);
	}
}
