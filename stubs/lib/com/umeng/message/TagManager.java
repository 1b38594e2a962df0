// Stand-in for Umeng push's TagManager: the device's tags, kept in a set.
package com.umeng.message;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class TagManager {

	private final Set<String> tags = Collections.synchronizedSet(new LinkedHashSet<String>());

	TagManager() {
	}

	public void add(String... added) {
		for (String tag : added) {
			if (tag != null) {
				tags.add(tag);
			}
		}
	}

	public void delete(String... deleted) {
		for (String tag : deleted) {
			tags.remove(tag);
		}
	}
}
