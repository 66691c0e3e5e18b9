package zzscratch;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.PrintWriter;
import java.io.StringWriter;

/** Scratch check of the manager/rental screens (deleted after use; not part of the project). */
@RunWith(RobolectricTestRunner.class)
public class MgrScreensScratchTest {

    private static void local() throws Exception {
        for (String c : new String[] {"com.telsavan.manager.ManagerAppConst", "com.belvovia.BelvoviaAppConst"}) {
            Class<?> k = Class.forName(c);
            k.getField("SERVER_PRODUCTION").set(null, "http://127.0.0.1:1");
            k.getField("SERVER_DEVELOPMENT").set(null, "http://127.0.0.1:1");
        }
        Class.forName("com.veltetia.VelteTiaAppConst").getField("SERVER_PRODUCTION").set(null, "http://127.0.0.1:1");
        Class.forName("com.veltetia.VeltetiaConst").getField("ZHIYUSERVER_DEVELOPMENT").set(null, "http://127.0.0.1:1");
    }

    private static String trace(Throwable t) {
        while (t.getCause() != null && t.getCause() != t) t = t.getCause();
        StringWriter w = new StringWriter();
        t.printStackTrace(new PrintWriter(w));
        String[] lines = w.toString().split("\n");
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < Math.min(6, lines.length); i++) b.append(lines[i]).append('\n');
        return b.toString();
    }

    @Test
    public void screens() throws Exception {
        local();
        Class<?> ud = Class.forName("com.telsavan.manager.dao.ManagerUserDAO");
        ud.getField("user").set(null, Class.forName("com.telsavan.manager.model.ManagerUser").newInstance());
        ud.getField("managerUserAuthories").set(null, Class.forName("com.telsavan.manager.model.ManagerUserAuthories").newInstance());
        String which = System.getProperty("mgr.only", "");
        BufferedReader r = new BufferedReader(new FileReader("/tmp/mgr-acts.txt"));
        String line;
        int ok = 0, bad = 0;
        while ((line = r.readLine()) != null) {
            if (!which.isEmpty() && !line.contains(which)) continue;
            Class<?> c;
            try { c = Class.forName(line); } catch (Throwable e) { System.out.println("SKIP " + line + " " + e); continue; }
            if (java.lang.reflect.Modifier.isAbstract(c.getModifiers()) || !Activity.class.isAssignableFrom(c)) continue;
            try {
                Intent i = new Intent();
                i.putExtra("id", "1"); i.putExtra("baobeiId", "1"); i.putExtra("baobei_id", "1"); i.putExtra("chengjiao_id", "1");
                i.putExtra("customerId", "1"); i.putExtra("sn", "1"); i.putExtra("userId", "1"); i.putExtra("lat", "30.5"); i.putExtra("type", "中长租"); i.putExtra("date", "2026-12"); i.putExtra("edate", "2026-12-28"); i.putExtra("longt", "114.3");
                org.robolectric.android.controller.ActivityController<? extends Activity> ac = Robolectric.buildActivity((Class<? extends Activity>) c, i).setup();
                ShadowLooper.idleMainLooper();
                ac.pause().stop().destroy();
                System.out.println("OK   " + line); ok++;
            } catch (Throwable e) {
                System.out.println("FAIL " + line + "\n" + trace(e)); bad++;
            }
        }
        r = new BufferedReader(new FileReader("/tmp/mgr-frags.txt"));
        while ((line = r.readLine()) != null) {
            if (!which.isEmpty() && !line.contains(which)) continue;
            Class<?> c;
            try { c = Class.forName(line); } catch (Throwable e) { System.out.println("SKIP " + line + " " + e); continue; }
            try {
                FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
                Fragment f = (Fragment) c.newInstance();
                a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
                ShadowLooper.idleMainLooper();
                a.finish();
                System.out.println("OK   " + line); ok++;
            } catch (Throwable e) {
                System.out.println("FAIL " + line + "\n" + trace(e)); bad++;
            }
        }
        try {
            android.app.Activity host = Robolectric.buildActivity((Class<? extends Activity>) Class.forName("com.belvovia.activity.BelvoviaMainActivity")).setup().get();
            Fragment f = (Fragment) Class.forName("com.telsavan.manager.fragment.ManagerHomeFragment").newInstance();
            ((FragmentActivity) host).getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
            ShadowLooper.idleMainLooper();
            System.out.println("OK   ManagerHomeFragment in BelvoviaMainActivity");
        } catch (Throwable e) {
            System.out.println("FAIL ManagerHomeFragment in BelvoviaMainActivity\n" + trace(e));
        }
        System.out.println("TOTAL ok=" + ok + " fail=" + bad);
    }
}
