/*
 * Scales a bitmap to the given width, keeping its aspect ratio and filtering. For example, 400×300
 * at width 200 gives a height of round(300·200/400) = 150, and the height never drops below 1.
 */
package com.zenrovex.energyhousekeeper.utils;

import android.graphics.Bitmap;

public class BitmapUtils {

	public static Bitmap zoomBitmap(Bitmap bitmap, int width) {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int height = Math.max(1, Math.round((float) h * width / w));
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}
}
