/*
 * Application subclass that holds static references to itself, a notification manager and a list
 * of open activities, and routes push messages into the UI. onCreate stores itself in the static
 * fields, registers the two push handlers and sets up the image loader. A custom push message
 * whose text is exit finishes the tracked activities and ends the process. Any other message flags
 * a pending notice, swaps the main screen's message icon and posts a system notification that
 * opens the message screen.
 */
package com.zenrovex.energyhousekeeper.utils;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.zenrovex.energyhousekeeper.R;
import com.zenrovex.energyhousekeeper.config.Constants;
import com.zenrovex.energyhousekeeper.ui.LoginActivity;
import com.zenrovex.energyhousekeeper.ui.MainActivity;
import com.zenrovex.energyhousekeeper.ui.MessageActivity;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class DemoApplication extends Application {

	public static Context applicationContext;
	public static DemoApplication instance;
	public static String currentUserNick = "";
	String id;
	// login user name
	public final String PREF_USERNAME = "username";
	public boolean isMain = false;
	/**
	 * Activities registered through addActivity; exit finishes them together.
	 */
	private List<Activity> mList = new LinkedList<Activity>();

	public static NotificationManager manager;

	/**
	 * Destroyed activities are dropped before appending, so entries for closed screens do not pile
	 * up in the list.
	 */
	public void addActivity(Activity activity) {
		for (Iterator<Activity> it = mList.iterator(); it.hasNext();)
			if (it.next().isDestroyed())
				it.remove();
		mList.add(activity);
	}

	/**
	 * Returns the object that onCreate stored; a new instance is built only if this runs before
	 * onCreate.
	 */
	public static synchronized DemoApplication getInstance() {
		if (null == instance) {
			instance = new DemoApplication();
		}
		return instance;
	}

	// 退出应用
	public void exit() {
		// The finally block ends the process even if finishing an activity throws.
		try {
			for (Activity activity : mList) {
				if (activity != null)
					activity.finish();
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// 退出JVM，释放所占内存资源
			System.exit(0);
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		applicationContext = this;
		instance = this;


		PushAgent mPushAgent = PushAgent.getInstance(getApplicationContext());
		mPushAgent.setNotificationClickHandler(notificationClickHandler);
		mPushAgent.setMessageHandler(handler);
		  // The message handler posts through this manager, so it is assigned here next to the
		  // handler registration.
		  manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		initImageLoader(applicationContext);
	}

	UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {
		@Override
		public void dealWithCustomAction(Context context, UMessage msg) {
			super.dealWithCustomAction(context, msg);
			Log.i("test", "object ****  :" + msg.custom);
			// FLAG_ACTIVITY_NEW_TASK is needed because the start comes from the application
			// context, not from an activity.
			Intent intent = new Intent(getApplicationContext(), MessageActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
	};

	UmengMessageHandler handler = new UmengMessageHandler() {
		@Override
		public void dealWithCustomMessage(Context context, final UMessage msg) {
			Log.i("test", msg.title + " / " + msg.text+"----"+msg.custom);
			super.dealWithCustomMessage(context, msg);
			// On the exit path, the login screen is started only when the cookie store holds a
			// non-empty value. Then exit finishes the tracked activities and ends the process.
			if ("exit".equals(msg.custom)) {
				//用于标识主界面是否退出操作
				Constants.Value.isUse=true;
				Intent mIntent = new Intent(context, LoginActivity.class);
				mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				if(MyCookieStore.cookieStore!=null && !"".equals(MyCookieStore.cookieStore)) {
					startActivity(mIntent);
				}

				instance.exit();
			} else {
				// Marks a pending notice in the stored config before the notification is shown.
				Constants.setIsNotice(context, true);
				if(MyCookieStore.cookieStore!=null && !"".equals(MyCookieStore.cookieStore)) {
					MainActivity.rightBtn.setImageResource(R.drawable.main_icon_message2);
				}
				Notification n = new Notification();

				Intent intent = new Intent(context, MessageActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				PendingIntent contentIntent = PendingIntent.getActivity(context, 0x101, intent, 0);
				n.icon = R.drawable.ic4;
				n.tickerText = msg.title;
				Log.i("test", Constants.isNotEmpty(Constants.getConfig(context, "key1")) + "----" + Constants.isNotEmpty(Constants.getConfig(context, "key2")) + " ------" + Constants.isNotEmpty(Constants.getConfig(context, "key3")));
				// An empty key2 setting adds the default sound, and an empty key3 setting adds the
				// default vibration. With both set, defaults stays 0 and the notification neither
				// sounds nor vibrates.
				if (!Constants.isNotEmpty(Constants.getConfig(context, "key2")))
					n.defaults |= Notification.DEFAULT_SOUND;

				if (!Constants.isNotEmpty(Constants.getConfig(context, "key3")))
					n.defaults |= Notification.DEFAULT_VIBRATE;

				// Swap the icon of the system notification layout for the app launcher icon
				try {
					Class rIdClass = Class.forName("com.android.internal.R$id");
					Field iconField = rIdClass.getField("icon");
					int id = iconField.getInt(null);
					if (n.contentView != null)
						n.contentView.setImageViewResource(id, R.drawable.ic_launcher);
				} catch (Exception e) {
					e.printStackTrace();
				}


				// The builder copies icon, ticker text and defaults from the first object, so only
				// those fields carry over into the posted notification.
				n = new Notification.Builder(context).setSmallIcon(n.icon).setTicker(n.tickerText)
						.setContentTitle(msg.title).setContentText(msg.text)
						.setContentIntent(contentIntent).setDefaults(n.defaults).build();
				// The fixed id 1 makes each new message replace the notification still showing
				// from the previous one.
				manager.notify(1, n);
			}
		}

		@Override
		public Notification getNotification(Context context, UMessage msg) {
			return super.getNotification(context, msg);
		}
	};

	public static void initImageLoader(Context context) {
		ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(
				context);
		// NORM_PRIORITY is 5, so loader threads run at priority 3, below normal threads.
		config.threadPriority(Thread.NORM_PRIORITY - 2);
		// Keeps only one decoded size of each image in the memory cache.
		config.denyCacheImageMultipleSizesInMemory();
		config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
		config.diskCacheSize(50 * 1024 * 1024); // 50 MiB
		config.memoryCacheSize(2 * 1024 * 1024); // 2 MiB
		// LIFO loads the most recently requested image first.
		config.tasksProcessingOrder(QueueProcessingType.LIFO);
		config.writeDebugLogs(); // Remove for release app

		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config.build());
	}

}
