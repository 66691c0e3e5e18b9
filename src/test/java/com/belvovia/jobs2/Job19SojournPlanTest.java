/*
 * Covers the sojourn screens. The custom-plan form is filled in, its date is chosen through a
 * wheel picker dialog, the form is submitted, and the saved plan is read back from the server's
 * list endpoint. A trip's sign-up button is also checked. Each test calls startServer(0) and login
 * itself, and tearDown stops the server. The picker is found with openPicker, which compares the
 * latest dialog before and after the tap.
 */
package com.belvovia.jobs2;

import static com.belvovia.jobs2.Jobs2Support.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belvovia.activity.trip.AddPersionalActivity;
import com.belvovia.pickerview.wheel.WheelView;
import com.soldatec.newhouse.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** 19 旅居 专属定制: the broker asks for a custom sojourn plan; the server keeps it with the chosen date. */
@RunWith(RobolectricTestRunner.class)
public class Job19SojournPlanTest {

	@After
	public void tearDown() {
		stopServer();
	}

	@Test
	public void customPlanIsSaved() throws Exception {
		startServer(0);
		login(false);
		AddPersionalActivity a = Robolectric.buildActivity(AddPersionalActivity.class).setup().get();
		((EditText) a.findViewById(R.id.postion)).setText("三亚");
		((EditText) a.findViewById(R.id.num)).setText("3");
		com.belvovia.jobs3.Jobs3Support.clickOn(a.getWindow().getDecorView(), "预期时间"); // the picker starts at today
		// The date is read from the field after the picker opens. Below it must match yyyy-MM-dd,
		// and the server must keep it with 00:00:00 appended.
		String day = ((TextView) a.findViewById(R.id.timetartTxt)).getText().toString();
		((EditText) a.findViewById(R.id.remark)).setText("想住海边");
		((EditText) a.findViewById(R.id.name)).setText("赵六");
		((EditText) a.findViewById(R.id.phone)).setText("13900000077");
		com.belvovia.jobs3.Jobs3Support.clickOn(a.getWindow().getDecorView(), "提交");

		// The screen closing marks that saving is done, and only then is the plan list fetched.
		waitFor("the screen to close after saving", a::isFinishing);
		assertTrue(com.belvovia.jobs3.Jobs3Support.lastToast().contains("专属计划已提交"));
		// The list is fetched with an empty request body. The length check needs exactly one plan,
		// so the server must start with none.
		JSONArray plans = post("/rs/sojournExclusivePlan/getExclusivePlanList.jhtml", new JSONObject()).getJSONArray("data");
		assertEquals(1, plans.length());
		JSONObject plan = plans.getJSONObject(0);
		assertEquals("三亚", plan.getString("place"));
		assertEquals("3", plan.getString("joinNumber"));
		assertEquals("赵六", plan.getString("name"));
		// The read day is the assertion's message, so a failure shows the text that was found.
		assertTrue(day, day.matches("\\d{4}-\\d{2}-\\d{2}"));
		assertEquals(day + " 00:00:00", plan.getString("expectedTime"));
	}

	/** A date picked a year ahead stays when 预期时间 is opened again and the picker cancelled, and the plan is saved with it. */
	@Test
	public void pickedDateStaysWhenThePickerIsReopened() throws Exception {
		startServer(0);
		login(false);
		AddPersionalActivity a = Robolectric.buildActivity(AddPersionalActivity.class).setup().get();
		View picker = openPicker(a);
		((WheelView) picker.findViewById(R.id.year)).setCurrentItem(1);
		// Moving the year wheel to item 1 and confirming must set a date that starts with the
		// current year plus one.
		com.belvovia.jobs3.Jobs3Support.clickOn(picker, "确认");
		TextView start = (TextView) a.findViewById(R.id.timetartTxt);
		String day = start.getText().toString();
		assertTrue(day, day.startsWith(String.valueOf(java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) + 1)));
		// The picker is opened again and cancelled. The field must keep the confirmed date rather
		// than fall back to the picker's starting day.
		com.belvovia.jobs3.Jobs3Support.clickOn(openPicker(a), "取消");
		assertEquals(day, start.getText().toString());

		((EditText) a.findViewById(R.id.postion)).setText("三亚");
		((EditText) a.findViewById(R.id.num)).setText("2");
		((EditText) a.findViewById(R.id.remark)).setText("明年冬天去");
		((EditText) a.findViewById(R.id.name)).setText("赵六");
		((EditText) a.findViewById(R.id.phone)).setText("13900000077");
		com.belvovia.jobs3.Jobs3Support.clickOn(a.getWindow().getDecorView(), "提交");
		waitFor("the screen to close after saving", a::isFinishing);
		JSONArray plans = post("/rs/sojournExclusivePlan/getExclusivePlanList.jhtml", new JSONObject()).getJSONArray("data");
		// The saved plan carries the picked day, not today's, with the time part appended by the
		// server.
		assertEquals(day + " 00:00:00", plans.getJSONObject(0).getString("expectedTime"));
	}

	/** Taps 预期时间 and gives the date picker that opens. */
	private static View openPicker(AddPersionalActivity a) throws Exception {
		// The earlier dialog is remembered, so the wait ends only when the tap has opened a new
		// one.
		android.app.Dialog before = ShadowDialog.getLatestDialog();
		com.belvovia.jobs3.Jobs3Support.clickOn(a.getWindow().getDecorView(), "预期时间");
		waitFor("the date picker", () -> ShadowDialog.getLatestDialog() != before);
		return ShadowDialog.getLatestDialog().getWindow().getDecorView();
	}

	/** A sojourn trip's 报名 goes on to the order form. */
	@Test
	public void tripSignUpOpensTheOrder() throws Exception {
		startServer(0);
		login(false);
		com.belvovia.activity.trip.Tripactivitydeatialpay trip = Robolectric.buildActivity(com.belvovia.activity.trip.Tripactivitydeatialpay.class,
				new android.content.Intent().putExtra("id", "1981")).setup().get();
		// Waiting for the trip title means the trip has loaded before 报名 is tapped.
		waitForText(trip, "三亚旅居 15 天");
		trip.findViewById(R.id.baoming).performClick();
		assertEquals(com.belvovia.activity.trip.TripOrderActivity.class.getName(), nextStarted(trip).getComponent().getClassName());
	}
}
