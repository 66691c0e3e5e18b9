package com.belvovia.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvovia.BelvoviaAppConst;
import com.telsavan.manager.ManagerAppConst;
import com.veltetia.VelteTiaAppConst;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ScreensBTryoutTest {
    static final String LOOP = "http://127.0.0.1:9";
    static void dump(View v, String ind, StringBuilder sb, int depth) {
        if (v.getVisibility() != View.VISIBLE || depth > 12) return;
        sb.append(ind).append(v.getClass().getSimpleName());
        if (v.getId() > 0) { try { sb.append(" #").append(v.getResources().getResourceEntryName(v.getId())); } catch (Exception e) {} }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) sb.append(" \"").append(((TextView) v).getText()).append('"');
        sb.append(" [").append(v.getWidth()).append('x').append(v.getHeight()).append("]\n");
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + "  ", sb, depth + 1);
    }
    static void show(String name, View root) {
        StringBuilder sb = new StringBuilder("=== " + name + "\n");
        dump(root, "", sb, 0);
        System.out.println(sb);
    }
    @Before
    public void loopback() {
        BelvoviaAppConst.SERVER_PRODUCTION = LOOP;
        BelvoviaAppConst.SERVER_DEVELOPMENT = LOOP;
        ManagerAppConst.SERVER_PRODUCTION = LOOP;
        ManagerAppConst.SERVER_DEVELOPMENT = LOOP;
        VelteTiaAppConst.SERVER_PRODUCTION = LOOP;
        Context c = RuntimeEnvironment.getApplication();
        c.getSharedPreferences("userInfo", 0).edit().putString("serverUrl", LOOP).commit();
        c.getSharedPreferences("managerInfo", 0).edit().putString("serverUrl", LOOP).commit();
    }
    <T extends Activity> T open(Class<T> c, Intent i) {
        try {
            if (i == null) i = new Intent();
            i.setClass(RuntimeEnvironment.getApplication(), c);
            T a = Robolectric.buildActivity(c, i).setup().get();
            ShadowLooper.idleMainLooper();
            show(c.getSimpleName(), a.getWindow().getDecorView().findViewById(android.R.id.content));
            return a;
        } catch (Throwable t) {
            System.out.println("=== FAIL " + c.getSimpleName());
            t.printStackTrace(System.out);
            return null;
        }
    }
    void tab(FragmentActivity a, String name) {
        try {
            BelvoviaTabsFragment tabs = (BelvoviaTabsFragment) a.getSupportFragmentManager().findFragmentById(com.soldatec.newhouse.R.id.tabs_fragment);
            tabs.OnTabSelected(name.intern());
            a.getSupportFragmentManager().executePendingTransactions();
            ShadowLooper.idleMainLooper();
            Fragment f = a.getSupportFragmentManager().findFragmentById(com.soldatec.newhouse.R.id.fragment_container);
            show(name + " -> " + (f == null ? null : f.getClass().getSimpleName()), a.getWindow().getDecorView().findViewById(android.R.id.content));
        } catch (Throwable t) {
            System.out.println("=== FAIL tab " + name);
            t.printStackTrace(System.out);
        }
    }
    @Test
    public void tryScreens() throws Exception {
        String which = System.getProperty("screens", "main");
        if (which.contains("main")) {
            FragmentActivity a = (FragmentActivity) open(Class.forName("com.belvovia.activity.BelvoviaMainActivity").asSubclass(Activity.class), null);
            if (a != null) for (String t : System.getProperty("tabs", "tab_one,tab_two,tab_four,tab_five").split(",")) tab(a, t);
        }
        String acts = System.getProperty("acts", "");
        for (String spec : acts.split(";")) {
            if (spec.trim().isEmpty()) continue;
            String[] p = spec.split(",");
            Intent i = new Intent();
            for (int k = 1; k + 1 < p.length; k += 2) i.putExtra(p[k], p[k + 1]);
            open(Class.forName(p[0]).asSubclass(Activity.class), i);
        }
    }
}
