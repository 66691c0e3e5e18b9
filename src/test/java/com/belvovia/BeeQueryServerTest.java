package com.belvovia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.EditText;

import com.ZalteZa.model.BusinessResponse;
import com.belvovia.activity.AppConstSettingActivity;
import com.belvovia.dao.UserDAO;
import com.external.androidquery.callback.AjaxStatus;
import com.soldatec.newhouse.R;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.concurrent.atomic.AtomicReference;

/**
 * A DAO request goes to the server that the 应用服务设置 screen saved, as a form whose field
 * "json" carries the stored session, and the reply reaches the DAO's listeners.
 */
@RunWith(RobolectricTestRunner.class)
public class BeeQueryServerTest {

	private HttpServer server;
	private final AtomicReference<String> path = new AtomicReference<String>();
	private final AtomicReference<String> body = new AtomicReference<String>();

	@Before
	public void startServer() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws java.io.IOException {
				path.set(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath());
				InputStream in = exchange.getRequestBody();
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				byte[] buf = new byte[4096];
				int n;
				while ((n = in.read(buf)) != -1) {
					bos.write(buf, 0, n);
				}
				body.set(new String(bos.toByteArray(), "UTF-8"));
				byte[] reply = "{\"status\":{\"succeed\":1},\"data\":{}}".getBytes("UTF-8");
				exchange.getResponseHeaders().add("Content-Type", "application/json");
				exchange.sendResponseHeaders(200, reply.length);
				OutputStream os = exchange.getResponseBody();
				os.write(reply);
				os.close();
			}
		});
		server.start();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	@Test
	public void requestGoesToSavedServerWithSessionAndReplyReachesListener() throws Exception {
		String local = "http://127.0.0.1:" + server.getAddress().getPort();
		AppConstSettingActivity settings = Robolectric.buildActivity(AppConstSettingActivity.class).setup().get();
		((EditText) settings.findViewById(R.id.appconst_server_url)).setText(local);
		settings.findViewById(R.id.top_view_add_customer_finish_button).performClick();
		assertEquals(local, settings.getSharedPreferences("userInfo", Context.MODE_PRIVATE).getString("serverUrl", ""));

		settings.getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit()
				.putString("uid", "u42").putString("sid", "s-abc").commit();
		final AtomicReference<String> replied = new AtomicReference<String>();
		UserDAO dao = new UserDAO(settings);
		dao.addResponseListener(new BusinessResponse() {
			@Override
			public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) {
				replied.set(url + " " + jo.optJSONObject("status").optInt("succeed"));
			}
		});
		dao.openapp("JjrAndroid", "brand-model", "1.0", "15", 110.5, 18.25);

		long end = System.currentTimeMillis() + 10000;
		while (replied.get() == null && System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}

		assertEquals("POST /rs/home/addActiveUser", path.get());
		assertTrue(body.get(), body.get().startsWith("json="));
		JSONObject sent = new JSONObject(URLDecoder.decode(body.get().substring(5), "UTF-8"));
		assertEquals("u42", sent.getJSONObject("session").getString("uid"));
		assertEquals("s-abc", sent.getJSONObject("session").getString("sid"));
		assertEquals("brand-model", sent.getString("deviceName"));
		assertNotNull("the listener got no reply", replied.get());
		assertEquals(local + "/rs/home/addActiveUser 1", replied.get());
	}
}
