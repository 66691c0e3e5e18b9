/*
 * Receives WeChat SDK callbacks for mini-program launches, login authorization and sharing, then
 * closes itself. onCreate hands the launching intent to the SDK, which calls back onResp. onResp
 * routes each result by static flags in Util: isWxLogin marks a login and sharetype marks the kind
 * of share. A successful login stores the authorization code in Util.access_token and sets
 * isgetuserinfo. A successful share either shows a toast or reports to the server through
 * ShareDAO, depending on the stored logininfor preference.
 */
package com.belvovia.wxapi;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.ZalteZa.activity.BaseActivity;
import com.soldatec.newhouse.R;
import com.belvovia.Util;
import com.belvovia.dao.ShareDAO;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {

	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
		// handleIntent reads the WeChat result carried in the launching intent and dispatches it
		// to onReq or onResp on this handler.
		api.handleIntent(getIntent(), this);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		if (resp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
			WXLaunchMiniProgram.Resp launchMiniProResp = (WXLaunchMiniProgram.Resp) resp;
			String extraData = launchMiniProResp.extMsg; //对应小程序组件 <button open-type="launchApp"> 中的 app-parameter 属性
			finish();
		}else {
			switch (resp.errCode) {
				case BaseResp.ErrCode.ERR_OK:
					try {
						// The login check comes before the share checks, and clearing the flag
						// keeps a later share response from being taken as a login; the cast works
						// only for SendAuth responses.
						if (Util.isWxLogin == true) {
							Util.isWxLogin = false;
							Util.isgetuserinfo = true;
							SendAuth.Resp isresp = (SendAuth.Resp) resp;
							String code = isresp.code;
							Util.access_token = code;

						} else if(Util.sharetype == 3){
							// Share type 3 only shows a toast, then finishes and returns early,
							// which skips the finish() after the switch.
							Util.showToastView(WXEntryActivity.this, "分享成功");
							Util.sharetype = 0;
							finish();
							return;
						}
						else{
							// Nonzero share types other than 3 report to the server only for type
							// 1 when logininfor is 1 (also the default when unset); other types do
							// nothing.
							if(Util.sharetype != 0){ //app分享通知后台
								if(Util.sharetype == 1){
									SharedPreferences loginshared = getSharedPreferences("logininfor", Context.MODE_PRIVATE);
									int logininfor = loginshared.getInt("logininfor",1);
									if(logininfor==1){
										ShareDAO.getInstance(WXEntryActivity.this).shareSuccess();
									}
								}
							} else {
								// Share type 0 reports success when logininfor is 1 or unset, and
								// otherwise only shows a toast.
								SharedPreferences loginshared = getSharedPreferences("logininfor", Context.MODE_PRIVATE);
								int logininfor = loginshared.getInt("logininfor",1);
								if(logininfor==1){
									ShareDAO.getInstance(WXEntryActivity.this).shareSuccess();
								}
								else{
									Util.showToastView(WXEntryActivity.this, "分享成功");
								}
							}
						}

					} catch (Exception e) {
						// A failure here, such as a ClassCastException from a non-SendAuth
						// response, is only printed; the activity still finishes after the switch.
						e.printStackTrace();
					}
					break;
				case BaseResp.ErrCode.ERR_USER_CANCEL:
					// On cancel and on denial, a login clears its flag and shows fixed text, while
					// a share shows a string resource.
					if(Util.isWxLogin == true){
						Util.isWxLogin = false;
						Util.showToastView(WXEntryActivity.this, "用户取消");
						break;
					}else
						Util.showToastView(WXEntryActivity.this, R.string.weixin_share_cancel);
					break;
				case BaseResp.ErrCode.ERR_AUTH_DENIED:
					if(Util.isWxLogin == true){
						Util.isWxLogin = false;
						Util.showToastView(WXEntryActivity.this, "用户拒绝");
						break;
					}else
						Util.showToastView(WXEntryActivity.this, R.string.weixin_share_auth_denied);
					break;
				default:
					break;
			}
			// Every response other than a mini-program launch ends here, except share type 3,
			// which has already finished.
			finish();
		}
	}
}
