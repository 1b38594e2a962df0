// Stand-in for Umeng push's PushAgent: one agent per process keeping its state; nothing is pushed on its own.
package com.umeng.message;

import java.util.UUID;

import android.content.Context;

public class PushAgent {

	private static PushAgent instance;

	private final TagManager tagManager = new TagManager();
	private volatile boolean enabled;
	private volatile UmengMessageHandler messageHandler;
	private volatile UmengNotificationClickHandler notificationClickHandler;

	private PushAgent() {
	}

	public static synchronized PushAgent getInstance(Context context) {
		if (instance == null) {
			instance = new PushAgent();
		}
		return instance;
	}

	public void enable() {
		enabled = true;
	}

	/**
	 * Unlike Umeng, which registers with its service and reports the device token later, this stub
	 * calls back at once with a random token made locally.
	 */
	public void enable(IUmengRegisterCallback callback) {
		enabled = true;
		String deviceToken = UUID.randomUUID().toString().replace("-", "");
		if (callback != null) {
			callback.onRegistered(deviceToken);
		}
	}

	public void disable() {
		enabled = false;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public TagManager getTagManager() {
		return tagManager;
	}

	public void setMessageHandler(UmengMessageHandler handler) {
		messageHandler = handler;
	}

	public UmengMessageHandler getMessageHandler() {
		return messageHandler;
	}

	public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
		notificationClickHandler = handler;
	}

	public UmengNotificationClickHandler getNotificationClickHandler() {
		return notificationClickHandler;
	}
}
