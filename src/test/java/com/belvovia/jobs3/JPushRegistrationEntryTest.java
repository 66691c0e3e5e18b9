package com.belvovia.jobs3;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.belvovia.BelvoviaApp;
import com.belvovia.taxi.jpush.MyReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Host entry: JPush hands its registration id to MyReceiver; the app keeps it for the car orders it sends. */
@RunWith(RobolectricTestRunner.class)
public class JPushRegistrationEntryTest {

	@Test
	public void registrationIdIsKept() {
		// The action and extra key JPush delivers a registration id with.
		Intent i = new Intent("cn.jpush.android.intent.REGISTRATION");
		i.putExtra("cn.jpush.android.REGISTRATION_ID", "190e35f7e0a1b2c3");
		new MyReceiver().onReceive(RuntimeEnvironment.getApplication(), i);
		// The id is kept on the application object.
		assertEquals("190e35f7e0a1b2c3", ((BelvoviaApp) RuntimeEnvironment.getApplication()).getRegistrationID());
	}
}
