/*
 * Static helpers for the manager app. They keep the current ManagerUser in a process-wide field
 * set by setUser and read by getUser. A login check reads the uid from the "managerInfo"
 * preferences that BaseModel also uses for its session. There are also an app version lookup,
 * centred toast display, shared number formats and a guard for "null" strings.
 */
package com.telsavan.manager;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.view.Gravity;

import com.ZalteZa.view.ToastView;
import com.telsavan.manager.model.ManagerUser;
import com.belvovia.activity.LoginActivity;

import java.text.DecimalFormat;

public class ManagerUtil {

    private static ManagerUser user;

    public static void setUser(ManagerUser managerUser) {
        user = managerUser;
    }

    public static ManagerUser getUser() {
        return user;
    }

    /**
     * decimalFormat keeps at most two decimals: 3.14159 becomes 3.14 and 2.0 becomes 2.
     * amountFormat groups thousands and keeps up to four decimals, so 1234567.891 becomes
     * 1,234,567.891.
     */
    public static DecimalFormat decimalFormat = new DecimalFormat("#.##");
    public static DecimalFormat amountFormat = new DecimalFormat("#,###.####");


    // 判断是否登录
    public static boolean isLogin(Context context) {
        // Not just a query: when uid is missing or empty it also opens LoginActivity before
        // returning false.
        SharedPreferences shared = context.getSharedPreferences("managerInfo", Context.MODE_PRIVATE);
        shared.edit();
        String uid = shared.getString("uid", "");
        if ("".equals(uid)) { // 未登录
            Intent intent = new Intent(context, LoginActivity.class);
            context.startActivity(intent);
            return false;
        } else {
            return true;
        }
    }


    // 获取当前版本号获取版本号
    public static int getVersionCode(Context context) {

        // Stays -1 if the package lookup fails, because any exception is swallowed.
        int versionCode = -1;
        try {

            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if (pi != null) {
                versionCode = pi.versionCode;
            }

        } catch (Exception e) {

        }
        return versionCode;
    }

    // 获取当前版本号获取版本名字
    public static String getVersionName(Context context) {

        // Stays empty if the package lookup fails.
        String versionName = "";
        try {

            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if (pi != null) {
                versionName = pi.versionName;
            }

        } catch (Exception e) {

        }
        return versionName;
    }


    public static void showToastView(Context context, int resouseId) {
        ToastView toast = new ToastView(context, resouseId);
        // Centred with a y offset of 40; the overload below takes the gravity from the caller but
        // keeps the same offset.
        toast.setGravity(Gravity.CENTER, 0, 40);
        toast.show();
    }

    public static void showToastView(Context context, String str) {
        ToastView toast = new ToastView(context, str);
        toast.setGravity(Gravity.CENTER, 0, 40);
        toast.show();
    }

    public static void showToastView(Context context, int resouseId, int gravity) {
        ToastView toast = new ToastView(context, resouseId);
        toast.setGravity(gravity, 0, 40);
        toast.show();
    }

    public static String dealNullString(String intentname) {
        String name = "";
        // Only null, or text that trims to "null", becomes empty. Other input is returned
        // untrimmed, so " Bob " stays " Bob ".
        if (intentname != null && !intentname.trim().equals("null")) {
            name = intentname;
        }
        return name;
    }
}
