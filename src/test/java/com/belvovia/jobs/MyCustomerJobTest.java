/*
 * Drives the broker's customer screens under Robolectric against a test server started before and
 * stopped after each test, with the broker logged in unless a test logs in as someone else. Most
 * tests reach 全部客户 through allCustomersScreen, which opens the main screen, taps tab 3 and builds
 * the list activity from the intent the tap started; customerDetails goes one row further. Because
 * Robolectric neither starts the next activity nor returns results on its own, the tests build
 * each started activity from nextStarted and feed results back with receiveResult. Outcomes are
 * checked on screen or read back from the server with the broker session through reports,
 * customers and customersData.
 */
package com.belvovia.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belvovia.activity.BelvoviaMainActivity;
import com.belvovia.activity.NewRealtyBaoBeiCreateActivity;
import com.belvovia.activity.RealtyMoreActivity;
import com.belvovia.activity.mycustomer.AddCustomerActivity;
import com.belvovia.activity.mycustomer.AllCustomerListActivity;
import com.belvovia.activity.mycustomer.CustomerDaiBanDetailsActivity;
import com.belvovia.activity.mycustomer.MyCustomerDaiKanAndChengJiaoListActivity;
import com.belvovia.activity.mycustomer.MyCustomerDetailsActivity;
import com.belvovia.fragment.CustomerFragment;
import com.belvovia.fragment.support.customer.CustomerListFragment;
import com.belvovia.jobs2.Jobs2Support;
import com.belvovia.model.Customer;
import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/**
 * Job 9: tab 3 → 全部客户 lists the broker's customers; its 添加 adds one (skipping the group choice), which the
 * server then keeps as the broker's and the list shows on return.
 */
@RunWith(RobolectricTestRunner.class)
public class MyCustomerJobTest {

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
	public void customerAddedFromAllCustomersIsKeptAndListed() throws Exception {
		AllCustomerListActivity all = allCustomers();
		ListView list = (ListView) all.findViewById(R.id.listView);
		JobTestSupport.waitForRow(list, "王先生");

		all.findViewById(R.id.add_img).performClick();
		// The started intent is kept: receiveResult below needs it to match the result to this
		// request.
		Intent toAdd = JobTestSupport.nextStarted(all);
		final AddCustomerActivity a = Robolectric.buildActivity(AddCustomerActivity.class, toAdd).setup().get();
		((EditText) a.findViewById(R.id.edit_name)).setText("周女士");
		((EditText) a.findViewById(R.id.edit_phone)).setText("13900000077");
		a.findViewById(R.id.nv).performClick();
		a.findViewById(R.id.add).performClick();
		// 添加 opens the group choice as a dialog; the view tagged 1 in it is the choice that skips
		// the group.
		Dialog groups = ShadowDialog.getLatestDialog();
		View skip = groups.getWindow().getDecorView().findViewWithTag("1");
		skip.performClick();
		JobTestSupport.waitFor("the form closes", new Callable<Boolean>() {
			public Boolean call() {
				return a.isFinishing();
			}
		});
		// customers() is the JSON text of the list, so this finds the phone in any field of any
		// customer.
		assertTrue(customers().contains("13900000077"));
		// The add screen's own result code and intent are handed back to the list, as the system
		// would on return, so the list can reload and show the new customer.
		shadowOf(all).receiveResult(toAdd, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
		JobTestSupport.waitForRow(list, "周女士");
	}

	/** 全部客户 pulled down: its reply ends the refresh, so the header no longer shows 正在加载... */
	@Test
	public void allCustomersPulledDownEndsItsRefresh() throws Exception {
		AllCustomerListActivity all = allCustomers();
		final ListView list = (ListView) all.findViewById(R.id.listView);
		JobTestSupport.waitForRow(list, "王先生");
		long t = SystemClock.uptimeMillis();
		// A synthetic pull: down at y 100, moved to y 700 within 50 ms and released, a 600 pixel
		// drag down the list.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 700, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 700, 0));
		// Read straight after the release, the header shows the loading text; the wait below then
		// needs the reply to clear it.
		assertTrue(JobTestSupport.texts(list).contains("正在加载..."));
		JobTestSupport.waitFor("the refresh ended", new Callable<Boolean>() {
			public Boolean call() {
				return !JobTestSupport.texts(list).contains("正在加载...");
			}
		});
	}

	/** 全部客户 left while its list still loads: the late reply finds the screen gone, and the app goes on. */
	@Test
	public void allCustomersLeftWhileLoadingLetsTheReplyGo() throws Exception {
		// The controller is kept so the test can take the screen through pause, stop and destroy
		// itself.
		ActivityController<AllCustomerListActivity> screen = allCustomersScreen();
		AllCustomerListActivity all = screen.get();
		JobTestSupport.waitForRow((ListView) all.findViewById(R.id.listView), "王先生");
		all.findViewById(R.id.checkbox).performClick();
		// The checkbox tap shows a loading dialog; it is kept to tell when the late reply has been
		// handled.
		final Dialog loading = ShadowDialog.getLatestDialog();
		all.findViewById(R.id.top_view_back).performClick();
		// The screen is destroyed while its request is still out; the condition then needs the
		// reply to close the dialog without the test failing on the way.
		screen.pause().stop().destroy();
		JobTestSupport.waitFor("the late reply", new Callable<Boolean>() {
			public Boolean call() {
				return !loading.isShowing();
			}
		});
	}

	/** 添加 with a new group typed in the group choice: the customer is kept with her 身份证后六位 too. */
	@Test
	public void customerAddedIntoANewGroupKeepsHerIdDigits() throws Exception {
		AllCustomerListActivity all = allCustomers();
		all.findViewById(R.id.add_img).performClick();
		// The form's edit_idcard, filled below, is a group whose first child is the field for the
		// six digits.
		final AddCustomerActivity a = Robolectric.buildActivity(AddCustomerActivity.class, JobTestSupport.nextStarted(all)).setup().get();
		((EditText) a.findViewById(R.id.edit_name)).setText("钱女士");
		((EditText) a.findViewById(R.id.edit_phone)).setText("13900000078");
		((EditText) ((ViewGroup) a.findViewById(R.id.edit_idcard)).getChildAt(0)).setText("12345X");
		a.findViewById(R.id.nv).performClick();
		a.findViewById(R.id.add).performClick();
		View groups = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		((EditText) groups.findViewById(R.id.add_fenzu)).setText("新楼盘意向");
		// The view tagged 0 takes the group typed into add_fenzu, where tag 1 skipped the choice
		// in the first test.
		groups.findViewWithTag("0").performClick();
		JobTestSupport.waitFor("the form closes", new Callable<Boolean>() {
			public Boolean call() {
				return a.isFinishing();
			}
		});
		JSONObject added = null;
		JSONArray kept = customersData();
		// Scans the broker's customers for the phone just entered; if several match, the last one
		// is kept.
		for (int i = 0; i < kept.length(); i++) {
			if ("13900000078".equals(kept.getJSONObject(i).optString("user_phone"))) {
				added = kept.getJSONObject(i);
			}
		}
		assertEquals("12345X", added.optString("idCardLast6"));
	}

	/** Tab 3 of a broker with seven customers: the 全部 page's recent list shows the first six. */
	@Test
	public void tabThreeOfSevenCustomersListsSix() throws Exception {
		// Five customers created through the server, phones ending 100 to 104, make up the seven
		// the test's name counts.
		for (int i = 0; i < 5; i++) {
			JobTestSupport.post("/rs/customer/create", new JSONObject().put("session", JobTestSupport.brokerSession())
					.put("customer", new JSONObject().put("user_name", "客户" + i).put("user_phone", "1390000010" + i).put("user_sex", "male")));
		}
		final BelvoviaMainActivity main = Robolectric.buildActivity(BelvoviaMainActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), BelvoviaMainActivity.class).putExtra("flag", "flag")).setup().get();
		main.findViewById(R.id.three).performClick();
		JobTestSupport.waitFor("tab 3's 全部 page", new Callable<Boolean>() {
			public Boolean call() {
				// lay_1 appears once tab 3's page has been laid out.
				return main.findViewById(R.id.lay_1) != null;
			}
		});
		// the page of 全部客户 and its list of recent customers
		final XListView recent = (XListView) ((View) main.findViewById(R.id.lay_1).getParent()).findViewById(R.id.listView);
		JobTestSupport.waitFor("six recent customers", new Callable<Boolean>() {
			public Boolean call() {
				// The adapter counts header and footer views too: 8 entries with one header and
				// one footer leave 6 customers.
				return recent.getAdapter().getCount() - recent.getHeaderViewsCount() - recent.getFooterViewsCount() == 6;
			}
		});
		// and the list takes them in a layout pass
		JobTestSupport.waitFor("a laid out list", new Callable<Boolean>() {
			public Boolean call() {
				// isLayoutRequested false means no layout pass is pending, so the count below is
				// read after the list has taken the rows.
				return !recent.isLayoutRequested();
			}
		});
		assertEquals(6, recent.getAdapter().getCount() - recent.getHeaderViewsCount() - recent.getFooterViewsCount());
	}

	/** 客户列表 of a broker without customers: 搜索 with nothing typed still finds 0. */
	@Test
	public void customerListWithoutCustomersSearchedEmptyFindsNone() throws Exception {
		// Replaces the broker's login with another user's, using the shared test password.
		JobTestSupport.loginUser("13800000005", JobTestSupport.PASSWORD);
		// CustomerFragment is built as an activity; its list page is reached through
		// CustomerListFragment.getInstance().
		ActivityController<CustomerFragment> screen = Robolectric.buildActivity(CustomerFragment.class).setup();
		CustomerListFragment list = CustomerListFragment.getInstance();
		TextView found = (TextView) list.getView().findViewById(R.id.allcount);
		JobTestSupport.waitForText(found, "共找到0条数据");
		// The search icon is tapped with the field empty; the count text must stay as it was.
		list.searchImageView.performClick();
		assertEquals("共找到0条数据", found.getText().toString());
		// left, so the next screen lays out its own list page
		screen.pause().stop().destroy();
	}

	/** 客户列表: 王 searched, then the menu's 海外 reloads the list, which still shows 王先生 alone. */
	@Test
	public void customerListReloadedKeepsTheSearch() throws Exception {
		ActivityController<CustomerFragment> screen = Robolectric.buildActivity(CustomerFragment.class).setup();
		final CustomerListFragment list = CustomerListFragment.getInstance();
		final ListView rows = (ListView) list.getView().findViewById(R.id.customer_list);
		JobTestSupport.waitForRow(rows, "赵女士");
		list.searchInputEditText.setText("王");
		list.searchInputEditText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// The dialogs shown so far are counted, so the wait below needs a new dialog to have
		// appeared and closed again.
		final int shown = ShadowDialog.getShownDialogs().size();
		// top_view_add_customer opens a popup menu, and 海外 is tapped in the latest popup's
		// content.
		screen.get().findViewById(R.id.top_view_add_customer).performClick();
		JobTestSupport.clickText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "海外");
		JobTestSupport.waitFor("the reloaded list sorted", new Callable<Boolean>() {
			public Boolean call() {
				return ShadowDialog.getShownDialogs().size() > shown && !ShadowDialog.getLatestDialog().isShowing();
			}
		});
		// After the reload the list still holds one customer, the one the search for 王 found.
		assertEquals("王先生", ((Customer) rows.getAdapter().getItem(0)).user_name);
		assertEquals(1, rows.getAdapter().getCount());
		assertEquals("共找到1条数据", ((TextView) list.getView().findViewById(R.id.allcount)).getText().toString());
		screen.pause().stop().destroy();
	}

	/** A customer's page opens his 报备记录, 带看记录 and 成交记录, each listing his records with their property and room. */
	@Test
	public void customerPageListsHisRecords() throws Exception {
		JobTestSupport.loginManager();
		// A deal is made under the manager's login, giving the broker's customer one record of
		// each kind; the broker then logs back in.
		JobTestSupport.makeDeal();
		JobTestSupport.loginBroker();
		MyCustomerDetailsActivity page = customerDetails("王先生");
		// each row: the property and the deal's room (and the report's time)
		String[][] records = {{"报备记录", "共有1条报备记录", "报备楼盘：星河湾一期2-1801", "2026-11-20 10:05:00"}, {"带看记录", "共有1条带看记录",
				"带看楼盘：星河湾一期2-1801"}, {"成交记录", "共有1条成交记录", "成交楼盘：星河湾一期2-1801"}};
		// Each entry: the text to tap, the count line, then texts the record list must show; k
		// starts at 2 to step past the first two.
		for (String[] record : records) {
			JobTestSupport.clickText(page.getWindow().getDecorView(), record[0]);
			// Each record list is its own activity, built from the intent the tap started.
			MyCustomerDaiKanAndChengJiaoListActivity recordList = Robolectric.buildActivity(MyCustomerDaiKanAndChengJiaoListActivity.class,
					JobTestSupport.nextStarted(page)).setup().get();
			JobTestSupport.waitForText(recordList.findViewById(R.id.count), record[1]);
			for (int k = 2; k < record.length; k++) {
				JobTestSupport.waitForText(recordList.getWindow().getDecorView(), record[k]);
			}
		}
	}

	/** Tab 3 → 日程 → a schedule: 拨打电话, and back from the call, the server keeps the call as her last contact. */
	@Test
	public void scheduleCallIsKeptAsLastContact() throws Exception {
		final String todo = JobTestSupport.post("/rs/customer/addCustomerTodo", new JSONObject().put("session", JobTestSupport.brokerSession())
				.put("customerId", "1402").put("todoContent", "回访赵女士")).optJSONObject("data").optString("id");
		final BelvoviaMainActivity main = Robolectric.buildActivity(BelvoviaMainActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), BelvoviaMainActivity.class).putExtra("flag", "flag")).setup().get();
		main.findViewById(R.id.three).performClick();
		JobTestSupport.waitForText(main.getWindow().getDecorView(), "日程：回访赵女士");
		JobTestSupport.clickText(main.getWindow().getDecorView(), "日程：回访赵女士");
		CustomerDaiBanDetailsActivity page = Robolectric.buildActivity(CustomerDaiBanDetailsActivity.class, JobTestSupport.nextStarted(main)).setup().get();
		JobTestSupport.waitForText(page.findViewById(R.id.tv_phone), "13900000012");
		page.findViewById(R.id.phone).performClick();
		// The dialling intent is answered with RESULT_CANCELED and no data, which brings the page
		// back as if from the call.
		Intent call = JobTestSupport.nextStarted(page);
		shadowOf(page).receiveResult(call, Activity.RESULT_CANCELED, null);
		JobTestSupport.waitFor("the call kept at the server", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return "0".equals(JobTestSupport.post("/rs/customer/customerTodoInfo", new JSONObject().put("session", JobTestSupport.brokerSession())
						.put("customerTodoId", todo)).optJSONObject("data").optString("contactType"));
			}
		});
	}

	/** A customer's 报备记录 → + opens the report form filled with her name, phone and sex; picking a property and 提交 reports her. */
	@Test
	@Config(qualifiers = "w480dp-h800dp-mdpi")
	public void customerRecordsPlusReportsThatCustomer() throws Exception {
		// the city the region picker stored (see HomeSearchJobTest), whose properties the picker lists
		JobTestSupport.pickZhuzhou();
		MyCustomerDetailsActivity page = customerDetails("赵女士");
		// The name on the page means the customer's details have loaded before 报备记录 is tapped.
		JobTestSupport.waitForText(page.findViewById(R.id.customer_name), "赵女士");
		JobTestSupport.clickText(page.getWindow().getDecorView(), "报备记录");
		MyCustomerDaiKanAndChengJiaoListActivity records = Robolectric.buildActivity(MyCustomerDaiKanAndChengJiaoListActivity.class,
				JobTestSupport.nextStarted(page)).setup().get();
		records.findViewById(R.id.tianjia_baobei).performClick();
		NewRealtyBaoBeiCreateActivity form = Robolectric.buildActivity(NewRealtyBaoBeiCreateActivity.class, JobTestSupport.nextStarted(records)).setup().get();
		// The form arrives filled from this customer: name, phone, and the label wumanimgt1 in the
		// exact ARGB colour 0xff1c262e.
		assertEquals("赵女士", ((EditText) form.findViewById(R.id.customer_name1)).getText().toString());
		assertEquals("13900000012", ((EditText) form.findViewById(R.id.customer_phone1)).getText().toString());
		assertEquals(0xff1c262e, ((TextView) form.findViewById(R.id.wumanimgt1)).getCurrentTextColor());

		JobTestSupport.clickText(form.getWindow().getDecorView(), "选择楼盘");
		// Kept for receiveResult below, which has to match the picker's result to this request.
		Intent toPick = JobTestSupport.nextStarted(form);
		RealtyMoreActivity pick = Robolectric.buildActivity(RealtyMoreActivity.class, toPick).setup().get();
		final XListView realties = (XListView) pick.findViewById(R.id.realty_more_list_view);
		JobTestSupport.waitForRow(realties, "星河湾一期");
		// the picker's list has the screen (the chosen strip a row's height): a property's row shows whole
		JobTestSupport.waitFor("a whole property", new Callable<Boolean>() {
			public Boolean call() {
				return JobTestSupport.whole(Jobs2Support.rowWithText(realties, "星河湾一期"));
			}
		});
		assertEquals("请输入楼盘名称", String.valueOf(((EditText) pick.findViewById(R.id.search_input)).getHint()));
		// a row is the picture with its name beside it: at least three properties show at once
		assertTrue(realties.getHeight() >= 3 * Jobs2Support.rowWithText(realties, "星河湾一期").getHeight());
		// 选择 inside the row marks that property, then realty_more_choose_text confirms; the
		// picker's result code and intent are then fed back to the form.
		JobTestSupport.clickText(Jobs2Support.rowWithText(realties, "星河湾一期"), "选择");
		pick.findViewById(R.id.realty_more_choose_text).performClick();
		shadowOf(form).receiveResult(toPick, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
		JobTestSupport.clickText(form.getWindow().getDecorView(), "提交");
		JobTestSupport.waitFor("her report at the server", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				// reports() is JSON text, so the customer's phone anywhere in it counts.
				return reports().contains("13900000012");
			}
		});
	}

	/** 全部客户 → the customer's row: his details. */
	private static MyCustomerDetailsActivity customerDetails(String name) throws Exception {
		AllCustomerListActivity all = allCustomers();
		ListView list = (ListView) all.findViewById(R.id.listView);
		// Waits for the row first, so the tap lands on a loaded list.
		JobTestSupport.waitForRow(list, name);
		Jobs2Support.rowWithText(list, name).performClick();
		return Robolectric.buildActivity(MyCustomerDetailsActivity.class, JobTestSupport.nextStarted(all)).setup().get();
	}

	private static AllCustomerListActivity allCustomers() throws Exception {
		// Drops the controller for tests that don't drive the screen's lifecycle.
		return allCustomersScreen().get();
	}

	/** Launcher's main screen → tab 3 → 全部客户, as the broker taps them. */
	private static ActivityController<AllCustomerListActivity> allCustomersScreen() throws Exception {
		final BelvoviaMainActivity main = Robolectric.buildActivity(BelvoviaMainActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), BelvoviaMainActivity.class).putExtra("flag", "flag")).setup().get();
		main.findViewById(R.id.three).performClick();
		JobTestSupport.waitFor("tab 3's 全部客户", new Callable<Boolean>() {
			public Boolean call() {
				return main.findViewById(R.id.lay_1) != null;
			}
		});
		JobTestSupport.clickText(main.getWindow().getDecorView(), "全部客户");
		Intent toAll = JobTestSupport.nextStarted(main);
		// Checks that the tap on 全部客户 started the list activity and not another screen before
		// building it.
		assertEquals(AllCustomerListActivity.class.getName(), toAll.getComponent().getClassName());
		// Returns the controller after setup so a caller can still pause, stop and destroy the
		// screen.
		return Robolectric.buildActivity(AllCustomerListActivity.class, toAll).setup();
	}

	/**
	 * Page 1 of up to 20 reports under the broker session, as JSON text for substring checks;
	 * optJSONArray gives null when data is missing.
	 */
	private static String reports() throws Exception {
		return JobTestSupport.post("/rs/baobei/list", new JSONObject().put("session", JobTestSupport.brokerSession())
				.put("pagination", new JSONObject().put("page", 1).put("count", 20))).optJSONArray("data").toString();
	}

	private static String customers() throws Exception {
		return JobTestSupport.post("/rs/customer/customerList", new JSONObject().put("session", JobTestSupport.brokerSession())
				.put("pagination", new JSONObject().put("page", 1).put("count", 20))).optJSONArray("data").toString();
	}

	/**
	 * The same request as customers(), kept as an array so the fields of each customer can be
	 * read.
	 */
	private static JSONArray customersData() throws Exception {
		return JobTestSupport.post("/rs/customer/customerList", new JSONObject().put("session", JobTestSupport.brokerSession())
				.put("pagination", new JSONObject().put("page", 1).put("count", 20))).optJSONArray("data");
	}
}
