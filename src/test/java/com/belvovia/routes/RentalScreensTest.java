/*
 * Drives the rental module's screens against the stub server. setUp starts the server, logs in and
 * picks 株洲 as the city. It then points the static VelteTiaAppConst.SERVER_PRODUCTION at the stub
 * and opens the main screen, waiting for its list. The tests go from that home screen to the
 * long-term rentals and their rent filter, the topics and their paging, an apartment's page,
 * pull-to-refresh, and a room's recommendations. Because the address is static, the test that
 * restarts the server with a larger seed sets it again before using any screen.
 */
package com.belvovia.routes;

import static com.belvovia.jobs3.Jobs3Support.*;

import android.view.View;
import android.widget.ListView;

import com.soldatec.newhouse.R;
import com.veltetia.VelteTiaAppConst;
import com.veltetia.activity.HouseDetailLongActivity;
import com.veltetia.activity.HouseRoomDetailActivity;
import com.veltetia.activity.HousingActivity;
import com.veltetia.activity.ProjectDetelActivity;
import com.veltetia.activity.ProjectListActivity;
import com.veltetia.activity.VeltetiaMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The rental module's screens get their replies in the shapes they read: 中长租, 精选专题, an apartment. */
@RunWith(RobolectricTestRunner.class)
public class RentalScreensTest {

	/**
	 * Set only after its list has shown, so every test starts from a loaded home screen.
	 */
	private VeltetiaMainActivity home;

	@Before
	public void setUp() throws Exception {
		startServer();
		loginBroker();
		com.belvovia.jobs.JobTestSupport.pickZhuzhou();
		// Set before the main screen starts, so its very first requests go to the stub.
		VelteTiaAppConst.SERVER_PRODUCTION = StubServer.baseUrl();
		home = start(VeltetiaMainActivity.class, null);
		waitForText(root(home), "星河青年公寓");
	}

	@After
	public void tearDown() {
		stopServer();
	}

	/** 整租 (中长租) opens with the data's filter choices and lists the apartments; 租金 → 3000-4000 narrows them to that rent, its row once. */
	@Test
	public void longTermRentals() throws Exception {
		clickOn(root(home), "整租");
		HousingActivity rentals = start(HousingActivity.class, nextStarted(home));
		waitForText(root(rentals), "湘江青年公寓 两室一厅");
		waitForText(root(rentals), "朝南");
		// the results get the screen: the history panel is hidden in list mode
		org.junit.Assert.assertTrue(rentals.findViewById(R.id.list_housing).getHeight() > 200);
		// Held in a final local so the polling lambdas below can read the list's text.
		final View rows = rentals.findViewById(R.id.list_housing);
		waitForText(rows, "石峰青年公寓 一室一厅");
		find(root(rentals), "租金").performClick();
		clickOn(root(rentals), "3000-4000");
		waitFor("the 3000-4000 list", () -> !texts(rows).contains("湘江青年公寓 两室一厅") && texts(rows).contains("石峰青年公寓 一室一厅"));
		// A split with limit -1 keeps trailing empty pieces, so the piece count minus one is the
		// number of occurrences. If the row's text appears once, there are 2 pieces and the count
		// is 1; a duplicated row would give 2.
		org.junit.Assert.assertEquals(1, texts(rows).split("石峰青年公寓 一室一厅", -1).length - 1);
	}

	/** 精选专题 → a topic → its apartments. */
	@Test
	public void topicAndItsApartments() throws Exception {
		clickOn(root(home), "精选专题");
		ProjectListActivity topics = start(ProjectListActivity.class, nextStarted(home));
		waitForText(root(topics), "青年公寓专题");
		ListView list = (ListView) topics.findViewById(R.id.list_room);
		list.performItemClick(null, 1, 0);
		ProjectDetelActivity topic = start(ProjectDetelActivity.class, nextStarted(topics));
		waitForText(root(topic), "株洲地铁沿线的青年公寓");
		waitForText(root(topic), "100 | 查看详情");
	}

	/** A topic of 11 apartments: 查看更多 adds the 11th below the first page, whose rows stay. */
	@Test
	public void topicLoadsItsSecondPage() throws Exception {
		// setUp's server is stopped first so that a new one can start with the enlarged seed.
		stopServer();
		startServer(seedFile(seed -> {
			try {
				org.json.JSONArray flats = seed.getJSONObject("collections").getJSONArray("apartments");
				// Nine copies of the second seeded apartment are appended, with ids 2990 to 2998
				// and dayPrice 90 to 98. Each copy is rebuilt from toString, so the put calls
				// change only the copy. The last copy's 98 is the price expected only after 查看更多.
				for (int i = 0; i < 9; i++) {
					flats.put(new org.json.JSONObject(flats.getJSONObject(1).toString()).put("id", "299" + i).put("dayPrice", "9" + i));
				}
			} catch (org.json.JSONException e) {
				throw new IllegalStateException(e);
			}
		}));
		// The restarted server's base URL is stored again, because the rental screens read it from
		// this static field.
		VelteTiaAppConst.SERVER_PRODUCTION = StubServer.baseUrl();
		clickOn(root(home), "精选专题");
		ProjectListActivity topics = start(ProjectListActivity.class, nextStarted(home));
		waitForText(root(topics), "青年公寓专题");
		((ListView) topics.findViewById(R.id.list_room)).performItemClick(null, 1, 0);
		ProjectDetelActivity topic = start(ProjectDetelActivity.class, nextStarted(topics));
		waitForText(root(topic), "120 | 查看详情");
		clickOn(root(topic), "查看更多");
		waitForText(root(topic), "98 | 查看详情");
		// 120 is the first page's price; it must still be shown once the second page has been
		// added.
		org.junit.Assert.assertTrue(texts(root(topic)).contains("120 | 查看详情"));
	}

	/** An apartment's page shows its name and 朝向; 猜你喜欢 lists the other apartment of its city, 评价 this one's review. */
	@Test
	public void apartmentGuessesAndReviews() throws Exception {
		ListView list = (ListView) home.findViewById(R.id.veltetia_mainlist);
		list.performItemClick(null, 2, 0);
		HouseDetailLongActivity apartment = start(HouseDetailLongActivity.class, nextStarted(home));
		waitForText(root(apartment), "湘江青年公寓");
		waitForText(root(apartment), "星河青年公寓");
		waitForText(root(apartment), "朝南");
		// 麓山 belongs to another city, so its absence shows that 猜你喜欢 is limited to this
		// apartment's city.
		org.junit.Assert.assertFalse(texts(root(apartment)).contains("麓山青年公寓"));
		apartment.findViewById(R.id.tv_talk).performClick();
		waitForText(root(apartment), "交通方便，房间干净");
	}

	/** The home list, pulled down, reloads and its header closes again (下拉刷新), ready for the next pull. */
	@Test
	public void homeRefreshEnds() throws Exception {
		final com.external.maxwin.view.XListView list = (com.external.maxwin.view.XListView) home.findViewById(R.id.veltetia_mainlist);
		// The events go straight to onTouchEvent as a down at y 100, a move to y 700 and an up, a
		// 600 px pull. Their down and event times are left at zero.
		list.onTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 100, 100, 0));
		list.onTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_MOVE, 100, 700, 0));
		list.onTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 100, 700, 0));
		waitFor("the refresh ended", () -> texts(list).contains("下拉刷新"));
	}

	/** A 株洲 flat's room screen: 猜你喜欢, swiped to its end, ends on a 株洲 flat, not on 长沙's 麓山. */
	@Test
	public void roomGuessesKeepToTheCity() throws Exception {
		// The room screen is started directly with id 2002 and rentType 合租, not through the home
		// screen.
		HouseRoomDetailActivity room = start(HouseRoomDetailActivity.class, new android.content.Intent().putExtra("id", "2002").putExtra("rentType", "合租"));
		android.support.v7.widget.RecyclerView like = (android.support.v7.widget.RecyclerView) room.findViewById(R.id.id_recyclerview_like);
		waitForText(like, "星河青年公寓");
		// The RecyclerView binds only the items it lays out, so it is scrolled to the last
		// position before the last flat's text can be found.
		like.scrollToPosition(like.getAdapter().getItemCount() - 1);
		waitForText(like, "石峰青年公寓");
		org.junit.Assert.assertFalse(texts(like).contains("麓山青年公寓"));
	}
}
