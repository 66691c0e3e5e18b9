package com.belvovia.jobs3;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.belvovia.Util;
import com.belvovia.activity.BelvoviaMainActivity;
import com.belvovia.activity.HouseShareActivity;
import com.belvovia.activity.MySharedActivity;
import com.belvovia.dao.ShareDAO;
import com.soldatec.newhouse.R;
import com.soldatec.newhouse.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Host entry: WeChat reports a finished share to WXEntryActivity; the broker's share is then recorded at the server, and
 * 我的 → 我的分享 lists it: what was shared, where to, its intro and how often.
 */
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
		// what the property's share form (HouseShareActivity, 朋友圈) leaves for the reply
		ShareDAO.realty_id = "501";
		ShareDAO.shareType = "weixin_timeline";
		ShareDAO.type = "product";
		HouseShareActivity.titles = "星河湾一期";
		HouseShareActivity.subtitles = "近地铁 学区房";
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
		Jobs3Support.waitFor("the answer shown", () -> Jobs3Support.lastToast().contains("分享成功，已分享1次"));

		Activity main = Jobs3Support.start(BelvoviaMainActivity.class, new Intent().putExtra("flag", "flag"));
		main.findViewById(R.id.five).performClick();
		Jobs3Support.waitForText(Jobs3Support.root(main), "我的分享");
		Jobs3Support.clickOn(Jobs3Support.root(main), "我的分享");
		Intent next = Jobs3Support.nextStarted(main);
		assertEquals(MySharedActivity.class.getName(), next.getComponent().getClassName());
		MySharedActivity mine = Jobs3Support.start(MySharedActivity.class, next);
		Jobs3Support.waitForText(Jobs3Support.root(mine), "星河湾一期");
		Jobs3Support.waitForText(Jobs3Support.root(mine), "分享至微信朋友圈 ·");
		Jobs3Support.waitForText(Jobs3Support.root(mine), "分享量:1");
		Jobs3Support.waitForText(Jobs3Support.root(mine), "近地铁 学区房");
	}
}
