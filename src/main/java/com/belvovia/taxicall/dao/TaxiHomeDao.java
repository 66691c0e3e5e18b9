/*
 * Wraps a passenger-side taxi HTTP API and the public Amap and Baidu geocoding services for an
 * Android screen. Each request method sends one asynchronous OkHttpUtils request with a 2000 ms
 * connect timeout. Its callback parses the reply with org.json and, in most methods, passes the
 * JSON to the inherited callbak and ZhiYOnMessageResponse, which get the endpoint path or the full
 * URL. Shared state lives on the BelvoviaApp instance (current passenger, current taxi order,
 * nearby driver list) and in orderList, which getHistoryOrder fills page by page. Where a reply is
 * checked, only status 1 counts as success.
 */
package com.belvovia.taxicall.dao;

import android.app.Activity;
import android.content.Context;

import com.soldatec.newhouse.R;
import com.belvovia.BelvoviaApp;
import com.belvovia.taxi.entity.Driver;
import com.belvovia.taxi.entity.Passenger;
import com.belvovia.taxi.entity.TaxiOrder;
import com.belvovia.taxicall.utils.Utils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaxiHomeDao extends TaxiBaseDao{

	/**
	 * Static, so every instance sees the token from the last login; the other requests here take
	 * their authorization header from Utils.getTaxiToken instead.
	 */
	public static String token=null;//登陆成功获取服务器返回，作为未来交流的凭证。
	public String carTypeId ="1";//车辆类型id
	public String price = "";//预估里程费，使用countPrice.jhtml接口获取。
	public String orderId;
	/**
	 * Filled by getHistoryOrder, which clears it only when page 0 is requested, so later pages are
	 * appended after earlier ones.
	 */
	public List<TaxiOrder> orderList = new ArrayList<TaxiOrder>();
	/**
	 * Shared application object that holds the current passenger, order and driver list read and
	 * written by the callbacks below.
	 */
	BelvoviaApp myApp;
	public TaxiHomeDao(Context con) {
		super(con);
		// mContext must be an Activity whose application is a BelvoviaApp, or these casts throw
		// ClassCastException when the object is built.
		myApp = (BelvoviaApp) ((Activity) mContext)
                .getApplication();
	}

	/**
	 * URL-encodes a query or form value as UTF-8, so "a b" becomes "a+b"; String.valueOf turns a
	 * null value into the text "null" before encoding.
	 */
	private static String encodeParam(String value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is a charset every Java platform must support, so this fallback returns the
			// raw value only if encoding somehow fails.
			return value;
		}
	}
	//登陆
	public void login(){
		// Mobile and username go into the query string unencoded, while the password is
		// URL-encoded and sent in the form body.
		OkHttpUtils
		.postString()
		.mediaType(MediaType.parse("application/x-www-form-urlencoded"))
		.url(mContext.getResources().getString(R.string.api_http_url)+"/mobile/passenger/login.jhtml?mobile="+mContext.getResources().getString(R.string.taxi_login_mobile)+"&username="+mContext.getResources().getString(R.string.taxi_login_username)+"&deviceType=ANDROID&appType=0")
		.content("password="+encodeParam(mContext.getResources().getString(R.string.taxi_login_password)))
		.build().connTimeOut(2000)
		.execute(new StringCallback() {

			@Override
			public void onError(Call call, Exception e,int id) {
				Utils.showToastView(mContext, "报错了");

			}

			@Override
			public void onResponse(String response,int id) {
				try {
					JSONObject jsonObject2 = new JSONObject(response);
					if (jsonObject2 != null) {
						// Reads data.token from the reply; any parse failure is swallowed by the
						// empty catch, leaving token unchanged.
						token = jsonObject2.optJSONObject("data").optString("token");
						Utils.showToastView(mContext, "111");
					}
				} catch (Exception e) {
					
				}			
				
				
			}
		});
	}
	
	
	//获取乘客附近的车辆
	public void getdriver(int dr,String latitude,String longtitude,String typeone){
		// Default form that notifies listeners; refreshDriver below makes the same call with
		// isReturn false, so it updates the driver list silently.
		getdriver(dr, latitude, longtitude, typeone, true);
	}
	
	//获取乘客附近的车辆
		public void refreshDriver(int dr,String latitude,String longtitude,String typeone){
			getdriver(dr, latitude, longtitude, typeone,false);
		}
	
	/**
	 * Coordinates and carTypeId are concatenated into the URL without encoding, so callers must
	 * pass plain numeric text.
	 */
	public void getdriver(int dr,String latitude,String longtitude,String typeone,final boolean isReturn){
		OkHttpUtils
		.postString()
		.mediaType(MediaType.parse("application/json"))
		.addHeader("authorization",  Utils.getTaxiToken(mContext)) 
		.url(mContext.getResources().getString(R.string.api_http_url)+"/mobile/passenger/order/onlineDrivers.jhtml?deviceType=ANDROID&carTypeId="+dr+"&latitude="+latitude+"&longtitude="+longtitude)
		.content("")
		.build().connTimeOut(2000)
		.execute(new StringCallback() {

			@Override
			public void onError(Call call, Exception e,int id) {
				TaxiHomeDao.this.onError(e.getMessage());
			}

			@Override
			public void onResponse(String response,int id) {
				// A fresh list is built on every reply, so the stored driver list is replaced,
				// never merged.
				List<Driver> list=new ArrayList<Driver>();
				try {
					JSONObject jsonObject = new JSONObject(response);
				     if (jsonObject.optInt("status")==1) {
				    	JSONObject optJSONObject = jsonObject.optJSONObject("data");
				    	if (optJSONObject!=null) {
							JSONArray optJSONArray = optJSONObject.optJSONArray("infos");
					         Passenger curPassenger = myApp.getCurPassenger();
		                     if (optJSONArray!=null&&optJSONArray.length() > 0) {
		                    	 
		                    	 for (int i = 0; optJSONArray!=null&&optJSONArray.length() > 0&&i < optJSONArray
                         				.length(); i++) {
                         			JSONObject string = (JSONObject) optJSONArray
                                 .opt(i);
                                 // Each element of data.infos becomes one Driver.
                                 Driver driver1 = new Driver(string ,true);
                                	list.add(driver1);
		                    	 }
							}
				    	}
				     }
                // Runs even when status is not 1 or infos is missing, so a failed lookup stores an
                // empty list; only a JSON parse error skips it.
                myApp.setCurDriverList(list);
                if (isReturn) {
				     ZhiYOnMessageResponse("/mobile/passenger/order/onlineDrivers.jhtml", jsonObject);
				}
				} catch (Exception e) {
					
				}
				
				
			}
		});
	}
	
	
	
	//预估价格
	public void getprice(String carTypeId,String time,String distance){
		OkHttpUtils
		.postString()
		.mediaType(MediaType.parse("application/json"))
		.addHeader("authorization",  Utils.getTaxiToken(mContext)) 
		.url(mContext.getResources().getString(R.string.api_http_url)+"/mobile/passenger/order/countPrice.jhtml?carTypeId="+carTypeId+"&time="+time+"&distance="+distance)
		.content("")
		.build().connTimeOut(2000)
		.execute(new StringCallback() {

			@Override
			public void onError(Call call, Exception e,int id) {
				TaxiHomeDao.this.onError(e.getMessage());
			}

			@Override
			public void onResponse(String response,int id) {
				try {
					JSONObject jsonObject = new JSONObject(response);
					// Both handlers run whatever the status value is; this method does not check
					// it or set the price field.
					callbak(jsonObject, response);
					ZhiYOnMessageResponse("/mobile/passenger/order/countPrice.jhtml", jsonObject);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
		});
	}
	
	
	//下单接口
	public void setorder(String distanceKm,String typeok){
		
		// The dialog opened here is closed in both the error and response callbacks.
		showProgressDialog();
		 // Reads the current passenger and order from the app; both must already be set, or
		 // building the URL throws before any request is sent.
		 Passenger curPassenger = myApp.getCurPassenger();
		 TaxiOrder taxiOrder;
		 StringBuilder stringBuffer = new StringBuilder("");
	    taxiOrder = myApp.getCurTaxiOrder();
		 
			stringBuffer.append(mContext.getResources().getString(R.string.api_http_url)+"/mobile/passenger/order/newOrder.jhtml");
			stringBuffer.append("?carTypeId="+taxiOrder.getCarTypeId());//车辆类型
			stringBuffer.append("&deviceType=ANDROID");//设备类型
			// Only the two addresses and the passenger name go through encodeParam; the numeric
			// fields are appended as-is.
			stringBuffer.append("&startAddr="+encodeParam(taxiOrder.getStartAddr()));//起点地址
			stringBuffer.append("&endAddr="+encodeParam(taxiOrder.getEndAddr()));//终点地址
            stringBuffer.append("&price="+taxiOrder.getPrice());//预估里程费
			  stringBuffer.append("&distanceKm="+distanceKm);//预估里程数（公里）
			stringBuffer.append("&startLati="+taxiOrder.getStartLat());//起点纬度
			  stringBuffer.append("&startLongti="+taxiOrder.getStartLng());//起点经度
			  stringBuffer.append("&endLati="+taxiOrder.getEndLat());//终点纬度
			stringBuffer.append("&endLongti="+taxiOrder.getEndLng());//终点经度
			stringBuffer.append("&name="+encodeParam(curPassenger.getName()));//乘客姓名
			stringBuffer.append("&peopleCount="+taxiOrder.getPeopleCount());//人数
		stringBuffer.append("&appType=0");
	// The test asks whether "0" ends with typeok: typeok "0" selects ONLINE and a value such as
	// "1" selects MYSELF. A null typeok throws NullPointerException.
	if ("0".endsWith(typeok)) {
		stringBuffer.append("&pushType=ONLINE");//推送类型
	}else{
			stringBuffer.append("&pushType=MYSELF");//推送类型
	}
	OkHttpUtils
	.postString()
	.mediaType(MediaType.parse("application/json"))
	.addHeader("authorization",  Utils.getTaxiToken(mContext)) 
	.url(stringBuffer.toString())
	.content("")
	.build().connTimeOut(2000)
	.execute(new StringCallback() {

		@Override
		public void onError(Call call, Exception e,int id) {
			closeProgressDialog();
			TaxiHomeDao.this.onError(e.getMessage());
		}

		@Override
		public void onResponse(String response,int id) {
			try {
				closeProgressDialog();
				JSONObject data = new JSONObject(response);
					// callbak sees every parsed reply, but ZhiYOnMessageResponse is reached only
					// for status 1 with a data object.
					callbak(data, response);
				if (data != null&&data.optInt("status")==1) {
                  JSONObject json = data.optJSONObject("data");
                  if (json!=null) {
					// The server-issued order id is stored on the app's current order before
					// listeners are notified, so they can read it from there.
					myApp.getCurTaxiOrder().setOrderId(json.optString("orderId"));
					ZhiYOnMessageResponse("/mobile/passenger/order/newOrder.jhtml", data);
					
				}
				}
			} catch (Exception e) {
			}
						
		}
	});
	}
	
	
	
	
	//推单接口
	public void pushorder(String orderId,String cartype,String cityCode,int count){
		OkHttpUtils
		.postString()
		.mediaType(MediaType.parse("application/json"))
		.addHeader("authorization",  Utils.getTaxiToken(mContext)) 
		.url(mContext.getResources().getString(R.string.api_http_url)+"/mobile/passenger/order/pushOrderToDriver.jhtml?orderId="+orderId+"&carTypeId="+cartype+"&count="+count)
		.content("")
		.build().connTimeOut(2000)
		.execute(new StringCallback() {

			@Override
			public void onError(Call call, Exception e,int id) {
				TaxiHomeDao.this.onError(e.getMessage());
			}

			@Override
			public void onResponse(String response,int id) {
				try {
					JSONObject jsonObject = new JSONObject(response);
					callbak(jsonObject, response);
					if (jsonObject != null&&jsonObject.optInt("status")==1) {
						ZhiYOnMessageResponse("/mobile/passenger/order/pushOrderToDriver.jhtml", jsonObject);
					}
				} catch (Exception e) {
				}
				
			}
		});
	}
	
	
	
	
	
	//上车接口
	public void upcar(String OrderId){
		OkHttpUtils
		.postString()
		.mediaType(MediaType.parse("application/json"))
		.addHeader("authorization",  Utils.getTaxiToken(mContext)) 
		.url(mContext.getResources().getString(R.string.api_http_url)+"/mobile/passenger/order/getOn.jhtml?orderId="+OrderId)
		.content("")
		.build().connTimeOut(2000)
		.execute(new StringCallback() {

			@Override
			public void onError(Call call, Exception e,int id) {
				TaxiHomeDao.this.onError(e.getMessage());
			}

			@Override
			public void onResponse(String response,int id) {
				try {
					JSONObject jsonObject = new JSONObject(response);
					// Only shows a toast; the reply's status is not inspected and no listener is
					// notified.
					if (jsonObject!=null) {
						Utils.showToastView(mContext, "乘客点击上车啦");
					}

				} catch (Exception e) {
				}
				
			}
		});
	}
	
	
	//获取车型接口
	public void getCarType(){
		OkHttpUtils
		.postString()
		.mediaType(MediaType.parse("application/json"))
		.addHeader("authorization", Utils.getTaxiToken(mContext)) 
		.url(mContext.getResources().getString(R.string.api_http_url)+"/mobile/common/getCarTypes.jhtml")
		.content("")
		.build().connTimeOut(2000)
		.execute(new StringCallback() {

			@Override
			public void onError(Call call, Exception e,int id) {
				TaxiHomeDao.this.onError(e.getMessage());
			}

			@Override
			public void onResponse(String response,int id) {
				try {
					JSONObject json = new JSONObject(response);
					callbak(json, response);
					if (json != null&&json.optInt("status")==1) {
					ZhiYOnMessageResponse("/mobile/common/getCarTypes.jhtml", json);
						
				}				
				} catch (Exception e) {
					
				}
				
			}
		});
		
	}
	
	public void getOrderDetalis(String orderId){
		OkHttpUtils
		.postString()
		.mediaType(MediaType.parse("application/json"))
		.addHeader("authorization", Utils.getTaxiToken(mContext)) 
		.url(mContext.getResources().getString(R.string.api_http_url)+"/mobile/passenger/order/taxiOrder.jhtml?orderId="+orderId)
		.content("")
		.build().connTimeOut(2000)
		.execute(new StringCallback() {

			@Override
			public void onError(Call call, Exception e,int id) {
				TaxiHomeDao.this.onError(e.getMessage());
			}

			@Override
			public void onResponse(String response,int id) {
				try {
					JSONObject jsonObject = new JSONObject(response);
					callbak(jsonObject, response);
					if (jsonObject != null&&jsonObject.optInt("status")==1) {
					ZhiYOnMessageResponse("/mobile/passenger/order/taxiOrder.jhtml", jsonObject);
					}
				} catch (Exception e) {
				}

			}
		});
		
	}
	
	//取消订单接口
	public void cancelOrder(String orderId){
		// Opened here and closed in both callbacks, so the dialog is dismissed whether the request
		// fails or succeeds.
		showProgressDialog();
		OkHttpUtils
		.postString()
		.mediaType(MediaType.parse("application/json"))
		.addHeader("authorization",Utils.getTaxiToken(mContext)) 
		.url(mContext.getResources().getString(R.string.api_http_url)+"/mobile/passenger/order/cancelOrder.jhtml?orderId="+orderId)
		.content("")
		.build().connTimeOut(2000)
		.execute(new StringCallback() {

			@Override
			public void onError(Call call, Exception e,int id) {
				TaxiHomeDao.this.onError(e.getMessage());
				closeProgressDialog();
			}

			@Override
			public void onResponse(String response,int id) {
				try {
					closeProgressDialog();
					JSONObject jsonObject = new JSONObject(response);
					callbak(jsonObject, response);
					if (jsonObject != null&&jsonObject.optInt("status")==1) {
					ZhiYOnMessageResponse("/mobile/passenger/order/cancelOrder.jhtml", jsonObject);
					}
				} catch (Exception e) {
				}
				
			}
		});
		
	}
	
	//高德地图反坐标查地址
	public void gaodePosToAddress(double log,double lat){
		showProgressDialog();
		// Amap expects longitude before latitude, which matches the order used here; 1000 is the
		// search radius in metres.
		final String url = "http://restapi.amap.com/v3/geocode/regeo?key=YOUR_AMAP_KEY&location="+log+","+lat+"&poitype=&radius=1000&extensions=all&batch=false&roadlevel=0";
		OkHttpUtils
		.get()
		.url(url)
		.build().connTimeOut(2000)
		.execute(new StringCallback() {

			@Override
			public void onError(Call call, Exception e,int id) {
				closeProgressDialog();
			}

			@Override
			public void onResponse(String response,int id) {
				closeProgressDialog();
				// Any occurrence of the text "error" in the raw reply is treated as a failed
				// conversion, even inside an address field.
				if (response != null&&response.indexOf("error") > -1) {
					
					Utils.showToastView(mContext, "坐标转换失败");
				}else{
					try {
						JSONObject jsonObject = new JSONObject(response);
						// Listeners receive the full request URL rather than an endpoint path.
						ZhiYOnMessageResponse(url, jsonObject);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
		
	}
	
	
	//百度地图反坐标查地址
		public void baiduPosToAddress(double log,double lat){
			// Unlike the Amap call, Baidu's location is latitude first, then longitude; the reply
			// is wrapped in a renderReverse JSONP callback.
			final String url = "http://api.map.baidu.com/geocoder/v2/?callback=renderReverse&location="+lat+","+log+"&output=json&pois=1&ak=YOUR_BAIDU_AK";
			OkHttpUtils
			.get()
			.url(url)
			.build().connTimeOut(2000)
			.execute(new StringCallback() {

				@Override
				public void onError(Call call, Exception e,int id) {

					
				}

				@Override
				public void onResponse(String response,int id) {
					if (response != null&&response.indexOf("error") > -1) {
						
						Utils.showToastView(mContext, "坐标转换失败");
					}else if(response != null){
						try {
							// 去掉JSONP回调包装
							String string = response.replace("renderReverse&&renderReverse(", "");
							// Removes every remaining "(" character, including any inside field
							// values, before the text is parsed as a JSON object.
							String string2 = string.replace("(", "");
							JSONObject jsonObject = new JSONObject(string2);
							ZhiYOnMessageResponse(url, jsonObject);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			});
			
		}
		
		//高德地图获取地址的坐标
				public void addressToGaodePos(String startcity,String startaddress){
					// The address and city are concatenated into the URL without encoding, and
					// failures in onError are ignored.
					final String url = "http://restapi.amap.com/v3/geocode/geo?key=YOUR_AMAP_KEY&address="+startaddress+"&city="+startcity;
					OkHttpUtils
					.get()
					.url(url)
					.build().connTimeOut(2000)
					.execute(new StringCallback() {

						@Override
						public void onError(Call call, Exception e,int id) {

							
						}

						@Override
						public void onResponse(String response,int id) {
							try {
								
								JSONObject jsonObject = new JSONObject(response);
								ZhiYOnMessageResponse(url, jsonObject);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							
						}
					});
					
				}
				
						
						//获取历史订单页面
						public void getHistoryOrder(final int page,int size){
							// Closed in both callbacks; onError also shows a network-error toast.
							showProgressDialog();
						OkHttpUtils
						.postString()
						.mediaType(MediaType.parse("application/json"))
						.addHeader("authorization", Utils.getTaxiToken(mContext)) 
						.url(mContext.getResources().getString(R.string.api_http_url)+"/mobile/passenger/order/myHistoryOrders.jhtml?page="+page+"&size="+size)
						.content("{}")
						.build().connTimeOut(2000)
						.execute(new StringCallback() {

							@Override
							public void onError(Call call, Exception e,int id) {
								TaxiHomeDao.this.onError(e.getMessage());
								closeProgressDialog();
								Utils.showToastView(mContext,"网络错误，请检查网络设置");
							}

							@Override
							public void onResponse(String response,int id) {
								try {
									// Clearing here, before parsing, means a page 0 request
									// empties the list even if the reply then fails to parse.
									// Example: page 0 with 10 orders leaves 10 entries; then page
									// 1 with 10 more leaves 20.
									if (page == 0) {
										orderList.clear();
									}
									closeProgressDialog();
									
									JSONObject jsonObject = new JSONObject(response);
									callbak(jsonObject, response);
									if (jsonObject != null&&jsonObject.optInt("status")==1) {
										JSONArray jsonArray = jsonObject.optJSONArray("data");
										if (jsonArray!=null&&jsonArray.length() > 0) {
											for ( int i = 0; i < jsonArray.length(); i++) {
												JSONObject optJSONObject = jsonArray.optJSONObject(i);
												// Each element of the data array becomes one
												// TaxiOrder, appended in the server's order.
												TaxiOrder taxiOrder = TaxiOrder.formJson(optJSONObject);
												orderList.add(taxiOrder);
											}
										}
										ZhiYOnMessageResponse("/mobile/passenger/order/myHistoryOrders.jhtml", jsonObject); 
									}
								} catch (Exception e) {
								}
								
							}

						});	
						}
						
						
						//获取订单的gps点集合
						public void getOrderPosList(String orderId){
							// Calls the driver-side gpsPoints endpoint with the passenger's token;
							// network errors are silently ignored.
							OkHttpUtils
							.postString()
							.mediaType(MediaType.parse("application/json"))
							.addHeader("authorization", Utils.getTaxiToken(mContext)) 
							.url(mContext.getResources().getString(R.string.api_http_url)+"/mobile/driver/order/gpsPoints.jhtml?orderId="+orderId)
							.content("{}")
							.build().connTimeOut(2000)
							.execute(new StringCallback() {

								@Override
								public void onError(Call call, Exception e,int id) {
									
									
								}

								@Override
								public void onResponse(String response,int id) {
									try {
										closeProgressDialog();
										JSONObject jsonObject = new JSONObject(response);
										callbak(jsonObject, response);
										if (jsonObject != null&&jsonObject.optInt("status")==1) {
											// Listeners are notified only when status is 1, after
											// callbak has already seen the reply.
											ZhiYOnMessageResponse("/mobile/driver/order/gpsPoints.jhtml", jsonObject);

										}
									} catch (Exception e) {
									}
									
								}

								
							});
						}
						
}
