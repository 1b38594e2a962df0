/*
 * Holds one process-wide Apache HTTP CookieStore in a static field, initially null.
 */
package com.zenrovex.energyhousekeeper.utils;

import org.apache.http.client.CookieStore;

public class MyCookieStore {
	public static CookieStore cookieStore = null;
}
