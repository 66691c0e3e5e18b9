/*
 * Checks the broker's customer search: opening tab 3 on the main screen, typing a keyword in the
 * search box and reading the counts the server's matches produce. It then checks that tapping 客户
 * opens the customer list and passes the keyword on.
 */
package com.belvovia.server;

import static com.belvovia.jobs3.Jobs3Support.*;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.belvovia.activity.BelvoviaMainActivity;
import com.belvovia.activity.mycustomer.MyCustomerOnlyListActivity;
import com.belvovia.activity.mycustomer.SearchCustomerListActivity;
import com.soldatec.newhouse.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 客户搜索 (tab 3 → 搜索): how many customers, to-dos, follow-ups and remarks the keyword finds among the broker's. */
@RunWith(RobolectricTestRunner.class)
public class CustomerSearchTest {

	@After
	public void tearDown() {
		stopServer();
	}

	@Test
	public void searchCountsTheBrokersMatches() throws Exception {
		startServer();
		loginBroker();
		// The "flag" extra marks a launch from inside the app, which keeps the upgrade offer away,
		// as VersionCheckRuleTest shows.
		Activity main = start(BelvoviaMainActivity.class, new Intent().putExtra("flag", "flag"));
		main.findViewById(R.id.three).performClick();
		// The tab's views exist only after the tab is switched in, so the test waits for the
		// search button to appear.
		waitFor("tab 3", () -> main.findViewById(R.id.search) != null);
		main.findViewById(R.id.search).performClick();
		Intent next = nextStarted(main);
		SearchCustomerListActivity search = start(SearchCustomerListActivity.class, next);
		EditText box = (EditText) search.findViewById(R.id.search);
		box.setText("王");
		// The search runs on the keyboard's search action, so setting the text alone does not
		// start it.
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// Waiting on the first count lets the reply arrive. The second count is then read
		// straight, and 王 matches no to-dos.
		waitFor("the counts", () -> "1人".equals(((TextView) search.findViewById(R.id.renshu_1)).getText().toString()));
		assertEquals("0条", ((TextView) search.findViewById(R.id.renshu_2)).getText().toString());
		// 客户 opens the list of the customers the keyword finds
		search.findViewById(R.id.lay_1).performClick();
		Intent list = nextStarted(search);
		assertEquals(MyCustomerOnlyListActivity.class.getName(), list.getComponent().getClassName());
		assertEquals("王", list.getStringExtra("keyword"));
	}
}
