/*
 * Sends the app's account requests: login, session validation, profile, password, verification
 * codes, registration, ads, brand and WeChat binding, plus the WeChat OAuth lookups. Every backend
 * method builds a JSON body, wraps it as the single form parameter "json" and posts it through a
 * BeeCallback with a progress dialog. Responses come back in anonymous callbacks that run the
 * inherited callback first and then usually forward to OnMessageResponse only when status.succeed
 * is 1. Shared state is static: the User, the unread count, LoginType and the Session singleton,
 * which login fills and the other requests read back. The "userInfo" and "usid" preference files
 * and a per-uid cache file keep that state across restarts.
 */
package com.belvovia.dao;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Toast;

import com.ZalteZa.model.BaseModel;
import com.ZalteZa.model.BeeCallback;
import com.ZalteZa.view.MyDialog;
import com.ZalteZa.view.MyProgressDialog;
import com.example.util.TextUtil;
import com.external.activeandroid.util.Log;
import com.external.androidquery.callback.AjaxStatus;
import com.soldatec.newhouse.R;
import com.telsavan.manager.dao.ManagerUserDAO;
import com.telsavan.manager.model.ManagerSession;
import com.belvovia.Util;
import com.belvovia.fragment.HomeFragment;
import com.belvovia.model.LoginType;
import com.belvovia.model.Player;
import com.belvovia.model.Session;
import com.belvovia.model.Status;
import com.belvovia.model.User;
import com.umeng.message.PushAgent;
import com.umeng.message.common.inter.ITagManager;
import com.umeng.message.tag.TagManager;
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

/**
 * The static user and counters are shared by every instance, so a UserDAO created only to read the
 * cache (as getUser does) sees and changes the same User as the one that performed the login.
 */
public class UserDAO extends BaseModel {
	/**
	 * Copied from user.message_num whenever user is replaced (login, info, register, cache read)
	 * and reset to 0 by logout before its request is sent.
	 */
	public static int NEW_MESSAGE_NUM = 0;
	private boolean isuse;
	public static List<String> stlist = new ArrayList<String>();

	/* 用户实体 */
	public static User user;
	/**
	 * Filled only by getlogintype from the validation response; its type and username are also
	 * persisted to the "logininfor" preferences there.
	 */
	public static LoginType loginType;
	/**
	 * Rebuilt by getAd on each successful response; callers read it after the OnMessageResponse
	 * notification for the ad endpoint.
	 */
	public List<Player> playerList = new ArrayList<Player>();
	/**
	 * 存储登陆标志位
	 */
	private SharedPreferences shared, usid;
	/**
	 * Obtained once in the constructor, so every method batches writes into the same editor for
	 * "userInfo" and must call commit for them to persist.
	 */
	private SharedPreferences.Editor editor;//UID和SID保存的路径

	/**
	 * Opens both preference files eagerly; creating a UserDAO just to call getUser therefore also
	 * reopens them.
	 */
	public UserDAO(Context context) {
		super(context);
		this.context = context;
		shared = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		usid=context.getSharedPreferences("usid", Context.MODE_PRIVATE);
		editor = shared.edit();
	}

	/**
	 * Private and never reassigned in this class, so login always sends type 1; login1 takes its
	 * own type parameter that shadows this field.
	 */
	private int type = 1;

	/**
	 * Code-based login: the password argument is sent as checkCode and landingType equals type,
	 * while the password field itself is sent empty.
	 */
	public void login1(final String phone_number, final String password,
			final int type) {
		String url = "/rs/user/login";
		// On success stores the session, user, cache file, preferences and push tags, and only
		// then notifies listeners, so they can read the persisted values.
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				// The inherited callback runs before the null and status checks, so it sees every
				// response, including failures and a null body.
				UserDAO.this.callback(url, jo, status);
				if (null != jo) {
					try {
						Status resultStatus = Status.fromJson(jo
								.optJSONObject("status"));
						// A status other than 1 ends the callback here; listeners get no
						// OnMessageResponse for a failed login from this class.
						if (resultStatus.succeed == 1) {
							JSONObject object = jo.optJSONObject("data");
							if (object != null) {
								// Session.fromJson sets the static Session fields, so Session.uid
								// and Session.sid below and Session.getInstance().uid in
								// writeCacheData read the same values.
								Session.fromJson(object
										.optJSONObject("session"));
								user = User.fromJson(object.optJSONObject("user"));
								NEW_MESSAGE_NUM = user.message_num;
								// Must follow Session.fromJson because the cache file name is
								// "user" plus the session uid; called earlier it would write under
								// the previous uid.
								writeCacheData();
								// Each put is committed on its own, so uid and sid land in "usid"
								// in two separate writes.
								usid.edit().putString("uid", Session.uid).commit();//直接保存在SharedPreference里面，
								usid.edit().putString("sid", Session.sid).commit();
								// These puts only stage values in the shared editor; nothing
								// reaches "userInfo" until the single commit below.
								editor.putString("uid", Session.uid);
								editor.putString("sid", Session.sid);
								editor.putString("last_login_id",
										user.phone);
								editor.putString("last_login_name", user.name);
								editor.putString("call_waiting_time",
										user.call_waiting_time);
								editor.putString("last_company_id",
										user.company_id);
								editor.putString("company_name",
										user.company_name);
								editor.putString("userlogo", user.logo);
								editor.commit();

								// The raw tags array is kept as JSON text in "pushtags"; when the
								// response has no tags the previously stored value is left
								// unchanged.
								JSONArray tags = object.optJSONArray("tags");
								SharedPreferences stpreferences= mContext.getSharedPreferences("pushtags", Context.MODE_PRIVATE);
								if (null != tags) {
									stpreferences.edit().putString("pushtags", tags.toString()).commit();
								}

								//清空本地标签列表
								Util.stlist.clear();
								//添加所有
								String[] strings=null;
								// Util.stlist was just cleared, so with no tags it stays empty and
								// the push tag manager is not called; otherwise the list and the
								// array get the same strings in order.
								if(null != tags){
									strings = new String[tags.length()];
									for(int i = 0 ; i < tags.length();i++){
										Util.stlist.add(tags.optString(i));
										strings[i] = tags.optString(i);
									}
									// The Umeng tag manager receives the whole array in one call,
									// and the empty callback ignores whether adding succeeded.
									PushAgent.getInstance(context).getTagManager().addTags(new TagManager.TCallBack() {
										@Override
										public void onMessage(boolean b, ITagManager.Result result) {

										}
									},strings);
								}


								String Manufacturer =Build.BRAND;
								String _Model=Build.MODEL;
								String modelNameGet = Manufacturer+"-"+_Model;
								String SystemVersionGet =  Build.VERSION.RELEASE;
								String vrsion = Util.getVersionName(context);

								// Listeners are notified only when data is present; a success
								// status with no data object produces no notification.
								OnMessageResponse(url, jo, status);
							}
						}
					} catch (JSONException e) {
						// A JSONException from parsing is printed and the callback ends without
						// notifying listeners.
						e.printStackTrace();
					}

				}
			}
		};
		JSONObject jso_body = new JSONObject();
		Map<String, String> map = new HashMap<String, String>();
		try {
			jso_body.put("id", phone_number);
			// Left empty on purpose for this flow; the credential travels as checkCode below.
			jso_body.put("password", "");
			jso_body.put("version", Util.getVersionName(context));
			jso_body.put("appType", 0);
			jso_body.put("type", type);
			jso_body.put("mobileRelease", Build.VERSION.RELEASE);
			// Both Umeng values come from "userInfo"; when absent they are sent as empty strings.
			jso_body.put("channelId", shared.getString("UMToken", ""));//取出友盟token
			jso_body.put("userId", shared.getString("UMUUID", ""));//取出友盟设备THE UMUUID
			// The static coordinates are concatenated with an empty string, so they are sent as
			// text rather than numbers.
			jso_body.put("longitude", HomeFragment.longitude + "");//当前应用所在的经纬度
			jso_body.put("latitude", HomeFragment.latitude + "");//当前应用所在的经纬度
			jso_body.put("deviceType", 3);//设置设备类型

			jso_body.put("checkCode", password);//验证吗
			jso_body.put("landingType", type);//验证方式
			// Type 2 also sends the manager session, after repairing its sid from local state.
			if (type == 2) {
				// Same "userInfo" file the constructor opened as shared, read through a fresh
				// handle.
				SharedPreferences manageruserInfo = context
						.getSharedPreferences( "userInfo", Context.MODE_PRIVATE);
				ManagerSession session = ManagerSession.getInstance();
				// A sid with an empty uid is cleared to an empty string; for example sid "abc" and
				// uid "" becomes sid "", and because that is not null the stored sid below is not
				// loaded.
				if (session.sid != null) {
					if (session.uid.equals(""))
						session.sid = "";
				}
				// Only a sid that was never set falls back to the sid saved in "userInfo",
				// defaulting to an empty string.
				if (session.sid == null) {
					session.sid = manageruserInfo.getString("sid", "");

				}
				jso_body.put("session", session.toJson());
			}

			String mobileSystem = Build.VERSION.RELEASE;
			String Manufacturer =Build.BRAND;
			String _Model=Build.MODEL;
			String modelNameGet = Manufacturer+"-"+_Model;
			jso_body.put("applicationVersion", Util.getVersionName(context));
			jso_body.put("systemVersion", mobileSystem);
			jso_body.put("deviceName", modelNameGet);
			// openId is set by the WeChat lookups; when present it marks a WeChat login, is sent
			// once and then cleared, so the next login is a normal one unless the lookup runs
			// again.
			if (TextUtil.isEmpty(openId))
			{
				Util.iscodelogin = false;
			}
			else
			{
				Util.iscodelogin = true;
				jso_body.put("isWeixiLogin",true);
				jso_body.put("wxOpneId",openId);
				openId = "";
				SharedPreferences sp = mContext.getSharedPreferences("logininfor",Context.MODE_PRIVATE);
				// The WeChat flag is persisted with its own commit, independent of whether the
				// login later succeeds.
				sp.edit().putBoolean("isWxLogin",true).commit();
			}
		} catch (JSONException e) {
		}
		// The server receives the whole body as one form parameter named "json", the same shape
		// used by every backend call here.
		map.put("json", jso_body.toString());
		cb.url(url).type(JSONObject.class).params(map).method(1);
		// The dialog text comes from the hold_on resource; passing it to progress lets the query
		// layer show it for the request's duration.
		MyProgressDialog mPro = new MyProgressDialog( mContext,mContext.getResources().getString( R.string.hold_on));
		aq.progress(mPro.mDialog).ajax(cb);

	}

	// 登陆
	public void login(final String phone_number, final String password) {
		// Password login: posts to the same endpoint as login1 with the real password and the
		// fixed type field, without checkCode, landingType or a session.
		String url = "/rs/user/login";
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				// Success handling matches login1 step for step: session, user, cache, both
				// preference files, push tags, then listeners.
				UserDAO.this.callback(url, jo, status);
				if (null != jo) {
					try {
						Status resultStatus = Status.fromJson(jo.optJSONObject("status"));
						if (resultStatus.succeed == 1) {

							JSONObject object = jo.optJSONObject("data");
							if (object != null) {
								Session.fromJson(object.optJSONObject("session"));
								user = User.fromJson(object.optJSONObject("user"));
								NEW_MESSAGE_NUM = user.message_num;
								// Relies on Session.fromJson having run above, since the cache
								// file name uses the new uid.
								writeCacheData();
								// uid and sid are written twice over: committed individually to
								// "usid" and batched into "userInfo".
								usid.edit().putString("uid", Session.uid).commit();//直接保存在SharedPreference里面，
								usid.edit().putString("sid", Session.sid).commit();
								editor.putString("uid", Session.uid);
								editor.putString("sid", Session.sid);
								editor.putString("last_login_id",
										user.phone);
								editor.putString("last_login_name", user.name);
								editor.putString("call_waiting_time",
										user.call_waiting_time);
								editor.putString("last_company_id",
										user.company_id);
								editor.putString("company_name",
										user.company_name);
								editor.putString("userlogo", user.logo);
								editor.commit();

								JSONArray tags = object.optJSONArray("tags");
								SharedPreferences stpreferences= mContext.getSharedPreferences("pushtags", Context.MODE_PRIVATE);
								// Keeps the previous "pushtags" value when the response omits
								// tags.
								if (null != tags) {
									stpreferences.edit().putString("pushtags", tags.toString()).commit();
								}

								//清空本地标签列表
								Util.stlist.clear();
								//添加所有
								String[] strings=null;
								// With no tags the local list stays cleared and the push service
								// is not updated.
								if(null != tags){
									strings = new String[tags.length()];
									for(int i = 0 ; i < tags.length();i++){
										Util.stlist.add(tags.optString(i));
										strings[i] = tags.optString(i);
									}
									PushAgent.getInstance(context).getTagManager().addTags(new TagManager.TCallBack() {
										@Override
										public void onMessage(boolean b, ITagManager.Result result) {

										}
									},strings);
								}


								String Manufacturer =Build.BRAND;
								String _Model=Build.MODEL;
								String modelNameGet = Manufacturer+"-"+_Model;
								String SystemVersionGet =  Build.VERSION.RELEASE;
								String vrsion = Util.getVersionName(context);

								// Notification comes last so listeners find the user, cache and
								// preferences already written.
								OnMessageResponse(url, jo, status);

							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			}
		};
		Session session = Session.getInstance();
		JSONObject jso_body = new JSONObject();
		Map<String, String> map = new HashMap<String, String>();
		try {
			jso_body.put("id", phone_number);
			jso_body.put("password", password);
			jso_body.put("version", Util.getVersionName(context));
			jso_body.put("appType", 0);
			// Always 1 here, because the private type field is never changed.
			jso_body.put("type", type);
			jso_body.put("mobileRelease", Build.VERSION.RELEASE);
			jso_body.put("channelId", shared.getString("UMToken", ""));//取出友盟token
			jso_body.put("userId", shared.getString("UMUUID", ""));//取出友盟设备THE UMUUID
			jso_body.put("longitude", HomeFragment.longitude + "");//当前应用所在的经纬度
			jso_body.put("latitude", HomeFragment.latitude + "");//当前应用所在的经纬度
			jso_body.put("deviceType", 3);//设置设备类型
			String mobileSystem = Build.VERSION.RELEASE;
			String Manufacturer =Build.BRAND;
			String _Model=Build.MODEL;
			String modelNameGet = Manufacturer+"-"+_Model;
			jso_body.put("applicationVersion", Util.getVersionName(context));
			jso_body.put("systemVersion", mobileSystem);
			jso_body.put("deviceName", modelNameGet);
			// A pending WeChat openId turns this into a WeChat login and is consumed, exactly as
			// in login1.
			if (TextUtil.isEmpty(openId))
			{
				Util.iscodelogin = false;
			}
			else
			{
				Util.iscodelogin = true;
				jso_body.put("isWeixiLogin",true);
				jso_body.put("wxOpneId",openId);
				openId = "";
				SharedPreferences sp = mContext.getSharedPreferences("logininfor",Context.MODE_PRIVATE);
				sp.edit().putBoolean("isWxLogin",true).commit();
			}
		} catch (JSONException e) {
		}
		map.put("json", jso_body.toString());
		cb.url(url).type(JSONObject.class).params(map).method(1);
		MyProgressDialog mPro = new MyProgressDialog( mContext,mContext.getResources().getString( R.string.hold_on));
		aq.progress(mPro.mDialog).ajax(cb);

	}

	/**
	 * password doubles as a mode switch: "1user" validates the stored user session, "2user" the
	 * manager session, and anything else validates id and password.
	 */
	public void getlogintype(final String id, final String password) {
		String url = "/rs/user/validationUser";
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				// Unlike the other callbacks, the inherited callback runs only for a non-null
				// body.
				if (null != jo) {
					UserDAO.this.callback(url, jo, status);
					try {
						Status resultStatus = Status.fromJson(jo
								.optJSONObject("status"));
						if (resultStatus.succeed == 1) {
							// In the sentinel modes the response is forwarded as is, without
							// touching loginType or preferences.
							if (password.equals("1user") || password.equals("2user")) {
								OnMessageResponse(url, jo, status);
							} else {
								JSONObject object = jo.optJSONObject("data");
								// Replaces the static loginType on every password validation that
								// succeeds.
								loginType =LoginType.fromJson(object);
								SharedPreferences sp = mContext.getSharedPreferences( "logininfor",Context.MODE_PRIVATE);
								// type and username are committed separately to "logininfor".
								sp.edit().putString("type",loginType.type).commit();
								sp.edit().putString("username",loginType.username).commit();

								// A non-empty errMessage is shown to the user: the phone dialog
								// when it contains the fixed phrase, otherwise a toast.
								if(!TextUtil.isEmpty(loginType.errMessage)) {
									if(loginType.errMessage.contains("办理激活")) {
										showdialog("13800000000");
									} else {
										Util.showToastView( mContext,loginType.errMessage);
									}
									// Reports under an empty url instead of the endpoint, so this
									// case reaches listeners under a different key from a clean
									// validation.
									OnMessageResponse("", jo, status);
								} else {
									OnMessageResponse(url, jo, status);
								}


							}

						} else {
							// Failed validations are forwarded too, so listeners see both
							// outcomes.
							OnMessageResponse(url, jo, status);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			}
		};

		JSONObject jso_body = new JSONObject();
		Map<String, String> map = new HashMap<String, String>();
		try {
			// An empty or "0" uid is restored in steps, first from "userInfo", then from the
			// cached user; for example uid "0" with a stored "42" becomes "42".
			if (password.equals("1user")) {
				Session session = Session.getInstance();
				SharedPreferences uuidSP = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
				if (TextUtil.isEmpty(session.uid) || session.uid.equals("0")) {
					session.uid = uuidSP.getString("uid", "");
					if (TextUtil.isEmpty(session.uid)
							|| session.uid.equals("0")) {
						// getUser reads the cache file named after the current session uid, which
						// at this point is the empty or "0" value just loaded, so it reads "user"
						// or "user0".
						session.uid = UserDAO.getUser(context).id;
					}
				}
				jso_body.put("session",session.toJson());
				// The user session is sent with type 1, the manager session below with type 0.
				jso_body.put("type", 1);
			} else if (password.equals("2user")) {
				ManagerSession session = ManagerSession.getInstance();
				SharedPreferences uuidSP = context.getSharedPreferences( "userInfo", Context.MODE_PRIVATE);
				// Same restoration as above, applied to the manager session and falling back to
				// ManagerUserDAO.getUser.
				if (TextUtil.isEmpty(session.uid) || session.uid.equals("0")) {
					session.uid = uuidSP.getString("uid", "");
					if (TextUtil.isEmpty(session.uid)
							|| session.uid.equals("0")) {
						session.uid = ManagerUserDAO.getUser(context).id;
					}
				}
				jso_body.put("session",session.toJson());
				jso_body.put("type", 0);
			} else {
				// Only in this branch are the credentials sent; the sentinel branches send the
				// session instead.
				jso_body.put("password", password);
				jso_body.put("id", id);
			}

		} catch (JSONException e) {
		}
		map.put("json", jso_body.toString());
		cb.url(url).type(JSONObject.class).params(map).method(1);
		MyProgressDialog mPro = new MyProgressDialog( mContext,mContext.getResources().getString( R.string.hold_on));
		aq.progress(mPro.mDialog).ajax(cb);
	}

	/**
	 * Shows a two-button dialog; the positive button dials the given number through an ACTION_CALL
	 * intent.
	 */
	private void showdialog(String bindingPhone2) {
		// Copied into a final local so the click listener created below can capture it.
		final String phoneNumber = bindingPhone2;
		final MyDialog dialog = new MyDialog(context, "提示","当前密码强度过弱，是否前往修改密码");
		dialog.setIcon(mContext.getResources().getDrawable(
				android.R.drawable.ic_dialog_alert));
		dialog.show();
		// The negative button only dismisses; no state changes.
		dialog.negative.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		dialog.positive.setText("立即拨打");
		dialog.positive.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// ACTION_CALL places the call directly instead of opening the dialer, which is why
				// startActivity is guarded below.
				Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:" +phoneNumber));
				try {
					// 启动
					context.startActivity(intent);
				} catch (Exception e) {
					// 缺少权限的时候启动会异常
					Toast.makeText(mContext, "没有打电话权限", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * Refreshes the current user from the server using the stored session.
	 */
	public void getUserInfo() {
		String url = "/rs/user/info";
		// auto_login is committed as true before the request is sent, whatever the outcome.
		editor.putBoolean("auto_login",true).commit();
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				UserDAO.this.callback(url, jo, status);
				if (null != jo) {
					try {
						Status resultStatus = Status.fromJson(jo.optJSONObject("status"));
						if (resultStatus.succeed == 1) {

							JSONObject object = jo.optJSONObject("data");
							if (object != null) {
								// Here data is the user object itself, not wrapped under "user" as
								// in the login response.
								user = User.fromJson(object);
								NEW_MESSAGE_NUM = user.message_num;
								// Writes the cache under the current session uid, which the login
								// or the fallback below has already set.
								writeCacheData();
								OnMessageResponse(url, jo, status);

							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			}
		};
		Session session = Session.getInstance();
		// If either sid or uid is null, both are reloaded from "userInfo"; for example sid "abc"
		// with uid null becomes the stored pair, or empty strings.
		if (session.sid == null || session.uid == null) {
			session.sid = shared.getString("sid", "");
			session.uid = shared.getString("uid", "");
		}

		JSONObject jso_body = new JSONObject();
		Map<String, String> map = new HashMap<String, String>();
		try {
			jso_body.put("session",session.toJson());
		} catch (JSONException e) {
		}
		map.put("json", jso_body.toString());
		cb.url(url).type(JSONObject.class).params(map).method(1);
		MyProgressDialog mPro = new MyProgressDialog( mContext,mContext.getResources().getString( R.string.hold_on));
		aq.progress(mPro.mDialog).ajax(cb);

	}

	// 请求广告广告
	public void getAd() {
		// Requests the slide ads for the current area and fills playerList.
		String url = "/rs/slideAdvertisement/getSlideAdvertisementData.jhtml";
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				UserDAO.this.callback(url, jo, status);
				if (null != jo) {
					try {
						Status resultStatus = Status.fromJson(jo.optJSONObject("status"));
						if (resultStatus.succeed == 1) {

							// The list is cleared only on success, so a failed request leaves the
							// previous ads in place.
							playerList.clear();
							JSONObject object = jo.optJSONObject("data");
							JSONArray array = object.optJSONArray("slideAdvertisementData");
							// A null or empty array leaves playerList empty, but listeners are
							// still notified.
							if(array!=null)
							{
							if(array.length()>0) {
								for(int i=0;i<array.length();i++) {
									// getJSONObject throws on a non-object element, which skips
									// the notification and leaves a partly filled list.
									JSONObject jobj = array.getJSONObject(i);
									Player mPlayer = Player.fromJson(jobj);
									playerList.add(mPlayer);
								}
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


		// Same null fallback to stored sid and uid as getUserInfo.
		if (session.sid == null || session.uid == null) {
			session.sid = shared.getString("sid", "");
			session.uid = shared.getString("uid", "");
		}

		JSONObject jso_body = new JSONObject();
		Map<String, String> map = new HashMap<String, String>();
		try {
			jso_body.put("session",session.toJson());
			// The area comes from Util.getArea, so its areaId decides which ads are returned.
			jso_body.put("areaId",Util.getArea(context).areaId);//获取地区编码
			jso_body.put("type", 1);
		} catch (JSONException e) {
		}
		map.put("json", jso_body.toString());
		cb.url(url).type(JSONObject.class).params(map).method(1);
		MyProgressDialog mPro = new MyProgressDialog( mContext,mContext.getResources().getString( R.string.hold_on));
		aq.progress(mPro.mDialog).ajax(cb);
	}

	// 登出
	public void logout() {
		// Fire-and-forget logout: the empty callback skips the inherited handling and listener
		// notification, and no progress dialog is shown.
		String url = "/rs/user/logout";
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
			}
		};
		Session session = Session.getInstance();
		JSONObject jso_body = new JSONObject();

		Map<String, String> map = new HashMap<String, String>();
		try {
			// Sends the current session as is, without the preference fallback used elsewhere.
			jso_body.put("session",session.toJson());
		} catch (JSONException e) {
		}
		map.put("json", jso_body.toString());
		cb.url(url).type(JSONObject.class).params(map).method(1);
		// The unread count resets as soon as logout is requested, before any reply; the user,
		// session and preferences are not cleared here.
		NEW_MESSAGE_NUM = 0;
		aq.ajax(cb);
	}

	// 修改密码
	public void editPassword(final String old_pwd, final String new_pwd) {
		// Listeners hear only about a successful change; failures reach just the inherited
		// callback.
		String url = "/rs/user/pwd/edit";
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				UserDAO.this.callback(url, jo, status);
				if (null != jo) {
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
		Session session = Session.getInstance();

		JSONObject jso_body = new JSONObject();
		Map<String, String> map = new HashMap<String, String>();
		try {
			jso_body.put("session",session.toJson());
			jso_body.put("old_pwd", old_pwd);
			jso_body.put("new_pwd", new_pwd);
		} catch (JSONException e) {
		}
		map.put("json", jso_body.toString());
		cb.url(url).type(JSONObject.class).params(map).method(1);
		MyProgressDialog mPro = new MyProgressDialog( mContext,mContext.getResources().getString( R.string.hold_on));
		aq.progress(mPro.mDialog).ajax(cb);

	}


	public void openCodeLogin(final String statusCode) {
		// Uses the manager session and sends statusCode as landingType.
		String url = "/rs/manager/openCodeLanding";
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				UserDAO.this.callback(url, jo, status);
				if (null != jo) {
					try {
						Status resultStatus = Status.fromJson(jo
								.optJSONObject("status"));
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

		JSONObject jso_body = new JSONObject();
		Map<String, String> map = new HashMap<String, String>();
		try {
			jso_body.put("landingType", statusCode);
			jso_body.put("session", session.toJson());

		} catch (JSONException e) {
		}
		map.put("json", jso_body.toString());
		cb.url(url).type(JSONObject.class).params(map).method(1);
		MyProgressDialog mPro = new MyProgressDialog( mContext,mContext.getResources().getString( R.string.hold_on));
		aq.progress(mPro.mDialog).ajax(cb);

	}

	// 获得验证码
	public void getRegisterMsgCode(final String phoneNumber, final CountDownTimer timer,String channalid,String captcha) {
		// On failure the countdown is ended early so the resend control resets; listeners are
		// notified either way.
		String url = "/rs/user/reg/checkcode.jhtml";
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				UserDAO.this.callback(url, jo, status);
				if (null != jo) {
					try {
						Status resultStatus = Status.fromJson(jo
								.optJSONObject("status"));
						if (resultStatus.succeed == 1) {
							OnMessageResponse(url, jo, status);
						} else {
							// onFinish runs the timer's end-of-countdown behaviour at once, and
							// cancel stops any further ticks from the running timer.
							timer.onFinish();
							timer.cancel();
							OnMessageResponse(url, jo, status);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			}
		};
		Session session = Session.getInstance();

		JSONObject jso_body = new JSONObject();
		Map<String, String> map = new HashMap<String, String>();
		try {
			jso_body.put("mobile", phoneNumber);
			jso_body.put("captchaId", channalid);
			jso_body.put("captcha", captcha);
			// The type is fixed at 1 for this verification code request.
			jso_body.put("type", 1);
		} catch (JSONException e) {
		}
		map.put("json", jso_body.toString());
		cb.url(url).type(JSONObject.class).params(map).method(1);
		MyProgressDialog mPro = new MyProgressDialog( mContext,mContext.getResources().getString( R.string.hold_on));
		aq.progress(mPro.mDialog).ajax(cb);
	}

	// 获得验证码
	public void getWXRegisterMsgCode(final String phoneNumber, final CountDownTimer timer) {
		// Same countdown handling as the registration code, for the WeChat mobile verification
		// endpoint.
		String url = "/rs/user/getWeixiMobileCode";
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				UserDAO.this.callback(url, jo, status);
				if (null != jo) {
					try {
						Status resultStatus = Status.fromJson(jo.optJSONObject("status"));
						if (resultStatus.succeed == 1) {
							OnMessageResponse(url, jo, status);
						} else {
							timer.onFinish();
							timer.cancel();
							OnMessageResponse(url, jo, status);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			}
		};
		Session session = Session.getInstance();

		JSONObject jso_body = new JSONObject();
		Map<String, String> map = new HashMap<String, String>();
		try {
			jso_body.put("mobile", phoneNumber);
		} catch (JSONException e) {
		}
		map.put("json", jso_body.toString());
		cb.url(url).type(JSONObject.class).params(map).method(1);
		MyProgressDialog mPro = new MyProgressDialog( mContext,mContext.getResources().getString( R.string.hold_on));
		aq.progress(mPro.mDialog).ajax(cb);
	}
	// 获得忘记密码的验证码
	public void getForgetMsgCode(final String phoneNumber, final CountDownTimer timer) {
		// Unlike the other code requests, a failure here stops the timer without notifying
		// listeners.
		String url = "/rs/user/forget/checkcode";
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				UserDAO.this.callback(url, jo, status);
				if (null != jo) {
					try {
						Status resultStatus = Status.fromJson(jo.optJSONObject("status"));
						if (resultStatus.succeed == 1) {
							OnMessageResponse(url, jo, status);
						} else {
							timer.onFinish();
							timer.cancel();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		};
		Session session = Session.getInstance();

		JSONObject jso_body = new JSONObject();
		Map<String, String> map = new HashMap<String, String>();
		try {
			jso_body.put("mobile", phoneNumber);
		} catch (JSONException e) {
		}
		map.put("json", jso_body.toString());
		cb.url(url).type(JSONObject.class).params(map).method(1);
		MyProgressDialog mPro = new MyProgressDialog( mContext,mContext.getResources().getString( R.string.hold_on));
		aq.progress(mPro.mDialog).ajax(cb);
	}

	// 获得验证码
	public void getLoginMsgCode(final String phoneNumber) {
		// Sends the number as id; only a successful reply is forwarded.
		String url = "/rs/manager/getLandingSmsCode";
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				UserDAO.this.callback(url, jo, status);
				if (null != jo) {
					try {
						Status resultStatus = Status.fromJson(jo
								.optJSONObject("status"));
						if (resultStatus.succeed == 1) {
							OnMessageResponse(url, jo, status);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			}
		};
		Session session = Session.getInstance();

		JSONObject jso_body = new JSONObject();
		Map<String, String> map = new HashMap<String, String>();
		try {
			jso_body.put("id", phoneNumber);
		} catch (JSONException e) {
		}
		map.put("json", jso_body.toString());
		cb.url(url).type(JSONObject.class).params(map).method(1);
		MyProgressDialog mPro = new MyProgressDialog( mContext,mContext.getResources().getString( R.string.hold_on));
		aq.progress(mPro.mDialog).ajax(cb);
	}

	// 重置密码
	public void resetPassword(final String phone_number, final String msg_code) {
		// Success is forwarded without storing any state; the reply's meaning is left to
		// listeners.
		String url = "/rs/user/forget/reset";
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				UserDAO.this.callback(url, jo, status);
				if (null != jo) {
					try {
						Status resultStatus = Status.fromJson(jo
								.optJSONObject("status"));
						if (resultStatus.succeed == 1) {
							OnMessageResponse(url, jo, status);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			}
		};
		Session session = Session.getInstance();

		JSONObject jso_body = new JSONObject();
		Map<String, String> map = new HashMap<String, String>();
		try {
			jso_body.put("mobile", phone_number);
			jso_body.put("checkcode", msg_code);
		} catch (JSONException e) {
		}
		map.put("json", jso_body.toString());
		cb.url(url).type(JSONObject.class).params(map).method(1);
		MyProgressDialog mPro = new MyProgressDialog( mContext,mContext.getResources().getString( R.string.hold_on));
		aq.progress(mPro.mDialog).ajax(cb);
	}

	// 注册
	public void userRegister(final String phone_number, final String msg_code,
			final String brandInvitationCode, final String gender) {
		// Registration stores the returned session and user in memory only; unlike login it writes
		// no cache file or preferences.
		String url = "/rs/user/signup";
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				UserDAO.this.callback(url, jo, status);
				if (null != jo) {
					try {
						Status resultStatus = Status.fromJson(jo.optJSONObject("status"));
						if (resultStatus.succeed == 1) {
							JSONObject object = jo.optJSONObject("data");
							if (object != null) {

								// Sets the static session so later requests made after
								// registration carry the new uid and sid.
								Session.fromJson(object.optJSONObject("session"));
								user = User.fromJson((object.optJSONObject("user")));
								NEW_MESSAGE_NUM = user.message_num;

								OnMessageResponse(url, jo, status);
							}
						} else {
							// Failed registrations are also forwarded so listeners can show the
							// error.
							OnMessageResponse(url, jo, status);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			}
		};
		Session session = Session.getInstance();

		JSONObject jso_body = new JSONObject();
		Map<String, String> map = new HashMap<String, String>();
		try {
			jso_body.put("mobile", phone_number);
			jso_body.put("checkcode", msg_code);
			jso_body.put("brandInvitationCode", brandInvitationCode);
			jso_body.put("gender", gender);
			// Reads the "CHANNELID" and "UUID" keys, which are different keys from the "UMToken"
			// and "UMUUID" that login sends.
			jso_body.put("channelId",shared.getString("CHANNELID", ""));
			jso_body.put("userId", shared.getString("UUID", ""));

			jso_body.put("deviceType",3);//注册设备类型默认给3

			// openId is included only when a WeChat lookup set it, and is not cleared afterwards,
			// so a later login can still send it.
			if (!TextUtil.isEmpty(openId))
			{
				jso_body.put("openid",openId);
			}

		} catch (JSONException e) {
		}
		map.put("json", jso_body.toString());
		cb.url(url).type(JSONObject.class).params(map).method(1);
		MyProgressDialog mPro = new MyProgressDialog( mContext,mContext.getResources().getString( R.string.hold_on));
		aq.progress(mPro.mDialog).ajax(cb);
	}

	//注册
	public void WXuserRegister( final String phone_number, final String msg_code) {
		// Submits the mobile, the SMS code and the WeChat profile fields that getWxUserInfo
		// stored.
		String url = "/rs/user/checkMobile";//用户注册
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				UserDAO.this.callback(url, jo, status);
				if (null != jo) {
					try {
						Status resultStatus = Status.fromJson(jo.optJSONObject("status"));
						if (resultStatus.succeed == 1) {
								OnMessageResponse(url, jo, status);
						} else {
							// Failures are shown as a toast with the server's error_desc and not
							// forwarded.
							Util.showToastView(mContext, resultStatus.error_desc);

						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		};
		Session session = Session.getInstance();

		JSONObject jso_body = new JSONObject();
		Map<String, String> map = new HashMap<String, String>();
		try {
			jso_body.put("mobile", phone_number);
			jso_body.put("smsCode", msg_code);//验证码
			if(!TextUtil.isEmpty(openId))
				jso_body.put("openid",openId);//openId

			// org.json removes a key whose value is null, so these three fields are omitted if the
			// WeChat profile was never fetched.
			jso_body.put("sex",sex);//性别
			jso_body.put("nickName",wxname);//昵称
			jso_body.put("imageUrl",wxicon);//头像
		} catch (JSONException e) {
		}
		map.put("json", jso_body.toString());
		cb.url(url).type(JSONObject.class).params(map).method(1);
		MyProgressDialog mPro = new MyProgressDialog( mContext,mContext.getResources().getString( R.string.hold_on));//加载圈
		aq.progress(mPro.mDialog).ajax(cb);

	}

	/**
	 * 用户缓存保存地址
	 */
	private String cacheFileName = "user";
	/**
	 * Set in the constructor; most methods use it and mContext interchangeably for preferences and
	 * resources.
	 */
	private Context context;

	/**
	 * Serialises the static user to the cache file for the current uid; for example uid "42"
	 * writes file "user42".
	 */
	public void writeCacheData() {
		try {
			//寻找对应的UID 缓存用户信息
			Session session = Session.getInstance();
			cacheFileName = "user" + session.uid;
			String json = user.toJson().toString();
			CacheUtil cacheUtil=CacheUtil.getInstance(mContext);
			cacheUtil.writeCacheData(json, cacheFileName);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Loads the cached user for the current uid into the static field; always returns true, even
	 * when nothing was read.
	 */
	public boolean readCacheData() {
		// Guarantees a non-null user before reading, so a missing or unreadable cache leaves a
		// blank User rather than null.
		if (user == null) {
			user = new User();
		}
		try {
			Session session = Session.getInstance();
			cacheFileName = "user" + session.uid;
			CacheUtil cacheUtil=CacheUtil.getInstance(mContext);
			String str = cacheUtil.readCacheData(cacheFileName);
			// A null read keeps whatever user was already in memory.
			if (str != null) {
				JSONObject json = new JSONObject(str);
				user = User.fromJson(json);//恢复用户信息
				NEW_MESSAGE_NUM = user.message_num;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	public void getAboutPKB() {
		// Posts with no params map, so no session or body is sent.
		String url = "/rs/withdraw/getWithdrawTextUrl";
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				UserDAO.this.callback(url, jo, status);
				if (null != jo) {
					try {
						Status resultStatus = Status.fromJson(jo
								.optJSONObject("status"));
						if (resultStatus.succeed == 1) {
							OnMessageResponse(url, jo, status);

						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			}
		};
		cb.url(url).type(JSONObject.class).method(1);
		MyProgressDialog mPro = new MyProgressDialog( mContext,mContext.getResources().getString( R.string.hold_on));
		aq.progress(mPro.mDialog).ajax(cb);
	}

	/**
	 * Renames the member; the local user is not updated, so callers refresh it separately, for
	 * example with getUserInfo.
	 */
	public void ggnc(final String name) {
		String url = "/rs/user/edit/memberName";
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				UserDAO.this.callback(url, jo, status);
				if (null != jo) {
					try {
						Status resultStatus = Status.fromJson(jo
								.optJSONObject("status"));
						if (resultStatus.succeed == 1) {

							OnMessageResponse(url, jo, status);

						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			}
		};
		Session session = Session.getInstance();

		JSONObject jso_body = new JSONObject();
		Map<String, String> map = new HashMap<String, String>();
		try {
			jso_body.put("session",session.toJson());
			jso_body.put("name", name);
		} catch (JSONException e) {
		}
		map.put("json", jso_body.toString());
		cb.url(url).type(JSONObject.class).params(map).method(1);
		MyProgressDialog mPro = new MyProgressDialog( mContext,mContext.getResources().getString( R.string.hold_on));
		aq.progress(mPro.mDialog).ajax(cb);

	}

	/**
	 * Builds a throwaway DAO only to load the cache; the returned object is the shared static
	 * user, so changing it changes it everywhere.
	 */
	public static User getUser(Context context) {
		UserDAO userDAO = new UserDAO(context);
		userDAO.readCacheData();
		return user;
	}
	///检查账号密码是否正确
	public void chekloginpsd(final String name, final String pwd,final int type) {
		// Forwards every reply regardless of status, leaving listeners to inspect the status
		// themselves.
		String url = "/rs/user/checkPwd";
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				UserDAO.this.callback(url, jo, status);
				if (null != jo) {
					try {

						OnMessageResponse(url, jo, status);

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		};
		Session session = Session.getInstance();

		JSONObject jso_body = new JSONObject();
		Map<String, String> map = new HashMap<String, String>();
		try {
			jso_body.put("username", name);
			jso_body.put("password", pwd);
			jso_body.put("type", type);
		} catch (JSONException e) {
		}
		map.put("json", jso_body.toString());
		cb.url(url).type(JSONObject.class).params(map).method(1);
		MyProgressDialog mPro = new MyProgressDialog( mContext,mContext.getResources().getString( R.string.hold_on));
		aq.progress(mPro.mDialog).ajax(cb);

	}
	///检查微信openid是否已绑定账号
	public void chekloginpsdWX(final String openid) {
		// Like chekloginpsd, every reply is forwarded whatever its status.
		String url = "/rs/user/checkBind";
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				UserDAO.this.callback(url, jo, status);
				if (null != jo) {
					try {

						OnMessageResponse(url, jo, status);

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		};
		Session session = Session.getInstance();

		JSONObject jso_body = new JSONObject();
		Map<String, String> map = new HashMap<String, String>();
		try {
			jso_body.put("openid", openid);
		} catch (JSONException e) {
		}
		map.put("json", jso_body.toString());
		cb.url(url).type(JSONObject.class).params(map).method(1);
		MyProgressDialog mPro = new MyProgressDialog( mContext,mContext.getResources().getString( R.string.hold_on));
		aq.progress(mPro.mDialog).ajax(cb);
	}


	public void setWXnumber(final String openid) {
		// Binds the openid to the logged-in account through the current session; failures become a
		// toast.
		String url = "/rs/user/bindWhenLogin";
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				UserDAO.this.callback(url, jo, status);
				if (null != jo) {
					try {
						Status resultStatus = Status.fromJson(jo
								.optJSONObject("status"));
						if (resultStatus.succeed == 1) {//根据接口返回值判断
							OnMessageResponse(url, jo, status);
						} else {
							Util.showToastView(mContext, resultStatus.error_desc);

						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			}
		};
		Session session = Session.getInstance();
		JSONObject jso_body = new JSONObject();
		Map<String, String> map = new HashMap<String, String>();
		try {
			jso_body.put("openid", openid);
			jso_body.put("session", session.toJson());
		} catch (JSONException e) {
		}
		map.put("json", jso_body.toString());
		cb.url(url).type(JSONObject.class).params(map).method(1);
		MyProgressDialog mPro = new MyProgressDialog( mContext,mContext.getResources().getString( R.string.hold_on));
		aq.progress(mPro.mDialog).ajax(cb);
	}

	/**
	 * Reports app launch details; unlike getUserInfo it always overwrites the session from
	 * "userInfo", defaulting to empty strings.
	 */
	public void openapp(final String deviceType,final String deviceName,final String applicationVersion,final String systemVersion,final double longitude,final double latitude) {
		String url = "/rs/home/addActiveUser";
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				UserDAO.this.callback(url, jo, status);
				if (null != jo) {
					try {

						OnMessageResponse(url, jo, status);

					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			}
		};

		Session session = Session.getInstance();

		session.uid = shared.getString("uid", "");
		session.sid = shared.getString("sid", "");

		JSONObject jso_body = new JSONObject();
		Map<String, String> map = new HashMap<String, String>();
		try {
			jso_body.put("session",session.toJson());
			// deviceType and the version strings arrive from the caller here, while login computes
			// its own.
			jso_body.put("deviceType",deviceType);
			jso_body.put("deviceName",deviceName);
			jso_body.put("applicationVersion",applicationVersion);
			jso_body.put("systemVersion",systemVersion);
			// Coordinates are sent as numbers here, whereas login sends them as strings.
			jso_body.put("longitude",longitude);
			jso_body.put("latitude",latitude);

		} catch (JSONException e) {
		}
		map.put("json", jso_body.toString());
		cb.url(url).type(JSONObject.class).params(map).method(1);
		MyProgressDialog mPro = new MyProgressDialog( mContext,mContext.getResources().getString( R.string.hold_on));
		aq.progress(mPro.mDialog).ajax(cb);

	}

	/** 微信验证要的参数 **/
	public String token;
	/**
	 * Set by the WeChat lookups and read by login, login1, userRegister and WXuserRegister; only
	 * the login methods clear it after use.
	 */
	public String openId;
	public String wxname;
	public String sex;
	public String wxicon;
	public String sid;

	/**
	 * Step one of the WeChat chain: exchanges Util.access_token as the OAuth code for openid and
	 * access_token, then calls getWxUserInfo.
	 */
	public void getWxOPenId() {
		String code = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=YOUR_WX_APP_ID&secret=YOUR_WX_APP_SECRET&code=" + Util.access_token + "&grant_type=authorization_code";
		Map<String, String> params = new HashMap<String, String>();
		// Network errors are ignored by the empty onError, so the chain silently stops there.
		OkHttpUtils
				.get()
				.addHeader("content-type", "application/json;charset=UTF-8")
				.url(code)
				.build()
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e, int id) {
					}

					@Override
					public void onResponse(String response, int id) {
						try {
							JSONObject jsonObject = new JSONObject(response);
							// getString throws when a key is missing, which ends the chain in the
							// catch and logs the message.
							openId = jsonObject.getString("openid");
							token = jsonObject.getString("access_token");

							getWxUserInfo();
						} catch (Exception e) {
							Log.e("", e.getMessage());
						}
					}
				});

	}

	/**
	 * Fetches only an access_token and then calls getWxUserInfo with whatever openId is already
	 * stored.
	 */
	public void getWxtoken()
	{
		String code = "https://api.weixin.qq.com/cgi-bin/token?grant_type=client_credential&appid=YOUR_WX_APP_ID&secret=YOUR_WX_CLIENT_SECRET";
		Map<String, String> params = new HashMap<String, String>();
		OkHttpUtils
				.get()
				.addHeader("content-type", "application/json;charset=UTF-8")
				.url(code)
				.build()
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e, int id) {
					}

					@Override
					public void onResponse(String response, int id) {
						try {
							JSONObject jsonObject = new JSONObject(response);

							token = jsonObject.getString("access_token");

							getWxUserInfo();
						} catch (Exception e) {
							Log.e("", e.getMessage());
						}
					}
				});
	}


	/**
	 * Final WeChat step: fills openId, wxname, sex and wxicon, then notifies listeners under the
	 * key "WxApi" with a null status.
	 */
	public void getWxUserInfo()
	{
		// Builds the profile request from the token and openId fields, so one of the two methods
		// above must have run first.
		String code = "https://api.weixin.qq.com/sns/userinfo?access_token=" + token +"&openid="+openId;
		Map<String, String> params = new HashMap<String, String>();
		OkHttpUtils
				.get()
				.addHeader("content-type", "application/json;charset=UTF-8")
				.url(code)
				.build()
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e, int id) {
					}

					@Override
					public void onResponse(String response, int id) {
						try {
							JSONObject jsonObject = new JSONObject(response);
							openId = jsonObject.getString("openid");
							wxname = jsonObject.getString("nickname");
							sex = jsonObject.getString("sex");
							wxicon = jsonObject.getString("headimgurl");

							// Notifies before clearing Util.access_token, so a listener can still
							// read the old code during the notification.
							OnMessageResponse("WxApi", jsonObject, null);
							Util.access_token = "";
						} catch (Exception e) {
							Log.e("", e.getMessage());
						}
					}
				});

	}

	/**
	 * Joins a brand by invitation code; failures become a toast instead of a notification.
	 */
	public void setbrand(final String brandInvitationCode) {
		String url = "/rs/user/joinBrand";//设置品牌
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				UserDAO.this.callback(url, jo, status);
				if (null != jo) {
					try {
						Status resultStatus = Status.fromJson(jo.optJSONObject("status"));
						if (resultStatus.succeed == 1) {

							OnMessageResponse(url, jo, status);
						} else {
							Util.showToastView(mContext, resultStatus.error_desc);

						}
					} catch (JSONException e) {

						e.printStackTrace();
					}

				}
			}
		};
		Session session = Session.getInstance();

		JSONObject jso_body = new JSONObject();
		Map<String, String> map = new HashMap<String, String>();
		try {
			jso_body.put("brandInvitationCode", brandInvitationCode);//品牌代码
			jso_body.put("session",session.toJson());
		} catch (JSONException e) {
		}
		map.put("json", jso_body.toString());
		cb.url(url).type(JSONObject.class).params(map).method(1);
		MyProgressDialog mPro = new MyProgressDialog( mContext,mContext.getResources().getString( R.string.hold_on));
		aq.progress(mPro.mDialog).ajax(cb);

	}

	/**
	 * Unbinds the WeChat openid; success notifies listeners and then shows a confirmation toast.
	 */
	public void closeWx(String openid)
	{
		String url = "/rs/user/unBind";//解除微信绑定
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				UserDAO.this.callback(url, jo, status);
				if (null != jo) {
					try {
						Status resultStatus = Status.fromJson(jo.optJSONObject("status"));
						if (resultStatus.succeed == 1) {

							OnMessageResponse(url, jo, status);
							Util.showToastView(mContext, "解除绑定成功");
						} else {
							Util.showToastView(mContext, resultStatus.error_desc);

						}
					} catch (JSONException e) {

						e.printStackTrace();
					}

				}
			}
		};
		Session session = Session.getInstance();

		JSONObject jso_body = new JSONObject();
		Map<String, String> map = new HashMap<String, String>();
		try {
			jso_body.put("openid", openid);
			jso_body.put("session",session.toJson());
		} catch (JSONException e) {
		}
		map.put("json", jso_body.toString());
		cb.url(url).type(JSONObject.class).params(map).method(1);
		MyProgressDialog mPro = new MyProgressDialog( mContext,mContext.getResources().getString( R.string.hold_on));
		aq.progress(mPro.mDialog).ajax(cb);
	}

	/**
	 * Sets the gender to "male" when isCheck is true and "female" otherwise, sending only the sid
	 * instead of the full session.
	 */
	public void gender(boolean isCheck) {
		String url = "/rs/home/setMemberGender";
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				UserDAO.this.callback(url, jo, status);
				if (null != jo) {
					try {
						Status resultStatus = Status.fromJson(jo.optJSONObject("status"));
						if (resultStatus.succeed == 1) {

							// Success triggers getUserInfo, so listeners hear about the refreshed
							// user under the info endpoint rather than this one, and auto_login is
							// set again.
							getUserInfo();
						} else {
							Util.showToastView(mContext, resultStatus.error_desc);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			}
		};
		Session session = Session.getInstance();

		JSONObject jso_body = new JSONObject();
		Map<String, String> map = new HashMap<String, String>();
		try {
			jso_body.put("sid", session.sid);
			if(isCheck)
			{
				jso_body.put("gender", "male");
			}
			else
			{
				jso_body.put("gender", "female");
			}
		} catch (JSONException e) {
		}
		map.put("json", jso_body.toString());
		cb.url(url).type(JSONObject.class).params(map).method(1);
		MyProgressDialog mPro = new MyProgressDialog( mContext,mContext.getResources().getString( R.string.hold_on));
		aq.progress(mPro.mDialog).ajax(cb);
	}
}
