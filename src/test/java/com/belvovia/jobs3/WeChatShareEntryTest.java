package com.belvovia.jobs3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.belvovia.Util;
import com.belvovia.activity.BelvoviaMainActivity;
import com.belvovia.activity.HouseShareActivity;
import com.belvovia.activity.HousesmainActivity;
import com.belvovia.activity.MySharedActivity;
import com.belvovia.jobs.JobTestSupport;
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
import org.robolectric.shadows.ShadowDialog;

/**
 * Tab 2 → a property → 分享 → 朋友圈 opens the share form (HouseShareActivity), which checks the titles against the
 * server's sensitive words and sends the share to WeChat; WeChat reports it finished to WXEntryActivity (host entry),
 * the broker's share is then recorded at the server, and 我的 → 我的分享 lists it: what was shared, where to, its
 * intro and how often; its 动态 tab (the news shared) does not.
 */
@RunWith(RobolectricTestRunner.class)
public class WeChatShareEntryTest {

	@Before
	public void setUp() throws Exception {
		Jobs3Support.startServer();
		// by the app's own login, which keeps the broker's record that the share form reads
		JobTestSupport.loginBroker();
		// the city the region picker stored
		JobTestSupport.pickZhuzhou();
	}

	@After
	public void tearDown() {
		Jobs3Support.stopServer();
	}

	@Test
	public void shareFromAPropertysShareFormIsRecorded() throws Exception {
		Util.isWxLogin = false;
		Util.sharetype = 0;
		HousesmainActivity details = Jobs3Support.shareSheetOfAProperty();
		Jobs3Support.clickOn(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "朋友圈");
		final HouseShareActivity form = Jobs3Support.start(HouseShareActivity.class, Jobs3Support.nextStarted(details));
		final Dialog loading = ShadowDialog.getLatestDialog();
		Jobs3Support.waitFor("the sensitive words loaded", () -> !loading.isShowing());
		// a word of the server's list stops the share; the broker's own intro goes through
		((EditText) form.findViewById(R.id.deputyTitle)).setText("全城最低价");
		Jobs3Support.clickOn(Jobs3Support.root(form), "分享");
		assertEquals("存在敏感字符:最低价,请修改后再发布", Jobs3Support.lastToast().trim());
		((EditText) form.findViewById(R.id.deputyTitle)).setText("近地铁 学区房");
		Jobs3Support.clickOn(Jobs3Support.root(form), "分享");
		Jobs3Support.waitFor("the share sent to WeChat", () -> form.isFinishing());
		assertNull(shadowOf(form).getNextStartedActivity());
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
		// 动态 lists the news shared: none, not the property again
		Jobs3Support.clickOn(Jobs3Support.root(mine), "动态");
		Jobs3Support.waitForText(Jobs3Support.root(mine), "你离成功只差一个分享了喽！");
		org.junit.Assert.assertFalse(Jobs3Support.texts(Jobs3Support.root(mine)).contains("星河湾一期"));
	}
}
