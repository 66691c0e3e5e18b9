/*
 * Fetches the home screen's data from the server and keeps the parsed results in public fields, so
 * that screens can read them after being notified. Each request method builds a callback, and most
 * of them add a "json" form parameter, then start the request while a "hold on" progress dialog is
 * shown. When the reply's status reports success, the callback fills or clears the matching lists
 * and only then calls OnMessageResponse. Listeners should read the fields inside that
 * notification. The no-argument getHomeData also saves the raw reply to a cache file, and
 * readCacheData can later rebuild the carousel and recommendation lists from that file.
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
import com.belvovia.Util;
import com.belvovia.model.AbroadLandRealty;
import com.belvovia.model.Advertisement;
import com.belvovia.model.Articles;
import com.belvovia.model.Filter;
import com.belvovia.model.Icon;
import com.belvovia.model.IndexNews;
import com.belvovia.model.Player;
import com.belvovia.model.RecommendRealty;
import com.belvovia.model.Regions;
import com.belvovia.model.Session;
import com.belvovia.model.Status;
import com.veltetia.Util.MyUtils;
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

public class HomeDAO extends BaseModel {

	/**
	 * 存放各种信息
	 */
	public ArrayList<Player> playersList = new ArrayList<Player>();
	public ArrayList<String> titels = new ArrayList<String>();
	public ArrayList<RecommendRealty> recommendRealtyList = new ArrayList<RecommendRealty>();
	public ArrayList<AbroadLandRealty> AbroadLandRealtyList = new ArrayList<AbroadLandRealty>();
	/**
	 * Raw "icons" text from getHomeData(Filter). It is never left as the literal text "null"; that
	 * case becomes an empty string.
	 */
	public String icons = "";
	/**
	 * Mirrors the "call_waiting_time" value that getHomeData also writes to the "userInfo"
	 * preferences, so it is still available after a restart.
	 */
	public String call_waiting_time;
	public List<IndexNews> indexNewsList = new ArrayList<IndexNews>();
	/**
	 * Set only by getusertoken, from the reply's "data" string.
	 */
	public String token;
	public ArrayList<Advertisement> adRealtyList = new ArrayList<Advertisement>();
	public ArrayList<Advertisement> adAbroadLandList = new ArrayList<Advertisement>();
	public ArrayList<Articles> articles = new ArrayList<Articles>();

	/**
	 * Stays 3 until getHomeData(Filter) succeeds with a data object. After that it takes the
	 * server's "homeAdNumber"; optInt returns 0 when the key is missing, so a reply without it
	 * sets this to 0, not 3.
	 */
	public int homeAdNumber = 3;

	private SharedPreferences shared;
	private SharedPreferences.Editor editor;

	public HomeDAO(Context context) {
		super(context);
		this.context = context;
		// The editor is created once and reused; each put below is followed by commit, which
		// writes synchronously on the calling thread.
		shared = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		editor = shared.edit();
	}

	/**
	 * Name of the cache file that is shared by writeCacheData and readCacheData, so both always
	 * refer to the same stored reply.
	 */
	private String cacheFileName = "homedata";

	public List<Icon> iconList = new ArrayList<Icon>();
	public List<Icon> bticonList = new ArrayList<Icon>();
	/**
	 * Filled only by getNewAds; it is kept apart from playersList, so the two carousels never
	 * overwrite each other.
	 */
	public ArrayList<Player> newplayersList = new ArrayList<Player>();
	private Context context;

	/**
	 * Requests the activity ads for the user's current area. On success it replaces newplayersList
	 * with the Player objects from the top-level "data" array, then notifies listeners.
	 */
	public void getNewAds() {
		String url = "/rs/home/activitiesAd";
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				HomeDAO.this.callback(url, jo, status);
				if (jo != null) {
					try {
						Status status2 = Status.fromJson(jo
								.optJSONObject("status"));
						if (status2.succeed == 1) {
							// The list is cleared only after a successful status. A failed reply
							// keeps the previous ads, and a successful reply with no "data" leaves
							// the list empty.
							newplayersList.clear();
							// 轮播图片
							JSONArray playerJSONArray = jo
									.optJSONArray("data");
							if (playerJSONArray != null
									&& 0 < playerJSONArray.length()) {
								Player playItem;
								for (int i = 0; i < playerJSONArray.length(); i++) {
									JSONObject playerJsonObject = playerJSONArray
											.getJSONObject(i);
									playItem = Player
											.fromJson(playerJsonObject);
									newplayersList.add(playItem);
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
			// If the put fails, the exception is swallowed and the request goes out without
			// areaId.
			requestJsonObject.put("areaId",
					Util.getArea(context).areaId);
		} catch (JSONException e) {
		}
		params.put("json", requestJsonObject.toString());
		cb.url(url).type(JSONObject.class).params(params).method(1);
		MyProgressDialog mPro = new MyProgressDialog(mContext, mContext.getResources()
				.getString(R.string.hold_on));
		aq.progress(mPro.mDialog).ajax(cb);
	}

	/**
	 * Loads home data for a filter. Unlike the no-argument overload, it does not cache the reply.
	 * It reads the call waiting time, the icons text, two ad lists and the ad count, but not the
	 * carousel or the recommendations.
	 */
	public void getHomeData(Filter filter) {
		String url = "/rs/home/data2";
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				HomeDAO.this.callback(url, jo, status);
				if (jo != null) {
					try {
						Status status2 = Status.fromJson(jo
								.optJSONObject("status"));
						if (status2.succeed == 1) {
							JSONObject dataJsonObject = jo
									.optJSONObject("data");
							if (dataJsonObject != null) {
								String tmp = dataJsonObject
										.optString("call_waiting_time");
								editor.putString("call_waiting_time",
										tmp.toString()).commit();
								call_waiting_time = tmp.toString();
								String iconsStr = dataJsonObject
										.optString("icons");
								// On Android, optString returns the text "null" when the field
								// holds JSON null, so that case is mapped to an empty string.
								if (iconsStr == null || "null".equals(iconsStr)) {
									icons = "";
								} else {
									icons = iconsStr;
								}

								// 广告板块
								JSONArray adRealty = dataJsonObject
										.optJSONArray("cross_ad_realty");
								// A missing or empty "cross_ad_realty" array clears the list
								// instead of keeping stale ads. The same rule applies to
								// "cross_ad_realty2" below.
								if (adRealty != null && 0 < adRealty.length()) {
									adRealtyList.clear();
									Gson gson = new Gson();
									// The anonymous TypeToken subclass keeps the generic type
									// List<Advertisement> at runtime. Without it, Gson would not
									// know the element type and would not build Advertisement
									// objects.
									List<Advertisement> adList = gson.fromJson(
											adRealty.toString(),
											new TypeToken<List<Advertisement>>() {
											}.getType());
									adRealtyList.addAll(adList);
								} else {
									adRealtyList.clear();
								}
								// 广告板块
								JSONArray adAbroad = dataJsonObject
										.optJSONArray("cross_ad_realty2");
								if (adAbroad != null && 0 < adAbroad.length()) {
									adAbroadLandList.clear();
									Gson gson = new Gson();
									List<Advertisement> adList = gson.fromJson(
											adAbroad.toString(),
											new TypeToken<List<Advertisement>>() {
											}.getType());
									adAbroadLandList.addAll(adList);
								} else {
									adAbroadLandList.clear();
								}
								int homeAdNum = dataJsonObject
										.optInt("homeAdNumber");
								homeAdNumber = homeAdNum;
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
		// With a null filter the body is just an empty JSON object, "{}".
		if (filter != null) {
			try {
				requestJsonObject.put("filter", filter.toJson());
			} catch (JSONException e) {
			}
		}
		params.put("json", requestJsonObject.toString());
		cb.url(url).type(JSONObject.class).params(params).method(1);
		MyProgressDialog mPro = new MyProgressDialog(mContext, mContext.getResources()
				.getString(R.string.hold_on));
		aq.progress(mPro.mDialog).ajax(cb);
	}

	/**
	 * 获取最新热点信息以及推荐楼盘信息
	 */
	public void getHomeData() {
		String url = "/rs/home/data2";
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				HomeDAO.this.callback(url, jo, status);
				if (jo != null) {
					try {
						Status status2 = Status.fromJson(jo
								.optJSONObject("status"));
						if (status2.succeed == 1) {
							// 缓存json数据
							writeCacheData(jo.toString());

							JSONObject dataJsonObject = jo
									.optJSONObject("data");
							if (dataJsonObject != null) {
								String tmp = dataJsonObject
										.optString("call_waiting_time");
								editor.putString("call_waiting_time",
										tmp.toString()).commit();
								call_waiting_time = tmp.toString();
								// 轮播图片
								JSONArray playerJSONArray = dataJsonObject
										.optJSONArray("player");
								// An absent or empty "player" array clears both playersList and
								// titels, so the two lists keep matching lengths.
								if (playerJSONArray != null
										&& 0 < playerJSONArray.length()) {
									playersList.clear();
									titels.clear();
									Player playItem;
									for (int i = 0; i < playerJSONArray
											.length(); i++) {
										JSONObject playerJsonObject = playerJSONArray
												.getJSONObject(i);
										playItem = Player
												.fromJson(playerJsonObject);
										playersList.add(playItem);
										titels.add(playItem.title);
									}
								} else {
									playersList.clear();
									titels.clear();
								}
								// 官方推荐
								JSONArray realtyJsonArray = dataJsonObject
										.optJSONArray("recommend_realty");
								// "recommend_realty" is handled the same way: replaced on data,
								// cleared when absent or empty.
								if (realtyJsonArray != null
										&& 0 < realtyJsonArray.length()) {
									recommendRealtyList.clear();
									RecommendRealty realty;
									for (int i = 0; i < realtyJsonArray
											.length(); i++) {
										JSONObject realtyJsonObject = realtyJsonArray
												.getJSONObject(i);
										realty = RecommendRealty
												.fromJson(realtyJsonObject);
										recommendRealtyList.add(realty);
									}

								} else {
									recommendRealtyList.clear();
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
		// No parameters are set here, so this request carries no filter and no area.
		cb.url(url).type(JSONObject.class).method(1);
		MyProgressDialog mPro = new MyProgressDialog(mContext, mContext.getResources()
				.getString(R.string.hold_on));
		aq.progress(mPro.mDialog).ajax(cb);
	}

	/**
	 * 缓存json数据
	 * 
	 * @param jsonData
	 */
	public void writeCacheData(String jsonData) {
		// Any failure while writing the cache is caught and only printed. Callers are never told
		// that caching failed.
		try {
			CacheUtil.getInstance(mContext);
			CacheUtil.writeCacheData(jsonData, cacheFileName);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 读取缓存的json数据
	 */
	public boolean readCacheData() {
		boolean result = false;
		try {
			// The three lists are cleared before reading. So on a false result, such as no cache
			// file or a parse error, they are left empty rather than holding older data.
			playersList.clear();
			titels.clear();
			recommendRealtyList.clear();
			CacheUtil.getInstance(mContext);
			String temp = CacheUtil.readCacheData(cacheFileName);
			if (temp != null) {
				JSONObject jo = new JSONObject(temp);
				Status status2 = Status
						.fromJson(jo.optJSONObject("status"));
				if (status2.succeed == 1) {
					JSONObject dataJsonObject = jo.optJSONObject("data");
					if (dataJsonObject != null) {
						// 轮播图片
						JSONArray playerJSONArray = dataJsonObject
								.optJSONArray("player");
						// Because the lists were already cleared above, a missing "player" array
						// needs no else branch here.
						if (playerJSONArray != null
								&& 0 < playerJSONArray.length()) {
							Player playItem;
							for (int i = 0; i < playerJSONArray.length(); i++) {
								JSONObject playerJsonObject = playerJSONArray
										.getJSONObject(i);
								playItem = Player.fromJson(playerJsonObject);
								playersList.add(playItem);
								titels.add(playItem.title);
							}
						}
						// 官方推荐
						JSONArray realtyJsonArray = dataJsonObject
								.optJSONArray("recommend_realty");
						if (realtyJsonArray != null
								&& 0 < realtyJsonArray.length()) {
							recommendRealtyList.clear();
							RecommendRealty realty;
							for (int i = 0; i < realtyJsonArray.length(); i++) {
								JSONObject realtyJsonObject = realtyJsonArray
										.getJSONObject(i);
								realty = RecommendRealty
										.fromJson(realtyJsonObject);
								recommendRealtyList.add(realty);
							}

						} else {
							recommendRealtyList.clear();
						}
						// True is returned even when both arrays are empty, as long as the data
						// object exists. For example, a cached reply with "data":{} gives true
						// with three empty lists.
						result = true;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 获取广告信息
	 */
	public void getHomeAdInfo() {
		String url = "/rs/home/loginAd.jhtml";
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				HomeDAO.this.callback(url, jo, status);
				if (jo != null) {
					try {
						Status status2 = Status.fromJson(jo
								.optJSONObject("status"));
						if (status2.succeed == 1) {

							OnMessageResponse(url, jo, status);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		};
		cb.url(url).type(JSONObject.class).method(0);
		MyProgressDialog mPro = new MyProgressDialog(mContext, mContext.getResources()
				.getString(R.string.hold_on));
		aq.progress(mPro.mDialog).ajax(cb);
	}


	/**
	 * 请求融云token
	 */
	public void getusertoken(final int type) {
		String url = "/rs/rongCloud/getToken";
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				HomeDAO.this.callback(url, jo, status);
				if (jo != null) {
					try {
						Status status2 = Status.fromJson(jo
								.optJSONObject("status"));
						if (status2.succeed == 1) {
							// 发送消息
							token = jo.optString("data");
							OnMessageResponse(url, jo, status);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		};

		// 必传
		JSONObject requestJsonObject = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();
		try {
			// The session choice depends only on type == 1. For example, both 0 and 2 send the
			// manager session.
			if(type == 1){
				requestJsonObject.put("session", Session.getInstance()
						.toJson());
			}else{
				requestJsonObject.put("session", ManagerSession.getInstance()
						.toJson());
			}
			requestJsonObject.put("type",type);
		} catch (JSONException e) {
		}
		params.put("json", requestJsonObject.toString());
		cb.url(url).type(JSONObject.class).params(params).method(1);
		MyProgressDialog mPro = new MyProgressDialog(mContext, mContext.getResources()
				.getString(R.string.hold_on));
		aq.progress(mPro.mDialog).ajax(cb);
	}

	/**
	 * 获取成交播报数据
	 */
	public void getDealdata() {
		String url = "/rs/customer/dealBulletin.jhtml";
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				HomeDAO.this.callback(url, jo, status);
				if (jo != null) {
					try {
						Status status2 = Status.fromJson(jo
								.optJSONObject("status"));
						if (status2.succeed == 1) {
							// 发送消息

							OnMessageResponse(url, jo, status);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		};
		cb.url(url).type(JSONObject.class).method(1);
		MyProgressDialog mPro = new MyProgressDialog(mContext, mContext.getResources()
				.getString(R.string.hold_on));
		aq.progress(mPro.mDialog).ajax(cb);
	}

	/**
	 * 获取主页面toast数据
	 */
	public void getNewYearActivity() {
		// Util.getArea is called before the request is built, so its result must already be
		// available here.
		Regions area = Util.getArea(context);
		String url = "/rs/shopSubject/toast?areaId=" + area.areaId;

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				HomeDAO.this.callback(url, jo, status);
				if (jo != null) {
					try {
						Status status2 = Status.fromJson(jo
								.optJSONObject("status"));
						if (status2.succeed == 1) {
							// 发送消息

							OnMessageResponse(url, jo, status);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		};
		cb.url(url).type(JSONObject.class).method(1);
		MyProgressDialog mPro = new MyProgressDialog(mContext, mContext.getResources()
				.getString(R.string.hold_on));
		aq.progress(mPro.mDialog).ajax(cb);
	}

	/**
	 * Asks a remote geocoding service about an address, made of name, inside city. It uses
	 * OkHttpUtils instead of the shared ajax helper, so no progress dialog is shown and no status
	 * check is done.
	 */
	public void getDistrict(String city, String name) {
		final String key = "YOUR_AMAP_API_KEY";
		String url = "https://restapi.amap.com/v3/geocode/geo?";
		// The address and city are joined into the query string as given.
		String locationer = url + "key=" + key + "&address=" + name + "&city="
				+ city;
		OkHttpUtils
				.get()
				.url(locationer)
				.addParams("id", "")
				.build()
				.connTimeOut(2000)
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e, int id) {
					}

					@Override
					public void onResponse(String result, int arg1) {
						try {
							JSONObject jo = new JSONObject(result);
							// The literal "result" is passed where other methods pass the request
							// url, and status is null, so listeners must tell this reply apart by
							// that key.
							OnMessageResponse("result", jo, null);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}


				});
	}

	/**
	 * 获取资讯、icons、ad等数据
	 */
	public void getNewData(String url, final int index, Filter filter) {

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				HomeDAO.this.callback(url, jo, status);
				if (jo != null) {
					try {
						Status status2 = Status.fromJson(jo
								.optJSONObject("status"));
						if (status2.succeed == 1) {
							JSONObject dataJsonObject = jo
									.optJSONObject("data");
							// Unlike getHomeData, this branch reads "player" from dataJsonObject
							// without first checking it for null.
							if (index == 0) {
								// 轮播图片
								JSONArray playerJSONArray = dataJsonObject
										.optJSONArray("player");
								if (playerJSONArray != null
										&& 0 < playerJSONArray.length()) {
									playersList.clear();
									titels.clear();
									Player playItem;
									for (int i = 0; i < playerJSONArray
											.length(); i++) {
										JSONObject playerJsonObject = playerJSONArray
												.getJSONObject(i);
										playItem = Player
												.fromJson(playerJsonObject);
										playersList.add(playItem);
										titels.add(playItem.title);
									}
								} else {
									playersList.clear();
									titels.clear();
								}
							}

							if (index == 1) {
							}
							if (index == 2) {
							}
							// 资讯数据
							if (index == 3) {
								JSONArray indexNewsJsonArray = dataJsonObject
										.optJSONArray("index_news");
								if (indexNewsJsonArray != null
										&& 0 < indexNewsJsonArray.length()) {
									// Index news follows the usual rule: replaced when the array
									// has items, cleared otherwise.
									indexNewsList.clear();
									IndexNews indexNews;
									for (int i = 0; i < indexNewsJsonArray
											.length(); i++) {
										JSONObject indexNewsJsonObject = indexNewsJsonArray
												.getJSONObject(i);
										indexNews = IndexNews
												.fromJson(indexNewsJsonObject);
										indexNewsList.add(indexNews);
									}

								} else {
									indexNewsList.clear();
								}
							}
							// 头条数据
							if (index == 4) {
								JSONArray articlesJSONArray = dataJsonObject
										.optJSONArray("articles");
								if (articlesJSONArray != null
										&& 0 < articlesJSONArray.length()) {
									articles.clear();
									Articles article;
									for (int i = 0; i < articlesJSONArray
											.length(); i++) {
										JSONObject articlesJsonObject = articlesJSONArray
												.getJSONObject(i);
										article = Articles
												.fromJson(articlesJsonObject);
										articles.add(article);
									}
								} else {
									articles.clear();
								}
							}

							// icons数据
							if (index == 5) {
								JSONArray iconFunctionDataJSONArray = dataJsonObject
										.optJSONArray("iconFunctionData");
								JSONArray bottomIconFunctionDataJSONArray = dataJsonObject
										.optJSONArray("bottomIconFunctionData");
								// Both icon lists are cleared up front, whatever arrives. For
								// example, a reply with only "iconFunctionData" leaves bticonList
								// empty.
								iconList.clear();
								bticonList.clear();
								JSONObject jsonObject;
								Icon icon;
								if (iconFunctionDataJSONArray != null
										&& 0 < iconFunctionDataJSONArray
										.length()) {
									for (int i = 0; i < iconFunctionDataJSONArray
											.length(); i++) {
										jsonObject = iconFunctionDataJSONArray
												.getJSONObject(i);
										icon = Icon
												.fromJson(jsonObject);
										iconList.add(icon);
									}
								}
								if (bottomIconFunctionDataJSONArray != null
										&& 0 < bottomIconFunctionDataJSONArray
										.length()) {
									for (int i = 0; i < bottomIconFunctionDataJSONArray
											.length(); i++) {
										jsonObject = bottomIconFunctionDataJSONArray
												.getJSONObject(i);
										icon = Icon
												.fromJson(jsonObject);
										bticonList.add(icon);
									}
								}
							}

							// This runs for every index, after the chosen list has been updated,
							// so listeners see the new contents.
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
			// With a filter, the body repeats its areaId and areaName next to the serialized
			// filter. Without one, the body is "{}".
			if (filter != null) {
				requestJsonObject.put("filter", filter.toJson());
				requestJsonObject.put("areaId",
						filter.areaId);
				requestJsonObject.put("areaName",
						filter.areaName);
			}
		} catch (JSONException e) {
		}
		params.put("json", requestJsonObject.toString());
		cb.url(url).type(JSONObject.class).params(params).method(1);
		MyProgressDialog mPro = new MyProgressDialog(mContext, mContext.getResources()
				.getString(R.string.hold_on));
		aq.progress(mPro.mDialog).ajax(cb);
	}

}
