/*
 * Follows the share sheet's 制作海报 action into the poster screen. The test checks that the screen's
 * WebView loads the stub server's template page for the property. It then checks that the screen,
 * once told the page has finished loading, calls the page's show function with the property's
 * data.
 */
package com.belvovia.jobs3;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.belvovia.activity.HousesmainActivity;
import com.belvovia.activity.PoSterActivity;
import com.soldatec.newhouse.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job 30: tab 2 → a property → 分享 → 制作海报 opens the poster screen, which loads the server's poster template. */
@RunWith(RobolectricTestRunner.class)
public class PosterJobTest {

	@Before
	public void setUp() throws Exception {
		Jobs3Support.startServer();
		Jobs3Support.loginBroker();
		// the city the region picker stored
		com.belvovia.jobs.JobTestSupport.pickZhuzhou();
	}

	@After
	public void tearDown() {
		Jobs3Support.stopServer();
	}

	@Test
	public void posterFromAPropertysShareLoadsTheFirstTemplate() throws Exception {
		HousesmainActivity details = Jobs3Support.shareSheetOfAProperty();
		Jobs3Support.clickOn(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "制作海报");
		PoSterActivity poster = Jobs3Support.start(PoSterActivity.class, Jobs3Support.nextStarted(details));
		final WebView web = (WebView) poster.findViewById(R.id.webview_webView);
		// Loading is asynchronous, so the test polls until the last loaded URL is exactly the
		// server's base URL plus the poster path.
		Jobs3Support.waitFor("the poster template in the web view", () -> {
			String url = shadowOf(web).getLastLoadedUrl();
			return url != null && url.equals(stubserver.StubServer.baseUrl() + "/rs/realty/poster/1801.jhtml");
		});
		// the template is the server's page with show(data); once loaded, the screen hands it the property
		String page = new String(new java.net.URL(shadowOf(web).getLastLoadedUrl()).openStream().readAllBytes(), "UTF-8");
		// The page is fetched separately from the stub server to confirm it defines show( and the
		// title and price elements; the page text is the failure message.
		assertTrue(page, page.contains("function show(") && page.contains("id=\"title\"") && page.contains("id=\"price\""));
		// The shadow WebView runs no page, so the test calls the registered client's
		// onPageFinished itself to trigger the handoff.
		shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
		String script = shadowOf(web).getLastEvaluatedJavascript();
		// The evaluated script must be a show( call carrying the property's name and price.
		assertTrue(script, script.startsWith("show(") && script.contains("星河湾一期") && script.contains("8800"));
	}
}
