/*
 * Drives the report-details and viewing-form screens under Robolectric against a test server that
 * JobTestSupport starts before each test and stops after, with a broker logged in. One test
 * follows the details screen's 提交带看 button to the viewing form, submits it and polls the server's
 * viewing list through viewings(). The other checks that the form's note field refuses an
 * insertion once it holds 100 characters. Both start from reportOfWang, which returns only after
 * the customer's name has loaded.
 */
package com.belvovia.jobs;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.belvovia.activity.MyBaoBeiInfoActivity;
import com.belvovia.activity.MyBaobeiToDaikanActivity;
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

import java.util.concurrent.Callable;

/** Job 8: a report (报备) opened as a push opens it, turned into a viewing (带看) that the server then lists. */
@RunWith(RobolectricTestRunner.class)
public class BusinessJobTest {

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
	public void reportDetailsThenViewingIsRecorded() throws Exception {
		MyBaoBeiInfoActivity info = reportOfWang();
		// Also waits for the property name, so the tap below acts on a filled-in report rather
		// than on an empty layout.
		JobTestSupport.waitForText(info.getWindow().getDecorView(), "星河湾一期");

		JobTestSupport.clickText(info.getWindow().getDecorView(), "提交带看");
		// Robolectric does not launch the next screen itself, so the started intent is taken here
		// and the form is built from it.
		Intent toViewing = JobTestSupport.nextStarted(info);
		assertEquals(MyBaobeiToDaikanActivity.class.getName(), toViewing.getComponent().getClassName());
		MyBaobeiToDaikanActivity form = Robolectric.buildActivity(MyBaobeiToDaikanActivity.class, toViewing).setup().get();
		((EditText) form.findViewById(R.id.visit_content)).setText("客户到场看了样板间");
		// the date the time picker writes
		((TextView) form.findViewById(R.id.plan_time)).setText("2026-12-14 10:00");
		form.findViewById(R.id.top_right_button).performClick();
		// The submit goes out asynchronously, so the server list is polled until exactly one
		// viewing appears; a count of one assumes the freshly started server held none.
		JobTestSupport.waitFor("the viewing at the server", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return viewings().length() == 1;
			}
		});
		assertEquals("王先生", viewings().getJSONObject(0).optString("customer_name"));
	}

	/** A character typed in the middle of a viewing note already at its 100: the note keeps its 100 characters. */
	@Test
	public void typingInTheMiddleOfAFullViewingNote() throws Exception {
		MyBaoBeiInfoActivity info = reportOfWang();
		JobTestSupport.clickText(info.getWindow().getDecorView(), "提交带看");
		MyBaobeiToDaikanActivity form = Robolectric.buildActivity(MyBaobeiToDaikanActivity.class, JobTestSupport.nextStarted(info)).setup().get();
		EditText note = (EditText) form.findViewById(R.id.visit_content);
		StringBuilder full = new StringBuilder();
		// Each appended phrase is 10 characters, so ten passes give exactly 100 and the loop stops
		// there, not above.
		while (full.length() < 100) {
			full.append("客户到场看了样板间。");
		}
		note.setText(full);
		note.setSelection(10);
		// Offset 10 puts the insertion in the middle of the text. The assertion expects the text
		// unchanged, so the field must refuse the character rather than keep it and drop one from
		// the end.
		note.getText().insert(10, "好");
		assertEquals(full.toString(), note.getText().toString());
	}

	/** The details of 王先生's report 1501, loaded. */
	private static MyBaoBeiInfoActivity reportOfWang() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyBaoBeiInfoActivity.class);
		intent.putExtra("option_type", 2);
		intent.putExtra("baobei_id", "1501");
		intent.putExtra("isHide", true);
		// setup() runs create, start and resume, so loading report 1501 begins at once; waiting
		// for the customer's name means callers always get loaded details.
		MyBaoBeiInfoActivity info = Robolectric.buildActivity(MyBaoBeiInfoActivity.class, intent).setup().get();
		JobTestSupport.waitForText(info.getWindow().getDecorView(), "王先生");
		return info;
	}

	private static JSONArray viewings() throws Exception {
		// Asks the server directly, with the broker's session, for the first page of up to 10
		// viewings and returns its data array; a reply without "data" throws JSONException.
		return JobTestSupport.post("/rs/baobei/daikanList", new JSONObject().put("session", JobTestSupport.brokerSession())
				.put("pagination", new JSONObject().put("page", 1).put("count", 10))).getJSONArray("data");
	}
}
