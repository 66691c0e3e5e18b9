/*
 * Covers the broker's WeChat sharing end to end without WeChat itself. After tapping a share
 * target, a test builds a SendMessageToWX.Resp with ERR_OK and starts WXEntryActivity with the
 * intent that Jobs3Support.weChatIntent makes from it. The first test then polls the server's
 * /rs/realty/shareList until the share is recorded and reads it under 我的分享. The second test shares
 * two articles through shareArticle, and the third enters through a news push and the 小程序 target.
 * setUp starts the server, logs in through JobTestSupport and selects the city; each test also
 * resets Util's static flags.
 */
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
import com.belvovia.activity.IndexNewsActivity;
import com.belvovia.activity.MySharedActivity;
import com.belvovia.activity.ShareWebViewActivitys;
import com.belvovia.activity.housedetail.HouseNewsListActivity;
import com.belvovia.jobs.JobTestSupport;
import com.belvovia.service.UMNotifyClickHandler;
import com.soldatec.newhouse.R;
import com.soldatec.newhouse.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.umeng.message.entity.UMessage;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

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
		// isWxLogin and sharetype are static on Util and keep their values between tests in one
		// process, so each test sets them before it opens any share screen.
		Util.isWxLogin = false;
		Util.sharetype = 0;
		HousesmainActivity details = Jobs3Support.shareSheetOfAProperty();
		// shareSheetOfAProperty leaves the share sheet as the latest dialog, so the target is
		// searched for in that dialog's window.
		Jobs3Support.clickOn(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "朋友圈");
		final HouseShareActivity form = Jobs3Support.start(HouseShareActivity.class, Jobs3Support.nextStarted(details));
		// The loading dialog is captured right after the form starts, so the wait polls that same
		// dialog and not a later one.
		final Dialog loading = ShadowDialog.getLatestDialog();
		Jobs3Support.waitFor("the sensitive words loaded", () -> !loading.isShowing());
		// a word of the server's list stops the share; the broker's own intro goes through
		((EditText) form.findViewById(R.id.deputyTitle)).setText("全城最低价");
		Jobs3Support.clickOn(Jobs3Support.root(form), "分享");
		// The message names the matched word, which is only part of the entered title, so the
		// check works on contained words; trim drops the spaces around the text.
		assertEquals("存在敏感字符:最低价,请修改后再发布", Jobs3Support.lastToast().trim());
		((EditText) form.findViewById(R.id.deputyTitle)).setText("近地铁 学区房");
		Jobs3Support.clickOn(Jobs3Support.root(form), "分享");
		Jobs3Support.waitFor("the share sent to WeChat", () -> form.isFinishing());
		// The form finishes without starting any screen of the app; the share leaves through
		// WeChat, whose answer is simulated below.
		assertNull(shadowOf(form).getNextStartedActivity());
		SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
		resp.errCode = SendMessageToWX.Resp.ErrCode.ERR_OK;
		Jobs3Support.start(WXEntryActivity.class, Jobs3Support.weChatIntent(resp));
		final JSONObject ask = new JSONObject().put("session", Jobs3Support.brokerSession());
		// Recording follows WXEntryActivity's success and reaches the server later, so the list is
		// polled; optJSONArray gives null while data is absent instead of throwing.
		Jobs3Support.waitFor("the share at the server", () -> {
			JSONArray data = Jobs3Support.post("/rs/realty/shareList", ask).optJSONArray("data");
			return data != null && data.length() == 1;
		});
		// Read again with getJSONArray now that the poll has shown the array is present; its
		// single entry must point at realty 501.
		JSONArray data = Jobs3Support.post("/rs/realty/shareList", ask).getJSONArray("data");
		assertEquals("501", data.getJSONObject(0).getString("realty_id"));
		Jobs3Support.waitFor("the answer shown", () -> Jobs3Support.lastToast().contains("分享成功，已分享1次"));

		MySharedActivity mine = myShares();
		Jobs3Support.waitForText(Jobs3Support.root(mine), "星河湾一期");
		// The trailing · is part of the row's text, so the destination is matched as the row
		// prints it.
		Jobs3Support.waitForText(Jobs3Support.root(mine), "分享至微信朋友圈 ·");
		Jobs3Support.waitForText(Jobs3Support.root(mine), "分享量:1");
		Jobs3Support.waitForText(Jobs3Support.root(mine), "近地铁 学区房");
		// 动态 lists the news shared: none, not the property again
		Jobs3Support.clickOn(Jobs3Support.root(mine), "动态");
		Jobs3Support.waitForText(Jobs3Support.root(mine), "你离成功只差一个分享了喽！");
		// texts collects the page's shown text, so this proves the property's name is gone from
		// the 动态 list, not just hidden by scrolling.
		org.junit.Assert.assertFalse(Jobs3Support.texts(Jobs3Support.root(mine)).contains("星河湾一期"));
	}

	/**
	 * Articles shared from their pages: a property's 楼盘新闻 article sent to 微信好友 lists under 我的分享 → 动态 by
	 * its title and where it went, a 资讯头条 article sent to 朋友圈 under 楼盘 by its name and intro.
	 */
	@Test
	public void sharedArticlesAreListedByTheirTitles() throws Exception {
		Util.isWxLogin = false;
		Util.sharetype = 0;
		HousesmainActivity details = Jobs3Support.shareSheetOfAProperty();
		// The sheet that shareSheetOfAProperty opened is dismissed, because this test shares from
		// the news pages instead.
		ShadowDialog.getLatestDialog().dismiss();
		Jobs3Support.clickOn(Jobs3Support.root(details), "楼盘新闻");
		HouseNewsListActivity news = Jobs3Support.start(HouseNewsListActivity.class, Jobs3Support.nextStarted(details));
		Jobs3Support.waitForText(Jobs3Support.root(news), "星河湾一期 2 栋今日加推");
		Jobs3Support.clickOn(Jobs3Support.root(news), "星河湾一期 2 栋今日加推"); // the article's title
		shareArticle(Jobs3Support.nextStarted(news), "微信好友");
		// The main screen is started with the same flag extra that myShares uses.
		Activity main = Jobs3Support.start(BelvoviaMainActivity.class, new Intent().putExtra("flag", "flag"));
		main.findViewById(R.id.morenews).performClick();
		IndexNewsActivity headlines = Jobs3Support.start(IndexNewsActivity.class, Jobs3Support.nextStarted(main));
		Jobs3Support.waitForText(Jobs3Support.root(headlines), "株洲楼市 11 月成交量环比上涨 12%");
		Jobs3Support.clickOn(Jobs3Support.root(headlines), "株洲楼市 11 月成交量环比上涨 12%");
		shareArticle(Jobs3Support.nextStarted(headlines), "朋友圈");

		MySharedActivity mine = myShares();
		Jobs3Support.waitForText(Jobs3Support.root(mine), "株洲楼市 11 月成交量环比上涨 12%");
		Jobs3Support.waitForText(Jobs3Support.root(mine), "11 月株洲新房成交 3200 套。");
		Jobs3Support.clickOn(Jobs3Support.root(mine), "动态");
		Jobs3Support.waitForText(Jobs3Support.root(mine), "星河湾一期 2 栋今日加推");
		// A fresh share shows a click count of 0 next to its destination.
		Jobs3Support.waitForText(Jobs3Support.root(mine), "分享至微信好友 · 点击量0");
	}

	/** A tapped news push opens its article; 分享 → 小程序 sends it to WeChat though no small picture was given, and WeChat's answer is taken. */
	@Test
	public void aPushedArticleSharesAsAMiniProgram() throws Exception {
		Util.isWxLogin = false;
		Util.sharetype = 0;
		// type 1 with action newsInformation and an actionId must route to the article page, which
		// is checked below.
		String custom = new JSONObject().put("type", "1").put("action", "newsInformation").put("actionId", "901").toString();
		UMessage msg = new UMessage(new JSONObject().put("msg_id", "m1").put("display_type", "notification").put("body",
				new JSONObject().put("title", "株洲楼市 11 月成交量环比上涨 12%").put("text", "11 月株洲新房成交 3200 套。")
						.put("after_open", "go_custom").put("custom", custom)));
		new UMNotifyClickHandler().dealWithCustomAction(RuntimeEnvironment.getApplication(), msg);
		Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(ShareWebViewActivitys.class.getName(), page.getComponent().getClassName());
		ShareWebViewActivitys article = Jobs3Support.start(ShareWebViewActivitys.class, page);
		// Toasts are cleared before sharing, so lastToast can only find one raised by this share.
		ShadowToast.reset();
		article.findViewById(R.id.top_right_button).performClick();
		// Unlike shareArticle, this wait also allows for no dialog yet, because getLatestDialog is
		// null until the page shows one.
		Jobs3Support.waitFor("the share dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& Jobs3Support.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "小程序") != null);
		Jobs3Support.clickOn(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "小程序");
		SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
		resp.errCode = SendMessageToWX.Resp.ErrCode.ERR_OK;
		Jobs3Support.start(WXEntryActivity.class, Jobs3Support.weChatIntent(resp));
		Jobs3Support.waitFor("the share recorded", () -> Jobs3Support.lastToast().contains("分享成功"));
	}

	/** The article page a tap started (its picture from the stand-in, not the address the list names): shared to the destination, WeChat reports it done. */
	private static void shareArticle(Intent page, String to) throws Exception {
		// photo_url is set to an image the test server serves, so the page loads its picture from
		// there.
		page.putExtra("photo_url", StubServer.baseUrl() + "/img/news1.png");
		ShareWebViewActivitys article = Jobs3Support.start(ShareWebViewActivitys.class, page);
		ShadowToast.reset();
		article.findViewById(R.id.top_right_button).performClick();
		// Waiting for 分享到 makes sure the latest dialog is the share dialog before the target is
		// tapped.
		Jobs3Support.waitFor("the share dialog", () -> ShadowDialog.getLatestDialog().isShowing()
				&& Jobs3Support.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "分享到") != null);
		Jobs3Support.clickOn(ShadowDialog.getLatestDialog().getWindow().getDecorView(), to);
		SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
		resp.errCode = SendMessageToWX.Resp.ErrCode.ERR_OK;
		Jobs3Support.start(WXEntryActivity.class, Jobs3Support.weChatIntent(resp));
		Jobs3Support.waitFor("the share recorded", () -> Jobs3Support.lastToast().contains("分享成功"));
	}

	/** 我的 → 我的分享. */
	private static MySharedActivity myShares() throws Exception {
		Activity main = Jobs3Support.start(BelvoviaMainActivity.class, new Intent().putExtra("flag", "flag"));
		// The tab click must bring up 我的分享, which is waited for before it is tapped.
		main.findViewById(R.id.five).performClick();
		Jobs3Support.waitForText(Jobs3Support.root(main), "我的分享");
		Jobs3Support.clickOn(Jobs3Support.root(main), "我的分享");
		Intent next = Jobs3Support.nextStarted(main);
		// The route is checked before starting, so a wrong screen fails with a clear name
		// mismatch.
		assertEquals(MySharedActivity.class.getName(), next.getComponent().getClassName());
		return Jobs3Support.start(MySharedActivity.class, next);
	}
}
