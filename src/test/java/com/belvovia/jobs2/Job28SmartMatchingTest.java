package com.belvovia.jobs2;

import static com.belvovia.jobs2.Jobs2Support.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.EditText;

import com.belvovia.activity.IntelligentActivity;
import com.belvovia.activity.PeipanListActivity;
import com.soldatec.newhouse.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 28 智能配盘: a keyword match opens the match list with the matching property only. */
@RunWith(RobolectricTestRunner.class)
public class Job28SmartMatchingTest {

	@After
	public void tearDown() {
		stopServer();
	}

	@Test
	public void keywordMatchListsTheMatchingProperty() throws Exception {
		startServer(0);
		login(false);
		IntelligentActivity a = Robolectric.buildActivity(IntelligentActivity.class).setup().get();
		((EditText) a.findViewById(R.id.edit_key)).setText("湘江");
		a.findViewById(R.id.sousuo).performClick();
		Intent next = nextStarted(a);
		assertEquals(PeipanListActivity.class.getName(), next.getComponent().getClassName());

		PeipanListActivity list = Robolectric.buildActivity(PeipanListActivity.class, next).setup().get();
		waitForText(list, "湘江壹号");
		waitForText(list, "匹配如下楼盘：");
		assertFalse(texts(list.getWindow().getDecorView()).contains("星河湾一期"));
	}
}
