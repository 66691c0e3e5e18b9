/*
 * Drives a property's screens under Robolectric against a test server that setUp starts and
 * tearDown stops, with the broker logged in unless a test logs in again. Each test hands the
 * activity a property id through intent extras, waits for the property's name so the server's
 * reply is on screen, then taps a control. The outcome is read back either from the server through
 * favourites(), which asks with the broker session, or from the screen itself, as the tag row or
 * the company row.
 */
package com.belvovia.jobs;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvovia.activity.HousesmainActivity;
import com.belvovia.activity.MyCollectActivity;
import com.belvovia.activity.RealtyDetailActivity;
import com.soldatec.newhouse.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/** Job 14: the broker adds a property to the favourites from its screen and finds it in 我的收藏; a manager may not. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesJobTest {

	@Before
	public void setUp() throws Exception {
		JobTestSupport.startServer();
		JobTestSupport.loginBroker();
	}

	@After
	public void tearDown() {
		JobTestSupport.stopServer();
	}

	@Test
	public void collectOnTheDetailsScreenThenListedInMyCollect() throws Exception {
		// realty_id picks the property the screen loads; realty_url is passed as an empty string.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HousesmainActivity.class);
		intent.putExtra("realty_id", "502");
		intent.putExtra("realty_url", "");
		// setup() takes the activity through create, start and resume, so its views exist before
		// the taps.
		HousesmainActivity house = Robolectric.buildActivity(HousesmainActivity.class, intent).setup().get();
		JobTestSupport.waitForText(house.getWindow().getDecorView(), "湘江壹号");
		house.findViewById(R.id.share).performClick();
		// Exactly one favourite, not at least one: a tap that stored the property twice fails this
		// condition.
		JobTestSupport.waitFor("the favourite stored at the server", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return favourites().length() == 1;
			}
		});
		// The stored favourite must be the property this screen opened, 502.
		assertEquals("502", favourites().getJSONObject(0).optString("id"));

		// Built without an intent, the list screen has to fetch the favourites itself and show the
		// property's name.
		MyCollectActivity mine = Robolectric.buildActivity(MyCollectActivity.class).setup().get();
		JobTestSupport.waitForText(mine.getWindow().getDecorView(), "湘江壹号");
	}

	/** On a property's detail screen (RealtyDetailActivity) a second tap on 收藏 takes the favourite back. */
	@Test
	public void aSecondTapOnTheDetailScreenRemovesTheFavourite() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RealtyDetailActivity.class);
		intent.putExtra("realty_id", "502");
		intent.putExtra("realty_url", "");
		final RealtyDetailActivity house = Robolectric.buildActivity(RealtyDetailActivity.class, intent).setup().get();
		JobTestSupport.waitForText(house.getWindow().getDecorView(), "湘江壹号");
		house.findViewById(R.id.add_collect).performClick();
		JobTestSupport.waitFor("the favourite stored at the server", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return favourites().length() == 1;
			}
		});
		// The toast text comes from the app's resources, so the check follows the string
		// collect_success.
		JobTestSupport.waitForToast(house.getString(R.string.collect_success));
		// Same control, second tap: the count has to fall back to zero, not rise to two.
		house.findViewById(R.id.add_collect).performClick();
		JobTestSupport.waitFor("the favourite taken back at the server", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return favourites().length() == 0;
			}
		});
	}

	/** The detail screen's 物业公司 row names the property's management company. */
	@Test
	public void theDetailScreenNamesThePropertyCompany() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RealtyDetailActivity.class);
		intent.putExtra("realty_id", "501");
		intent.putExtra("realty_url", "");
		final RealtyDetailActivity house = Robolectric.buildActivity(RealtyDetailActivity.class, intent).setup().get();
		JobTestSupport.waitForText(house.getWindow().getDecorView(), "星河湾一期");
		assertEquals("星河物业", ((TextView) house.findViewById(R.id.wuyegongsi)).getText().toString());
	}

	@Test
	public void theTagsShowOnceAfterTheScreenReloadsOnCollect() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HousesmainActivity.class);
		intent.putExtra("realty_id", "502");
		intent.putExtra("realty_url", "");
		HousesmainActivity house = Robolectric.buildActivity(HousesmainActivity.class, intent).setup().get();
		JobTestSupport.waitForText(house.getWindow().getDecorView(), "湘江壹号");
		final ViewGroup tags = (ViewGroup) house.findViewById(R.id.leixing);
		// Before collecting, the tag row holds two tags, joined as tagTexts joins them.
		assertEquals("住宅|四室两厅", tagTexts(tags));
		house.findViewById(R.id.share).performClick();
		JobTestSupport.waitForToast("收藏成功");
		// the collect reply reloads the property, and its tags are shown again once each
		final long reloaded = System.currentTimeMillis() + 1500;
		JobTestSupport.waitFor("the tags once each after the reload", new Callable<Boolean>() {
			public Boolean call() {
				return System.currentTimeMillis() > reloaded && "住宅|四室两厅".equals(tagTexts(tags));
			}
		});
	}

	/**
	 * Joins the text of each child of the tag row with |, none before the first: children 住宅 and
	 * 四室两厅 give 住宅|四室两厅, and an empty row gives the empty string. Every child must be a TextView
	 * or the cast throws.
	 */
	private static String tagTexts(ViewGroup tags) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < tags.getChildCount(); i++) {
			b.append(i == 0 ? "" : "|").append(((TextView) tags.getChildAt(i)).getText());
		}
		return b.toString();
	}

	@Test
	public void aManagerCannotCollect() throws Exception {
		JobTestSupport.loginManager();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HousesmainActivity.class);
		intent.putExtra("realty_id", "502");
		intent.putExtra("realty_url", "");
		HousesmainActivity house = Robolectric.buildActivity(HousesmainActivity.class, intent).setup().get();
		JobTestSupport.waitForText(house.getWindow().getDecorView(), "湘江壹号");
		house.findViewById(R.id.share).performClick();
		JobTestSupport.waitForToast("管理员不支持该操作");
		// A short pause before reading the server, so a request sent despite the toast would have
		// had time to arrive.
		Thread.sleep(300);
		// The broker is logged in again before favourites() is read, and the broker's count must
		// be zero.
		JobTestSupport.loginBroker();
		assertEquals(0, favourites().length());
	}

	/**
	 * Asks getFavoritesList for page 1, up to 10 entries, under the broker session and returns its
	 * data array; getJSONArray throws if the reply has no data array.
	 */
	private static org.json.JSONArray favourites() throws Exception {
		return JobTestSupport.post("/rs/realty/getFavoritesList", new JSONObject().put("session", JobTestSupport.brokerSession())
				.put("pagination", new JSONObject().put("page", 1).put("count", 10))).getJSONArray("data");
	}
}
