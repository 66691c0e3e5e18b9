/*
 * Static helpers and shared app-wide state for an Android client: login gating, stored area and
 * binding preferences, toast display, value formatting, push-tag cleanup and fixed icon lists for
 * grid menus. Most decisions hinge on the "logininfor" preference, whose value 1 selects the
 * Session user and any other value selects the ManagerSession manager, so isLogin, isLogin1,
 * isadmin, isadmin1, admin and persion all read the same key. The public static fields act as
 * mutable globals that other screens read and write between calls. The SharedPreferences files
 * "area_info", "userInfo" and "dianweinum" are each written and read only by the paired methods
 * here.
 */
package com.belvovia;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;

import com.ZalteZa.view.ToastView;
import com.example.util.TextUtil;
import com.soldatec.newhouse.R;
import com.telsavan.manager.model.ManagerSession;
import com.belvovia.activity.LoginActivity;
import com.belvovia.activity.liquan.LiquanCodeActivity;
import com.belvovia.dao.UserDAO;
import com.belvovia.model.LiQuan;
import com.belvovia.model.Regions;
import com.belvovia.model.Session;
import com.belvovia.model.Uimodle.Icon;
import com.belvovia.model.User;
import com.umeng.message.PushAgent;
import com.umeng.message.common.inter.ITagManager;
import com.umeng.message.tag.TagManager;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Every member is static, so the flags and lists below hold one value per process and keep it
 * until the process ends or some caller changes it.
 */
public class Util {
    public static boolean iscik = false;
    public static boolean ismyIndex = false;
    public static int planorderdetail = -1;
    public static int statebar;
    public static boolean isWxLogin = false;
    public static boolean isoverseas = false;
    public static boolean isAddLog = false;
    public static boolean isTrip = false;
    public static boolean isclosead = false;
    public static String label;
    public static String areaid;
    public static String areaname;
    public static String cacheFileName;
    public static String access_token = "";
    public static String Tripid;
    public static User user;
    public static boolean isStart = false;
    public static boolean isupdate = false;
    public static boolean refsh = false;
    public static boolean linkerefsh = false;
    public static boolean pasdcustomer = false;
    public static int upload = 0;
    public static boolean followcount = false;
    public static boolean isnewlogin = false;

    public static boolean isShow = false;
    public static boolean iscodelogin = false;
    public static boolean isneedstart = false;
    public static boolean isgetuserinfo = false;

    public static int houseSc = -1;
    public static boolean isrelease = true;
    /**
     * Time in milliseconds of the previous isDoubleClick call; it starts at 0, so the first call
     * returns false unless the clock reads under one second.
     */
    private static long preTime;
    /**
     * The three shared formatters each turn a number into display text; for example, decimalFormat
     * gives 3.14159 as "3.14", and amountFormat1 always keeps two decimals with grouping, giving
     * 1234567.5 as "1,234,567.50".
     */
    public static DecimalFormat decimalFormat = new DecimalFormat("#.##");
    public static DecimalFormat amountFormat = new DecimalFormat("#,###.####");
    public static DecimalFormat amountFormat1 = new DecimalFormat("###,##0.00");
    public static List<String> lisdt = new ArrayList<String>();
    public static List<Activity> activities = new ArrayList<Activity>();
    public static List<String> stlist = new ArrayList<String>();

    public static final int BAIDU_READ_PHONE_STATE = 100;
    public static final int WECHAT_MINI = 0;

    /**
     * Returns true when the account selected by "logininfor" has a uid. Otherwise it opens
     * LoginActivity with a slide animation and returns false, so callers can simply stop when it
     * returns false.
     */
    public static boolean isLogin(Context context) {
        Session ses = Session.getInstance();
        String id = ses.uid;
        SharedPreferences shared2 = context.getSharedPreferences("logininfor", Activity.MODE_PRIVATE);
        // The default of 1 means that, before any login mode has been stored, the normal Session
        // user is checked.
        int logininfor = shared2.getInt("logininfor", 1);
        if (logininfor == 1) {
            if ("".equals(id)) {
                Intent intent = new Intent(context, LoginActivity.class);
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
                return false;
            }
        } else {
            ManagerSession manager = ManagerSession.getInstance();
            String uid = manager.uid;
            if (uid.equals("")) {
                Intent intent = new Intent(context, LoginActivity.class);
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
                return false;
            }
        }
        return true;
    }

    /**
     * Same check as isLogin but with no redirect, for callers that only need to know the login
     * state.
     */
    public static boolean isLogin1(Context context) {
        Session ses = Session.getInstance();
        String id = ses.uid;
        SharedPreferences shared2 = context.getSharedPreferences("logininfor", Activity.MODE_PRIVATE);
        int logininfor = shared2.getInt("logininfor", 1);
        if (logininfor == 1) {
            if ("".equals(id)) {
                return false;
            }
        } else {
            ManagerSession manager = ManagerSession.getInstance();
            String uid = manager.uid;
            if (uid.equals("")) {
                return false;
            }
        }
        return true;
    }

    /**
     * Reads versionCode for a fixed package name rather than context's own package, and returns -1
     * if that lookup fails for any reason.
     */
    public static int getVersionCode(Context context) {
        int versionCode = -1;
        try {
            versionCode = context.getPackageManager().getPackageInfo("com.soldatec.newhouse", 0).versionCode;
        } catch (Exception e) {
        }
        return versionCode;
    }


    /**
     * Stores each Regions field with its own edit and commit, so there are four synchronous disk
     * writes. When context is non-null, regions must also be non-null.
     */
    public static void setArea(Context context, Regions regions) {

        if (context != null) {
            SharedPreferences shared = context.getSharedPreferences("area_info", Context.MODE_PRIVATE);
            shared.edit().putString("areaName", regions.areaName).commit();
            shared.edit().putString("areaId", regions.areaId).commit();
            shared.edit().putString("parentId", regions.parentId).commit();
            shared.edit().putInt("selectable", regions.selectable).commit();
        }
    }

    /**
     * The Regions object is pre-filled with the same defaults that the getString calls fall back
     * to. That way a missing key, or an exception such as a null context, still yields a complete
     * area.
     */
    public static Regions getArea(Context context) {
        Regions regions = new Regions();
        regions.areaId = "2219";
        regions.areaName = "三亚市";
        regions.selectable = 0;
        regions.parentId = "2213";
        String areaName = "";
        String areaId = "";
        String parentId = "";
        int selectable = 0;
        try {
            SharedPreferences shared = context.getSharedPreferences("area_info", Context.MODE_PRIVATE);
            areaName = shared.getString("areaName", "三亚市");
            areaId = shared.getString("areaId", "2219");
            parentId = shared.getString("parentId", "2213");
            selectable = shared.getInt("selectable", 0);
            regions.areaId = areaId;
            regions.areaName = areaName;
            regions.parentId = parentId;
            regions.selectable = selectable;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return regions;
    }

    /**
     * Returns "" when the package lookup fails, in contrast to the -1 returned by getVersionCode.
     */
    public static String getVersionName(Context context) {
        String versionName = "";
        try {
            versionName = context.getPackageManager().getPackageInfo("com.soldatec.newhouse",
                    PackageManager.GET_CONFIGURATIONS).versionName;
        } catch (Exception e) {
        }
        return versionName;
    }

    /**
     * Each overload shows a ToastView 40 pixels offset vertically; this one and the String one
     * always centre it.
     */
    public static void showToastView(Context context, int str_id) {
        ToastView toast = new ToastView(context, str_id);
        toast.setGravity(Gravity.CENTER, 0, 40);
        toast.show();
    }

    public static void showToastView(Context context, String str) {
        ToastView toast = new ToastView(context, str);
        toast.setGravity(Gravity.CENTER, 0, 40);
        toast.show();
    }

    /**
     * Here loc is passed straight to setGravity, so it takes Gravity constants such as
     * Gravity.TOP.
     */
    public static void showToastView(Context context, int str_id, int loc) {
        ToastView toast = new ToastView(context, str_id);
        toast.setGravity(loc, 0, 40);
        toast.show();
    }

    /**
     * The flag is stored as text, and the comparison ignores case, so "ok" or "OK" means bound
     * while "not" or a missing key means not bound.
     */
    public static boolean hasBind(Context context) {
        SharedPreferences shared = context.getSharedPreferences("userInfo",
                Context.MODE_PRIVATE);
        String flag = shared.getString("bind_flag", "");
        return "ok".equalsIgnoreCase(flag);
    }

    public static void setBind(Context context, boolean flag) {
        String f = "not";
        if (flag) f = "ok";
        SharedPreferences shared = context.getSharedPreferences("userInfo",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        editor.putString("bind_flag", f);
        editor.commit();
    }

    /**
     * Turns null, or text that trims to "null" (such as " null "), into "". Any other input is
     * returned unchanged and untrimmed.
     */
    public static String dealNullString(String str) {
        if (str == null || str.trim().equals("null")) {
            return "";
        } else {
            return str;
        }
    }

    /**
     * Returns null both when the key is absent and when it holds JSON null; otherwise it returns
     * the value as a string.
     */
    public static String optString(JSONObject json, String property) {
        if (!json.isNull(property)) {
            return json.optString(property, null);
        } else {
            return null;
        }
    }

    /**
     * Only the length is checked: any 11-character string passes, whatever its characters.
     */
    public static boolean isMobileNO(String mobiles) {
        if (mobiles.length() != 11) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Accepts digits with at most one decimal part: "12" and "12.5" match, while "12.", ".5" and
     * "-1" do not. A null argument throws NullPointerException.
     */
    public static boolean isMathNo(String str) {
        String regex = "^[0-9]+([.]{1}[0-9]+){0,1}$";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(str);
        return m.matches();

    }

    /**
     * Adds num to the stored running count rather than returning it; a stored 3 with num 2 becomes
     * 5, and a negative num lowers it.
     */
    public static void getnum(Context context, int num) {
        SharedPreferences shared = context.getSharedPreferences("dianweinum", Context.MODE_PRIVATE);
        int storedCount = shared.getInt("num", 0);
        shared.edit().putInt("num", storedCount + num).commit();
    }

    /**
     * Opens LiquanCodeActivity with liquan under the "liquan" extra, so LiQuan must be a type that
     * putExtra accepts as an extra.
     */
    public static void start(Context context, LiQuan liquan) {
        Intent intent = new Intent(context, LiquanCodeActivity.class);
        intent.putExtra("liquan", liquan);
        context.startActivity(intent);
    }

    /**
     * Gathers the push SDK's tags into result1 through the callback, then returns true when
     * result1 holds no tags or a single empty tag, and false otherwise.
     */
    public static boolean listTag(Context context) {
        final List<String> result1 = new ArrayList<>();
        PushAgent pushAgent = PushAgent.getInstance(context);
        pushAgent.getTagManager().getTags(new TagManager.TagListCallBack() {
            @Override
            public void onMessage(boolean isSuccess, List<String> result) {
                for (int i = 0; i < result.size(); i++) {
                    result1.add(result.get(i));
                }
            }
        });
        if (result1 == null || result1.size() == 0 || (result1.size() == 1 && result1.get(0).equals(""))) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Fetches the current push tags and, if there are any, deletes them all in one call. The
     * deletion callback then calls deletetag again, so the cycle repeats until the tag list is
     * empty or its first entry is "".
     */
    public static void deletetag(final Context context) {
        try {
            PushAgent pushAgent = PushAgent.getInstance(context);
            pushAgent.getTagManager().getTags(new TagManager.TagListCallBack() {
                @Override
                public void onMessage(boolean isSuccess, List<String> result) {
                    // This guard ends the recursion: an empty list, or a leading empty tag,
                    // triggers no further deletion.
                    if (result != null && result.size() != 0 && !result.get(0).equals("")) {
                        String[] sss = new String[result.size()];
                        for (int i = 0; i < result.size(); i++) {
                            sss[i] = result.get(i);
                        }
                        PushAgent pushAgent = PushAgent.getInstance(context);
                        pushAgent.getTagManager().deleteTags(new TagManager.TCallBack() {
                            @Override
                            public void onMessage(boolean b, ITagManager.Result result) {
                                deletetag(context);
                            }
                        }, sss);

                    }
                }
            });
        } catch (Exception e) {
            // Only an exception thrown while requesting the tags is logged; failures inside the
            // callbacks are not caught here.
            Log.e("sss", e.getMessage());
        }

    }

    /**
     * Returns true to block the caller. That happens when isLogin has already redirected to login,
     * or when the mode is not 1, in which case a toast is shown first. It returns false only for a
     * logged-in mode-1 account.
     */
    public static boolean isadmin1(Context context) {
        if (isLogin(context)) {
            SharedPreferences shared2 = context.getSharedPreferences("logininfor", Context.MODE_PRIVATE);
            // Unlike isLogin, a missing key defaults to 0 here, so with nothing stored the login
            // check uses Session but this branch still blocks.
            int logininfor = shared2.getInt("logininfor", 0);
            if (logininfor == 1) {
                return false;
            } else {
                Util.showToastView(context, "非经纪人不支持该操作");
                return true;
            }
        }
        return true;
    }

    /**
     * Same block/allow rule as isadmin1 but without the login check: only mode 1 returns false,
     * and any other value shows a toast and returns true.
     */
    public static boolean isadmin(Context context) {
        SharedPreferences shared2 = context.getSharedPreferences("logininfor", Context.MODE_PRIVATE);
        int logininfor = shared2.getInt("logininfor", 0);
        if (logininfor == 1) {
            return false;
        } else {
            Util.showToastView(context, "管理员不支持该操作");
            return true;
        }
    }

    /**
     * Returns the raw mode value, with 0 when nothing is stored.
     */
    public static int admin(Context context) {
        SharedPreferences shared2 = context.getSharedPreferences("logininfor", Context.MODE_PRIVATE);
        return shared2.getInt("logininfor", 0);
    }

    /**
     * Returns true when the action may proceed. Mode 0 is blocked with a toast. In other modes, a
     * loaded UserDAO.user with no company_name, or one whose company_name contains the
     * ordinary-user text, is also blocked. When no user is loaded, the action proceeds.
     */
    public static boolean persion(Context context) {
        SharedPreferences shared2 = context.getSharedPreferences("logininfor", Context.MODE_PRIVATE);
        int logininfor = shared2.getInt("logininfor", 1);
        if (logininfor == 0) {
            Util.showToastView(context, "非经纪人不能报备!");
            return false;
        } else {
            if (UserDAO.user != null) {
                if (UserDAO.user.company_name == null) {
                    if (context != null) {
                        Util.showToastView(context, "请到个人中心之后在重复此操作");
                    }
                    return false;
                }
                if (UserDAO.user.company_name.contains("普通用户")) {
                    Util.showToastView(context, "普通用户不支持该操作");
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * Dials directly with ACTION_CALL, but only when phone is non-empty and CALL_PHONE is already
     * granted. Otherwise nothing happens and no permission request is made.
     */
    public static void callphone(Activity context, String phone) {
        if (!TextUtil.isEmpty(phone)) {
            Intent intent = new Intent(Intent.ACTION_CALL);
            Uri data = Uri.parse("tel:" + phone);
            intent.setData(data);
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                context.startActivity(intent);
            }
        }
    }

    /**
     * Builds the twelve menu entries in display order; position i in the list matches branch i
     * below.
     */
    public static List<Icon> getLisdt() {
        List<Icon> list = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            Icon icon = new Icon();
            if (i == 0) {
                icon.image = R.drawable.new_index_link;
                icon.name = "我的联动";
            }
            if (i == 1) {
                icon.image = R.drawable.new_index_zhuanjie;
                icon.name = "我的转介";
            }
            if (i == 2) {
                icon.image = R.drawable.new_index_xiaoshoou;
                icon.name = "我的销售";
            }
            if (i == 3) {
                icon.image = R.drawable.new_myindex_tuijian;
                icon.name = "我的推荐";
            }
            if (i == 4) {
                icon.image = R.drawable.new_index_zongc;
                icon.name = "我的众筹";
            }
            if (i == 5) {
                icon.image = R.drawable.new_wodedingdan;
                icon.name = "我的预约";
            }
            if (i == 6) {
                icon.image = R.drawable.new_index_share;
                icon.name = "我的分享";
            }
            if (i == 7) {
                icon.image = R.drawable.new_wodelvju;
                icon.name = "我的旅居";
            }
            if (i == 8) {
                icon.image = R.drawable.img_khtj;
                icon.name = "推荐客户";
            }
            if (i == 9) {
                icon.image = R.drawable.new_index_customer;
                icon.name = "服务客户";
            }
            if (i == 10) {
                icon.image = R.drawable.new_index_dianwei;
                icon.name = "项目点位";
            }
            if (i == 11) {
                icon.image = R.drawable.louding;
                icon.name = "看房团";
            }
            list.add(icon);
        }
        return list;
    }

    /**
     * Returns nine Icon entries; positions 0 to 6 get an image and a label, in that display order.
     */
    public static List<Icon> getToolsicon() {
        List<Icon> list = new ArrayList<>();
        for (int i = 0; i < 9; i++) {
            Icon icon = new Icon();
            if (i == 0) {
                icon.image = R.drawable.renmen_icon;
                icon.name = "业务统计";
            }
            if (i == 1) {
                icon.image = R.drawable.tedit_icon;
                icon.name = "极速报备";
            }
            if (i == 2) {
                icon.image = R.drawable.home_iocm;
                icon.name = "众筹房源";
            }
            if (i == 3) {
                icon.image = R.drawable.news_icon;
                icon.name = "资讯头条";
            }
            if (i == 4) {
                icon.image = R.drawable.ticket_icon;
                icon.name = "卡券管理";
            }
            if (i == 5) {
                icon.image = R.drawable.group_icon;
                icon.name = "团购活动";
            }
            if (i == 6) {
                icon.image = R.drawable.course_icon;
                icon.name = "课程学习";
            }
            list.add(icon);
        }
        return list;
    }

    public static List<Icon> getToolsicon2() {
        List<Icon> list = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            Icon icon = new Icon();
            if (i == 0) {
                icon.image = R.drawable.calculator_icon;
                icon.name = "房贷计算";
            }
            if (i == 1) {
                icon.image = R.drawable.dispensing_icon;
                icon.name = "智能配盘";
            }
            list.add(icon);
        }
        return list;
    }

    /**
     * Reads the platform "status_bar_height" dimension into the static statebar field. If the
     * resource id is 0, the last cached value is returned, which is 0 before any successful
     * lookup.
     */
    public static int statebar(Activity context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statebar = context.getResources().getDimensionPixelSize(resourceId);
        }
        return statebar;
    }

    /**
     * Parses str as a double and formats it with amountFormat1, so "1234.5" becomes "1,234.50".
     * Non-numeric text throws NumberFormatException, and null throws NullPointerException.
     */
    public static String fomat(String str) {
        return amountFormat1.format(Double.valueOf(str));
    }

    private static int delaySecond = 1000;
    /**
     * preTime is updated on every call, so for calls at 5000, 5600 and 6400 ms the last two each
     * return true, because each gap is under 1000 ms.
     */
    public static boolean isDoubleClick() {

        long nowSecond = System.currentTimeMillis();
        boolean isDouble = (nowSecond - preTime) < delaySecond;
        preTime = nowSecond;
        return isDouble;
    }
    public static int code = 0;
    public static int sharetype = 0;
    public static int adminoruser = -1;
    /**
     * Compares ServiceName with the full class name of each of at most 30 running services
     * reported by ActivityManager; a null or empty name returns false at once.
     */
    public static boolean isServiceRunning(Context context, String ServiceName) {
        if (TextUtils.isEmpty(ServiceName)) {
            return false;
        }
        ActivityManager myManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        ArrayList<ActivityManager.RunningServiceInfo> runningService = (ArrayList<ActivityManager.RunningServiceInfo>) myManager
                .getRunningServices(30);
        for (int i = 0; i < runningService.size(); i++) {
            if (runningService.get(i).service.getClassName().toString()
                    .equals(ServiceName)) {
                return true;
            }
        }
        return false;
    }
}
