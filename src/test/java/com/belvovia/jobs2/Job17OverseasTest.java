package com.belvovia.jobs2;

import static com.belvovia.jobs2.Jobs2Support.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belvovia.activity.AbroadLandActivity;
import com.belvovia.activity.AbroadLandAddActivity;
import com.belvovia.activity.AbroadSelectActivity;
import com.belvovia.activity.HousesmainActivity;
import com.belvovia.activity.overseas.OverseasMainActivity;
import com.soldatec.newhouse.R;

import org.json.JSONArray;
import org.json.JSONObject;
import com.belvovia.activity.TuiJianActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/**
 * 17 海外推荐: the overseas channel shows a property's price, and so do its details; the property's 推荐客户 opens the overseas form, where the broker
 * picks the property, enters a customer and submits; the server holds the recommendation. The country's list narrows to a
 * city chosen by its 区域 tab.
 */
@RunWith(RobolectricTestRunner.class)
public class Job17OverseasTest {

	@After
	public void tearDown() {
		stopServer();
	}

	@Test
	@Config(qualifiers = "w480dp-h800dp-mdpi")
	public void recommendACustomerForAnOverseasProperty() throws Exception {
		startServer(0);
		// by the app's own login, which keeps the broker (his company) for the property's button
		com.belvovia.jobs.JobTestSupport.loginBroker();
		// the channel (更多 → 海外置业): its list has a height, and a recommended property's row opens the property
		OverseasMainActivity channel = Robolectric.buildActivity(OverseasMainActivity.class).setup().get();
		waitForText(channel, "吉隆坡双子星公寓");
		// A height of 0 would mean the list was laid out with no room.
		assertTrue(channel.findViewById(R.id.main_list).getHeight() > 0);
		View row = rowWithText(channel.findViewById(R.id.main_list), "吉隆坡双子星公寓");
		// The price is plain digits, and its unit carries a leading space.
		assertEquals("1200000", ((TextView) row.findViewById(R.id.price)).getText().toString());
		assertEquals(" 元", ((TextView) row.findViewById(R.id.danwei)).getText().toString());
		// its 查看更多: the list's head, the tabs 区域 and 排序 side by side on screen
		com.belvovia.jobs3.Jobs3Support.clickOn(channel.getWindow().getDecorView(), "查看更多");
		AbroadLandActivity all = Robolectric.buildActivity(AbroadLandActivity.class, nextStarted(channel)).setup().get();
		TextView areaTab = all.findViewById(R.id.tv_tj1), sortTab = all.findViewById(R.id.tv_tj2);
		assertEquals("区域 排序", areaTab.getText() + " " + sortTab.getText());
		// Both tabs are wholly on screen with the same vertical middle, so they stand side by
		// side.
		assertTrue(com.belvovia.jobs.JobTestSupport.whole(all.findViewById(R.id.li_tj1)) && com.belvovia.jobs.JobTestSupport.whole(all.findViewById(R.id.li_tj2))
				&& com.belvovia.jobs.JobTestSupport.middle(areaTab) == com.belvovia.jobs.JobTestSupport.middle(sortTab));
		// 排序 opens its panel with the three choices on screen; 价格由低到高 lists 槟城 (900000) above 吉隆坡 (1200000)
		waitForText(all, "吉隆坡双子星公寓");
		// li_tj2 is the 排序 tab.
		all.findViewById(R.id.li_tj2).performClick();
		waitFor("the sort panel open with its choices", () -> all.findViewById(R.id.id_price_linearLayout).isShown() && com.belvovia.jobs.JobTestSupport.whole(all.findViewById(R.id.moren))
				&& com.belvovia.jobs.JobTestSupport.whole(all.findViewById(R.id.shangsheng)) && com.belvovia.jobs.JobTestSupport.whole(all.findViewById(R.id.xiajiang)));
		all.findViewById(R.id.shangsheng).performClick();
		// The >= 0 check matters because a missing 槟城 gives -1, which is also below 吉隆坡's index.
		waitFor("槟城 above 吉隆坡", () -> texts(all.findViewById(R.id.list_view)).indexOf("槟城海景公寓") >= 0
				&& texts(all.findViewById(R.id.list_view)).indexOf("槟城海景公寓") < texts(all.findViewById(R.id.list_view)).indexOf("吉隆坡双子星公寓"));
		// row still belongs to the channel's list, so the start is read from the channel.
		row.performClick();
		Intent property = nextStarted(channel);
		assertEquals(HousesmainActivity.class.getName(), property.getComponent().getClassName());
		// 1931 is also the productId the recommendation must carry below.
		assertEquals("1931", property.getStringExtra("realty_id"));
		// the overseas property's button recommends a customer, on the overseas form
		HousesmainActivity house = Robolectric.buildActivity(HousesmainActivity.class, property).setup().get();
		waitForText(house, "推荐客户");
		// the details show the whole price, in the property's currency
		waitFor("the price", () -> "1200000元".contentEquals(((TextView) house.findViewById(R.id.priceUnit)).getText()));
		house.findViewById(R.id.baobei_create).performClick();
		// For this property the button opens the overseas form, not the report form used for
		// property 501.
		assertEquals(AbroadLandAddActivity.class.getName(), nextStarted(house).getComponent().getClassName());
		// a country's properties (as the country page opens them) → 推荐客户
		AbroadLandActivity land = Robolectric.buildActivity(AbroadLandActivity.class, new Intent().putExtra("areaId", "1901").putExtra("name", "马来西亚")).setup().get();
		// its list has the room under the head (the area lists wait in their closed panel): a row shows its price whole, the head its 推荐客户
		waitForText(land, "吉隆坡双子星公寓");
		// The price and 推荐客户 must be wholly on screen, not pushed below the head.
		waitFor("the row's price and 推荐客户 whole on screen", () -> com.belvovia.jobs.JobTestSupport.whole(land.findViewById(R.id.tpright))
				&& com.belvovia.jobs.JobTestSupport.whole(rowWithText(land.findViewById(R.id.list_view), "吉隆坡双子星公寓").findViewById(R.id.price)));
		// the row's amount with its unit beside it: 1200000 元
		View landRow = rowWithText(land.findViewById(R.id.list_view), "吉隆坡双子星公寓"), amount = landRow.findViewById(R.id.price), unit = landRow.findViewById(R.id.danwei);
		assertEquals(" 元", ((TextView) unit).getText().toString());
		// Window positions of the amount and its unit.
		int[] at = new int[2], to = new int[2];
		amount.getLocationInWindow(at);
		unit.getLocationInWindow(to);
		// The unit starts exactly where the amount ends (amount at x 100, width 56: unit at x
		// 156), and its top lies within the amount's height.
		assertTrue(to[0] == at[0] + amount.getWidth() && to[1] >= at[1] && to[1] < at[1] + amount.getHeight() && com.belvovia.jobs.JobTestSupport.whole(unit));
		com.belvovia.jobs3.Jobs3Support.clickOn(land.getWindow().getDecorView(), "推荐客户");
		AbroadLandAddActivity add = Robolectric.buildActivity(AbroadLandAddActivity.class, nextStarted(land)).setup().get();
		com.belvovia.jobs3.Jobs3Support.clickOn(add.getWindow().getDecorView(), "选择意向楼盘");
		// The property is picked through a started-for-result screen.
		ShadowActivity.IntentForResult pick = shadowOf(add).getNextStartedActivityForResult();
		assertEquals(AbroadSelectActivity.class.getName(), pick.intent.getComponent().getClassName());

		AbroadSelectActivity select = Robolectric.buildActivity(AbroadSelectActivity.class, pick.intent).setup().get();
		waitForText(select, "吉隆坡双子星公寓");
		rowWithText(select.getWindow().getDecorView(), "吉隆坡双子星公寓").performClick();
		select.findViewById(R.id.realty_more_confirm_text).performClick();
		// Robolectric passes no result between separately built activities, so the picker's result
		// is handed to the form here.
		shadowOf(add).receiveResult(pick.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
		waitForText(add, "吉隆坡双子星公寓");

		((EditText) add.findViewById(R.id.id_name)).setText("李四");
		((EditText) add.findViewById(R.id.id_contact)).setText("13900000099");
		add.findViewById(R.id.submit_text).performClick();
		waitFor("the recommendation at the server", () -> {
			// Exactly one recommendation, and it is this one.
			JSONArray mine = post("/rs/abroad_customer_filing/myAbroadCustomerFiling", new JSONObject()).getJSONArray("data");
			return mine.length() == 1 && "李四".equals(mine.getJSONObject(0).optString("name"));
		});
		JSONObject rec = post("/rs/abroad_customer_filing/myAbroadCustomerFiling", new JSONObject()).getJSONArray("data").getJSONObject(0);
		// The recommendation points at the property opened above.
		assertEquals("1931", rec.optString("productId"));
		assertEquals("13900000099", rec.optString("mobile"));

		// 我的推荐 → 我已推荐: the recommendation with its property and state
		TuiJianActivity mine = Robolectric.buildActivity(TuiJianActivity.class).setup().get();
		// The tab is tapped by its text, as a user would.
		com.belvovia.jobs3.Jobs3Support.clickOn(mine.findViewById(R.id.id_viewPageIndicator), "我已推荐");
		waitForText(mine, "李四");
		waitForText(mine, "待审核中");

		// the country's list by its 区域 tab: 马来西亚 → 槟城 (tapped on screen) leaves only 槟城's property
		waitForText(land, "槟城海景公寓");
		// li_tj1 is the 区域 tab of the country's list built above.
		land.findViewById(R.id.li_tj1).performClick();
		View countries = land.findViewById(R.id.area_list_view1), cities = land.findViewById(R.id.area_list_view2);
		waitFor("马来西亚 on screen", () -> com.belvovia.jobs.JobTestSupport.whole(rowWithText(countries, "马来西亚")));
		// The first list holds countries only. The cities appear in the second list after a
		// country is chosen.
		assertTrue("the countries, not their cities", rowWithText(countries, "槟城") == null);
		rowWithText(countries, "马来西亚").performClick();
		waitFor("槟城 on screen", () -> com.belvovia.jobs.JobTestSupport.whole(rowWithText(cities, "槟城")));
		rowWithText(cities, "槟城").performClick();
		waitFor("only 槟城's property listed", () -> rowWithText(land.findViewById(R.id.list_view), "槟城海景公寓") != null
				&& rowWithText(land.findViewById(R.id.list_view), "吉隆坡双子星公寓") == null);
		// The 区域 tab's label takes the chosen city.
		assertEquals("槟城", ((TextView) land.findViewById(R.id.tv_tj1)).getText().toString());
	}
}
