package com.belvovia.jobs;

import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.belvovia.activity.RealtySearchActivity;
import com.soldatec.newhouse.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 4: the home search box: a typed keyword lists the matching properties only. */
@RunWith(RobolectricTestRunner.class)
public class HomeSearchJobTest {

	@Before
	public void setUp() throws Exception {
		JobTestSupport.startServer();
	}

	@After
	public void tearDown() {
		JobTestSupport.stopServer();
	}

	@Test
	public void keywordSearchListsTheMatchingRealty() throws Exception {
		RealtySearchActivity a = Robolectric.buildActivity(RealtySearchActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), RealtySearchActivity.class)).setup().get();
		EditText key = (EditText) a.findViewById(R.id.editSearchKey);
		key.setText("湘江");
		key.onEditorAction(EditorInfo.IME_ACTION_SEND);
		JobTestSupport.waitForText(a.findViewById(R.id.listInlandRealty), "湘江壹号");
		assertFalse(JobTestSupport.texts(a.findViewById(R.id.listInlandRealty)).contains("星河湾一期"));
	}
}
