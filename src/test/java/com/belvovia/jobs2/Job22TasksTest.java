/*
 * Runs the points-task screen against a local test server that each test starts and tearDown
 * stops, with a logged-in broker. One test checks that the points, a package and its reward
 * appear, and that tapping the first row of the common list opens the details screen for that
 * package's id. The other test takes a package through the server behind the screen's back, then
 * checks that the row shows it as taken once the screen is paused and resumed.
 */
package com.belvovia.jobs2;

import static com.belvovia.jobs2.Jobs2Support.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.ListView;

import com.belvovia.activity.TaskDetailsActivity;
import com.belvovia.activity.TaskPackageActivity;
import com.soldatec.newhouse.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** 22 积分任务: the task home shows the broker's points and the tasks with their reward; a task opens its details. */
@RunWith(RobolectricTestRunner.class)
public class Job22TasksTest {

	@After
	public void tearDown() {
		stopServer();
	}

	@Test
	public void taskHomeShowsPointsAndOpensATask() throws Exception {
		startServer(0);
		login(false);
		TaskPackageActivity a = Robolectric.buildActivity(TaskPackageActivity.class).setup().get();
		waitForText(a, "300分");
		waitForText(a, "新手任务包");
		waitForText(a, "+150");
		ListView common = (ListView) a.findViewById(R.id.common);
		// The first row must be the package whose id the server holds as 1301, because that is the
		// id the details intent is expected to carry.
		common.performItemClick(common.getChildAt(0), 0, 0);
		Intent details = nextStarted(a);
		assertEquals(TaskDetailsActivity.class.getName(), details.getComponent().getClassName());
		assertEquals(1301L, details.getLongExtra("id", 0));
		waitForText(Robolectric.buildActivity(TaskDetailsActivity.class, details).setup().get(), "新手任务包");
	}

	@Test
	public void aTaskTakenMeanwhileShowsAsTakenOnReturn() throws Exception {
		startServer(0);
		login(false);
		ActivityController<TaskPackageActivity> c = Robolectric.buildActivity(TaskPackageActivity.class).setup();
		final ListView common = (ListView) c.get().findViewById(R.id.common);
		waitForText(c.get(), "成交冲刺");
		// This asserts the row is not taken yet, so the later 已领取 can only come from the screen
		// fetching the list again.
		assertFalse(texts(rowWithText(common, "成交冲刺")).contains("已领取"));
		// This call goes straight to the server and not through the screen, so the list on screen
		// stays stale until it reloads.
		post("/rs/taskPackage/receiveTaskPackage", new JSONObject().put("taskPackageId", "1302"));
		// The test expects resuming to reload the list, and it waits because the new rows arrive
		// later.
		c.pause().resume();
		waitFor("成交冲刺 shown as taken", () -> texts(rowWithText(common, "成交冲刺")).contains("已领取"));
	}
}
