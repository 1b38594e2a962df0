/*
 * Covers both uses of the code-and-password screen: registering a new phone for the bound account
 * number, and resetting a forgotten password from the login screen. submit() runs the shared steps
 * and reads the sent code back from the test server. assertLogsIn() proves the result by logging
 * in through LoginActivityTest.logIn().
 */
package com.zenrovex.energyhousekeeper.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.zenrovex.energyhousekeeper.AppRun;
import com.zenrovex.energyhousekeeper.R;
import com.zenrovex.energyhousekeeper.config.Constants;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class RegisterActivityTest extends AppRun {

	/** Sends a code to the phone, types it with the password and submits; returns the toast shown. */
	private String submit(RegisterActivity screen, String phone, String password) {
		((EditText) screen.findViewById(R.id.register_phone_et)).setText(phone);
		screen.findViewById(R.id.register_sendCode_tv).performClick();
		// The bottom part of the form becomes visible once a code is sent, so the code is looked
		// up only after that.
		waitFor(() -> screen.findViewById(R.id.register_bottom_ll).getVisibility() == View.VISIBLE);
		String code = server.lastCode(phone);
		assertNotNull(code);
		((EditText) screen.findViewById(R.id.register_code_et)).setText(code);
		((EditText) screen.findViewById(R.id.register_password_et)).setText(password);
		screen.findViewById(R.id.register_tv).performClick();
		// The screen finishing marks success; the toast is read after that.
		waitFor(screen::isFinishing);
		return ShadowToast.getTextOfLatestToast();
	}

	/**
	 * Logs in on a fresh LoginActivity and requires that the main screen opens next.
	 */
	private static void assertLogsIn(String phone, String password) {
		Intent main = LoginActivityTest.logIn(phone, password);
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
	}

	@Test
	public void newPhoneRegistersBoundAccount() throws Exception {
		// The static number and flag true are set before opening, as the binding screen leaves and
		// passes them. The server must then record 100002 for the new phone.
		Constants.User.userNumber = "100002";
		RegisterActivity screen = open(RegisterActivity.class,
				new Intent(app(), RegisterActivity.class).putExtra("flag", true));
		assertEquals("注册成功", submit(screen, "13912345678", "abc123"));
		assertEquals("100002", server.user("13912345678").getString("number"));
		assertLogsIn("13912345678", "abc123");
	}

	@Test
	public void forgottenPasswordIsReset() {
		LoginActivity login = open(LoginActivity.class, new Intent(app(), LoginActivity.class));
		login.findViewById(R.id.login_forgetPass_tv).performClick();
		// The forgot-password link opens RegisterActivity, and the same submit steps then reset
		// the password.
		assertEquals("密码重置成功", submit((RegisterActivity) follow(), "13800138000", "new12345"));
		assertLogsIn("13800138000", "new12345");
	}
}
