/*
 * Robolectric tests of the launch screen against the test server. Each test launches StartActivity
 * as the launcher would, moves the main looper clock forward by three seconds, and then checks
 * which screen is started next, or which dialog or toast appears. Server settings such as the
 * version or a garbled endpoint are set before launch.
 */
package com.zenrovex.energyhousekeeper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.zenrovex.energyhousekeeper.entity.Self;
import com.zenrovex.energyhousekeeper.ui.LoginActivity;
import com.zenrovex.energyhousekeeper.ui.MainActivity;
import com.zenrovex.energyhousekeeper.utils.MD5Util;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class StartActivityTest extends AppRun {

	private StartActivity launch() {
		StartActivity start = open(StartActivity.class, new Intent(Intent.ACTION_MAIN)
				.addCategory(Intent.CATEGORY_LAUNCHER).setClassName(app(), StartActivity.class.getName()));
		// Moves the looper clock forward so that work posted with a delay of up to three seconds
		// after launch runs now.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		return start;
	}

	@Test
	public void freshInstallShowsSplashThenLogin() {
		StartActivity start = launch();
		assertNotNull(start.findViewById(R.id.top_menu_center_tv));
		Intent next = nextStarted();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(start.isFinishing());
	}

	/**
	 * Writes a saved login through Self: sid 1, the phone, and the password as KL(MD5("123456")).
	 * A launch after this takes the automatic-login path.
	 */
	private static void storeUser() {
		Self self = new Self(app());
		self.setSid(1);
		self.setPhone("13800138000");
		self.setPassword(MD5Util.KL(MD5Util.MD5("123456")));
	}

	@Test
	public void storedUserLogsInAutomatically() {
		storeUser();
		launch();
		Intent next = nextStarted();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		// "P001" has to match the project number that the test server's seed data returns for this
		// user.
		assertEquals("P001", next.getStringExtra("projNum"));
	}

	@Test
	public void newerVersionOffersUpdate() {
		server.setVersion("2.0");
		launch();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("已有新版本,是否更新？", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
	}

	@Test
	public void badRepliesDoNotStrandTheSplash() {
		// With the version reply garbled, the splash must still close and show the version-error
		// toast.
		server.garble("checkVersion");
		StartActivity start = launch();
		waitFor(start::isFinishing);
		assertEquals("获取版本错误，请稍后再试。", ShadowToast.getTextOfLatestToast());

		// The second half garbles the login reply for a stored user, and the app must fall back to
		// LoginActivity with the login-failure toast.
		storeUser();
		server.garble("toLogin");
		launch();
		assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertEquals("登录失败，请稍后再试。", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void leavingTheSplashEarlyCancelsTheCheck() throws InterruptedException {
		// Destroys the splash before its delay runs out. The test then moves the clock forward,
		// gives worker threads 1.5 s, and idles again, so any late callback would have started a
		// screen by the assertion.
		Robolectric.buildActivity(StartActivity.class).setup().pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Thread.sleep(1500);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(app()).getNextStartedActivity());
	}
}
