/*
 * Checks broker list screens against the Jobs3Support server, whose static helpers are all
 * imported. Several tests first add data through post with the broker's session and only then open
 * a screen. They read pager pages through loadedPage, which finds a page by its switcher tag and
 * waits until its list has an adapter. mapAreasCityFirst drives RealtyDAO directly through its
 * load callback, then drives the map screen through tapMarker, which reaches private BaiduMap
 * fields. visible and shown find the one displayed copy of an id that is repeated across pages.
 */
package com.belvovia.routes;

import static com.belvovia.jobs3.Jobs3Support.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.belvovia.activity.DianWeiActivity;
import com.belvovia.activity.HouseDataMapActivity;
import com.belvovia.activity.LinkageActivity;
import com.belvovia.activity.MyCrowdFundingActivity;
import com.belvovia.activity.mycustomer.MyCustomerDetailsActivity;
import com.belvovia.dao.RealtyDAO;
import com.soldatec.newhouse.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The broker's lists keep what each tab asks for, and a to-do lands on its customer. */
@RunWith(RobolectricTestRunner.class)
public class BrokerListsTest {

	@Before
	public void setUp() throws Exception {
		startServer();
		loginBroker();
	}

	@After
	public void tearDown() {
		stopServer();
	}

	/** A customer's 待办 page: 添加待办 adds the to-do to that customer (the page sends the customer as id). */
	@Test
	public void toDoAddedOnTheCustomersPage() throws Exception {
		// The page loads the customer given as id; 男士 appears once its details have arrived.
		MyCustomerDetailsActivity page = start(MyCustomerDetailsActivity.class, new Intent().putExtra("id", "1401"));
		waitForText(root(page), "男士");
		page.findViewById(R.id.tab_daiban).performClick();
		// Each page of the pager has its own add_button, so the shown one is used rather than
		// findViewById's first match.
		View add = visible(root(page), R.id.add_button);
		add.performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.edit_shixiang)).setText("周六带看样板间");
		// The view tagged "0" in the dialog's window submits the dialog; the new to-do must then
		// show on the page.
		dialog.getWindow().getDecorView().findViewWithTag("0").performClick();
		waitForText(root(page), "周六带看样板间");
	}

	/** 我的众筹: a new order waits in 待支付 and is not among 已支付. */
	@Test
	public void crowdFundingOrderByStatus() throws Exception {
		// The order is created at the server first, so sn identifies exactly this order in the
		// lists.
		String sn = post("/rs/crowdfunding/shoppingAdd", new JSONObject().put("session", brokerSession()).put("id", 2401)
				.put("shoppingCopies", 1)).getJSONObject("data").getString("sn");
		MyCrowdFundingActivity a = start(MyCrowdFundingActivity.class, null);
		clickOn(a.findViewById(R.id.id_viewPageIndicator), "已支付");
		// 已支付 is page 1 and 待支付 is page 2 of the pager.
		View paid = loadedPage(a, 1, R.id.crowd_funding_list_view);
		// Absence is checked only after loadedPage has seen the list's adapter set, so an empty
		// result is not mistaken for one still loading.
		assertFalse(texts(paid).contains(sn));
		clickOn(a.findViewById(R.id.id_viewPageIndicator), "待支付");
		waitForText(loadedPage(a, 2, R.id.crowd_funding_list_view), sn);
	}

	/** 我的联动: a linkage the broker started is under 转出 with its customer's name, not under 转入. */
	@Test
	public void linkageBySide() throws Exception {
		post("/rs/linkage/addLinkage", new JSONObject().put("session", brokerSession()).put("mobile", "13900000055")
				.put("customerName", "郑先生").put("gender", "1").put("remarks", "想看江景房"));
		LinkageActivity a = start(LinkageActivity.class, null);
		// Page 0 is 转入; the linkage the broker started must not be listed there.
		View in = loadedPage(a, 0, R.id.linkage_listview);
		assertFalse(texts(in).contains("郑先生"));
		clickOn(a.findViewById(R.id.id_viewPageIndicator), "转出");
		View out = loadedPage(a, 1, R.id.linkage_listview);
		waitForText(out, "郑先生");
		// a new linkage is 联动发起: the list shows the word, its details read the number
		View row = com.belvovia.jobs2.Jobs2Support.rowWithText(out, "郑先生");
		assertTrue(texts(row).contains("联动发起"));
		row.performClick();
		// The detail screen prints the status inside parentheses after the label.
		waitForText(root(start(com.belvovia.activity.LinkageDetailsActivity.class, nextStarted(a))), "(当前状态：联动发起)");
	}

	/** 地图找房: the city comes first (its marker), then a marker for each of its districts, 天元区 too, counting what the choices leave; a district's cards show their properties whole. */
	@Test
	public void mapAreasCityFirst() throws Exception {
		// RealtyDAO only needs a context here, so a bare Activity built by Robolectric is enough
		// and no screen of the app takes part.
		RealtyDAO dao = new RealtyDAO(Robolectric.buildActivity(android.app.Activity.class).setup().get());
		// A one-element array lets the lambda record the callback's type; 0 means no answer yet,
		// so the wait ends on any nonzero type.
		final int[] drawn = { 0 };
		dao.setOnMapDataLoaderSucceed((type, markers, realty) -> drawn[0] = type);
		dao.getProductByArea(2432, 100, 0, "", "");
		waitFor("the areas", () -> drawn[0] != 0);
		assertEquals(-50, drawn[0]);
		assertEquals("株洲", dao.AreaList.get(0).name);
		assertEquals(3, dao.AreaList.get(0).num);
		assertEquals("天元区", dao.AreaList.get(1).name);
		// quOptions has one entry fewer than AreaList, leaving out the city at index 0.
		assertEquals(dao.AreaList.size() - 1, dao.quOptions.size());
		// a price band (8000-12000) and an attribute (学区) count 星河湾一期 alone
		drawn[0] = 0;
		dao.getProductByArea(2432, 100, 3, "学区", "");
		waitFor("the areas", () -> drawn[0] != 0);
		assertEquals(1, dao.AreaList.get(0).num);
		assertEquals(1, dao.AreaList.get(1).num);

		// the screen 地图找房 opens: the city's marker, then 天元区's, give a strip of cards that show each property whole
		HouseDataMapActivity map = start(HouseDataMapActivity.class, new Intent().putExtra("areaid", "2432").putExtra("name", "株洲"));
		// texts separates the lines with newlines, so 搜索\n matches only a line that reads 搜索
		// exactly; the zoom buttons must show and the search bar must not.
		assertTrue(!texts(root(map)).contains("搜索\n") && texts(root(map)).contains("放大\n缩小\n"));
		// Marker titles follow the AreaList order: "0" is the city and "1" is 天元区.
		tapMarker(map, "0");
		tapMarker(map, "1");
		waitFor("the card", () -> find(root(map), "8800元/m²") != null);
		for (String text : new String[] { "星河湾一期", "8800元/m²" }) {
			android.widget.TextView t = (android.widget.TextView) find(root(map), text);
			// room for the text on one line, at one em a character (the test's fonts measure no real widths)
			assertTrue(text, t.getWidth() >= t.getTextSize() * text.length());
		}
	}

	/** Taps the map's marker of that title once it is on the map (the placeholder map has no picture to tap: its listener is told, as the SDK does). */
	private static void tapMarker(HouseDataMapActivity a, String title) throws Exception {
		BaiduMap map = ((MapView) a.findViewById(R.id.bmapView)).getMap();
		// overlays and markerClickListener are private BaiduMap fields read by reflection, so this
		// helper depends on those exact names.
		java.lang.reflect.Field overlays = BaiduMap.class.getDeclaredField("overlays"), listener = BaiduMap.class.getDeclaredField("markerClickListener");
		overlays.setAccessible(true);
		listener.setAccessible(true);
		// Once the marker is found, the listener registered with the map is called directly with
		// it.
		final Marker[] m = new Marker[1];
		waitFor("the marker " + title, () -> {
			for (Object o : (java.util.List<?>) overlays.get(map)) {
				// Keeps the last matching Marker found in the scan; overlays that are not markers,
				// or have other titles, leave m[0] as it was.
				m[0] = o instanceof Marker && title.equals(((Marker) o).getTitle()) ? (Marker) o : m[0];
			}
			return m[0] != null;
		});
		((BaiduMap.OnMarkerClickListener) listener.get(map)).onMarkerClick(m[0]);
	}

	/** 项目点位 lists the properties' points, by kind. */
	@Test
	public void projectPoints() throws Exception {
		DianWeiActivity a = start(DianWeiActivity.class, null);
		waitForText(root(a), "星河湾一期");
		waitForText(root(a), "点位佣金");
		waitForText(root(a), "按套佣金");
	}

	/** The view of the pager's page once its list has been answered. */
	private static View loadedPage(final FragmentActivity a, int position, final int listId) throws Exception {
		// FragmentPagerAdapter tags each page as android:switcher:<pager id>:<position>, so the
		// page at a position is found without going through the adapter.
		final String tag = "android:switcher:" + R.id.id_viewpager + ":" + position;
		waitFor("page " + position + " answered", () -> {
			android.support.v4.app.Fragment f = a.getSupportFragmentManager().findFragmentByTag(tag);
			// A fragment whose view is not yet created counts as not ready; an adapter on its list
			// marks the page as answered.
			return f != null && f.getView() != null && ((ListView) f.getView().findViewById(listId)).getAdapter() != null;
		});
		return a.getSupportFragmentManager().findFragmentByTag(tag).getView();
	}

	/** The shown one of the views with that id (each page of a pager has its own). */
	private static View visible(final View root, final int id) throws Exception {
		final View[] found = new View[1];
		// The pager may not have laid out the page yet, so the search is repeated until a shown
		// match appears.
		waitFor("a shown view " + id, () -> {
			found[0] = shown(root, id);
			return found[0] != null;
		});
		return found[0];
	}

	private static View shown(View v, int id) {
		// The search is depth-first in child order and returns the first match; it tests only the
		// view's own visibility, not its parents'.
		if (v.getId() == id && v.getVisibility() == View.VISIBLE) {
			return v;
		}
		if (v instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				View f = shown(((android.view.ViewGroup) v).getChildAt(i), id);
				if (f != null) {
					return f;
				}
			}
		}
		// null means no shown view with that id in this subtree; visible then keeps polling.
		return null;
	}
}
