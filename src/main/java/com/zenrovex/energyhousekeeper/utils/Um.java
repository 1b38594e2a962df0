/*
 * Broadcast receiver that sets the notice flag in Constants to true, but only for intents whose
 * action is org.agoo.android.intent.action.RECEIVE; other actions are ignored.
 */
package com.zenrovex.energyhousekeeper.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenrovex.energyhousekeeper.config.Constants;

public class Um extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("org.agoo.android.intent.action.RECEIVE".equals(intent.getAction())) {
			// 这是AGOO通知消息
			Constants.setIsNotice(context, true);
		}
	}

}
