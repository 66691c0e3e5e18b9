/*
 * Exercises the manager's customer list against the Jobs3Support server. The add test walks from
 * the list to the add form, through two SearchListActivity pickers, and then submits. Each
 * activity is started on its own, so results are handed back by hand with receiveResult: the
 * picker's result into the form, and the form's result into the list, which then reloads. The pull
 * test drives XListView with synthetic touch events and checks that its loading header appears and
 * then goes away.
 */
package com.belvovia.jobs3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;

import com.belvovia.activity.SearchListActivity;
import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;
import com.telsavan.manager.activity.ManagerAddCustomerActivity;
import com.telsavan.manager.activity.ManagerCustomerActivity;
import com.telsavan.manager.activity.ManagerCustomerDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 40: a manager adds a walk-in customer (自来访客户 → 添加), picking the property and the adviser from the server's lists, and
 * the list, reloaded from the server, shows him, and his details what was entered.
 */
@RunWith(RobolectricTestRunner.class)
public class WalkInCustomerJobTest {

	@Before
	public void setUp() throws Exception {
		Jobs3Support.startServer();
		Jobs3Support.loginManager();
	}

	@After
	public void tearDown() {
		Jobs3Support.stopServer();
	}

	@Test
	public void addedWalkInCustomerIsListed() throws Exception {
		ManagerCustomerActivity list = Jobs3Support.start(ManagerCustomerActivity.class, null);
		Jobs3Support.clickOn(Jobs3Support.root(list), "添加客户");
		// The same intent object is later given to receiveResult, which Robolectric uses to find
		// the request code the list started it with.
		Intent addIntent = Jobs3Support.nextStarted(list);
		final ManagerAddCustomerActivity add = Jobs3Support.start(ManagerAddCustomerActivity.class, addIntent);
		((EditText) add.findViewById(R.id.customerName)).setText("孙小姐");
		((EditText) add.findViewById(R.id.customerTel)).setText("13900000021");
		// Gender is chosen by tapping its label; the detail check at the end expects 男 back.
		Jobs3Support.clickOn(Jobs3Support.root(add), "男");
		// the pickers (SearchListActivity) list the server's properties and advisers and hand back the one tapped
		Jobs3Support.clickOn(Jobs3Support.root(add), "归属楼盘");
		pick(add, "星河湾一期");
		// Waiting for the picked name on the form proves the returned result was applied before
		// the next picker is opened.
		Jobs3Support.waitForText(Jobs3Support.root(add), "星河湾一期");
		Jobs3Support.clickOn(Jobs3Support.root(add), "置业顾问");
		pick(add, "李经理");
		Jobs3Support.waitForText(Jobs3Support.root(add), "李经理");
		Jobs3Support.clickOn(Jobs3Support.root(add), "提交信息");
		// Submitting goes through the server, so the test polls until the form finishes itself
		// instead of checking at once.
		Jobs3Support.waitFor("the add screen to close", () -> add.isFinishing());
		// 1008 is the result code the form sets on success; the list is then driven with that same
		// code and an empty intent.
		assertEquals(1008, shadowOf(add).getResultCode());
		shadowOf(list).receiveResult(addIntent, 1008, new Intent());
		Jobs3Support.waitForText(Jobs3Support.root(list), "孙小姐");
		// its 详情 reads what was entered
		ManagerAuditJobTest.rowShowing(Jobs3Support.root(list), "孙小姐").findViewById(R.id.dianji).performClick();
		ManagerCustomerDetailActivity detail = Jobs3Support.start(ManagerCustomerDetailActivity.class, Jobs3Support.nextStarted(list));
		Jobs3Support.waitForText(Jobs3Support.root(detail), "13900000021");
		// The fields are read from the root view of the view that shows the phone number, so they
		// are looked up across the whole detail screen.
		android.view.View head = Jobs3Support.find(Jobs3Support.root(detail), "13900000021").getRootView();
		// Joining the three fields gives one assertion whose failure message shows all of them at
		// once.
		assertEquals("男 星河湾一期 李经理", text(head, R.id.customerSex) + " " + text(head, R.id.houseName) + " " + text(head, R.id.businessName));
	}

	/** A pull on the customer list refreshes it, and the header closes once the reply is in. */
	@Test
	public void pulledListStopsRefreshing() throws Exception {
		ManagerCustomerActivity screen = Jobs3Support.start(ManagerCustomerActivity.class, null);
		final XListView list = (XListView) screen.findViewById(R.id.customer_grab_listview);
		// 共找到 appears once the first load is answered, so the pull starts from a settled list and
		// not during the initial request.
		Jobs3Support.waitForText(Jobs3Support.root(screen), "共找到");
		// The down, move and up events share one down time t, so they form a single gesture: a
		// drag from y=10 to y=600 near the top of the list.
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 600, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 600, 0));
		// The loading text is checked right after the release, before any reply arrives; the wait
		// below then needs the reply to hide it.
		assertNotNull(Jobs3Support.find(list, "正在加载..."));
		Jobs3Support.waitFor("the refresh to end", () -> Jobs3Support.find(list, "正在加载...") == null);
	}

	/**
	 * Casts whatever view has that id to TextView; an id that is missing or that is not a TextView
	 * fails here.
	 */
	private static String text(android.view.View v, int id) {
		return ((android.widget.TextView) v.findViewById(id)).getText().toString();
	}

	/** In the picker the screen opened, taps 选择 on the first row (the name's) and hands its answer back. */
	private static void pick(ManagerAddCustomerActivity add, String name) throws Exception {
		// The intent the form launched for the picker is taken first, so it can be passed to
		// receiveResult and matched to the form's request.
		Intent open = Jobs3Support.nextStarted(add);
		final SearchListActivity picker = Jobs3Support.start(SearchListActivity.class, open);
		Jobs3Support.waitForText(Jobs3Support.root(picker), name);
		Jobs3Support.clickOn(Jobs3Support.root(picker), "选择");
		Jobs3Support.waitFor("the pick", picker::isFinishing);
		// Both the code and the data come from the picker's shadow after it finished, so whatever
		// the picker set is passed through unchanged.
		shadowOf(add).receiveResult(open, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}
}
