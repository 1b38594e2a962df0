/*
 * Reads a QR code from a camera photo to start a login. On first creation the screen asks a camera
 * app for a picture. onActivityResult decodes the returned bitmap with ZXing. If the text contains
 * "&", it is passed to LoginActivity as the "phpa" extra. Every path through the result ends with
 * finish(), and a toast is shown when no camera app is present or no usable code is read.
 */
package com.zenrovex.energyhousekeeper.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.zenrovex.energyhousekeeper.R;
import com.zenrovex.energyhousekeeper.ui.base.BaseActivity;
import com.zenrovex.energyhousekeeper.utils.DemoApplication;
import com.zenrovex.energyhousekeeper.utils.ToastTool;

import java.util.EnumMap;
import java.util.Map;

/**
 * 扫码登录
 */
public class ScanActivity extends BaseActivity {
	/**
	 * Ties the camera's reply to this request; onActivityResult ignores any other code.
	 */
	private static final int REQUEST_CAPTURE = 1;
	private TextView title, leftText;
	private ImageButton ibBack;
	private ScanActivity context = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scan);
		DemoApplication.getInstance().addActivity(this);
		findViews();
		initValues();
		bindEvents();
		// A recreated screen has a non-null savedInstanceState. Skipping the call then keeps a
		// second camera request from being launched while the first one's result is still due.
		if (savedInstanceState == null) {
			takePhoto();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_menu_left_ib:
			finish();
			break;
		case R.id.top_menu_left_tv:
			finish();
			break;
		case R.id.top_menu_left_ll:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void findViews() {
		title = (TextView) findViewById(R.id.top_menu_center_tv);
		leftText = (TextView) findViewById(R.id.top_menu_left_tv);
		ibBack = (ImageButton) findViewById(R.id.top_menu_left_ib);
		LinearLayout layout = (LinearLayout) findViewById(R.id.top_menu_left_ll);
		layout.setOnClickListener(this);
	}

	@Override
	public void initValues() {
		title.setText(R.string.scan_login);
		leftText.setText(R.string.back);
		ibBack.setImageResource(R.drawable.icon_back);
	}

	@Override
	public void bindEvents() {
		leftText.setOnClickListener(this);
		ibBack.setOnClickListener(this);
	}

	private void takePhoto() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		try {
			startActivityForResult(intent, REQUEST_CAPTURE);
		} catch (ActivityNotFoundException e) {
			ToastTool.showMessage(context, R.string.scan_fail);
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != REQUEST_CAPTURE) {
			return;
		}
		// A cancelled capture closes the screen with no message.
		if (resultCode != RESULT_OK) {
			finish();
			return;
		}
		// No EXTRA_OUTPUT was given, so the camera returns only a small thumbnail in the "data"
		// extra. Decoding works on that bitmap, and a missing intent or extra leads to the failure
		// toast.
		Bitmap bitmap = data == null ? null : (Bitmap) data.getParcelableExtra("data");
		String text = bitmap == null ? null : decode(bitmap);
		// The "&" test is the only format check: "a&b" goes on to login, while "abc" or an unread
		// code shows the failure toast.
		if (text != null && text.contains("&")) {
			Intent intent = new Intent(context, LoginActivity.class);
			intent.putExtra("phpa", text);
			// If a LoginActivity is already in the task, the screens above it are cleared and that
			// instance receives the intent instead of a new one being created.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
		} else {
			ToastTool.showMessage(context, R.string.scan_fail);
		}
		finish();
	}

	/**
	 * Copies the bitmap into an ARGB int array, one int per pixel (160×120 gives 19200), and
	 * binarizes it for the QR reader. It asks the reader to try harder and to read text as UTF-8.
	 * Any ReaderException, such as no code found or a bad checksum, gives null.
	 */
	private String decode(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);
		BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
		hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
		try {
			Result result = new QRCodeReader().decode(binaryBitmap, hints);
			return result.getText();
		} catch (ReaderException e) {
			return null;
		}
	}
}
