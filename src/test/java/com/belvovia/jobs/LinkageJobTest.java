/*
 * Covers adding a linkage from the linkage list screen through its creation form, under
 * Robolectric against a per-test server with a broker logged in. Both tests open the form from the
 * list's top-right button, fill it through submitZheng and wait for the form to finish. One then
 * checks the server's list, read through linkages(). The other recreates the list screen first,
 * hands the form's result back to it by hand, and looks for the new row on the pager's second
 * page, found by out().
 */
package com.belvovia.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.belvovia.activity.LinkageActivity;
import com.belvovia.activity.LinkageCreateActivity;
import com.soldatec.newhouse.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

/** Job 12: 我的联动 → 添加联动: the broker adds a linkage; the server then lists it as his. */
@RunWith(RobolectricTestRunner.class)
public class LinkageJobTest {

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
	public void addALinkage() throws Exception {
		LinkageActivity linkages = Robolectric.buildActivity(LinkageActivity.class).setup().get();
		linkages.findViewById(R.id.top_right_button).performClick();
		Intent toCreate = JobTestSupport.nextStarted(linkages);
		assertEquals(LinkageCreateActivity.class.getName(), toCreate.getComponent().getClassName());
		final LinkageCreateActivity form = Robolectric.buildActivity(LinkageCreateActivity.class, toCreate).setup().get();
		// The form posts asynchronously, so nothing is asserted until the server list is polled
		// below.
		submitZheng(form);
		JobTestSupport.waitFor("the linkage at the server", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return linkages().length() == 1;
			}
		});
		assertTrue(linkages().getJSONObject(0).toString().contains("郑先生"));
		// By this point the server already holds the entry; the form finishing shows that it
		// closed itself after submitting.
		JobTestSupport.waitFor("the form closes", new Callable<Boolean>() {
			public Boolean call() {
				return form.isFinishing();
			}
		});
	}

	/** The screen turned (made anew) before 添加联动: back from the form, 转出 lists the new linkage. */
	@Test
	public void aLinkageAddedAfterTheScreenTurnedIsListed() throws Exception {
		ActivityController<LinkageActivity> turned = Robolectric.buildActivity(LinkageActivity.class).setup();
		// recreate() destroys and rebuilds the activity the way a rotation does, so the test works
		// from here on with the new instance from get(), not the first one.
		turned.recreate();
		final LinkageActivity linkages = turned.get();
		JobTestSupport.clickText(linkages.findViewById(R.id.id_viewPageIndicator), "转出");
		JobTestSupport.waitFor("转出 listed", new Callable<Boolean>() {
			public Boolean call() {
				// The page's list has no adapter until 转出 has loaded, so the wait ends once one
				// has been set.
				return out(linkages).getAdapter() != null;
			}
		});
		linkages.findViewById(R.id.top_right_button).performClick();
		Intent toCreate = JobTestSupport.nextStarted(linkages);
		final LinkageCreateActivity form = Robolectric.buildActivity(LinkageCreateActivity.class, toCreate).setup().get();
		submitZheng(form);
		JobTestSupport.waitFor("the form closes", new Callable<Boolean>() {
			public Boolean call() {
				return form.isFinishing();
			}
		});
		// Robolectric does not deliver a finished activity's result by itself; receiveResult hands
		// the form's code and data to the list screen's onActivityResult.
		shadowOf(linkages).receiveResult(toCreate, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
		JobTestSupport.waitForRow(out(linkages), "郑先生");
	}

	/** Fills the form for 郑先生 and taps 提交. */
	private static void submitZheng(LinkageCreateActivity form) {
		((EditText) form.findViewById(R.id.id_name)).setText("郑先生");
		((EditText) form.findViewById(R.id.id_contact)).setText("13900000055");
		// The gender button is tapped as part of a fully filled form.
		form.findViewById(R.id.male_button).performClick();
		((EditText) form.findViewById(R.id.id_rmk)).setText("想看江景房");
		JobTestSupport.clickText(form.getWindow().getDecorView(), "提交");
	}

	/** The list of the pager's 转出 page. */
	private static ListView out(LinkageActivity a) {
		// FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>", so
		// position 1 is the second page, 转出. The fragment and its view must already exist, or this
		// throws NullPointerException.
		return (ListView) a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.id_viewpager + ":1").getView()
				.findViewById(R.id.linkage_listview);
	}

	private static JSONArray linkages() throws Exception {
		// Type 1 and the first page of up to 20 are read with the broker's session; the "data"
		// array is returned.
		return JobTestSupport.post("/rs/linkage/myLinkage", new JSONObject().put("session", JobTestSupport.brokerSession()).put("type", 1)
				.put("pagination", new JSONObject().put("page", 1).put("count", 20))).getJSONArray("data");
	}
}
