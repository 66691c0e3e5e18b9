/*
 * Checks a property's 3D viewing, plan list and question-and-answer screens, reached from the home
 * tab of the launched main screen. The first test goes through the plan-choosing dialog and its
 * confirmation to the viewer intent. The second opens a property from the home list and taps a
 * plan in a sideways list with a synthetic touch. It then follows 置业问答 to a question's answers,
 * posts a reply, and queries the server directly to find the reply stored. tap builds a down and
 * up touch at a child's centre; find walks the view tree depth-first.
 */
package com.belvovia.seed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.belvovia.activity.BelvoviaMainActivity;
import com.belvovia.activity.GerenhuidaActivity;
import com.belvovia.activity.HousesmainActivity;
import com.belvovia.activity.HousesmainHuifuActivity;
import com.belvovia.activity.HuxingxiangqingActivity;
import com.belvovia.activity.OnlineShowingsActivity;
import com.belvovia.activity.OnlineWebviewActivity;
import com.belvovia.activity.ZhiyewendaActivity;
import com.belvovia.jobs.JobTestSupport;
import com.belvovia.jobs3.Jobs3Support;
import com.soldatec.newhouse.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A property's 3D viewing, house plans and questions, reached from the home tab. */
@RunWith(RobolectricTestRunner.class)
public class PropertySeedTest {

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

	/** 在线看房 → a property offers its plans in 3D; the chosen one opens in the viewer of the server. */
	@Test
	public void onlineViewingOffersThePlansIn3D() throws Exception {
		BelvoviaMainActivity main = SeedSupport.launch();
		Jobs3Support.clickOn(SeedSupport.home(main), "在线看房");
		OnlineShowingsActivity list = Jobs3Support.start(OnlineShowingsActivity.class, Jobs3Support.nextStarted(main));
		Jobs3Support.waitForText(Jobs3Support.root(list), "星河湾一期");
		Jobs3Support.clickOn(Jobs3Support.root(list), "星河湾一期");
		// getLatestDialog is null before any dialog has shown, so it is null-checked before its
		// text is read.
		Jobs3Support.waitFor("the plans to choose", () -> ShadowDialog.getLatestDialog() != null
				&& Jobs3Support.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("户型选择"));
		Dialog plans = ShadowDialog.getLatestDialog();
		// The first NumberPicker found in the dialog is taken as the plan wheel.
		NumberPicker wheel = (NumberPicker) find(plans.getWindow().getDecorView(), NumberPicker.class);
		// The wheel's labels must match exactly, in the seed's order.
		assertEquals("[A 户型 三室两厅, B 户型 两室两厅]", java.util.Arrays.toString(wheel.getDisplayedValues()));
		Jobs3Support.clickOn(plans.getWindow().getDecorView(), "确定");
		// 确定 shows a second dialog, so the latest dialog is now the confirmation.
		Dialog confirm = ShadowDialog.getLatestDialog();
		confirm.findViewById(R.id.core_dialog_positive).performClick();
		Intent viewer = Jobs3Support.nextStarted(list);
		assertEquals(OnlineWebviewActivity.class.getName(), viewer.getComponent().getClassName());
		// The URL is the assertion message. Only the prefix up to rid=2501& is checked; the rest
		// of the query is not.
		assertTrue(viewer.getStringExtra("weburl"), viewer.getStringExtra("weburl")
				.startsWith(stubserver.StubServer.baseUrl() + "/img/vr_xh001.png?rid=2501&"));
	}

	/** A property of the home list: its plans (price in 万元, each opens its detail) and its questions with an answer, which open their answers. */
	@Test
	public void aPropertysPlansAndQuestions() throws Exception {
		final BelvoviaMainActivity main = SeedSupport.launch();
		// The home tab's list fills in later, so the test waits until a my_realty row exists.
		Jobs3Support.waitFor("the home list's properties", () -> find(SeedSupport.home(main), View.class, R.id.my_realty) != null);
		// the property's row of the list (its name shows in other places too)
		((View) find(SeedSupport.home(main), View.class, R.id.my_realty)).performClick();
		final HousesmainActivity house = Jobs3Support.start(HousesmainActivity.class, Jobs3Support.nextStarted(main));
		View root = Jobs3Support.root(house);
		Jobs3Support.waitForText(root, "105万元");
		// A price such as 105万元 must not carry the unit twice.
		assertFalse(Jobs3Support.texts(root).contains("万万"));

		// the plans scroll sideways (HorizontalListView): a tap on the first one
		final AdapterView<?> plans = (AdapterView<?>) house.findViewById(R.id.huxing_listview);
		// A width above zero shows the child has been laid out. Otherwise its screen position and
		// size would be zero and the tap would miss it.
		Jobs3Support.waitFor("the plans laid out", () -> plans.getChildCount() > 0 && plans.getChildAt(0).getWidth() > 0);
		// The tap is dispatched to the list at the first plan's centre, not sent to the child.
		tap(plans, plans.getChildAt(0));
		HuxingxiangqingActivity plan = Jobs3Support.start(HuxingxiangqingActivity.class, Jobs3Support.nextStarted(house));
		Jobs3Support.waitForText(Jobs3Support.root(plan), "A 户型");
		Jobs3Support.waitForText(Jobs3Support.root(plan), "三室两厅两卫");
		Jobs3Support.waitForText(Jobs3Support.root(plan), "105万元");

		// 置业问答's 更多 shows once the property's questions have come
		Jobs3Support.waitFor("置业问答", () -> house.findViewById(R.id.zywd_more).getVisibility() == View.VISIBLE);
		house.findViewById(R.id.zywd_more).performClick();
		ZhiyewendaActivity questions = Jobs3Support.start(ZhiyewendaActivity.class, Jobs3Support.nextStarted(house));
		Jobs3Support.waitForText(Jobs3Support.root(questions), "精装修用的什么品牌？");
		// the first question with its first answer and the count of its answers
		Jobs3Support.waitForText(Jobs3Support.root(questions), "星河湾一期对口哪所小学？");
		Jobs3Support.waitForText(Jobs3Support.root(questions), "对口星河小学，步行 5 分钟。");
		Jobs3Support.waitForText(Jobs3Support.root(questions), "查看2个回答");
		// which opens the question's answers (those whose parent it is)
		Jobs3Support.clickOn(Jobs3Support.root(questions), "查看2个回答");
		GerenhuidaActivity answers = Jobs3Support.start(GerenhuidaActivity.class, Jobs3Support.nextStarted(questions));
		Jobs3Support.waitForText(Jobs3Support.root(answers), "对口星河小学，步行 5 分钟。");
		Jobs3Support.waitForText(Jobs3Support.root(answers), "2 栋离学校最近。");
		// 回复 (the app sends it without a session): taken, the reply screen closes, the broker stays logged in
		Jobs3Support.clickOn(Jobs3Support.root(answers), "回复");
		final HousesmainHuifuActivity reply = Jobs3Support.start(HousesmainHuifuActivity.class, Jobs3Support.nextStarted(answers));
		((EditText) reply.findViewById(R.id.edittext)).setText("划片以教育局公布为准。");
		reply.findViewById(R.id.fasong).performClick();
		// The reply screen finishing is taken as the sign the reply was accepted.
		Jobs3Support.waitFor("the reply taken", reply::isFinishing);
		assertTrue(Jobs3Support.lastToast().contains("回复成功"));
		// The answers to question 2601 are fetched straight from the server; the new reply must be
		// among them.
		assertTrue(Jobs3Support.post("/rs/comment/getDetailMore", new JSONObject().put("parent", "2601")).toString().contains("划片以教育局公布为准。"));
	}

	/** A finger's tap (down, up) on the child, in screen coordinates, given to the list. */
	private static void tap(View list, View child) {
		// getLocationOnScreen fills in the child's top-left corner. Adding half the size gives its
		// centre, so a child at x 0 that is 300 px wide is tapped at x 150.
		int[] at = new int[2];
		child.getLocationOnScreen(at);
		float x = at[0] + child.getWidth() / 2f;
		float y = at[1] + child.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		// Down and up come at the same point 50 ms apart, and both go through dispatchTouchEvent
		// so the list handles them as it would a real touch.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	private static Object find(View v, Class<?> type) {
		// NO_ID matches any id, so only the type decides.
		return find(v, type, View.NO_ID);
	}

	/** The first view of the type (and id, unless NO_ID) in the tree. */
	private static Object find(View v, Class<?> type, int id) {
		// The root is tested before its children, so the search is depth-first and returns the
		// first match in child order.
		if (type.isInstance(v) && (id == View.NO_ID || v.getId() == id)) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				Object f = find(((ViewGroup) v).getChildAt(i), type, id);
				if (f != null) {
					return f;
				}
			}
		}
		// null when nothing in the tree matches.
		return null;
	}
}
