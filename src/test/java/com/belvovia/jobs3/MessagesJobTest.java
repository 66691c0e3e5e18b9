package com.belvovia.jobs3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.belvovia.activity.BelvoviaMainActivity;
import com.belvovia.activity.MyBaoBeiInfoActivity;
import com.belvovia.activity.MyMessageActivity;
import com.belvovia.activity.NewMyMessageActivity;
import com.soldatec.newhouse.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 31: home → 消息 → 楼盘消息 lists the property news the server holds for the broker, 系统消息 his messages;
 * tapping one opens what it tells of (here the report it names); back on the list each message shows once, and after
 * 全部清空 none comes back.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagesJobTest {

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
	public void systemMessagesShowAndOpenTheServersMessage() throws Exception {
		Activity main = Jobs3Support.start(BelvoviaMainActivity.class, new Intent().putExtra("flag", "flag"));
		main.findViewById(R.id.xiaoxi).performClick();
		NewMyMessageActivity centre = Jobs3Support.start(NewMyMessageActivity.class, Jobs3Support.nextStarted(main));
		// The centre must have its server data before its tabs are tapped.
		Jobs3Support.waitForText(Jobs3Support.root(centre), "报备审核通过");
		// 楼盘消息 lists the property news the server holds for him
		Jobs3Support.waitForText(Jobs3Support.root(centre), "星河湾一期 2 栋今日加推");
		Jobs3Support.clickOn(Jobs3Support.root(centre), "楼盘消息");
		MyMessageActivity news = Jobs3Support.start(MyMessageActivity.class, Jobs3Support.nextStarted(centre));
		Jobs3Support.waitForText(Jobs3Support.root(news), "星河湾一期 2 栋今日加推");
		// The centre is still there under the news list, so its other tab is tapped on it
		// directly.
		Jobs3Support.clickOn(Jobs3Support.root(centre), "系统消息");
		// The controller is kept so the list's lifecycle can be driven later, as when the user
		// comes back from the report.
		ActivityController<MyMessageActivity> list = Robolectric.buildActivity(MyMessageActivity.class, Jobs3Support.nextStarted(centre)).setup();
		MyMessageActivity a = list.get();
		Jobs3Support.waitForText(Jobs3Support.root(a), "报备审核通过");
		Jobs3Support.clickOn(Jobs3Support.root(a), "报备审核通过");
		Intent opened = Jobs3Support.nextStarted(a);
		assertEquals(MyBaoBeiInfoActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("1501", opened.getStringExtra("baobei_id"));
		// back from the report the list asks again, and still shows the message once
		list.pause().stop().restart().resume();
		// The latest dialog is the loading one the reload opened. Once it closes, the second
		// answer is on screen.
		final Dialog asking = ShadowDialog.getLatestDialog();
		Jobs3Support.waitFor("the list asked again", () -> !asking.isShowing());
		// The split keeps empty ends (-1), so 2 pieces means exactly one occurrence. For example,
		// "x报备审核通过y" gives ["x","y"], while a duplicated row gives 3.
		assertEquals(2, Jobs3Support.texts(Jobs3Support.root(a)).split("报备审核通过", -1).length);
		// 全部清空 empties it, and the list opened again stays empty
		Jobs3Support.clickOn(Jobs3Support.root(a), "全部清空");
		// 全部清空 asks first; only 确定 clears.
		Jobs3Support.clickOn(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
		assertEquals("已清空消息", Jobs3Support.lastToast().trim());
		Jobs3Support.clickOn(Jobs3Support.root(centre), "系统消息");
		MyMessageActivity again = Jobs3Support.start(MyMessageActivity.class, Jobs3Support.nextStarted(centre));
		// The reopened list's loading dialog; once it closes, the empty answer has arrived.
		final Dialog reopening = ShadowDialog.getLatestDialog();
		Jobs3Support.waitFor("the list asked", () -> !reopening.isShowing());
		Jobs3Support.waitForText(Jobs3Support.root(again), "暂时没有消息");
		assertFalse(Jobs3Support.texts(Jobs3Support.root(again)).contains("报备审核通过"));
	}
}
