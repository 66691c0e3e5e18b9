/*
 * Opens the news list and waits until both article titles are shown. It then taps the list and
 * checks that the web page screen is launched with the newest article's address and title as
 * extras.
 */
package com.belvovia.jobs2;

import static com.belvovia.jobs2.Jobs2Support.*;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.belvovia.activity.IndexNewsActivity;
import com.belvovia.activity.ShareWebViewActivitys;
import com.soldatec.newhouse.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 26 利多好房 news: the newest article is listed first and opens its page on the server. */
@RunWith(RobolectricTestRunner.class)
public class Job26NewsTest {

	@After
	public void tearDown() {
		stopServer();
	}

	@Test
	public void newestArticleOpensItsPage() throws Exception {
		startServer(0);
		login(false);
		IndexNewsActivity a = Robolectric.buildActivity(IndexNewsActivity.class).setup().get();
		waitForText(a, "公积金贷款额度上调");
		waitForText(a, "株洲楼市 11 月成交量环比上涨 12%");
		a.findViewById(R.id.newslist).performClick();
		Intent page = nextStarted(a);
		assertEquals(ShareWebViewActivitys.class.getName(), page.getComponent().getClassName());
		final String url = page.getStringExtra("weburl");
		assertEquals(stubserver.StubServer.baseUrl() + "/rs/article/view/901.jhtml", url);
		assertEquals("株洲楼市 11 月成交量环比上涨 12%", page.getStringExtra("webtitle"));
	}
}
