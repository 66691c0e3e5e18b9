package com.belvovia.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import com.belvovia.activity.StstisticActivity;
import com.belvovia.activity.tongji.StaticAccountActivity;
import com.soldatec.newhouse.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;

/**
 * Job 10: 数据统计 shows the server's statistics page for the broker; its "sales" link (the page
 * calls demo.toSalesList) opens the list of his deals.
 */
@RunWith(RobolectricTestRunner.class)
public class StatisticsJobTest {

	@Before
	public void setUp() throws Exception {
		JobTestSupport.startServer();
		JobTestSupport.loginManager();
		JobTestSupport.loginBroker();
		// The deal of 105 元 that the statistics page counts.
		JobTestSupport.makeDeal();
	}

	@After
	public void tearDown() {
		JobTestSupport.stopServer();
	}

	@Test
	public void statisticsPageThenTheBrokersDeals() throws Exception {
		StaticAccountActivity a = Robolectric.buildActivity(StaticAccountActivity.class).setup().get();
		// the X5 (tbs) WebView runs on the system one
		WebView web = (WebView) ((com.tencent.smtt.sdk.WebView) a.findViewById(R.id.webview_webView)).getView();
		// getView above yields the system WebView, whose shadow records the last URL loaded.
		String page = shadowOf(web).getLastLoadedUrl();
		// Only this prefix is fixed; whatever follows userType=1 is not checked.
		assertTrue(page, page.startsWith(stubserver.StubServer.baseUrl() + "/countData/countSales.jhtml?id=1001&userType=1"));
		// what that page shows: in all, his two reports, one viewing and one deal of 105 元, with the link to them
		String shown = new String(new java.net.URL(page).openStream().readAllBytes(), "UTF-8");
		assertTrue(shown, shown.contains("<tr><td>历史</td><td>2</td><td>1</td><td>1</td>"));
		assertTrue(shown, shown.contains("demo.toSalesList('2')\">销售 105.00 元"));

		// what the page's script does on its 销售 link
		Object demo = shadowOf(web).getJavascriptInterface("demo");
		// Looked up as declared and made accessible, so the call works even if toSalesList is not
		// public. It is called as the page's script would call it.
		Method toSalesList = demo.getClass().getDeclaredMethod("toSalesList", String.class);
		toSalesList.setAccessible(true);
		toSalesList.invoke(demo, "1");
		// The bridge's call must start the deals list.
		Intent next = JobTestSupport.nextStarted(a);
		assertEquals(StstisticActivity.class.getName(), next.getComponent().getClassName());
		StstisticActivity deals = Robolectric.buildActivity(StstisticActivity.class, next).setup().get();
		// The list's row for 王先生 must appear once the server answers.
		JobTestSupport.waitForRow((ListView) deals.findViewById(R.id.listview), "王先生");
	}
}
