/*
 * Tells whether external storage is currently mounted with read and write access.
 */
package com.zenrovex.energyhousekeeper.utils;

import android.os.Environment;

public class Tools {
	public static boolean hasSdcard(){
		return Environment.getExternalStorageState().equals
				(Environment.MEDIA_MOUNTED);
	}
}
