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
    static String toastText() {
        android.widget.Toast t = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (t == null) return null;
        StringBuilder sb = new StringBuilder();
        if (t.getView() != null) dump(t.getView(), "", sb);
        return sb.toString().replace('\n', ' ');
    }
    static void pump(long ms) {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            try { Thread.sleep(20); } catch (InterruptedException e) { }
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
        if (which.contains("new")) {
            android.content.Context ctx = org.robolectric.RuntimeEnvironment.getApplication();
            Intent i = new Intent(ctx, ProductMapActivity.class);
            i.putExtra("name", "测试楼盘"); i.putExtra("lati", "30.5"); i.putExtra("longti", "114.3"); i.putExtra("sale_address", "营销中心");
            open(ProductMapActivity.class, i);
            com.belvovia.model.BaoBei bb = new com.belvovia.model.BaoBei();
            bb.id = "11"; bb.sn = "BB11"; bb.realty_id = "3"; bb.realty_name = "测试楼盘"; bb.customer_id = "7"; bb.customer_name = "李";
            bb.customer_phone = "138****5678"; bb.customerIdsAndName = "7:李:138****5678"; bb.plan_time = "2026-12-13 10:00";
            i = new Intent(ctx, MyBaobeiToDaikanActivity.class); i.putExtra("option_type", 1); i.putExtra("bao_bei", bb);
            open(MyBaobeiToDaikanActivity.class, i);
            com.belvovia.model.DaiKan dk = new com.belvovia.model.DaiKan();
            dk.id = "21"; dk.sn = "DK21"; dk.baobeiId = "11"; dk.realty_id = "3"; dk.realty_name = "测试楼盘"; dk.customer_id = "7"; dk.customer_name = "李";
            dk.customer_phone = "138****5678"; dk.customerIdsAndName = "7:李"; dk.visit_time = "2026-12-13 10:00"; dk.evidence_urls = "";
            i = new Intent(ctx, MyBaobeiToDaikanActivity.class); i.putExtra("option_type", 3); i.putExtra("dai_kan", dk);
            open(MyBaobeiToDaikanActivity.class, i);
            i = new Intent(ctx, MyChengJiaoCommitActivity.class); i.putExtra("option_type", 1); i.putExtra("dai_kan", dk);
            open(MyChengJiaoCommitActivity.class, i);
            i = new Intent(ctx, MyChengJiaoCommitActivity.class); i.putExtra("baobeiId", "11"); i.putExtra("realtor_name", "测试楼盘"); i.putExtra("customer_name", "李");
            open(MyChengJiaoCommitActivity.class, i);
            i = new Intent(ctx, AddCustomerListActivity.class); i.putExtra("customer_ids", "7:李:138****5678,9:王:13900001111"); i.putExtra("iszhiyeguwen", 1); i.putExtra("baobeiId", "11");
            open(AddCustomerListActivity.class, i);
            i = new Intent(ctx, GoufangzigeActivity.class); i.putExtra("goufangzige", "<p>本市户籍</p>");
            open(GoufangzigeActivity.class, i);
            open(KeHuTuiJianActivity.class, null);
            i = new Intent(ctx, HouseDataMapActivity.class); i.putExtra("areaid", "1"); i.putExtra("name", "武汉");
            open(HouseDataMapActivity.class, i);
            i = new Intent(ctx, NewWebViewActivity.class); i.putExtra("weburl", "about:blank");
            open(NewWebViewActivity.class, i);
            open(HelpWebViewActivity.class, null);
            i = new Intent(ctx, RealtyNewsDetailActivity.class); i.putExtra("news_id", "5");
            open(RealtyNewsDetailActivity.class, i);
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            PermissionsActivity.startActivityForResult(host, 0, android.Manifest.permission.CAMERA);
            Intent pi = Shadows.shadowOf(host).getNextStartedActivity();
            open(PermissionsActivity.class, pi);
        }
        if (which.contains("extras")) {
            android.content.Context ctx = org.robolectric.RuntimeEnvironment.getApplication();
            Intent i = new Intent(ctx, StstisticActivity.class); i.putExtra("type", "0"); open(StstisticActivity.class, i);
            i = new Intent(ctx, ShareHouseActivity.class); i.putExtra("id", "3"); open(ShareHouseActivity.class, i);
            i = new Intent(ctx, UpdateLocationMapActivity.class); i.putExtra("id", "3"); i.putExtra("lat", "30.5"); i.putExtra("longt", "114.3"); open(UpdateLocationMapActivity.class, i);
            i = new Intent(ctx, DkinDetailActivity.class); i.putExtra("money", "100"); i.putExtra("rate", 4.9); i.putExtra("year", 20); i.putExtra("type", 1L); i.putExtra("title", 1L); open(DkinDetailActivity.class, i);
            android.os.Bundle b = new android.os.Bundle(); b.putString("title", "消息标题"); b.putString("content", "消息内容"); b.putString("time", "2026-12-13"); b.putString("position", "0");
            i = new Intent(ctx, MyMessageDetailActivity.class); i.putExtra("msgBundle", b); open(MyMessageDetailActivity.class, i);
            i = new Intent(ctx, MapWebActivity.class); i.putExtra("areaid", "1"); i.putExtra("name", "武汉"); open(MapWebActivity.class, i);
            i = new Intent(ctx, RealtyMoreActivity.class); i.putExtra("selectList", new java.util.ArrayList<com.belvovia.model.Realty>()); open(RealtyMoreActivity.class, i);
            com.belvovia.model.RealtyInfo ri = new com.belvovia.model.RealtyInfo(); ri.name = "测试楼盘"; ri.lati = "30.5"; ri.longti = "114.3"; ri.id = "3";
            i = new Intent(ctx, WebMapActivity.class); i.putExtra("realtyInfo", ri); open(WebMapActivity.class, i);
            i = new Intent(ctx, HouseShareActivity.class); i.putExtra("houseId", "3"); i.putExtra("mTitle", "测试楼盘"); i.putExtra("dTitle", "简介"); i.putExtra("photoUrl", ""); i.putExtra("flag", 1); i.putExtra("info", ri); open(HouseShareActivity.class, i);
            java.util.ArrayList<com.belvovia.model.Photo> photos = new java.util.ArrayList<>();
            i = new Intent(ctx, GalleryImageActivity.class); b = new android.os.Bundle(); b.putSerializable("photo_list", photos); b.putInt("position", 0); i.putExtras(b); open(GalleryImageActivity.class, i);
        }
        if (which.contains("flow")) {
            try {
                stubserver.StubServer.start(0, "/work/main/stubs/server/stubserver/seed.json");
                String base = stubserver.StubServer.baseUrl();
                com.belvovia.BelvoviaAppConst.SERVER_PRODUCTION = base;
                com.belvovia.BelvoviaAppConst.SERVER_DEVELOPMENT = base;
                com.telsavan.manager.ManagerAppConst.SERVER_PRODUCTION = base; com.telsavan.manager.ManagerAppConst.SERVER_DEVELOPMENT = base;
                android.content.Context ctx = org.robolectric.RuntimeEnvironment.getApplication();
                ctx.getSharedPreferences("userInfo", 0).edit().putString("serverUrl", base).commit();
                ctx.getSharedPreferences("managerInfo", 0).edit().putString("serverUrl", base).commit();
                LoginActivity login = open(LoginActivity.class, null);
                ((TextView) login.findViewById(com.soldatec.newhouse.R.id.login_name)).setText("13800000001");
                ((TextView) login.findViewById(com.soldatec.newhouse.R.id.login_password)).setText("abc12345");
                login.findViewById(com.soldatec.newhouse.R.id.loging_btn).performClick();
                pump(4000);
                System.out.println("after login: uid=" + com.belvovia.model.Session.getInstance().uid + " sid=" + com.belvovia.model.Session.getInstance().sid + " finishing=" + login.isFinishing() + " next=" + Shadows.shadowOf(login).getNextStartedActivity());
                com.belvovia.model.BaoBei bb = new com.belvovia.model.BaoBei();
                bb.id = "1501"; bb.sn = "BB2611201501"; bb.realty_id = "501"; bb.realty_name = "星河湾一期"; bb.customer_id = "1401"; bb.customer_name = "王先生"; bb.customer_phone = "13900000011"; bb.plan_time = "2026-11-25";
                Intent i = new Intent(ctx, MyBaobeiToDaikanActivity.class); i.putExtra("option_type", 1); i.putExtra("bao_bei", bb);
                MyBaobeiToDaikanActivity dka = open(MyBaobeiToDaikanActivity.class, i);
                ((TextView) dka.findViewById(com.soldatec.newhouse.R.id.visit_content)).setText("带看顺利");
                dka.findViewById(com.soldatec.newhouse.R.id.tijiaobaobei).performClick();
                pump(3000);
                System.out.println("daikan: finishing=" + dka.isFinishing() + " result=" + Shadows.shadowOf(dka).getResultCode() + " toast=" + toastText());
                com.belvovia.model.DaiKan dk = new com.belvovia.model.DaiKan();
                dk.id = "1501"; dk.baobeiId = "1501"; dk.realty_id = "501"; dk.realty_name = "星河湾一期"; dk.customer_id = "1401"; dk.customer_name = "王先生";
                i = new Intent(ctx, MyChengJiaoCommitActivity.class); i.putExtra("option_type", 1); i.putExtra("dai_kan", dk);
                MyChengJiaoCommitActivity cj = open(MyChengJiaoCommitActivity.class, i);
                ((TextView) cj.findViewById(com.soldatec.newhouse.R.id.fanghao)).setText("1-101");
                ((TextView) cj.findViewById(com.soldatec.newhouse.R.id.mianji)).setText("90");
                ((TextView) cj.findViewById(com.soldatec.newhouse.R.id.zongjia)).setText("1000000");
                ((TextView) cj.findViewById(com.soldatec.newhouse.R.id.deal_date)).setText("2026-12-13");
                cj.findViewById(com.soldatec.newhouse.R.id.top_right_button).performClick();
                pump(3000);
                System.out.println("deal: finishing=" + cj.isFinishing() + " result=" + Shadows.shadowOf(cj).getResultCode() + " toast=" + toastText());
                i = new Intent(ctx, RealtyNewsDetailActivity.class); i.putExtra("news_id", "601");
                open(RealtyNewsDetailActivity.class, i); pump(2000);
                open(BelvoviaMainActivity.class, null); pump(3000);
            } catch (Exception e) { e.printStackTrace(System.out); }
            finally { stubserver.StubServer.stop(); }
        }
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
