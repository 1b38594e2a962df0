/*
 * Drives the account-binding screen through three submissions on one instance. The first uses a
 * captcha that differs from the current code. The second uses the right captcha with account
 * 100001, which the server already holds, and the third uses the right captcha with the new number
 * 100002. Before each attempt the test reads Code.getInstance().getCode() again instead of reusing
 * the first value, because a failed check puts a new picture on screen.
 */
package com.zenrovex.energyhousekeeper.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;

import com.zenrovex.energyhousekeeper.AppRun;
import com.zenrovex.energyhousekeeper.R;
import com.zenrovex.energyhousekeeper.config.Constants;
import com.zenrovex.energyhousekeeper.custom.Code;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class BindNumberActivityTest extends AppRun {

	@Test
	public void captchaThenAccountDecideRegistration() {
		BindNumberActivity bind = open(BindNumberActivity.class, new Intent(app(), BindNumberActivity.class));
		EditText number = bind.findViewById(R.id.et_bind_number);
		EditText captcha = bind.findViewById(R.id.et_yzma);
		ImageView image = bind.findViewById(R.id.iv_showCode);
		// The Bitmap shown before the wrong attempt is kept, so a later check can require a
		// different Bitmap object.
		Object shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
		String code = Code.getInstance().getCode();
		number.setText("100002");
		// Only the first character is changed, so the entry is always wrong. A code starting with
		// '0' gets '1', and any other code gets '0'; for example 'x7k2' becomes '07k2'.
		captcha.setText((code.charAt(0) == '0' ? "1" : "0") + code.substring(1));
		bind.findViewById(R.id.tv_bind).performClick();
		assertEquals(app().getString(R.string.bind_error_yzm), ShadowToast.getTextOfLatestToast());
		assertNotSame(shown, ((BitmapDrawable) image.getDrawable()).getBitmap());

		number.setText("100001");
		captcha.setText(Code.getInstance().getCode());
		bind.findViewById(R.id.tv_bind).performClick();
		// An emptied captcha field is the sign that the reply for 100001 came back, so the toast
		// is read only after that.
		waitFor(() -> captcha.length() == 0);
		assertEquals("该户号已绑定", ShadowToast.getTextOfLatestToast());

		number.setText("100002");
		captcha.setText(Code.getInstance().getCode());
		bind.findViewById(R.id.tv_bind).performClick();
		// For the new number, the next screen is registration with flag true. The number stays in
		// the static Constants.User.userNumber, and the binding screen finishes.
		Intent register = nextStarted();
		assertEquals(RegisterActivity.class.getName(), register.getComponent().getClassName());
		assertTrue(register.getBooleanExtra("flag", false));
		assertEquals("100002", Constants.User.userNumber);
		assertTrue(bind.isFinishing());
	}
}
