package com.belvovia.jobs3;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvovia.activity.company.CompanyInfoActivity;
import com.telsavan.manager.fragment.ManagerBaoBeiMainFragment;
import com.telsavan.manager.fragment.ManagerMyRangeMainFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DebugScratchTest {
	@Before
	public void setUp() throws Exception {
		Jobs3Support.startServer();
		Jobs3Support.loginManager();
	}

	@After
	public void tearDown() {
		Jobs3Support.stopServer();
	}

	static void dump(View v, String ind, StringBuilder sb) {
		sb.append(ind).append(v.getClass().getSimpleName()).append(" id=").append(v.getId() == View.NO_ID ? "-" : v.getResources().getResourceEntryName(v.getId()))
				.append(" vis=").append(v.getVisibility()).append(" ").append(v.getWidth()).append("x").append(v.getHeight());
		if (v instanceof TextView) sb.append(" '").append(((TextView) v).getText()).append("'");
		sb.append('\n');
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + " ", sb);
	}

	void show(Activity a) throws Exception {
		for (int i = 0; i < 100; i++) { ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS); Thread.sleep(30); }
		StringBuilder sb = new StringBuilder();
		try { dump(a.getWindow().getDecorView(), "", sb); } catch (Exception e) { sb.append(e); }
		android.content.Intent n = org.robolectric.Shadows.shadowOf(a).getNextStartedActivity();
		System.out.println("DUMP " + a.getClass().getSimpleName() + " msession=" + com.telsavan.manager.model.ManagerSession.getInstance().uid + "/" + com.telsavan.manager.model.ManagerSession.getInstance().sid
		+ " prefs=" + a.getSharedPreferences("managerInfo", 0).getAll() + " next=" + n + " toast=" + Jobs3Support.lastToast() + " base=" + com.telsavan.manager.ManagerAppConst.SERVER_PRODUCTION + " " + com.belvovia.BelvoviaAppConst.SERVER_PRODUCTION + " env=" + com.ZalteZa.model.BeeQuery.enviroment + "\n" + sb);
		for (org.robolectric.shadows.ShadowLog.LogItem li : org.robolectric.shadows.ShadowLog.getLogs()) if (li.type >= 5 || (li.msg != null && li.msg.contains("rs/"))) System.out.println("LOG " + li.tag + " " + li.msg + " " + li.throwable);
	}

	@Test
	public void company() throws Exception {
		Intent i = new Intent(); i.putExtra("type", 3);
		show(Jobs3Support.start(CompanyInfoActivity.class, i));
	}

	@Test
	public void audit() throws Exception {
		Intent i = new Intent(); i.putExtra("selected_tab_index", 1);
		show(Jobs3Support.start(ManagerBaoBeiMainFragment.class, i));
	}

	@Test
	public void range() throws Exception {
		show(Jobs3Support.start(ManagerMyRangeMainFragment.class, null));
	}
}
