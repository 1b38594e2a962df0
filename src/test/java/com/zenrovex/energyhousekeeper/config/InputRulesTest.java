/*
 * Checks the phone-number and password rules in Constants. Also checks that the register screen
 * rejects bad input with a toast, in a fixed order, and starts no other screen.
 */
package com.zenrovex.energyhousekeeper.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.zenrovex.energyhousekeeper.R;
import com.zenrovex.energyhousekeeper.ui.RegisterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InputRulesTest {

	@Test
	public void mobileNumbersAre11DigitsOn13To19() {
		// Accepted numbers are 11 digits starting 13, 15, 17 or 18. Rejected ones cover a second
		// digit of 2, 10 and 12 digits, a letter and the empty string.
		for (String ok : new String[] { "13800138000", "15012345678", "17012345678", "18912345678" }) {
			assertTrue(ok, Constants.isMobileNO(ok));
		}
		for (String bad : new String[] { "12812345678", "1381234567", "138123456789", "1381234567a", "" }) {
			assertFalse(bad, Constants.isMobileNO(bad));
		}
	}

	@Test
	public void passwordsAreLettersAndDigitsOnly() {
		assertTrue(Constants.isPass("abc123"));
		assertTrue(Constants.isPass("ABCdef"));
		// Spaces, underscores, Chinese characters and the empty string all fail, so only ASCII
		// letters and digits pass.
		for (String bad : new String[] { "abc 123", "abc_123", "密码123", "" }) {
			assertFalse(bad, Constants.isPass(bad));
		}
	}

	/** Registration refuses bad input on the phone before any request, in this order. */
	@Test
	public void registerChecksPhoneCodeThenPassword() {
		RegisterActivity screen = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		// Each row holds phone, code, password and the expected toast, and the rows show the order
		// of the checks. An empty phone is reported before a bad format. With a valid phone, the
		// 4-digit code fails before the 5-char password is checked. An empty code does not stop
		// the password checks, and the character check comes before the length check.
		String[][] cases = {
				{ "", "", "abc123", RuntimeEnvironment.getApplication().getString(R.string.register_phone_error) },
				{ "1380013800", "", "abc123", RuntimeEnvironment.getApplication().getString(R.string.register_phone_format) },
				{ "13800138000", "1234", "abc12", "验证码输入错误!" },
				{ "13800138000", "", "abc!23", "密码只能包含数字和字母!" },
				{ "13800138000", "", "abc12", "密码长度不得少于6位!" } };
		for (String[] c : cases) {
			((EditText) screen.findViewById(R.id.register_phone_et)).setText(c[0]);
			((EditText) screen.findViewById(R.id.register_code_et)).setText(c[1]);
			((EditText) screen.findViewById(R.id.register_password_et)).setText(c[2]);
			screen.findViewById(R.id.register_tv).performClick();
			// The phone text is the assertion message, so a failure names the row.
			assertEquals(c[0], c[3], ShadowToast.getTextOfLatestToast());
		}
		// None of the five clicks may have started another screen.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}
