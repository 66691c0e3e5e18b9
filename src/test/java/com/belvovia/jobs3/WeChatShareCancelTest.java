/*
 * Hands WXEntryActivity a share response cancelled by the user, with the static share context set
 * up as if a product had been shared. The test checks that the cancel toast appears and that the
 * server's share list for the broker stays empty.
 */
package com.belvovia.jobs3;

import static org.junit.Assert.assertEquals;

import com.belvovia.Util;
import com.belvovia.dao.ShareDAO;
import com.soldatec.newhouse.R;
import com.soldatec.newhouse.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Branch: a share the user cancelled in WeChat says so and records no share at the server. */
@RunWith(RobolectricTestRunner.class)
public class WeChatShareCancelTest {

	@Before
	public void setUp() throws Exception {
		Jobs3Support.startServer();
		Jobs3Support.loginBroker();
	}

	@After
	public void tearDown() {
		Jobs3Support.stopServer();
	}

	@Test
	public void cancelledShareIsNotRecorded() throws Exception {
		// WXEntryActivity reads these statics instead of intent extras, so each is set explicitly
		// before the response arrives.
		Util.isWxLogin = false;
		Util.sharetype = 0;
		ShareDAO.realty_id = "501";
		ShareDAO.type = "product";
		SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
		resp.errCode = SendMessageToWX.Resp.ErrCode.ERR_USER_CANCEL;
		WXEntryActivity a = Jobs3Support.start(WXEntryActivity.class, Jobs3Support.weChatIntent(resp));
		// lastToast ends with a line break, which the expected text adds.
		assertEquals(a.getString(R.string.weixin_share_cancel) + "\n", Jobs3Support.lastToast());
		// The pause leaves time for any asynchronous share request to reach the server before the
		// list is read.
		Thread.sleep(500);
		JSONObject list = Jobs3Support.post("/rs/realty/shareList", new JSONObject().put("session", Jobs3Support.brokerSession()));
		// An empty data array means no share was recorded for this session.
		assertEquals(0, list.getJSONArray("data").length());
	}
}
