/*
 * Sends the manager account's requests (login, profile fetch, logout, password change,
 * permissions, slide ads, name and gender edits) as POST-style ajax calls whose whole JSON body is
 * packed into a single "json" form parameter. Each callback first hands the raw reply to the base
 * class's callback, then acts only when status.succeed is 1, updating static shared state or
 * playerList before calling OnMessageResponse. Most requests take uid and sid from the
 * ManagerSession singleton, refilling blank values from the "managerInfo" preferences that login
 * writes. Login and profile fetches also save the user to a per-uid cache file that readCacheData
 * and getUser load back.
 */
package com.telsavan.manager.dao;

import android.content.Context;
import android.content.SharedPreferences;

import com.ZalteZa.model.BeeCallback;
import com.ZalteZa.view.MyProgressDialog;
import com.external.androidquery.callback.AjaxStatus;
import com.soldatec.newhouse.R;
import com.telsavan.manager.BaseModel;
import com.telsavan.manager.ManagerUtil;
import com.telsavan.manager.fragment.ManagerHomeFragment;
import com.telsavan.manager.model.ManagerSession;
import com.telsavan.manager.model.ManagerStatus;
import com.telsavan.manager.model.ManagerUser;
import com.telsavan.manager.model.ManagerUserAuthories;
import com.belvovia.Util;
import com.belvovia.dao.CacheUtil;
import com.belvovia.model.Player;
import com.belvovia.model.Session;
import com.umeng.message.PushAgent;
import com.umeng.message.common.inter.ITagManager;
import com.umeng.message.tag.TagManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//  监理用户业务类
public class ManagerUserDAO extends BaseModel {

    /**
     * Static, so every instance and screen sees one count; it is taken from user.message_num on
     * login, profile fetch and cache read, and reset to 0 by logout.
     */
    public static int NEW_MESSAGE_NUM = 0; //新消息条数
    public static List<String> stlist = new ArrayList<String>();
    /**
     * Static user shared across instances; each successful login, profile fetch or cache read
     * replaces it, and getUser returns it.
     */
    public static ManagerUser user;
    /**
     * Set only by a successful getAuthories reply.
     */
    public static ManagerUserAuthories managerUserAuthories;

    /**
     * Sent as "type" in the login body; nothing here changes it, and the parameters named type in
     * changeName and changeSex shadow it rather than write to it.
     */
    private int type = 1;
    /**
     * Filled by getAds and emptied at the start of each successful ad reply, so it holds only the
     * latest list.
     */
    public List<Player> playerList = new ArrayList<Player>();

    /**
     * Overwritten to "manager" plus the session uid before each cache read or write, so the
     * initial value is never used for file access.
     */
    private String cacheFileName = "manager";

    /**
     * "managerInfo" preferences: session ids and profile fields written at login and cleared by
     * logout.
     */
    private SharedPreferences shared;
    private SharedPreferences.Editor editor;
    /**
     * "userInfo" preferences, from which login reads the push token and device id.
     */
    private SharedPreferences sp;
    private Context context;

    public ManagerUserDAO(Context context) {

        super(context);
        this.context = context;
        shared = context.getSharedPreferences("managerInfo",
                Context.MODE_PRIVATE);
        // One editor is kept for the object's life and shared by login and logout, and each of
        // them commits it after its writes.
        editor = shared.edit();
        sp = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);

    }

    /**
     * 登录
     *
     * @param id       用户ID 手机号
     * @param password 用户密码或验证码
     * @param way       登录方式：0 密码，其他为验证码；2 时附带本地会话自动登录
     */
    public void login(String id, final String password, final long way) {

        // Fields other than the credentials describe the app and device, and landingType repeats
        // way, so the server knows how the secret should be checked.
        final String url = "/rs/manager/login";
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

            public void callback(String url, JSONObject jo, AjaxStatus status) {

                // The base callback runs for every reply, including failures and null bodies,
                // before any success handling.
                ManagerUserDAO.this.callback(url, jo, status);

                if (jo != null) {
                    try {

                        ManagerStatus mStatus = ManagerStatus.fromJson(jo
                                .optJSONObject("status"));

                        // Only a success status changes state; on any other status nothing is
                        // stored and OnMessageResponse is not called.
                        if (mStatus.succeed == 1) {
                            JSONObject dataObj = jo.optJSONObject("data");
                            if (dataObj != null) {
                                ManagerSession mSession = ManagerSession.fromJson(dataObj
                                        .optJSONObject("session"));
                                user = ManagerUser.fromJson(dataObj
                                        .optJSONObject("user"));
                                // writeCacheData builds its file name from the ManagerSession
                                // singleton's uid, so the file it writes belongs to whatever uid
                                // that singleton holds at this point.
                                NEW_MESSAGE_NUM = user.message_num;
                                writeCacheData();

                                // 将数据存入sharedPreferences
                                editor.putString("uid", mSession.uid);
                                editor.putString("sid", mSession.sid);

                                // logout blanks uid and sid but leaves this key, so the last
                                // account id survives a logout.
                                editor.putString("last_login_id", mSession.uid); //保存登录用户的ID
                                editor.putString("logo", user.logo);
                                editor.putString("name", user.name);
                                editor.putString("company_name", user.company_name);
                                editor.putString("phone", user.phone);
                                editor.putBoolean("is_open_code_landing", user.is_open_code_landing);
                                // commit writes synchronously, so the values are on disk before
                                // the push tags and the listener run.
                                editor.commit();
                                ManagerUtil.setUser(user);

                                ManagerHomeFragment.isFirst = true;
                                // 业务员登录获取标签
                                JSONArray tags = dataObj.optJSONArray("tags");
                                // Cleared before refilling so tags from an earlier login cannot
                                // linger; if the reply has no tags the list stays empty while the
                                // saved "pushtags" keeps its old value.
                                Util.stlist.clear();
                                if (tags != null) {
                                    SharedPreferences sp = mContext.getSharedPreferences("pushtags",
                                            Context.MODE_PRIVATE);
                                    // Saved as the array's JSON text, for example ["a","b"].
                                    sp.edit().putString("pushtags", tags.toString()).commit();
                                    // The tags are copied both into the shared list and into a
                                    // plain array sized to the JSON array; two tags give temp of
                                    // length 2.
                                    String[] temp = new String[tags.length()];
                                    for (int i = 0; i < tags.length(); i++) {
                                        Util.stlist.add(tags.optString(i));
                                        temp[i] = tags.optString(i);
                                    }
                                    // Registers the tags with the Umeng push agent; the result
                                    // callback is empty, so a failed registration goes unnoticed.
                                    PushAgent.getInstance(mContext).getTagManager()
                                            .addTags(new TagManager.TCallBack() {
                                                @Override
                                                public void onMessage(boolean arg0, ITagManager.Result arg1) {
                                                }
                                            }, temp);
                                }

                                // Listeners are told only when the reply carried a data object.
                                ManagerUserDAO.this.OnMessageResponse(url, jo, status);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };

        JSONObject data = new JSONObject();
        Map<String, String> requestParams = new HashMap<String, String>();
        try {

            data.put("id", id);
            // way 0 sends the secret as password, any other value as checkCode; with org.json,
            // putting null removes the key, so only one of the two fields is ever sent.
            if (way == 0) {
                data.put("password", password);
                data.put("checkCode", null);
            }else{
                data.put("password", null);
                data.put("checkCode", password);
            }
            // The same version name is sent again as applicationVersion below.
            data.put("version", Util.getVersionName(context));
            data.put("appType", 0);
            data.put("type", type);
            data.put("mobileRelease", android.os.Build.VERSION.RELEASE);
            // Both Umeng values come from "userInfo" and fall back to empty strings when missing.
            data.put("channelId", sp.getString("UMToken", ""));
            data.put("userId", sp.getString("UMUUID", ""));
            data.put("deviceType", 3);
            data.put("landingType", way);
            // Automatic login (way 2) also attaches the general Session, not ManagerSession.
            if (way == 2) { //自动登录时
                SharedPreferences preferences = context.getSharedPreferences("userInfo",
                        Context.MODE_PRIVATE);
                Session session = Session.getInstance();
                // A non-null sid with an empty uid is reset to ""; because sid is then no longer
                // null, the next check does not reload it, so sid "abc" with uid "" is sent as "".
                if (Session.sid != null) {
                    if (Session.uid.equals("")) {
                        Session.sid = "";
                    }
                }
                // Only a null sid is restored from the sid saved in "userInfo".
                if (Session.sid == null) {
                    Session.sid = preferences.getString("sid", "");
                }
                data.put("session", session.toJson());
            }

            String version = android.os.Build.VERSION.RELEASE;
            String zhizhao = android.os.Build.BRAND;
            String xinghao = android.os.Build.MODEL;
            // Joins brand and model with a dash, so brand "Google" and model "Pixel 5" give
            // "Google-Pixel 5".
            String shebeiming = zhizhao + "-" + xinghao;

            data.put("applicationVersion", Util.getVersionName(context));

            data.put("systemVersion", version);
            data.put("deviceName", shebeiming);

        } catch (JSONException e1) {
        }

        // The server receives the whole body as the string value of the one form field "json".
        requestParams.put("json", data.toString());

        cb.url(url).type(JSONObject.class).params(requestParams).method(1);
        MyProgressDialog mPro = new MyProgressDialog(mContext, mContext
                .getResources().getString(R.string.manager_hold_on));
        // The progress dialog is tied to the request, so it shows while the call is in flight.
        aq.progress(mPro.mDialog).ajax(cb);
    }

    /**
     * 获取用户信息
     */
    public void getManagerInfo() {

        final String url = "/rs/manager/info";
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

            // Unlike login, the reply's data object is the user itself, not a wrapper holding
            // "user" and "session".
            public void callback(String url, JSONObject jo, AjaxStatus status) {

                ManagerUserDAO.this.callback(url, jo, status);
                if (jo != null) {
                    try {

                        ManagerStatus mStatus = ManagerStatus.fromJson(jo
                                .optJSONObject("status"));
                        if (mStatus.succeed == 1) {
                            JSONObject dataObj = jo.optJSONObject("data");

                            if (dataObj != null) {
                                user = ManagerUser.fromJson(jo.optJSONObject("data"));
                                NEW_MESSAGE_NUM = user.message_num;
                                writeCacheData();

                                ManagerUtil.setUser(user);

                                ManagerUserDAO.this.OnMessageResponse(url, jo, status);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };

        ManagerSession mSession = ManagerSession.getInstance();
        // 从本地获取sid和uid
        SharedPreferences shared = mContext.getSharedPreferences("managerInfo", Context.MODE_PRIVATE);
        String uid = shared.getString("uid", "");
        String sid = shared.getString("sid", "");

        // Blank ids are refilled from preferences so that a fresh process, whose singleton starts
        // empty, still sends the stored session; a non-blank in-memory value wins over the stored
        // one.
        if (mSession.uid.equals("")) {
            mSession.uid = uid;
            ManagerSession.getInstance().uid = uid;
        }
        if (mSession.sid == null || mSession.sid.equals("")) {
            mSession.sid = sid;
            ManagerSession.getInstance().sid = sid;
        }

        JSONObject data = new JSONObject();
        Map<String, String> requestParams = new HashMap<String, String>();
        try {

            data.put("session", mSession.toJson());

        } catch (JSONException e1) {
        }

        requestParams.put("json", data.toString());

        cb.url(url).type(JSONObject.class).params(requestParams).method(1);
        MyProgressDialog mPro = new MyProgressDialog(mContext, mContext
                .getResources().getString(R.string.manager_hold_on));
        aq.progress(mPro.mDialog).ajax(cb);
    }

    /**
     * 注销
     */
    public void logout() {

        final String url = "/rs/manager/logout";
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

            // The empty callback skips the base callback and listeners entirely, so the server's
            // answer to logout is never looked at.
            public void callback(String url, JSONObject jo, AjaxStatus status) {
            }
        };

        ManagerSession mSession = ManagerSession.getInstance();

        JSONObject data = new JSONObject();
        Map<String, String> requestParams = new HashMap<String, String>();

        try {
            // The session is serialized here, before the ids are blanked below, so the request
            // still names the session being closed.
            data.put("session", mSession.toJson());
        } catch (JSONException e1) {
        }

        requestParams.put("json", data.toString());

        cb.url(url).type(JSONObject.class).params(requestParams).method(1);

        // Local state is cleared before the request is sent, so the app counts as logged out
        // whatever the server replies.
        mSession.sid = "";
        mSession.uid = "";
        editor.putString("uid", "");
        editor.putString("sid", "");
        editor.commit();
        NEW_MESSAGE_NUM = 0;
        ManagerUtil.setUser(null);
        // No progress dialog is attached, unlike the other requests.
        aq.ajax(cb);
    }

    /**
     * 修改密码
     *
     * @param old_pwd 旧密码
     * @param new_pwd 新密码
     */
    public void editPassword(String old_pwd, String new_pwd) {

        final String url = "/rs/manager/pwd/edit";
        // On success listeners are called with the raw reply; no local state changes.
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

            public void callback(String url, JSONObject jo, AjaxStatus status) {
                ManagerUserDAO.this.callback(url, jo, status);
                if (jo != null) {
                    try {

                        ManagerStatus mStatus = ManagerStatus.fromJson(jo
                                .optJSONObject("status"));

                        if (mStatus.succeed == 1) {
                            ManagerUserDAO.this.OnMessageResponse(url, jo, status);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };

        // Unlike the other session requests, no ids are refilled from preferences here, so the
        // body carries whatever the singleton holds.
        ManagerSession mSession = ManagerSession.getInstance();

        JSONObject data = new JSONObject();
        Map<String, String> requestParams = new HashMap<String, String>();
        try {

            data.put("session", mSession.toJson());
            data.put("old_pwd", old_pwd);
            data.put("new_pwd", new_pwd);

        } catch (JSONException e1) {
        }

        requestParams.put("json", data.toString());

        cb.url(url).type(JSONObject.class).params(requestParams).method(1);
        MyProgressDialog mPro = new MyProgressDialog(mContext, mContext
                .getResources().getString(R.string.manager_hold_on));
        aq.progress(mPro.mDialog).ajax(cb);
    }

    /**
     * Saves the current user as JSON in a file named for the uid, for example uid "42" gives
     * "manager42"; any exception, including one from a null user, is printed and swallowed.
     */
    public void writeCacheData() {
        try {
            cacheFileName = "manager" + ManagerSession.getInstance().uid;
            String source = user.toJson().toString();

            CacheUtil.getInstance(mContext);
            CacheUtil.writeCacheData(source, cacheFileName);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Always returns true; afterwards user is never null, since a null user is first replaced with
     * an empty ManagerUser, and a readable cache then replaces it again.
     */
    public boolean readCacheData() {
        if (user == null) {
            user = new ManagerUser();
        }
        try {

            cacheFileName = "manager" + ManagerSession.getInstance().uid;
            CacheUtil.getInstance(mContext);
            String loginDataStr = CacheUtil.readCacheData(cacheFileName);
            // With no cache file for this uid the current user, and the message count, stay as
            // they were.
            if (loginDataStr != null) {

                JSONObject jo = new JSONObject(loginDataStr);

                user = ManagerUser.fromJson(jo);
                ManagerUtil.setUser(user);
                NEW_MESSAGE_NUM = user.message_num;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    //获得用户实例
    public static ManagerUser getUser(Context context) {
        ManagerUserDAO dao = new ManagerUserDAO(context);
        dao.readCacheData();
        return user;
    }

    public void getAuthories() {

        final String url = "/rs/manager/getAuthories";
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

            public void callback(String url, JSONObject jo, AjaxStatus status) {
                ManagerUserDAO.this.callback(url, jo, status);

                if (jo != null) {
                    try {
                        ManagerStatus mStatus = ManagerStatus.fromJson(jo
                                .optJSONObject("status"));
                        if (mStatus.succeed == 1) {
                            // dataObj goes to ManagerUserAuthories.fromJson without a null check,
                            // unlike in login and the profile fetch.
                            JSONObject dataObj = jo.optJSONObject("data");
                            {
                                managerUserAuthories = ManagerUserAuthories.fromJson(dataObj);
                                ManagerUserDAO.this.OnMessageResponse(url, jo, status);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };

        ManagerSession mSession = ManagerSession.getInstance();
        SharedPreferences shared = mContext.getSharedPreferences("managerInfo", Context.MODE_PRIVATE);
        String uid = shared.getString("uid", "");
        String sid = shared.getString("sid", "");

        if (mSession.uid.equals("")) {
            mSession.uid = uid;
            ManagerSession.getInstance().uid = uid;
        }
        if (mSession.sid == null || mSession.sid.equals("")) {
            mSession.sid = sid;
            ManagerSession.getInstance().sid = sid;
        }

        JSONObject data = new JSONObject();
        Map<String, String> requestParams = new HashMap<String, String>();
        try {

            data.put("session", mSession.toJson());

        } catch (JSONException e1) {
        }

        requestParams.put("json", data.toString());

        cb.url(url).type(JSONObject.class).params(requestParams).method(1);
        MyProgressDialog mPro = new MyProgressDialog(mContext, mContext
                .getResources().getString(R.string.manager_hold_on));
        aq.progress(mPro.mDialog).ajax(cb);
    }

    //获取广告轮播数据
    public void getAds() {

        // The ad request sends the user's area and a fixed type 0, with the session refilled from
        // preferences like the others.
        final String url = "/rs/slideAdvertisement/getSlideAdvertisementData.jhtml";
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

            public void callback(String url, JSONObject jo, AjaxStatus status) {

                ManagerUserDAO.this.callback(url, jo, status);
                if (jo != null) {
                    try {

                        ManagerStatus mStatus = ManagerStatus.fromJson(jo
                                .optJSONObject("status"));
                        if (mStatus.succeed == 1) {
                            // The list is emptied only once a success status arrives, so a failed
                            // reply leaves the previous ads in place.
                            playerList.clear();
                            JSONArray adObjArray = jo.optJSONObject("data")
                                    .optJSONArray("slideAdvertisementData");
                            if (adObjArray != null && adObjArray.length() > 0) {
                                // Ads are appended in the reply's order; an element that is not an
                                // object makes getJSONObject throw, which ends the loop, keeps the
                                // ads already added and skips OnMessageResponse.
                                for (int i = 0; i < adObjArray.length(); i++) {
                                    JSONObject mJsonObject = adObjArray
                                            .getJSONObject(i);

                                    Player player = Player.fromJson(mJsonObject);
                                    playerList.add(player);
                                }
                            }

                            ManagerUserDAO.this.OnMessageResponse(url, jo, status);

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };

        ManagerSession mSession = ManagerSession.getInstance();

        SharedPreferences shared = mContext.getSharedPreferences("managerInfo", Context.MODE_PRIVATE);
        String uid = shared.getString("uid", "");
        String sid = shared.getString("sid", "");

        if (mSession.uid.equals("")) {
            mSession.uid = uid;
            ManagerSession.getInstance().uid = uid;
        }
        if (mSession.sid == null || mSession.sid.equals("")) {
            mSession.sid = sid;
            ManagerSession.getInstance().sid = sid;
        }

        JSONObject data = new JSONObject();
        Map<String, String> requestParams = new HashMap<String, String>();
        try {

            data.put("session", mSession.toJson());

            data.put("areaId", Util.getArea(context).areaId);
            data.put("type", 0);
        } catch (JSONException e1) {
        }

        requestParams.put("json", data.toString());

        cb.url(url).type(JSONObject.class).params(requestParams).method(1);
        MyProgressDialog mPro = new MyProgressDialog(mContext, mContext
                .getResources().getString(R.string.manager_hold_on));
        aq.progress(mPro.mDialog).ajax(cb);
    }

    /**
     * 修改姓名或用户名
     *
     * @param name 新的姓名或用户名
     * @param type 0：姓名 其他：用户名
     */
    public void changeName(String name, int type) {
        // type 0 picks the endpoint that edits the display name, and any other value picks the one
        // that edits the username; both send the new value under "name".
        String url = "";
        if (type == 0) {
            url = "/rs/manager/editAdminName";
        } else {
            url = "/rs/manager/editAdminUsername";
        }

        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

            // The callback's url parameter shadows the local url, so listeners get the url the
            // reply reports.
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                ManagerUserDAO.this.callback(url, jo, status);
                if (jo != null) {
                    try {

                        ManagerStatus mStatus = ManagerStatus.fromJson(jo
                                .optJSONObject("status"));

                        if (mStatus.succeed == 1) {
                            ManagerUserDAO.this.OnMessageResponse(url, jo, status);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };

        ManagerSession mSession = ManagerSession.getInstance();

        SharedPreferences shared = mContext.getSharedPreferences("managerInfo", Context.MODE_PRIVATE);
        String uid = shared.getString("uid", "");
        String sid = shared.getString("sid", "");

        if (mSession.uid.equals("")) {
            mSession.uid = uid;
            ManagerSession.getInstance().uid = uid;
        }
        if (mSession.sid == null || mSession.sid.equals("")) {
            mSession.sid = sid;
            ManagerSession.getInstance().sid = sid;
        }

        JSONObject data = new JSONObject();
        Map<String, String> requestParams = new HashMap<String, String>();
        try {

            data.put("session", mSession.toJson());
            data.put("name", name);

        } catch (JSONException e1) {
        }

        requestParams.put("json", data.toString());

        cb.url(url).type(JSONObject.class).params(requestParams).method(1);
        MyProgressDialog mPro = new MyProgressDialog(mContext, mContext
                .getResources().getString(R.string.manager_hold_on));
        aq.progress(mPro.mDialog).ajax(cb);
    }

    /**
     * 修改性别
     *
     * @param type 性别
     */
    public void changeSex(int type) {
        // The value passed in is sent unchanged as "gender", with no check on its range.
        String url = "/rs/manager/editAdminGender";

        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

            public void callback(String url, JSONObject jo, AjaxStatus status) {
                ManagerUserDAO.this.callback(url, jo, status);
                if (jo != null) {
                    try {

                        ManagerStatus mStatus = ManagerStatus.fromJson(jo
                                .optJSONObject("status"));

                        // A success reply only notifies listeners; the cached user and static user
                        // keep their old gender until the next profile fetch.
                        if (mStatus.succeed == 1) {
                            ManagerUserDAO.this.OnMessageResponse(url, jo, status);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };

        ManagerSession mSession = ManagerSession.getInstance();
        SharedPreferences shared = mContext.getSharedPreferences("managerInfo", Context.MODE_PRIVATE);
        String uid = shared.getString("uid", "");
        String sid = shared.getString("sid", "");

        if (mSession.uid.equals("")) {
            mSession.uid = uid;
            ManagerSession.getInstance().uid = uid;
        }
        if (mSession.sid == null || mSession.sid.equals("")) {
            mSession.sid = sid;
            ManagerSession.getInstance().sid = sid;
        }

        JSONObject data = new JSONObject();
        Map<String, String> requestParams = new HashMap<String, String>();
        try {

            data.put("session", mSession.toJson());
            data.put("gender", type);

        } catch (JSONException e1) {
        }

        requestParams.put("json", data.toString());

        cb.url(url).type(JSONObject.class).params(requestParams).method(1);
        MyProgressDialog mPro = new MyProgressDialog(mContext, mContext
                .getResources().getString(R.string.manager_hold_on));
        aq.progress(mPro.mDialog).ajax(cb);
    }

}
