/*
 * Tests QR-code login from the login screen. photograph() taps the scan link, expects the scan
 * screen to start the camera and hands back a bitmap as the camera result. A generated QR code of
 * phone and password joined by & sends the app back to login, which then logs in. A blank image
 * shows a failure toast and starts nothing.
 */
package com.zenrovex.energyhousekeeper.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.provider.MediaStore;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.zenrovex.energyhousekeeper.AppRun;
import com.zenrovex.energyhousekeeper.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class ScanActivityTest extends AppRun {

	/** Opens ScanActivity from LoginActivity's 扫码登录 and hands the camera's photo back to it. */
	private ScanActivity photograph(LoginActivity login, Bitmap photo) {
		login.findViewById(R.id.saoma_tv).performClick();
		ScanActivity scan = (ScanActivity) follow();
		Intent camera = nextStarted();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		shadowOf(scan).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		return scan;
	}

	@Test
	public void qrPhotoLogsIn() throws Exception {
		// Encodes the text as a 160 by 160 matrix, then copies it pixel by pixel into a bitmap:
		// black for a set module, white otherwise.
		BitMatrix m = new QRCodeWriter().encode("13800138000&123456", BarcodeFormat.QR_CODE, 160, 160);
		Bitmap photo = Bitmap.createBitmap(m.getWidth(), m.getHeight(), Bitmap.Config.ARGB_8888);
		for (int y = 0; y < m.getHeight(); y++) {
			for (int x = 0; x < m.getWidth(); x++) {
				photo.setPixel(x, y, m.get(x, y) ? Color.BLACK : Color.WHITE);
			}
		}
		// Built with a controller instead of open(), so the same LoginActivity can later receive
		// the returned intent through newIntent.
		ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class,
				new Intent(app(), LoginActivity.class)).setup();
		ScanActivity scan = photograph(login.get(), photo);
		Intent back = nextStarted();
		assertEquals(LoginActivity.class.getName(), back.getComponent().getClassName());
		// The decoded text comes back unchanged in the phpa extra.
		assertEquals("13800138000&123456", back.getStringExtra("phpa"));
		assertTrue(scan.isFinishing());

		// Delivering the intent to the existing login screen must log in with phpa's phone and
		// password and open main.
		login.newIntent(back);
		assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void photoWithoutCodeSaysSoAndGoesBack() {
		// An all-white bitmap holds no code to find.
		Bitmap photo = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.WHITE);
		ScanActivity scan = photograph(open(LoginActivity.class, new Intent(app(), LoginActivity.class)), photo);
		assertEquals(app().getString(R.string.scan_fail), ShadowToast.getTextOfLatestToast());
		assertTrue(scan.isFinishing());
		// Nothing further is started, unlike the success path that starts LoginActivity.
		assertNull(shadowOf(app()).getNextStartedActivity());
	}
}
