/*
 * Checks the password-change screen. A too-short new password is refused with a local message, a
 * wrong old password is refused by the server, and a valid change finishes the screen and stores
 * the new value. change() fills both fields, submits and returns the next toast.
 */
package com.zenrovex.energyhousekeeper.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.zenrovex.energyhousekeeper.AppRun;
import com.zenrovex.energyhousekeeper.R;
import com.zenrovex.energyhousekeeper.utils.MD5Util;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class UpdPassActivityTest extends AppRun {

	private static String change(UpdPassActivity screen, String oldPass, String newPass) {
		// The previous toast is remembered so the wait ends only on a new text; a result whose
		// text equals the previous toast would never end it.
		String before = ShadowToast.getTextOfLatestToast();
		((EditText) screen.findViewById(R.id.mine_oldpass_et)).setText(oldPass);
		((EditText) screen.findViewById(R.id.mine_newpass_et)).setText(newPass);
		screen.findViewById(R.id.mine_submit_tv).performClick();
		waitFor(() -> ShadowToast.shownToastCount() > 0 && !ShadowToast.getTextOfLatestToast().equals(before));
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void passwordChangeChecksThenAsksServer() throws Exception {
		MainActivityTest.logIn(1);
		UpdPassActivity screen = open(UpdPassActivity.class, new Intent(app(), UpdPassActivity.class));
		assertEquals("密码长度不得少于6位!", change(screen, "123456", "abc12"));
		assertEquals("原密码错误", change(screen, "654321", "abc123"));
		assertEquals("密码修改成功", change(screen, "123456", "abc123"));
		assertTrue(screen.isFinishing());
		// The stored password must equal MD5Util.KL applied to MD5Util.MD5 of the new password.
		assertEquals(MD5Util.KL(MD5Util.MD5("abc123")), server.user("13800138000").getString("password"));
	}
}
