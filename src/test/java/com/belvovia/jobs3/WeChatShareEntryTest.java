package com.belvovia.jobs3;

import static org.junit.Assert.assertEquals;

import com.belvovia.Util;
import com.belvovia.dao.ShareDAO;
import com.soldatec.newhouse.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Host entry: WeChat reports a finished share to WXEntryActivity; the broker's share is then recorded at the server. */
@RunWith(RobolectricTestRunner.class)
public class WeChatShareEntryTest {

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
	public void finishedShareIsRecorded() throws Exception {
		Util.isWxLogin = false;
		Util.sharetype = 0;
		ShareDAO.realty_id = "501";
		ShareDAO.type = "product";
		SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
		resp.errCode = SendMessageToWX.Resp.ErrCode.ERR_OK;
		Jobs3Support.start(WXEntryActivity.class, Jobs3Support.weChatIntent(resp));
		final JSONObject ask = new JSONObject().put("session", Jobs3Support.brokerSession());
		Jobs3Support.waitFor("the share at the server", () -> {
			JSONArray data = Jobs3Support.post("/rs/realty/shareList", ask).optJSONArray("data");
			return data != null && data.length() == 1;
		});
		JSONArray data = Jobs3Support.post("/rs/realty/shareList", ask).getJSONArray("data");
		assertEquals("501", data.getJSONObject(0).getString("realty_id"));
	}
}
