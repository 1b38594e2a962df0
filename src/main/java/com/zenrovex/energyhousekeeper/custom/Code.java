/*
 * Makes a random four-character code, draws it into a small bitmap with dark jittered letters and
 * lighter noise lines, and keeps that code so getCode() can return it. All callers share one
 * instance through getInstance(). Each createBitmap call replaces the stored code, so getCode()
 * must be read after the bitmap it belongs to is made.
 */
package com.zenrovex.energyhousekeeper.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

public class Code {
	private static final char[] CHARS = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ"
			.toCharArray();
	private static final int CODE_LENGTH = 4;
	private static final int LINE_COUNT = 3;
	private static final float WIDTH_DP = 80;
	private static final float HEIGHT_DP = 36;
	private static final float TEXT_DP = 22;

	private static Code instance;

	private final Random random = new Random();
	private String code = "";

	public static synchronized Code getInstance() {
		if (instance == null) {
			instance = new Code();
		}
		return instance;
	}

	public Bitmap createBitmap(Context context) {
		float density = context.getResources().getDisplayMetrics().density;
		// Sizes are in dp and scaled by screen density. For example, density 2 gives a 160×72
		// pixel bitmap and 44-pixel text.
		int width = Math.round(WIDTH_DP * density);
		int height = Math.round(HEIGHT_DP * density);
		code = createCode();

		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.rgb(240, 240, 240));

		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(TEXT_DP * density);
		paint.setFakeBoldText(true);
		// The width is split into five slots for the four characters. Character i starts half a
		// slot in, plus a random shift of up to half a slot. With width 160 the step is 32, so the
		// first character lands between x 16 and 31.
		float step = (float) width / (CODE_LENGTH + 1);
		float baseline = height / 2f + paint.getTextSize() / 3f;
		for (int i = 0; i < CODE_LENGTH; i++) {
			// Channel values below 80 keep the letters dark against the light grey background.
			paint.setColor(Color.rgb(random.nextInt(80), random.nextInt(80), random.nextInt(80)));
			float x = step * (i + 0.5f) + random.nextInt(Math.max(1, (int) (step / 2)));
			// The vertical jitter is nextInt(height/8) minus height/16. With height 72 that is
			// 0..8 minus 4.5, so the letter moves between -4.5 and 3.5 around the baseline.
			// Math.max(1, …) keeps the nextInt bound positive on very small bitmaps.
			float y = baseline + random.nextInt(Math.max(1, height / 8)) - height / 16f;
			canvas.drawText(String.valueOf(code.charAt(i)), x, y, paint);
		}

		paint.setStrokeWidth(density);
		for (int i = 0; i < LINE_COUNT; i++) {
			paint.setColor(Color.rgb(random.nextInt(160), random.nextInt(160), random.nextInt(160)));
			canvas.drawLine(random.nextInt(width), random.nextInt(height),
					random.nextInt(width), random.nextInt(height), paint);
		}
		return bitmap;
	}

	public String getCode() {
		return code;
	}

	private String createCode() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < CODE_LENGTH; i++) {
			sb.append(CHARS[random.nextInt(CHARS.length)]);
		}
		return sb.toString();
	}
}
