/*
 * Receives WeChat payment results, forwards the error code to one result screen, then closes.
 * onCreate and onNewIntent both pass the intent to the SDK, which calls onResp; only pay responses
 * are acted on. The screen is chosen in this order: crowdfunding when
 * CrowdFundingPaymentResActivity.handler is set, overseas when Util.isoverseas is set, trip when
 * Util.isTrip is set, and PayResultActivity otherwise.
 */
package com.belvovia.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.belvovia.Util;
import com.belvovia.activity.CrowdFundingPaymentResActivity;
import com.belvovia.activity.overseas.PlayPayResult;
import com.belvovia.activity.trip.TripPayResultActivity;
import com.belvovia.dao.CrowdFundingDao;
import com.belvovia.taxi.PayResultActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.veltetia.Util.HttpUtils;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
	
	private static final String TAG = "com.belvovia.wxapi.WXPayEntryActivity";
	
    private IWXAPI api;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
    	api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        api.handleIntent(getIntent(), this);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent() current when this instance is reused, and handleIntent then
		// dispatches the new result.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		System.out.println("on req");
	}

	@Override
	public void onResp(BaseResp resp) {
		String TYPE = HttpUtils.TYPE; 
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			if (CrowdFundingPaymentResActivity.handler != null)
			{
				// An errCode of 0 (success) notifies the server through CrowdFundingDao; the raw
				// int code goes out as the "res" extra.
				if (resp.errCode == 0) {
					CrowdFundingDao.getInstance(WXPayEntryActivity.this).snSuccess();
				}

				Intent intent = new Intent(WXPayEntryActivity.this, CrowdFundingPaymentResActivity.class);
				intent.putExtra("res", resp.errCode);
				startActivity(intent);
				finish();
			}else if(Util.isoverseas){
				// isoverseas is cleared, so the next payment goes overseas only if the flag is set
				// again.
				Util.isoverseas = false;
				Intent intent = new Intent(WXPayEntryActivity.this, PlayPayResult.class);
				// The other screens get errCode as a String, for example "0" for success or "-2"
				// for user cancel.
				intent.putExtra("payStatus", String.valueOf(resp.errCode));
				intent.putExtra("payType", "WECHAT");
				startActivity(intent);
				finish();
			} else if(Util.isTrip){
				// isTrip is not cleared here.
				Intent intent = new Intent(WXPayEntryActivity.this, TripPayResultActivity.class);
				intent.putExtra("payStatus", String.valueOf(resp.errCode));
				intent.putExtra("payType", "WECHAT");
				startActivity(intent);
				finish();
			} else {
				Intent intent = new Intent(WXPayEntryActivity.this, PayResultActivity.class);
				intent.putExtra("payStatus", String.valueOf(resp.errCode));
				intent.putExtra("payType", "WECHAT");
				startActivity(intent);
				finish();
			}
	    }
	}


	/**
	 * Back presses have no effect, so the screen closes only after a result is routed.
	 */
	@Override
	public void onBackPressed() {
	}
}
