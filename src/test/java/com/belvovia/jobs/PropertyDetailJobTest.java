/*
 * Opens the details screen of realty 501 with the extras a list row passes, after logging the
 * broker in, and follows each tap to the screen it starts. nextStarted pumps the main looper and
 * returns the next intent the details activity started. Each click is therefore followed by its
 * own nextStarted before the next click, so intents are read in order. The brand page and the
 * video are fetched by the test itself from the URLs in those intents.
 */
package com.belvovia.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belvovia.activity.HousesmainActivity;
import com.belvovia.activity.housedetail.HouseDetailMapActivity;
import com.belvovia.activity.housedetail.VideoPlayerActivity;
import com.belvovia.model.Photo;
import com.soldatec.newhouse.R;

import android.content.Intent;
import android.view.View;

import java.net.URL;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 6: a property's details screen, opened as the list rows open it, shows the server's record; its address
 * opens the map screen with the property's name and address. Its 品牌 panel opens the developer's brand: 品牌介绍 its
 * pictures, 关于我们 its page, 品牌作品 its video.
 */
@RunWith(RobolectricTestRunner.class)
public class PropertyDetailJobTest {

	@Before
	public void setUp() throws Exception {
		JobTestSupport.startServer();
		// This sets Session.uid and Session.sid, and returns only once a sid has arrived, so the
		// screen's requests carry the broker's session.
		JobTestSupport.loginBroker();
	}

	@After
	public void tearDown() {
		JobTestSupport.stopServer();
	}

	@Test
	public void detailsShowTheRealtyFromTheServer() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HousesmainActivity.class);
		intent.putExtra("realty_id", "501");
		intent.putExtra("realty_url", "");
		intent.putExtra("iscollect", false);
		HousesmainActivity a = Robolectric.buildActivity(HousesmainActivity.class, intent).setup().get();
		JobTestSupport.waitForText(a.getWindow().getDecorView(), "星河湾一期");
		JobTestSupport.waitForText(a.getWindow().getDecorView(), "天元区珠江北路");
		a.findViewById(R.id.dizhi).performClick();
		// Robolectric does not run a started intent by itself; building the map activity from it
		// shows what the details screen passed to it.
		HouseDetailMapActivity map = Robolectric.buildActivity(HouseDetailMapActivity.class, JobTestSupport.nextStarted(a)).setup().get();
		JobTestSupport.waitForText(map.getWindow().getDecorView(), "天元区珠江北路 88 号");

		a.findViewById(R.id.pinpai).performClick();
		// The panel must be visible straight after the click, with no pumping of the looper in
		// between.
		assertEquals(View.VISIBLE, a.findViewById(R.id.pinpaiview).getVisibility());
		a.findViewById(R.id.ppjs).performClick();
		ArrayList<?> photos = (ArrayList<?>) JobTestSupport.nextStarted(a).getSerializableExtra("photo_list");
		// Only the end of the first photo's URL is checked, not its full address.
		assertTrue(((Photo) photos.get(0)).url.endsWith("/img/brand_intro.png"));
		a.findViewById(R.id.guanyuwomen).performClick();
		String page = JobTestSupport.nextStarted(a).getStringExtra("weburl");
		// The page is read over HTTP as UTF-8, so the check is on what the server serves at that
		// URL, not on anything rendered.
		assertTrue(new String(new URL(page).openStream().readAllBytes(), "UTF-8").contains("<h3>株洲星河地产</h3>"));
		a.findViewById(R.id.pinpaizuopin).performClick();
		Intent video = JobTestSupport.nextStarted(a);
		assertEquals(VideoPlayerActivity.class.getName(), video.getComponent().getClassName());
		java.net.URLConnection clip = new URL(video.getStringExtra("url")).openConnection();
		// Only the response headers are checked. getContentLength gives -1 when the length is
		// unknown, so the test below also needs a Content-Length header.
		assertEquals("video/mp4", clip.getContentType());
		assertTrue(clip.getContentLength() > 0);
	}
}
