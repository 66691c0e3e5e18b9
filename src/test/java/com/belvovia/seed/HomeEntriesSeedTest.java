/*
 * Starts from the launcher screen and checks where each home entry leads. The entries are the
 * tools under 更多, the coupon admin's login dialog, the overseas recommendations, the two banners
 * and the promotion list. Each test launches the main screen through SeedSupport and taps an
 * entry. It then either builds the next activity from the started intent or only compares that
 * intent's target class and extras. Pages the stub server serves are also fetched over HTTP to
 * check their text. setUp starts the server and logs the broker in; tearDown stops it.
 */
package com.belvovia.seed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import com.ZalteZa.activity.WebViewActivity;
import com.belvovia.activity.BelvoviaMainActivity;
import com.belvovia.activity.HousesmainActivity;
import com.belvovia.activity.IndexRewardActivity;
import com.belvovia.activity.IntelligentActivity;
import com.belvovia.activity.NewReferralActivity;
import com.belvovia.activity.SuishouToolsActivity;
import com.belvovia.activity.CrowdFundingActivity;
import com.belvovia.activity.liquan.LiquanShopingAcitivity;
import com.belvovia.activity.AbroadLandActivity;
import com.belvovia.activity.overseas.OverseasMainActivity;
import com.belvovia.activity.trip.TripMainActivity;
import com.belvovia.jobs.JobTestSupport;
import com.belvovia.jobs3.Jobs3Support;
import com.soldatec.newhouse.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

/** From the launcher the home grid, 更多, the banners and the promotions lead to every job's entry. */
@RunWith(RobolectricTestRunner.class)
public class HomeEntriesSeedTest {

	@Before
	public void setUp() throws Exception {
		Jobs3Support.startServer();
		// the app's own login (it keeps the user, whose id the screens send)
		JobTestSupport.loginBroker();
	}

	@After
	public void tearDown() {
		Jobs3Support.stopServer();
	}

	/** 更多 (the eighth cell) opens the tools, whose entries open their jobs; 卡券管理 first logs the coupon admin in. */
	@Test
	public void moreOffersTheEntriesTheGridHasNoRoomFor() throws Exception {
		BelvoviaMainActivity main = SeedSupport.launch();
		Intent more = SeedSupport.tapIcon(main, "更多");
		SuishouToolsActivity tools = Jobs3Support.start(SuishouToolsActivity.class, more);
		View root = Jobs3Support.root(tools);
		// HashMap iteration order is unspecified, but each click is followed at once by
		// nextStarted, so every label is paired with the intent it caused whatever the order.
		Map<String, Class<?>> entries = new HashMap<>();
		entries.put("海外置业", OverseasMainActivity.class);
		entries.put("旅居", TripMainActivity.class);
		entries.put("众筹", CrowdFundingActivity.class);
		entries.put("客户转介", NewReferralActivity.class);
		entries.put("智能匹配", IntelligentActivity.class);
		for (Map.Entry<String, Class<?>> e : entries.entrySet()) {
			Jobs3Support.clickOn(root, e.getKey());
			// The label is the assertion message, so a failure names the entry that opened the
			// wrong screen.
			assertEquals(e.getKey(), e.getValue().getName(), Jobs3Support.nextStarted(tools).getComponent().getClassName());
		}
		// a wrong password: the login dialog closes with the server's message
		Jobs3Support.clickOn(root, "卡券管理");
		// getLatestDialog returns the login dialog the click just showed.
		Dialog wrong = ShadowDialog.getLatestDialog();
		((EditText) wrong.findViewById(R.id.edit_name)).setText("13800000003");
		((EditText) wrong.findViewById(R.id.edit_pwd)).setText("abc00000");
		Jobs3Support.clickOn(wrong.getWindow().getDecorView(), "登录");
		// The entry is tapped again only after the failed attempt's toast, which gives a fresh
		// dialog for the right password.
		Jobs3Support.waitFor("the wrong password's message", () -> Jobs3Support.lastToast().contains("账号或密码错误"));
		Jobs3Support.clickOn(root, "卡券管理");
		Dialog login = ShadowDialog.getLatestDialog();
		((EditText) login.findViewById(R.id.edit_name)).setText("13800000003");
		((EditText) login.findViewById(R.id.edit_pwd)).setText("abc12345");
		Jobs3Support.clickOn(login.getWindow().getDecorView(), "登录");
		// After a correct login the tools screen is expected to have started the coupon shop.
		assertEquals(LiquanShopingAcitivity.class.getName(), Jobs3Support.nextStarted(tools).getComponent().getClassName());
	}

	/** 更多 → 海外置业 → 更多推荐 lists the overseas properties with their pictures; one opens its detail. */
	@Test
	public void overseasRecommendationsListTheProperties() throws Exception {
		BelvoviaMainActivity main = SeedSupport.launch();
		SuishouToolsActivity tools = Jobs3Support.start(SuishouToolsActivity.class, SeedSupport.tapIcon(main, "更多"));
		Jobs3Support.clickOn(Jobs3Support.root(tools), "海外置业");
		OverseasMainActivity overseas = Jobs3Support.start(OverseasMainActivity.class, Jobs3Support.nextStarted(tools));
		overseas.findViewById(R.id.tuijian_more).performClick();
		AbroadLandActivity list = Jobs3Support.start(AbroadLandActivity.class, Jobs3Support.nextStarted(overseas));
		Jobs3Support.waitForText(Jobs3Support.root(list), "吉隆坡双子星公寓");
		// The click goes to the row's my_abroad view, not to the row itself.
		com.belvovia.jobs2.Jobs2Support.rowWithText(Jobs3Support.root(list), "吉隆坡双子星公寓").findViewById(R.id.my_abroad).performClick();
		HousesmainActivity detail = Jobs3Support.start(HousesmainActivity.class, Jobs3Support.nextStarted(list));
		Jobs3Support.waitForText(Jobs3Support.root(detail), "吉隆坡双子星公寓");
	}

	/** The home banners: one opens its property, the other a page of the server. */
	@Test
	public void bannersOpenTheirTargets() throws Exception {
		BelvoviaMainActivity main = SeedSupport.launch();
		// The banner container's first child is taken as the ViewPager that holds the banner
		// pages.
		final ViewPager pages = (ViewPager) ((android.view.ViewGroup) main.findViewById(R.id.banner)).getChildAt(0);
		Jobs3Support.waitFor("both banners", () -> pages.getChildCount() == 2);
		Map<String, Intent> opened = new HashMap<>();
		// Both pages are clicked. The started intents are keyed by target class, so the assertions
		// hold whichever banner comes first.
		for (int i = 0; i < 2; i++) {
			pages.getChildAt(i).performClick();
			Intent next = Jobs3Support.nextStarted(main);
			opened.put(next.getComponent().getClassName(), next);
		}
		assertEquals("501", opened.get(HousesmainActivity.class.getName()).getStringExtra("realty_id"));
		String page = opened.get(WebViewActivity.class.getName()).getStringExtra("weburl");
		assertEquals(stubserver.StubServer.baseUrl() + "/rs/article/view/902.jhtml", page);
		// The delimiter \A matches only the start of input, so next() returns the whole response
		// body as one token.
		try (Scanner in = new Scanner(new java.net.URL(page).openStream(), "UTF-8")) {
			assertTrue(in.useDelimiter("\\A").next().contains("公积金贷款额度上调"));
		}
	}

	/** 推广分享 lists the promotion with its coupon reward; its row opens the promotion's page, whose address takes the share key. */
	@Test
	public void promotionShareListsThePromotions() throws Exception {
		BelvoviaMainActivity main = SeedSupport.launch();
		IndexRewardActivity rewards = Jobs3Support.start(IndexRewardActivity.class, SeedSupport.tapIcon(main, "推广分享"));
		Jobs3Support.waitForText(Jobs3Support.root(rewards), "星河湾一期带看有礼");
		Jobs3Support.waitForText(Jobs3Support.root(rewards), "通用券");
		rewards.findViewById(R.id.myrewardlist).performClick();
		Intent page = Jobs3Support.nextStarted(rewards);
		assertEquals("1101", page.getStringExtra("id"));
		// The page address ends with an empty key=. When fetching, the test appends the share key
		// 1101-1001 itself.
		assertEquals(stubserver.StubServer.baseUrl() + "/rs/promotion/ad/1101.jhtml?key=", page.getStringExtra("weburl"));
		try (Scanner in = new Scanner(new java.net.URL(page.getStringExtra("weburl") + "1101-1001").openStream(), "UTF-8")) {
			assertTrue(in.useDelimiter("\\A").next().contains("带看成功奖励 500 元"));
		}
	}
}
