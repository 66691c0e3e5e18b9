package com.belvovia.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ScreensATryoutTest {
    static void dump(View v, String ind, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return;
        sb.append(ind).append(v.getClass().getSimpleName());
        if (v.getId() > 0) { try { sb.append(" #").append(v.getResources().getResourceEntryName(v.getId())); } catch (Exception e) {} }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) sb.append(" \"").append(((TextView) v).getText()).append('"');
        sb.append('\n');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + "  ", sb);
    }
    static void show(Activity a) {
        StringBuilder sb = new StringBuilder("=== " + a.getClass().getSimpleName() + "\n");
        dump(a.getWindow().getDecorView().findViewById(android.R.id.content), "", sb);
        System.out.println(sb);
    }
    <T extends Activity> T open(Class<T> c, Intent i) {
        try {
            ActivityController<T> ctl = i == null ? Robolectric.buildActivity(c) : Robolectric.buildActivity(c, i);
            T a = ctl.setup().get();
            ShadowLooper.idleMainLooper(6, java.util.concurrent.TimeUnit.SECONDS);
            show(a);
            Intent next = Shadows.shadowOf(a).getNextStartedActivity();
            System.out.println("next: " + next);
            return a;
        } catch (Throwable t) {
            System.out.println("=== FAIL " + c.getSimpleName());
            if (System.getProperty("short") != null) {
                Throwable r = t; while (r.getCause() != null) r = r.getCause();
                System.out.println("  " + r);
                for (StackTraceElement e : r.getStackTrace()) if (e.getClassName().startsWith("com.")) { System.out.println("  at " + e); break; }
                for (StackTraceElement e : t.getStackTrace()) if (e.getClassName().startsWith("com.belvovia")) { System.out.println("  top " + e); break; }
            } else t.printStackTrace(System.out);
            return null;
        }
    }
    @SuppressWarnings("unchecked")
    @Test
    public void tryScreens() {
        String which = System.getProperty("screens", "start");
        if (which.contains("start")) open(BelvoviaStartActivity.class, null);
        if (which.contains("main")) open(BelvoviaMainActivity.class, null);
        if (which.contains("login")) open(LoginActivity.class, null);
        if (which.contains("appconst")) open(AppConstSettingActivity.class, null);
        if (which.startsWith("all")) {
            for (String n : System.getProperty("classes").split(",")) {
                try {
                    Class<?> c = Class.forName("com.belvovia.activity." + n);
                    if (Activity.class.isAssignableFrom(c) && !java.lang.reflect.Modifier.isAbstract(c.getModifiers()))
                        open((Class<Activity>) c, null);
                } catch (ClassNotFoundException e) { System.out.println("no class " + n); }
            }
        }
    }
}
