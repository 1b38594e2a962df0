/*
 * Drives the app's push handling through the shared PushAgent under the AppRun base. A custom
 * message is handed straight to the handlers the app registered. The tests then inspect the
 * notification posted with id 1, the notice flag read by Constants.getIsNotice, MainActivity's
 * right button and the next started activity. The outcome depends on the static
 * MyCookieStore.cookieStore, which tests set to null or to a new BasicCookieStore before delivery.
 * forgetCookies nulls it after each test so the value does not carry into the next.
 */
package com.zenrovex.energyhousekeeper.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;
import com.zenrovex.energyhousekeeper.AppRun;
import com.zenrovex.energyhousekeeper.R;
import com.zenrovex.energyhousekeeper.config.Constants;
import com.zenrovex.energyhousekeeper.ui.MainActivity;
import com.zenrovex.energyhousekeeper.ui.MainActivityTest;
import com.zenrovex.energyhousekeeper.ui.MessageActivity;

import org.apache.http.impl.client.BasicCookieStore;
import org.junit.After;
import org.junit.Test;

public class PushTest extends AppRun {

	private static UMessage message() {
		UMessage msg = new UMessage();
		msg.title = "停电通知";
		msg.text = "明日9:00至12:00停电检修";
		msg.custom = "notice";
		return msg;
	}

	/**
	 * Bypasses any push service by calling the message handler registered on the PushAgent
	 * singleton, then reads notification id 1 from Robolectric's shadow NotificationManager.
	 */
	private static Notification deliver() {
		PushAgent.getInstance(app()).getMessageHandler().dealWithCustomMessage(app(), message());
		return shadowOf(app().getSystemService(NotificationManager.class)).getNotification(1);
	}

	@After
	public void forgetCookies() {
		MyCookieStore.cookieStore = null;
	}

	@Test
	public void messagePostsNotificationWithSoundAndVibration() {
		MyCookieStore.cookieStore = null;
		Notification n = deliver();
		// Delivery is also expected to set the notice flag.
		assertTrue(Constants.getIsNotice(app()));
		assertEquals("停电通知", n.extras.getString(Notification.EXTRA_TITLE));
		// The mask keeps only the sound and vibration bits, so other default bits such as lights
		// do not affect the check.
		assertEquals(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE,
				n.defaults & (Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE));
	}

	@Test
	public void soundAndVibrationOffAreHonoured() {
		MyCookieStore.cookieStore = null;
		// Setting config keys key2 and key3 to 1 is expected to clear both the sound and vibration
		// bits of the next notification.
		Constants.setConfig(app(), "key2", "1");
		Constants.setConfig(app(), "key3", "1");
		assertEquals(0, deliver().defaults & (Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE));
	}

	@Test
	public void messageWhileLoggedInMarksTheMessageButton() {
		// The list must show more than its header row before the check, so the first icon is read
		// only after loading finishes.
		MainActivityTest.logIn(1);
		MainActivity main = open(MainActivity.class, new Intent(app(), MainActivity.class).putExtra("projNum", "P001"));
		waitFor(() -> ((ListView) main.findViewById(R.id.main_pullToRefreshListView)).getCount() > 1);
		assertEquals(R.drawable.main_icon_message1, shadowOf(MainActivity.rightBtn.getDrawable()).getCreatedFromResId());
		// With a non-null cookie store, delivery is expected to switch the right button from the
		// message1 icon to the message2 icon.
		MyCookieStore.cookieStore = new BasicCookieStore();
		deliver();
		assertEquals(R.drawable.main_icon_message2, shadowOf(MainActivity.rightBtn.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void notificationClickOpensMessages() {
		// A click on the notification is expected to start MessageActivity, read from the next
		// started intent.
		PushAgent.getInstance(app()).getNotificationClickHandler().dealWithCustomAction(app(), message());
		assertEquals(MessageActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void umReceiverFlagsOnlyAgooMessages() {
		// An unrelated TIME_TICK intent handed directly to Um must leave the notice flag false.
		new Um().onReceive(app(), new Intent("android.intent.action.TIME_TICK"));
		assertFalse(Constants.getIsNotice(app()));
		app().sendBroadcast(new Intent("org.agoo.android.intent.action.RECEIVE"));
		// Under Robolectric, sendBroadcast reaches receivers only when the main looper runs, so
		// the looper is idled before the flag is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(Constants.getIsNotice(app()));
	}
}
