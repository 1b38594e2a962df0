package com.zenrovex.energyhousekeeper;

public final class BuildConfig {
	public final static boolean DEBUG = false;
}
