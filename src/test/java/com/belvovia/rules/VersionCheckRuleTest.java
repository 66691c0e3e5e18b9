package com.belvovia.rules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.ZalteZa.model.BusinessResponse;
import com.belvovia.activity.BelvoviaMainActivity;
import com.belvovia.dao.VersionInfoDAO;
import com.external.androidquery.callback.AjaxStatus;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * VersionInfoDAO compares the server's dot-separated "version" with the installed versionName (1.0) part by part
 * and offers the upgrade only for a newer server version; the main screen shows the offer on a cold start.
 */
@RunWith(RobolectricTestRunner.class)
public class VersionCheckRuleTest {

	@After
	public void tearDown() {
		RulesSupport.stopServer();
	}

	/** the data file's version record, with the compared "version" set to v */
	private static String serverVersion(String v) throws Exception {
		// Adds a "version" equal to v beside the record's "version_name" and sets that to v as
		// well; seedWith fails if the record is absent.
		return RulesSupport.seedWith("\"version_name\": \"1.0\",", "\"version\": \"" + v + "\", \"version_name\": \"" + v + "\",");
	}

	/** What getVersionInfo1 tells its listeners: "xxx" (newer on the server) or "xxxxxx" (up to date). */
	private static String verdict(String v) throws Exception {
		RulesSupport.startServer(serverVersion(v));
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		// A concurrent list, since the reply callback adds to it while the waiting loop reads it.
		final List<String> told = new CopyOnWriteArrayList<String>();
		VersionInfoDAO dao = new VersionInfoDAO(host);
		dao.addResponseListener(new BusinessResponse() {
			public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) {
				// Only replies whose url starts with "xxx" count; both verdicts do, other replies
				// are ignored.
				if (url.startsWith("xxx")) {
					told.add(url);
				}
			}
		});
		dao.getVersionInfo1(false);
		RulesSupport.waitFor("the version verdict", new Callable<Boolean>() {
			public Boolean call() {
				return !told.isEmpty();
			}
		});
		// Exactly one verdict per check.
		assertEquals(1, told.size());
		// Stopped here, so the next verdict can start a server with another data file.
		RulesSupport.stopServer();
		return told.get(0);
	}

	@Test
	public void onlyANewerServerVersionIsOffered() throws Exception {
		assertEquals("xxx", verdict("1.0.1"));
		// "1.0" is taken as 1.0.0: the same version
		assertEquals("xxxxxx", verdict("1.0.0"));
		// compared by number, from the left: the first part decides
		assertEquals("xxxxxx", verdict("0.12.9"));
		// 10 is more than 0 by number, so "1.10" is newer than the installed 1.0.
		assertEquals("xxx", verdict("1.10"));
	}

	@Test
	public void theMainScreenOffersTheUpgradeOnAColdStartOnly() throws Exception {
		RulesSupport.startServer(serverVersion("1.1"));
		// Without the "flag" extra this is a cold start, which checks the version.
		Intent cold = new Intent(RuntimeEnvironment.getApplication(), BelvoviaMainActivity.class);
		Robolectric.buildActivity(BelvoviaMainActivity.class, cold).setup();
		RulesSupport.waitFor("the upgrade offer", new Callable<Boolean>() {
			public Boolean call() {
				return offerShown();
			}
		});
		// The offer names the server's version.
		assertTrue(RulesSupport.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("1.1"));
	}

	@Test
	public void aLaunchFromInsideTheAppDoesNotAsk() throws Exception {
		RulesSupport.startServer(serverVersion("1.1"));
		Intent inside = new Intent(RuntimeEnvironment.getApplication(), BelvoviaMainActivity.class).putExtra("flag", "flag");
		Robolectric.buildActivity(BelvoviaMainActivity.class, inside).setup();
		// A fixed 2.5 s, since a dialog that never appears cannot be awaited.
		RulesSupport.settle(2500);
		assertFalse(offerShown());
	}

	private static boolean offerShown() {
		Dialog d = ShadowDialog.getLatestDialog();
		// The offer is recognised by its text, not by its dialog type.
		return d != null && d.isShowing() && RulesSupport.texts(d.getWindow().getDecorView()).contains("发现新的版本");
	}
}
