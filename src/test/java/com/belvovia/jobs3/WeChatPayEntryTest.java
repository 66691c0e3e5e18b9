/*
 * Feeds WXPayEntryActivity a WeChat pay response cancelled by the user. The test checks that the
 * activity starts PayResultActivity with payStatus "-2", and that the result screen shows the
 * error layout and hides the success one.
 */
package com.belvovia.jobs3;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.belvovia.Util;
import com.belvovia.taxi.PayResultActivity;
import com.soldatec.newhouse.R;
import com.soldatec.newhouse.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Host entry: WeChat delivers an unfinished payment to WXPayEntryActivity, which routes it to a "failed" result screen. */
@RunWith(RobolectricTestRunner.class)
public class WeChatPayEntryTest {

	@Test
	public void cancelledPaymentShowsTheFailure() throws Exception {
		// These are shared static flags, so they are reset here so that values left by other tests
		// do not change this run.
		Util.isoverseas = false;
		Util.isTrip = false;
		PayResp resp = new PayResp();
		resp.errCode = PayResp.ErrCode.ERR_USER_CANCEL;
		// weChatIntent packs the response into the intent the entry activity receives from WeChat.
		WXPayEntryActivity entry = Jobs3Support.start(WXPayEntryActivity.class, Jobs3Support.weChatIntent(resp));
		Intent next = Jobs3Support.nextStarted(entry);
		assertEquals(PayResultActivity.class.getName(), next.getComponent().getClassName());
		// "-2" is the string form of the SDK's ERR_USER_CANCEL code.
		assertEquals("-2", next.getStringExtra("payStatus"));
		PayResultActivity result = Jobs3Support.start(PayResultActivity.class, next);
		assertEquals(View.VISIBLE, result.findViewById(R.id.payErrorLayout).getVisibility());
		assertEquals(View.GONE, result.findViewById(R.id.paySuccessLayout).getVisibility());
	}
}
