/*
 * Checks that broker actions and server settings show up on the broker's screens. A report posted
 * straight to the stub server must change what the task package, the task details and the points
 * screen show. A seed whose settings turn comments off must hide a property's comment section.
 * Each test starts its own server, sometimes with an edited seed, logs the broker in, and builds
 * each next screen from the intent the previous one started. The shared teardown stops the server,
 * so every test begins from the seed again.
 */
package com.belvovia.routes;

import static com.belvovia.jobs3.Jobs3Support.*;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.belvovia.activity.HousesmainActivity;
import com.belvovia.activity.TaskDetailsActivity;
import com.belvovia.activity.TaskPackageActivity;
import com.soldatec.newhouse.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Answers taken from the data: a task's reward credited, the comment setting. */
@RunWith(RobolectricTestRunner.class)
public class BrokerRepliesTest {

	@After
	public void tearDown() {
		stopServer();
	}

	/** A report credits the 报备 rule of 新手任务包, which the broker received (seed), 300 + 50 points; the task's details show its text and reward. */
	@Test
	public void reportCreditsTheReceivedTask() throws Exception {
		startServer();
		loginBroker();
		// as the report screen sends it
		post("/rs/baobei/create", new JSONObject().put("session", brokerSession()).put("baobei", new JSONObject()
				.put("customer_name", "钱先生").put("customer_phone", "13900000099").put("realty_id", "502")));
		TaskPackageActivity tasks = start(TaskPackageActivity.class, null);
		waitForText(root(tasks), "350分");
		waitForText(root(tasks), "新手任务包");
		ListView common = (ListView) tasks.findViewById(R.id.common);
		// Clicking child 0 relies on 新手任务包 being the first row of the common list; nextStarted
		// then yields the intent that this click started.
		common.performItemClick(common.getChildAt(0), 0, 0);
		TaskDetailsActivity details = start(TaskDetailsActivity.class, nextStarted(tasks));
		waitForText(root(details), "完成 1 次报备、1 次带看");
		waitForText(root(details), "报备 1 次，带看 1 次");
		waitForText(root(details), "+150");
		// 积分 lists the reward as a gain
		waitForText(root(start(com.belvovia.activity.MyIntegral.class, null)), "+50");
	}

	/** With the data's commentEnabled off, a property's details fold their comment section away. */
	@Test
	public void commentsOffFoldTheSection() throws Exception {
		// seedFile passes the seed JSON to the lambda, and the server started here serves the
		// edited copy. The lambda cannot throw the checked JSONException, so it is rethrown
		// unchecked and fails the test.
		startServer(seedFile(seed -> {
			try {
				seed.getJSONObject("settings").put("commentEnabled", false);
			} catch (org.json.JSONException e) {
				throw new IllegalStateException(e);
			}
		}));
		loginBroker();
		final HousesmainActivity a = start(HousesmainActivity.class, new Intent().putExtra("realty_id", "501").putExtra("realty_url", "")
				.putExtra("iscollect", false));
		waitForText(root(a), "星河湾一期");
		waitFor("the comment section folded", () -> a.findViewById(R.id.content_layout).getVisibility() == View.GONE);
	}
}
