/*
 * Receives WeChat SDK callbacks: onCreate builds an IWXAPI and hands it the launching intent,
 * which calls back onResp. Responses are routed by type and result code using static Util flags
 * (isWxLogin, sharetype) that the starting code must set and that this class resets. A login
 * success stores the auth code, and a share success toasts or reports to ShareDAO.
 */
package com.soldatec.newhouse.wxapi;

import android.content.Context;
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

		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
		// handleIntent dispatches to onReq/onResp on this handler, so api must already be
		// assigned.
		api.handleIntent(getIntent(), this);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// Mini-program launch results skip the result-code switch and only close the activity.
		if (resp.getType()==ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
			WXLaunchMiniProgram.Resp launchMiniProResp = (WXLaunchMiniProgram.Resp) resp;
			String extraData =launchMiniProResp.extMsg;
			finish();

		}else {
			switch (resp.errCode) {
				case BaseResp.ErrCode.ERR_OK:
					try {
						// isWxLogin tells a login round trip from a share, and it is cleared on
						// success, cancel and denial.
						if (Util.isWxLogin) {
							Util.isWxLogin = false;
							// 当前请求用户信息
							Util.isgetuserinfo = true;
							SendAuth.Resp resp1 = (SendAuth.Resp) resp;
							// The SendAuth code is what gets stored in access_token.
							Util.access_token = resp1.code;
						} else {
							// Only sharetype 3 is reset to 0 and returns early, while types 0 and
							// 1 keep their value.
							if (Util.sharetype == 3) {
								Util.showToastView(this, "分享成功");
								Util.sharetype = 0;
								finish();
								return;
							} else if (Util.sharetype == 0) {
								// With the default of 1, a missing preference reports the share
								// through ShareDAO instead of a toast.
								int loginshared = this.getSharedPreferences("logininfor", Context.MODE_PRIVATE)
										.getInt("logininfor", 1);
								if (loginshared == 1) {
									ShareDAO.getInstance(this).shareSuccess();
								} else {
									Util.showToastView(this, "分享成功");
								}
							} else if (Util.sharetype == 1) {
								int loginshared = this.getSharedPreferences("logininfor", Context.MODE_PRIVATE)
										.getInt("logininfor", 1);
								if (loginshared == 1) {
									ShareDAO.getInstance(this).shareSuccess();
								}
							}
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case BaseResp.ErrCode.ERR_USER_CANCEL:
					if (Util.isWxLogin) {
						Util.isWxLogin = false;
						Util.showToastView(this, "用户取消");
					} else {
						Util.showToastView(this, R.string.weixin_share_cancel);
					}
					break;
				case BaseResp.ErrCode.ERR_AUTH_DENIED:
					if (Util.isWxLogin) {
						Util.isWxLogin = false;
						Util.showToastView(this, "用户拒绝");
					} else {
						Util.showToastView(this, R.string.weixin_share_auth_denied);
					}
					break;
				default:
					break;
			}
			// Every other result code, including unknown ones, ends by closing this activity.
			finish();
		}
	}
}
