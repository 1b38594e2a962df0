/*
 * Shows short toasts through one static Toast. The first call creates it with its context; later
 * calls only swap the text and show it again, so rapid messages replace each other.
 */
package com.zenrovex.energyhousekeeper.utils;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public class ToastTool {
	private static String TAG = "ToastTool";
	private static Toast toast = null;

	public static void showMessage(Context ctx, String message) {
		if (ctx == null) {
			Log.i(TAG, "ctx为空！");
			return;
		}
		if (toast == null) {
			toast = Toast.makeText(ctx, message, Toast.LENGTH_SHORT);
		} else {
			toast.setText(message);
		}
		toast.show();
	}

	/**
	 * Resolves the text from ctx before delegating, so ctx must be non-null here.
	 */
	public static void showMessage(Context ctx, int resId) {
		showMessage(ctx, ctx.getResources().getString(resId));
	}
}
