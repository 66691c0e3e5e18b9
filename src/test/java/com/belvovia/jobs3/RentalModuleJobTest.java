package com.belvovia.jobs3;

import static com.belvovia.jobs3.Jobs3Support.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belvovia.model.Regions;
import com.belvovia.pickerview.wheel.WheelView;
import com.soldatec.newhouse.R;
import com.veltetia.VelteTiaAppConst;
import com.veltetia.activity.AppointLookActivity;
import com.veltetia.activity.AppointmentActivity;
import com.veltetia.activity.CollectionActivity;
import com.veltetia.activity.HouseRoomDetailActivity;
import com.veltetia.activity.HousingActivity;
import com.veltetia.activity.MyContractActivity;
import com.veltetia.activity.MyHouseActivity;
import com.veltetia.activity.MyOrderActivity;
import com.veltetia.activity.MyTrustActivity;
import com.veltetia.activity.SigningActivity;
import com.veltetia.activity.SigningDayActivity;
import com.veltetia.activity.SigningZhengActivity;
import com.veltetia.activity.VeltetiaMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/**
 * Dormant D1: the rental module's home, started as its host would, lists the apartments its server holds, with their tags;
 * its 日租 lists the flats let short-term (短租) in the app's city; 区域 → a district narrows the list to the flat there, its row once.
 * Its 我的 screens, opened by their intent after the rental login, list the user's rows of the data file and keep what they submit.
 */
@RunWith(RobolectricTestRunner.class)
public class RentalModuleJobTest {

	@Before
	public void setUp() throws Exception {
		Jobs3Support.startServer();
		Jobs3Support.loginBroker();
		VelteTiaAppConst.SERVER_PRODUCTION = StubServer.baseUrl();
		Regions city = new Regions();
		city.areaId = "2432";
		city.areaName = "株洲";
		com.belvovia.Util.setArea(RuntimeEnvironment.getApplication(), city);
	}

	@After
	public void tearDown() {
		Jobs3Support.stopServer();
	}

	@Test
	public void homeListsTheApartments() throws Exception {
		VeltetiaMainActivity a = Jobs3Support.start(VeltetiaMainActivity.class, null);
		Jobs3Support.waitForText(Jobs3Support.root(a), "星河青年公寓");
		Jobs3Support.waitForText(Jobs3Support.root(a), "近地铁");
		Jobs3Support.clickOn(Jobs3Support.root(a), "日租");
		HousingActivity daily = Jobs3Support.start(HousingActivity.class, Jobs3Support.nextStarted(a));
		Jobs3Support.waitForText(Jobs3Support.root(daily), "短租|8/18 层");
		assertFalse(Jobs3Support.texts(Jobs3Support.root(daily)).contains("湘江青年公寓 两室一厅"));
		assertEquals("株洲", ((TextView) daily.findViewById(R.id.radio_1)).getText().toString());
		final View rows = daily.findViewById(R.id.list_housing);
		Jobs3Support.waitForText(rows, "神农城青年公寓 两室一厅");
		assertFalse(Jobs3Support.texts(rows).contains("麓山青年公寓"));
		daily.findViewById(R.id.radio_1).performClick();
		Jobs3Support.tapRow((ListView) daily.findViewById(R.id.list_adress_parent), "湖南");
		Jobs3Support.tapRow((ListView) daily.findViewById(R.id.list_adress_chart), "株洲");
		Jobs3Support.tapRow((ListView) daily.findViewById(R.id.list_adress_xiaoqu), "天元区");
		Jobs3Support.waitFor("the 天元区 list", () -> !Jobs3Support.texts(rows).contains("神农城青年公寓")
				&& Jobs3Support.texts(rows).contains("星河青年公寓 一室一厅"));
		assertEquals(1, Jobs3Support.texts(rows).split("星河青年公寓 一室一厅", -1).length - 1);
		assertEquals("天元区", ((TextView) daily.findViewById(R.id.radio_1)).getText().toString());
	}

	/** 订单: 完成服务 moves the 保洁 order to 历史订单; 预约看房 sends an appointment that 我的预约 lists, whose 看房中 row opens its flat; 合同: 取消合同 stays. */
	@Test
	public void myOrdersAppointmentsAndContracts() throws Exception {
		loginRental();
		MyOrderActivity orders = start(MyOrderActivity.class, null);
		waitForText(root(orders), "星河青年公寓 803 室");
		clickOn(root(orders), "完成服务");
		waitFor("the current orders reloaded", () -> orders.findViewById(R.id.no_message).getVisibility() == View.VISIBLE);
		orders.findViewById(R.id.historu_order).performClick();
		waitForText(root(orders), "已完成");

		AppointLookActivity look = start(AppointLookActivity.class, new Intent().putExtra("id", "2002"));
		waitForText(root(look), "湘江青年公寓");
		((EditText) look.findViewById(R.id.id_edit_name)).setText("张经纪");
		((EditText) look.findViewById(R.id.id_edit_tel)).setText(BROKER);
		look.findViewById(R.id.layout_look_date).performClick();
		waitFor("the date picker", () -> texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("确认"));
		clickOn(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认");
		look.findViewById(R.id.id_btn).performClick();
		waitFor("the appointment sent", look::isFinishing);
		AppointmentActivity appointments = start(AppointmentActivity.class, null);
		waitForText(root(appointments), "待看房");
		waitForText(root(appointments), "看房中");
		tapRow((ListView) appointments.findViewById(R.id.list_view_one), "看房中");
		HouseRoomDetailActivity flat = start(HouseRoomDetailActivity.class, nextStarted(appointments));
		waitForText(root(flat), "星河青年公寓");
		waitForText(root(flat), "朝南");

		MyContractActivity contracts = start(MyContractActivity.class, null);
		waitForText(root(contracts), "待签约");
		clickOn(root(contracts), "取消合同");
		clickOn(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "是的");
		waitForText(root(contracts), "已取消");
	}

	/** 订单 with two pages: after 查看更多, 完成服务 takes the order off the current orders. */
	@Test
	public void completingAfterLoadingMoreTakesTheOrderOff() throws Exception {
		stopServer();
		startServer(seedFile(seed -> {
			try {
				for (int i = 1; i <= 10; i++) {
					seed.getJSONObject("collections").getJSONArray("serviceOrders").put(new org.json.JSONObject().put("id", "290" + i).put("ownerId", "1001").put("type", "1")
							.put("status", "已派单").put("price", "80").put("orderDate", "2026-12-13 09:00").put("address", "神农城青年公寓 " + i + "01 室")
							.put("contact", "张经纪").put("phone", BROKER).put("createDate", "2026-11-" + (10 + i) + " 10:00:00"));
				}
			} catch (org.json.JSONException e) {
				throw new IllegalStateException(e);
			}
		}));
		VelteTiaAppConst.SERVER_PRODUCTION = StubServer.baseUrl();
		loginRental();
		MyOrderActivity orders = start(MyOrderActivity.class, null);
		waitForText(root(orders), "星河青年公寓 803 室");
		clickOn(root(orders), "查看更多");
		waitForText(root(orders), "神农城青年公寓 101 室");
		clickOn(root(orders), "完成服务");
		waitFor("the completed order off the list", () -> !texts(root(orders)).contains("星河青年公寓 803 室"));
	}

	/** 已完成预约 → 立即签约: 押一付三 shows the fees and the 合计 the server adds up; with the ID number and the dates, 提交 lists a 待支付 contract. */
	@Test
	public void signsTheViewedFlat() throws Exception {
		loginRental();
		AppointmentActivity appointments = start(AppointmentActivity.class, null);
		clickOn(root(appointments), "已完成预约");
		waitForText(root(appointments), "立即签约");
		clickOn(root(appointments), "立即签约");
		SigningZhengActivity signing = start(SigningZhengActivity.class, nextStarted(appointments));
		TextView total = (TextView) signing.findViewById(R.id.text_total);
		waitFor("the 押一付一 fees", () -> "2460".equals(total.getText().toString()));
		clickOn(root(signing), "押一付三");
		waitFor("the 押一付三 fees", () -> "2260".equals(total.getText().toString()));
		assertEquals("1100", ((TextView) signing.findViewById(R.id.text_rent)).getText().toString());
		((EditText) signing.findViewById(R.id.edit_idcard_)).setText("430203199001011234");
		pickDate(signing.findViewById(R.id.inday_linearLayout), 0);
		pickDate(signing.findViewById(R.id.outday_linearLayout), 1);
		clickOn(root(signing), "提交");
		waitFor("the contract sent", signing::isFinishing);
		MyContractActivity contracts = start(MyContractActivity.class, null);
		waitForText(root(contracts), "待支付");
	}

	/** 收藏 → the 合租 flat → 在线签约: the signing screen shows the flat's apartment name, which has no "-". */
	@Test
	public void onlineSigningShowsTheApartmentName() throws Exception {
		loginRental();
		CollectionActivity favourites = start(CollectionActivity.class, null);
		tapRow((ListView) favourites.findViewById(R.id.list_collection), "湘江青年公寓");
		HouseRoomDetailActivity flat = start(HouseRoomDetailActivity.class, nextStarted(favourites));
		waitForText(root(flat), "湘江青年公寓");
		flat.findViewById(R.id.text_text_sure).performClick();
		SigningActivity signing = start(SigningActivity.class, nextStarted(flat));
		TextView apartment = (TextView) signing.findViewById(R.id.text_Education);
		waitFor("the apartment name", () -> "湘江青年公寓".equals(apartment.getText().toString()));
	}

	/** 在线签约 of the 合租 flat, away and back: a contact typed over the loaded one stays while the fees reload. */
	@Test
	public void onlineSigningAfterComingBackKeepsTheTypedContact() throws Exception {
		loginRental();
		CollectionActivity favourites = start(CollectionActivity.class, null);
		tapRow((ListView) favourites.findViewById(R.id.list_collection), "湘江青年公寓");
		HouseRoomDetailActivity flat = start(HouseRoomDetailActivity.class, nextStarted(favourites));
		waitForText(root(flat), "湘江青年公寓");
		flat.findViewById(R.id.text_text_sure).performClick();
		keepsTheTypedContactAfterComingBack(org.robolectric.Robolectric.buildActivity(SigningActivity.class, nextStarted(flat)).setup());
	}

	/** 立即签约 → 押一付三, away and back: the screen shows 押一付一's fees again, and 押一付三 then gives its own. */
	@Test
	public void signingAfterComingBackKeepsTheChosenFees() throws Exception {
		loginRental();
		AppointmentActivity appointments = start(AppointmentActivity.class, null);
		clickOn(root(appointments), "已完成预约");
		waitForText(root(appointments), "立即签约");
		clickOn(root(appointments), "立即签约");
		org.robolectric.android.controller.ActivityController<SigningZhengActivity> c = org.robolectric.Robolectric.buildActivity(SigningZhengActivity.class, nextStarted(appointments)).setup();
		TextView total = (TextView) c.get().findViewById(R.id.text_total);
		waitFor("the 押一付一 fees", () -> "2460".equals(total.getText().toString()));
		clickOn(root(c.get()), "押一付三");
		waitFor("the 押一付三 fees", () -> "2260".equals(total.getText().toString()));
		c.pause().stop().restart().resume();
		waitFor("the 押一付一 fees again", () -> "2460".equals(total.getText().toString()));
		clickOn(root(c.get()), "押一付三");
		waitFor("the 押一付三 fees again", () -> "2260".equals(total.getText().toString()));
	}

	/** 立即签约, away and back: a contact typed over the loaded one stays while the fees reload. */
	@Test
	public void signingAfterComingBackKeepsTheTypedContact() throws Exception {
		loginRental();
		AppointmentActivity appointments = start(AppointmentActivity.class, null);
		clickOn(root(appointments), "已完成预约");
		waitForText(root(appointments), "立即签约");
		clickOn(root(appointments), "立即签约");
		keepsTheTypedContactAfterComingBack(org.robolectric.Robolectric.buildActivity(SigningZhengActivity.class, nextStarted(appointments)).setup());
	}

	/** On a signing screen with fees: a contact typed over the loaded one, with 押一付三 picked, stays after away and back. */
	private static void keepsTheTypedContactAfterComingBack(org.robolectric.android.controller.ActivityController<?> c) throws Exception {
		EditText contact = (EditText) c.get().findViewById(R.id.edit_industry);
		TextView total = (TextView) c.get().findViewById(R.id.text_total);
		waitFor("the loaded contact", () -> "张经纪".equals(contact.getText().toString()));
		clickOn(root(c.get()), "押一付三");
		waitFor("the 押一付三 fees", () -> "2260".equals(total.getText().toString()));
		contact.setText("李经纪");
		c.pause().stop().restart().resume();
		waitFor("the 押一付一 fees again", () -> "2460".equals(total.getText().toString()) && !ShadowDialog.getLatestDialog().isShowing());
		assertEquals("李经纪", contact.getText().toString());
	}

	/** 日租 signing, opened by its intent: a contact typed over the loaded one stays after leaving and coming back. */
	@Test
	public void dailySigningAfterComingBackKeepsTheTypedContact() throws Exception {
		loginRental();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SigningDayActivity.class).putExtra("id", "2001")
				.putExtra("inday", "2027-01-01").putExtra("outday", "2027-01-03").putExtra("allPrice", 300d);
		org.robolectric.android.controller.ActivityController<SigningDayActivity> c = org.robolectric.Robolectric.buildActivity(SigningDayActivity.class, intent).setup();
		EditText contact = (EditText) c.get().findViewById(R.id.edit_industry);
		waitFor("the loaded contact", () -> "张经纪".equals(contact.getText().toString()));
		contact.setText("李经纪");
		c.pause().stop().restart().resume();
		waitFor("the screen settled", () -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals("李经纪", contact.getText().toString());
	}

	/** Taps the date field, turns the picker's year wheel on by the years and confirms. */
	private static void pickDate(View field, int years) throws Exception {
		android.app.Dialog before = ShadowDialog.getLatestDialog();
		field.performClick();
		waitFor("the date picker", () -> ShadowDialog.getLatestDialog() != before);
		View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		((WheelView) picker.findViewById(R.id.year)).setCurrentItem(years);
		clickOn(picker, "确认");
	}

	/** 收藏: a row opens its flat's 合租 details; a removed one stays removed; 委托: a cancelled one stays cancelled; 房源 lists the let house with its lease. */
	@Test
	public void myCollectionsTrustsAndHouses() throws Exception {
		loginRental();
		CollectionActivity favourites = start(CollectionActivity.class, null);
		waitForText(root(favourites), "合租·湘江青年公寓");
		waitForText(root(favourites), "5/11 层|1200");
		ListView list = (ListView) favourites.findViewById(R.id.list_collection);
		tapRow(list, "湘江青年公寓");
		assertEquals(HouseRoomDetailActivity.class.getName(), nextStarted(favourites).getComponent().getClassName());
		list.getAdapter().getView(1, null, list).findViewById(R.id.trash2).performClick();
		waitFor("the removal", () -> "已取消收藏".equals(lastToast()));
		CollectionActivity again = start(CollectionActivity.class, null);
		waitFor("the collections", () -> !ShadowDialog.getLatestDialog().isShowing());
		assertFalse(texts(root(again)).contains("湘江青年公寓"));

		MyTrustActivity trusts = start(MyTrustActivity.class, null);
		waitForText(root(trusts), "89|三室两厅|12|精装修");
		clickOn(root(trusts), "取消委托");
		clickOn(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "是的");
		waitFor("the cancellation", () -> "取消成功".equals(lastToast()));
		MyTrustActivity none = start(MyTrustActivity.class, null);
		waitFor("no trusts", () -> none.findViewById(R.id.no_message).getVisibility() == View.VISIBLE);

		MyHouseActivity houses = start(MyHouseActivity.class, null);
		waitForText(root(houses), "建设新村 2 栋 301");
		waitForText(root(houses), "租期至 2027-06-30");
	}

	/** 收藏: the delete of a row whose view the list reuses for another flat removes that flat, and the other stays. */
	@Test
	public void aReusedRowRemovesItsOwnFlat() throws Exception {
		stopServer();
		startServer(seedFile(seed -> {
			try {
				seed.getJSONObject("collections").getJSONArray("rentFavorites").put(new org.json.JSONObject().put("id", "2672").put("ownerId", "1001")
						.put("apartmentId", "2003").put("createDate", "2026-12-07 20:00:00"));
			} catch (org.json.JSONException e) {
				throw new IllegalStateException(e);
			}
		}));
		VelteTiaAppConst.SERVER_PRODUCTION = StubServer.baseUrl();
		loginRental();
		CollectionActivity favourites = start(CollectionActivity.class, null);
		waitForText(root(favourites), "日租·神农城青年公寓");
		waitForText(root(favourites), "合租·湘江青年公寓");
		ListView list = (ListView) favourites.findViewById(R.id.list_collection);
		View row = list.getAdapter().getView(1, null, list);
		row = list.getAdapter().getView(2, row, list);
		assertTrue(texts(row).contains("湘江青年公寓"));
		row.findViewById(R.id.trash2).performClick();
		waitFor("the removal", () -> "已取消收藏".equals(lastToast()));
		CollectionActivity again = start(CollectionActivity.class, null);
		waitForText(root(again), "日租·神农城青年公寓");
		assertFalse(texts(root(again)).contains("湘江青年公寓"));
	}

	/** 合同 opened before the rental login (the server answers without data) stays up; after the login it lists the contract. */
	@Test
	public void contractsSurviveAVisitBeforeTheRentalLogin() throws Exception {
		start(MyContractActivity.class, null);
		loginRental();
		MyContractActivity contracts = start(MyContractActivity.class, null);
		waitForText(root(contracts), "待签约");
	}
}
