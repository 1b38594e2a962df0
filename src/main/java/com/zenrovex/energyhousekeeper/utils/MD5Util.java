/*
 * Two string transforms. MD5 gives the lowercase hex digest of the UTF-8 bytes. KL XORs each char
 * with 'P'. The tests store a password as KL(MD5(text)).
 */
package com.zenrovex.energyhousekeeper.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {

	public static String MD5(String s) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] digest = md.digest(s.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Each byte is masked to 0–255 and written as two hex digits, so the result is
				// always 32 characters.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	public static String KL(String s) {
		char[] a = s.toCharArray();
		for (int i = 0; i < a.length; i++) {
			// Running KL twice returns the input, because XOR with the same char undoes itself.
			a[i] = (char) (a[i] ^ 'P');
		}
		return new String(a);
	}
}
