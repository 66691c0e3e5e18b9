/*
 * Receives WeChat payment results returned to the app and forwards each one to a result screen.
 * onCreate and onNewIntent both pass the delivered intent to the WeChat API, which calls back
 * onReq or onResp on this activity. onResp acts only on payment responses and picks the screen
 * from static flags shared with other classes, then closes itself.
 */
package com.soldatec.newhouse.wxapi;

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

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{
	
	private static final String TAG = "com.belvovia.wxapi.WXPayEntryActivity";
	
    private IWXAPI api;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
    	api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // The SDK reads the launch intent and dispatches it to onReq or onResp.
        api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent in step with the newest delivery when the existing activity is
		// reused.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		System.out.println("on req");
	}

	@Override
	public void onResp(BaseResp resp) {
		String result = HttpUtils.TYPE;
		
		// Other response types are ignored, leaving the activity open without starting a result
		// screen.
		if(resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			// A non-null static handler on the crowdfunding result screen marks a crowdfunding
			// payment and takes priority over the other flags.
			if(CrowdFundingPaymentResActivity.handler != null) {
				// errCode 0 is the SDK success code; only then is the crowdfunding record marked
				// successful, but the result screen opens for any code.
				if (resp.errCode == 0) {
					CrowdFundingDao.getInstance(this).snSuccess();
				}
					Intent intent = new Intent(WXPayEntryActivity.this, CrowdFundingPaymentResActivity.class);
					intent.putExtra("res", resp.errCode);
					startActivity(intent);
					finish();
			} else {
				if (Util.isoverseas){
					// Clearing the flag first means the next payment is not routed here unless the
					// flag is set again.
					Util.isoverseas = false;
					Intent intent = new Intent(WXPayEntryActivity.this, PlayPayResult.class);
					// The code is sent as a string, for example -2 becomes "-2".
					intent.putExtra("payStatus", String.valueOf(resp.errCode));
					intent.putExtra("payType", "WECHAT");
					startActivity(intent);
					finish();
				} else if(Util.isTrip) {
					Intent intent = new Intent(WXPayEntryActivity.this, TripPayResultActivity.class);
					intent.putExtra("payStatus", String.valueOf(resp.errCode));
					intent.putExtra("payType", "WECHAT");
					startActivity(intent);
					finish();
				}else {
					Intent intent = new Intent(WXPayEntryActivity.this, PayResultActivity.class);
					intent.putExtra("payStatus", String.valueOf(resp.errCode));
					intent.putExtra("payType", "WECHAT");
					startActivity(intent);
					finish();
				}
			}
		}
	}

	/**
	 * An empty body means back presses do nothing on this screen.
	 */
	@Override
	public void onBackPressed() {}
	
}
