/*
 * Drives BelvoviaMainActivity's push handling in one of two ways: it calls pushIntent with a
 * PushData that Gson parses from a lenient JSON string, or it delivers a push-click intent to the
 * running activity. It then reads which screen was started, with which extras, from Robolectric's
 * queues of started activities. setUp leaves those queues empty, so each assertion sees only what
 * the push itself started.
 */
package com.belvovia.rules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.belvovia.BelvoviaAppConst;
import com.belvovia.Util;
import com.belvovia.activity.BelvoviaMainActivity;
import com.belvovia.activity.LoginActivity;
import com.belvovia.activity.MyBaoBeiInfoActivity;
import com.belvovia.activity.MyChengJiaoInfoActivity;
import com.belvovia.activity.MyMessageDetailActivity;
import com.belvovia.activity.ShareWebViewActivitys;
import com.belvovia.model.PushData;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** BelvoviaMainActivity.pushIntent: which screen a clicked push opens, with which extras; once per payload. */
@RunWith(RobolectricTestRunner.class)
public class PushRoutingRuleTest {

	/**
	 * Kept as a controller, not just the activity, so a test can deliver a new intent and run
	 * pause and resume.
	 */
	private ActivityController<BelvoviaMainActivity> main;

	@Before
	public void setUp() throws Exception {
		RulesSupport.startServer(null);
		// a launch from inside the app (no version check)
		Intent i = new Intent(RuntimeEnvironment.getApplication(), BelvoviaMainActivity.class).putExtra("flag", "flag");
		main = Robolectric.buildActivity(BelvoviaMainActivity.class, i).setup();
		RulesSupport.settle(300);
		ShadowActivity s = shadowOf(main.get());
		// Pops every start made during launch, so later calls see only the starts that the push
		// makes.
		while (s.getNextStartedActivity() != null) {
		}
		// Util.code is static and so outlives a test; it is set to 0 before every push.
		Util.code = 0;
	}

	@After
	public void tearDown() {
		RulesSupport.stopServer();
	}

	private static PushData push(String json) {
		return new Gson().fromJson(json, PushData.class);
	}

	/**
	 * Returns null when the push started nothing for a result.
	 */
	private ShadowActivity.IntentForResult pushed(String json) {
		main.get().pushIntent(push(json));
		return shadowOf(main.get()).getNextStartedActivityForResult();
	}

	@Test
	public void aDealPushOpensTheDealOnceThoughTheActivityResumesWithIt() throws Exception {
		Intent click = new Intent(RuntimeEnvironment.getApplication(), BelvoviaMainActivity.class)
				.setAction(BelvoviaMainActivity.ACTION_PUSHCLICK)
				.putExtra(BelvoviaMainActivity.CUSTOM_CONTENT, push("{action:'deal',actionId:'77',title:'成交'}"));
		// newIntent hands the click, with its CUSTOM_CONTENT payload, to the running activity.
		main.newIntent(click);
		RulesSupport.settle(300);
		ShadowActivity.IntentForResult opened = shadowOf(main.get()).getNextStartedActivityForResult();
		assertNotNull(opened);
		assertEquals(MyChengJiaoInfoActivity.class.getName(), opened.intent.getComponent().getClassName());
		// The deal screen is started for result with request code 6 and gets the actionId as
		// chengjiao_id.
		assertEquals(6, opened.requestCode);
		assertEquals("77", opened.intent.getStringExtra("chengjiao_id"));
		// (the same start, as the plain list of started screens holds it)
		assertEquals(opened.intent, shadowOf(main.get()).getNextStartedActivity());
		assertNull(shadowOf(main.get()).getNextStartedActivity());
		// onResume reads the same payload again: nothing more opens
		main.pause().resume();
		RulesSupport.settle(300);
		assertNull(shadowOf(main.get()).getNextStartedActivity());
	}

	@Test
	public void aFilingPushOpensTheFilingInReviewMode() {
		ShadowActivity.IntentForResult opened = pushed("{action:'filing',actionId:'88'}");
		assertEquals(MyBaoBeiInfoActivity.class.getName(), opened.intent.getComponent().getClassName());
		// A filing opens for result with code 5, and option_type 2 selects the review mode.
		assertEquals(5, opened.requestCode);
		assertEquals("88", opened.intent.getStringExtra("baobei_id"));
		assertEquals(2, opened.intent.getIntExtra("option_type", 0));
	}

	@Test
	public void aNewsPushOpensTheArticleOfTheServer() {
		main.get().pushIntent(push("{action:'newsInformation',actionId:'42',title:'null'}"));
		Intent opened = shadowOf(main.get()).getNextStartedActivity();
		assertEquals(ShareWebViewActivitys.class.getName(), opened.getComponent().getClassName());
		// startServer set SERVER_PRODUCTION to the local server's base URL, so the expected link
		// is that URL plus the article path for actionId 42.
		assertEquals(BelvoviaAppConst.SERVER_PRODUCTION + "/rs/article/view/42.jhtml", opened.getStringExtra("weburl"));
		assertEquals(5, opened.getIntExtra("articleCategory", 0));
		assertEquals("", opened.getStringExtra("description"));
	}

	@Test
	public void aPushWithoutTargetShowsTheMessageItself() {
		// The actionId is the text 'null', so there is no target to open; the message's own title,
		// content and time are shown instead.
		main.get().pushIntent(push("{action:'deal',actionId:'null',title:'通知',content:'内容',createDate:'2026-12-01'}"));
		Intent opened = shadowOf(main.get()).getNextStartedActivity();
		assertEquals(MyMessageDetailActivity.class.getName(), opened.getComponent().getClassName());
		Bundle b = opened.getBundleExtra("msgBundle");
		assertEquals("通知", b.getString("title"));
		assertEquals("内容", b.getString("content"));
		assertEquals("2026-12-01", b.getString("time"));
	}

	@Test
	public void noPayloadAsksALoggedOutUserToLogIn() {
		// The uid in userInfo is emptied so that the user counts as logged out.
		main.get().getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit().putString("uid", "").commit();
		main.get().pushIntent(null);
		ShadowActivity.IntentForResult opened = shadowOf(main.get()).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), opened.intent.getComponent().getClassName());
		// Login is started for result with request code 1.
		assertEquals(1, opened.requestCode);
	}
}
