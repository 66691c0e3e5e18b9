package com.belvovia.jobs2;

import static com.belvovia.jobs2.Jobs2Support.*;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.belvovia.activity.liquan.LiquanCodeActivity;
import com.belvovia.fragment.WtliquanFragment2;
import com.soldatec.newhouse.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 23 我的礼券: a 良果券 the broker got for points shows on the first tab of the coupon screen, and opens its barcode. */
@RunWith(RobolectricTestRunner.class)
public class Job23MyCouponsTest {

	@After
	public void tearDown() {
		stopServer();
	}

	@Test
	public void couponGotForPointsIsListed() throws Exception {
		startServer(0);
		login(false);
		// as IntegralExchangeListActivity exchanges offer 1 (a 良果券, type 4): it sends the offer's word
		post("/rs/taskPackage/exchange", new JSONObject().put("type", "礼券").put("number", 1).put("integral", 100)
				.put("denomination", 20).put("id", 1).put("effectiveTime", "2026-12-31"));
		WtliquanFragment2 a = Robolectric.buildActivity(WtliquanFragment2.class).setup().get();
		waitForText(a, "积分兑换券");
		waitForText(a, "2026-12-31");
		// its row opens the coupon's barcode
		rowWithText(a.getWindow().getDecorView(), "积分兑换券").findViewById(R.id.rl_3).performClick();
		Intent code = nextStarted(a);
		assertEquals(LiquanCodeActivity.class.getName(), code.getComponent().getClassName());
		waitForText(Robolectric.buildActivity(LiquanCodeActivity.class, code).setup().get(), "礼券条形码");
	}
}
