/*
 * Wraps the integral mall's server calls and keeps each parsed response in public fields for the
 * caller to read. Each public method builds a JSON body holding the session and its own arguments,
 * sends it as the single "json" form parameter with a progress dialog, and hands the reply to an
 * anonymous BeeCallback. That callback passes the reply to the base class first, then parses it
 * only when the status object reports succeed == 1, and finally calls OnMessageResponse. The list
 * methods share shopmain and paginated, so whichever response arrives last decides what those
 * fields hold.
 */
package com.belvovia.dao;

import android.content.Context;

import com.ZalteZa.model.BaseModel;
import com.ZalteZa.model.BeeCallback;
import com.ZalteZa.view.MyProgressDialog;
import com.external.androidquery.callback.AjaxStatus;
import com.soldatec.newhouse.R;
import com.belvovia.Util;
import com.belvovia.model.Paginated;
import com.belvovia.model.Pagination;
import com.belvovia.model.Photo;
import com.belvovia.model.Session;
import com.belvovia.model.Status;
import com.belvovia.model.shop.Duihuan;
import com.belvovia.model.shop.Shop;
import com.belvovia.model.shop.ShopAddress;
import com.belvovia.model.shop.ShopDetail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All requests reuse mContext and aq from the base class, so the instance must be built with a
 * live Context before any call.
 */
public class ShopDao extends BaseModel {
	/**
	 * Filled only by getshopmaindata and capped at eight entries there; hot below follows the same
	 * rule.
	 */
	public List<Shop> canExchange = new ArrayList<Shop>();
	public List<Shop> hot = new ArrayList<Shop>();
	/**
	 * Set by getshopinfor on success and stays null until the first successful reply.
	 */
	public ShopDetail shopDetail;
	/**
	 * Overwritten by every successful reply to getadress, getmainlist, getmainlist2, gethot and
	 * jilu, so it always describes the most recent of those lists.
	 */
	public Paginated paginated;
	/**
	 * Photos of the last item fetched by getshopinfor; cleared and refilled on each successful
	 * reply.
	 */
	public ArrayList<Photo> photoList = new ArrayList<Photo>();
	/**
	 * Grows page by page through getadress and is emptied only when page 1 comes back.
	 */
	public List<ShopAddress> addresslist = new ArrayList<ShopAddress>();
	/**
	 * Shared target of getmainlist, getmainlist2, gethot and jilu: a page 1 reply from any of them
	 * wipes it, and later pages append.
	 */
	public List<Shop> shopmain = new ArrayList<Shop>();
	/**
	 * Rebuilt by getmainlist on each success: three fixed local entries come first, followed by
	 * the server's menu items in their order.
	 */
	public List<Shop> shopmenu = new ArrayList<Shop>();// 菜单选项
	/**
	 * Starts at 0 and keeps its previous value whenever a home reply fails to parse.
	 */
	public int myIntegral;
	/**
	 * Set only by jiluinfo on a successful reply.
	 */
	public Duihuan duihuan;
	
	public ShopDao(Context context) {
		super(context);
	}

	/**
	 * Loads the mall home screen and sets myIntegral, hot and canExchange.
	 */
	public void getshopmaindata() {
		String url = "/rs/integralMall/home";
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				// The base class sees every reply first, including failed and null ones, before
				// any parsing here.
				ShopDao.this.callback(url, jo, status);
				if (jo != null) {
					try {
						Status returnstatus = Status.fromJson(jo.optJSONObject("status"));
						if (returnstatus.succeed == 1) {

							JSONObject relustobj = jo.optJSONObject("data");
							// getInt and both getJSONArray calls throw when a key is missing, and
							// they run before the clears below, so a malformed reply leaves the
							// old lists and points untouched.
							myIntegral = relustobj.getInt("myIntegral");
							JSONArray mainarry = relustobj.getJSONArray("hot");
							JSONArray menuarry = relustobj.getJSONArray("canExchange");
							Shop shop;
							Shop meu;
							// Clearing replaces the lists outright instead of appending, because
							// this call has no paging.
							hot.clear();
							canExchange.clear();
							if (mainarry != null && mainarry.length() > 0) {

								for (int i = 0; i < mainarry.length(); i++) {
									JSONObject Obj = mainarry.getJSONObject(i);
									shop = Shop.fromJson(Obj);
									// The loop stops once index 8 is reached, so at most eight
									// items are kept; with 12 items in the reply, indices 0 to 7
									// are added and the list ends with 8 entries.
									if (i == 8) {
										break;
									} else {
										hot.add(shop);
									}
								}
							}

							if (menuarry != null && menuarry.length() > 0) {

								for (int j = 0; j < menuarry.length(); j++) {
									JSONObject Obj2 = menuarry.getJSONObject(j);
									meu = Shop.fromJson(Obj2);
									if (j == 8) {
										break;
									} else {
										canExchange.add(meu);
									}
								}
							}
							// Runs only after the fields are set, so anything it triggers reads
							// the new data; on failure or a parse error it is not called at all.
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
		JSONObject requestJsonObject = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();
		try {
			requestJsonObject.put("session", session.toJson());
		} catch (JSONException e1) {
		}

		// The server gets the whole request as one string under the form key "json", not as
		// separate parameters.
		params.put("json", requestJsonObject.toString());
		// Every method in this class uses this same chain with method code 1 and expects a
		// JSONObject reply.
		cb.url(url).type(JSONObject.class).params(params).method(1);
		// A new dialog is built for each call with the shared "hold on" text; aq.progress shows it
		// while the request is in flight.
		MyProgressDialog mPro = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(mPro.mDialog).ajax(cb);
	}

	/**
	 * Fetches one item's detail and its photo gallery by id.
	 */
	public void getshopinfor(String id) {
		String url = "/rs/integralMall/goodsInfo";
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				ShopDao.this.callback(url, jo, status);
				if (jo != null) {
					try {
						Status returnstatus = Status.fromJson(jo.optJSONObject("status"));
						if (returnstatus.succeed == 1) {

							JSONObject relustobj = jo.optJSONObject("data");
							// The detail is built from the same data object that also carries the
							// photo array.
							shopDetail = ShopDetail.fromJson(relustobj);
							photoList.clear();
							// optJSONArray returns null when the key is missing, and that leaves
							// photoList empty instead of throwing.
							JSONArray photoarry = relustobj.optJSONArray("goods_photo");

							if (photoarry != null && photoarry.length() > 0) {

								for (int j = 0; j < photoarry.length(); j++) {
									JSONObject Obj2 = photoarry.getJSONObject(j);
									Photo photo = Photo.fromJson(Obj2);
									photoList.add(photo);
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
		Pagination pagination = new Pagination();
		JSONObject requestJsonObject = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();
		try {
			requestJsonObject.put("session", session.toJson());
			requestJsonObject.put("id", id);
		} catch (JSONException e1) {
		}

		params.put("json", requestJsonObject.toString());
		cb.url(url).type(JSONObject.class).params(params).method(1);
		MyProgressDialog mPro = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(mPro.mDialog).ajax(cb);
	}

	/**
	 * Loads one page of saved addresses, ten per page.
	 */
	public void getadress(final int page) {
		String url = "/rs/integralMall/address";
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				ShopDao.this.callback(url, jo, status);
				if (jo != null) {
					try {
						Status returnstatus = Status.fromJson(jo.optJSONObject("status"));
						if (returnstatus.succeed == 1) {

							// Page 1 starts a fresh list; any other page number appends to
							// whatever is already there, so pages must be requested in order.
							if (page == 1) {

								addresslist.clear();
							}

							// Here the address array sits directly under "data", not nested inside
							// an object.
							JSONArray adressarry = jo.optJSONArray("data");

							if (adressarry != null && adressarry.length() > 0) {

								for (int j = 0; j < adressarry.length(); j++) {
									JSONObject Obj3 = adressarry.getJSONObject(j);
									ShopAddress shopAddress = ShopAddress.fromJson(Obj3);
									addresslist.add(shopAddress);
								}
							}
							// Paging info comes from a top-level "paginated" key next to "data".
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
		// Ten items per page, the same count used by every paged call in this class.
		pagination.count = 10;
		pagination.page = page;
		JSONObject requestJsonObject = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();
		// If a put throws, the keys after it are skipped and the request still goes out with the
		// keys added so far.
		try {
			requestJsonObject.put("session", session.toJson());
			requestJsonObject.put("pagination", pagination.toJson());

		} catch (JSONException e1) {
		}

		params.put("json", requestJsonObject.toString());
		cb.url(url).type(JSONObject.class).params(params).method(1);
		MyProgressDialog mPro = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(mPro.mDialog).ajax(cb);
	}

	/**
	 * Sends every address field in one request, including the id, and shows the server's "data"
	 * text as a toast on success.
	 */
	public void addorupdateaddress(String id, String name, String mobile, boolean isDefault, String address) {
		String url = "/rs/integralMall/updateAddress";
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				ShopDao.this.callback(url, jo, status);
				if (jo != null) {
					try {
						Status returnstatus = Status.fromJson(jo.optJSONObject("status"));
						if (returnstatus.succeed == 1) {

							// The toast text is whatever string the server puts in "data";
							// optString yields an empty string when that key is absent.
							Util.showToastView(mContext, jo.optString("data"));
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
			requestJsonObject.put("id", id);
			requestJsonObject.put("name", name);
			requestJsonObject.put("mobile", mobile);
			// isDefault is sent as a JSON boolean, while the other fields are sent as strings.
			requestJsonObject.put("isDefault", isDefault);
			requestJsonObject.put("address", address);

		} catch (JSONException e1) {
		}

		params.put("json", requestJsonObject.toString());
		cb.url(url).type(JSONObject.class).params(params).method(1);
		MyProgressDialog mPro = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(mPro.mDialog).ajax(cb);
	}

	/**
	 * Deletes the address with the given id; a success is reported only through the toast and
	 * OnMessageResponse, and addresslist is not changed here.
	 */
	public void deleteaddress(String id) {
		String url = "/rs/integralMall/deleteAddress";
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				ShopDao.this.callback(url, jo, status);
				if (jo != null) {
					try {
						Status returnstatus = Status.fromJson(jo.optJSONObject("status"));
						if (returnstatus.succeed == 1) {

							Util.showToastView(mContext, jo.optString("data"));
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
			requestJsonObject.put("id", id);

		} catch (JSONException e1) {
		}

		params.put("json", requestJsonObject.toString());
		cb.url(url).type(JSONObject.class).params(params).method(1);
		MyProgressDialog mPro = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(mPro.mDialog).ajax(cb);
	}

	/**
	 * Places an exchange order; note that the argument order (address, id, num, integral) differs
	 * from the order in which the keys are written below.
	 */
	public void commit(String address, String id, String num, String integral) {
		String url = "/rs/integralMall/exchange";
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				ShopDao.this.callback(url, jo, status);
				if (jo != null) {
					try {
						Status returnstatus = Status.fromJson(jo.optJSONObject("status"));
						if (returnstatus.succeed == 1) {

							// Like the address calls, the reply's "data" is only shown as a toast
							// and no field is updated.
							Util.showToastView(mContext, jo.optString("data"));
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
			requestJsonObject.put("id", id);
			requestJsonObject.put("num", num);
			requestJsonObject.put("address", address);
			requestJsonObject.put("integral", integral);

		} catch (JSONException e1) {
		}

		params.put("json", requestJsonObject.toString());
		cb.url(url).type(JSONObject.class).params(params).method(1);
		MyProgressDialog mPro = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(mPro.mDialog).ajax(cb);
	}

	/**
	 * Loads one page of mall items filtered by three integer codes, and rebuilds the side menu
	 * from the same reply.
	 */
	public void getmainlist(final int page, int exchangeType, int integralType, int sortType) {
		String url = "/rs/integralMall/mall";
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				ShopDao.this.callback(url, jo, status);
				if (jo != null) {
					try {
						Status returnstatus = Status.fromJson(jo.optJSONObject("status"));
						if (returnstatus.succeed == 1) {

							// Only page 1 clears shopmain; the menu is rebuilt on every page no
							// matter what.
							if (page == 1) {

								shopmain.clear();
							}
							// optJSONObject("data") is dereferenced twice without a check, so both
							// arrays must come from a reply that has a data object.
							JSONArray mainarry = jo.optJSONObject("data").optJSONArray("infos");
							JSONArray menuarry = jo.optJSONObject("data").optJSONArray("menu");
							Shop shop;
							Shop meu;
							if (mainarry != null && mainarry.length() > 0) {

								for (int i = 0; i < mainarry.length(); i++) {
									JSONObject Obj = mainarry.getJSONObject(i);
									shop = Shop.fromJson(Obj);
									shopmain.add(shop);
								}
							}
							// Clearing before the three fixed entries are added stops them from
							// piling up across pages.
							shopmenu.clear();

							// These three local entries always occupy positions 0 to 2, so server
							// menu items start at index 3.
							Shop menop = new Shop();
							menop.name = "热门推荐";
							Shop meno = new Shop();
							meno.name = "礼券";
							Shop xianjin = new Shop();
							xianjin.name = "现金";
							shopmenu.add(menop);
							shopmenu.add(meno);
							shopmenu.add(xianjin);
							if (menuarry != null && menuarry.length() > 0) {

								for (int j = 0; j < menuarry.length(); j++) {
									JSONObject Obj = menuarry.getJSONObject(j);
									meu = Shop.fromJson(Obj);
									shopmenu.add(meu);
								}
							}
							// The paging info is read before the callback fires, so the caller can
							// use it to decide whether to ask for page + 1.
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
		pagination.count = 10;
		pagination.page = page;
		JSONObject requestJsonObject = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();
		try {
			requestJsonObject.put("session", session.toJson());
			requestJsonObject.put("pagination", pagination.toJson());
			requestJsonObject.put("exchangeType", exchangeType);
			requestJsonObject.put("integralType", integralType);
			requestJsonObject.put("sortType", sortType);
		} catch (JSONException e1) {
		}

		params.put("json", requestJsonObject.toString());
		cb.url(url).type(JSONObject.class).params(params).method(1);
		MyProgressDialog mPro = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(mPro.mDialog).ajax(cb);
	}

	/**
	 * Same endpoint as getmainlist, but exchangeType is sent as a string and shopmenu is left
	 * untouched.
	 */
	public void getmainlist2(final int page, String exchangeType, int integralType, int sortType) {
		String url = "/rs/integralMall/mall";
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				ShopDao.this.callback(url, jo, status);
				if (jo != null) {
					try {
						Status returnstatus = Status.fromJson(jo.optJSONObject("status"));
						if (returnstatus.succeed == 1) {

							if (page == 1) {

								shopmain.clear();
							}

							JSONArray mainarry = jo.optJSONObject("data").optJSONArray("infos");
							Shop shop;
							if (mainarry != null && mainarry.length() > 0) {

								for (int i = 0; i < mainarry.length(); i++) {
									JSONObject Obj = mainarry.getJSONObject(i);
									shop = Shop.fromJson(Obj);
									shopmain.add(shop);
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
		pagination.count = 10;
		pagination.page = page;
		JSONObject requestJsonObject = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();
		try {
			requestJsonObject.put("session", session.toJson());
			// The key names and value types match getmainlist except that exchangeType is a
			// string; only the order of the keys differs.
			requestJsonObject.put("exchangeType", exchangeType);
			requestJsonObject.put("pagination", pagination.toJson());
			requestJsonObject.put("integralType", integralType);
			requestJsonObject.put("sortType", sortType);
		} catch (JSONException e1) {
		}

		params.put("json", requestJsonObject.toString());
		cb.url(url).type(JSONObject.class).params(params).method(1);
		MyProgressDialog mPro = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(mPro.mDialog).ajax(cb);
	}

	/**
	 * Hits the same mall endpoint with moreType and malltype in place of exchangeType; the reply
	 * fills shopmain exactly as getmainlist2 does.
	 */
	public void gethot(final int page, int moreType, int integralType, int sortType, int malltype) {
		String url = "/rs/integralMall/mall";
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				ShopDao.this.callback(url, jo, status);
				if (jo != null) {
					try {
						Status returnstatus = Status.fromJson(jo.optJSONObject("status"));
						if (returnstatus.succeed == 1) {

							if (page == 1) {

								shopmain.clear();
							}

							JSONArray mainarry = jo.optJSONObject("data").optJSONArray("infos");
							Shop shop;
							if (mainarry != null && mainarry.length() > 0) {

								for (int i = 0; i < mainarry.length(); i++) {
									JSONObject Obj = mainarry.getJSONObject(i);
									shop = Shop.fromJson(Obj);
									shopmain.add(shop);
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
		pagination.count = 10;
		pagination.page = page;
		JSONObject requestJsonObject = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();
		try {
			requestJsonObject.put("session", session.toJson());
			requestJsonObject.put("pagination", pagination.toJson());
			requestJsonObject.put("moreType", moreType);
			requestJsonObject.put("integralType", integralType);
			requestJsonObject.put("sortType", sortType);
			requestJsonObject.put("malltype", malltype);
		} catch (JSONException e1) {
		}

		params.put("json", requestJsonObject.toString());
		cb.url(url).type(JSONObject.class).params(params).method(1);
		MyProgressDialog mPro = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(mPro.mDialog).ajax(cb);
	}

	/**
	 * Loads one page of exchange records into shopmain, so it replaces any mall list held there
	 * when page 1 returns.
	 */
	public void jilu(final int page, int status, int goodsType) {
		String url = "/rs/integralMall/exchangeRecord";
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				ShopDao.this.callback(url, jo, status);
				if (jo != null) {
					try {
						Status returnstatus = Status.fromJson(jo.optJSONObject("status"));
						if (returnstatus.succeed == 1) {

							if (page == 1) {

								shopmain.clear();
							}

							// Records arrive as an array directly under "data", each one parsed as
							// a Shop.
							JSONArray mainarry = jo.optJSONArray("data");
							Shop shop;
							if (mainarry != null && mainarry.length() > 0) {

								for (int i = 0; i < mainarry.length(); i++) {
									JSONObject Obj = mainarry.getJSONObject(i);
									shop = Shop.fromJson(Obj);
									shopmain.add(shop);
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
		pagination.count = 10;
		pagination.page = page;
		JSONObject requestJsonObject = new JSONObject();
		Map<String, String> params = new HashMap<String, String>();
		try {
			requestJsonObject.put("session", session.toJson());
			requestJsonObject.put("pagination", pagination.toJson());
			requestJsonObject.put("goodsType", goodsType);
			// The record filter goes out under the key "status", beside goodsType.
			requestJsonObject.put("status", status);

		} catch (JSONException e1) {
		}

		params.put("json", requestJsonObject.toString());
		cb.url(url).type(JSONObject.class).params(params).method(1);
		MyProgressDialog mPro = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(mPro.mDialog).ajax(cb);
	}
	
	/**
	 * Fetches a single exchange record by id into duihuan.
	 */
	public void jiluinfo(String id){
		String url = "/rs/integralMall/exchangeInfo";
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				ShopDao.this.callback(url, jo, status);
				if (jo != null) {
					try {
						Status returnstatus = Status.fromJson(jo.optJSONObject("status"));
						if (returnstatus.succeed == 1) {

							JSONObject JSON= jo.optJSONObject("data");
						
							duihuan = Duihuan.fromJson(JSON);
						}
						// This call sits outside the succeed check, so unlike the other methods it
						// also fires on a non-success status; on that path duihuan keeps its old
						// value.
						OnMessageResponse(url, jo, status);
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
			requestJsonObject.put("id", id);
			
		} catch (JSONException e1) {
		}

		// The request follows the same path as the other methods: the session and id go out under
		// "json" with a progress dialog.
		params.put("json", requestJsonObject.toString());
		cb.url(url).type(JSONObject.class).params(params).method(1);
		MyProgressDialog mPro = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(mPro.mDialog).ajax(cb);
	}
}
