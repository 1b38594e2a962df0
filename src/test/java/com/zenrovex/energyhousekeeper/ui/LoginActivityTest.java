/*
 * Exercises the login form in the order its checks run. An empty phone is refused locally, a wrong
 * password is refused by the server, and the right pair opens the main screen and stores the
 * session. type() fills both fields and taps submit on a given screen. logIn() wraps it for other
 * test classes that need a real login.
 */
package com.zenrovex.energyhousekeeper.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.zenrovex.energyhousekeeper.AppRun;
import com.zenrovex.energyhousekeeper.R;
import com.zenrovex.energyhousekeeper.entity.Self;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends AppRun {

	/**
	 * Returns the same screen, so one test can type into it again across attempts.
	 */
	static LoginActivity type(LoginActivity login, String phone, String password) {
		((EditText) login.findViewById(R.id.login_phone_et)).setText(phone);
		((EditText) login.findViewById(R.id.login_password_et)).setText(password);
		login.findViewById(R.id.login_tv).performClick();
		return login;
	}

	/** Logs in on a fresh LoginActivity and returns the intent of the screen it opens. */
	static Intent logIn(String phone, String password) {
		type(open(LoginActivity.class, new Intent(app(), LoginActivity.class)), phone, password);
		return nextStarted();
	}

	@Test
	public void loginChecksPhoneThenServerThenOpensMain() {
		LoginActivity login = type(open(LoginActivity.class, new Intent(app(), LoginActivity.class)), "", "123456");
		assertEquals(app().getString(R.string.register_phone_error), ShadowToast.getTextOfLatestToast());

		type(login, "13800138000", "654321");
		// The submit button being enabled again marks the end of the failed request; the server's
		// toast is read only after that.
		waitFor(() -> login.findViewById(R.id.login_tv).isEnabled());
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());

		type(login, "13800138000", "123456");
		Intent main = nextStarted();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		// The projNum passed to main, and the sid and number read back through a fresh Self, show
		// what the successful login stored.
		assertEquals("P001", main.getStringExtra("projNum"));
		assertEquals(1, new Self(app()).getSid());
		assertEquals("100001", new Self(app()).getNumber());
		assertTrue(login.isFinishing());
	}
}
