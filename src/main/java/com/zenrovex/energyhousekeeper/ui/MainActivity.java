/*
 * Shows the signed-in user's devices in a pull-to-refresh list, with a left sliding menu for
 * profile, settings and logout, and a top-right button that opens messages. onCreate runs
 * findViews, initValues and bindEvents in that order. Views are looked up first; then the dialog,
 * image options, sliding menu and push agent are set up and the first POST for the list is sent;
 * only then are click listeners attached. Each successful response replaces dList and the adapter,
 * and item clicks read dList by position to pass the chosen device's fields to the detail screen.
 * onResume reloads the avatar, picks the message icon and registers a broadcast receiver that
 * onPause unregisters.
 */
package com.zenrovex.energyhousekeeper.ui;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.zenrovex.energyhousekeeper.R;
import com.zenrovex.energyhousekeeper.adapter.MainGridAdapter;
import com.zenrovex.energyhousekeeper.adapter.SlidListAdapter;
import com.zenrovex.energyhousekeeper.config.Constants;
import com.zenrovex.energyhousekeeper.entity.MyDevice;
import com.zenrovex.energyhousekeeper.entity.Self;
import com.zenrovex.energyhousekeeper.ui.base.BaseActivity;
import com.zenrovex.energyhousekeeper.utils.DemoApplication;
import com.zenrovex.energyhousekeeper.utils.JsonUtil;
import com.zenrovex.energyhousekeeper.utils.MyCookieStore;
import com.zenrovex.energyhousekeeper.utils.ToastErrorUtils;
import com.zenrovex.energyhousekeeper.utils.ToastTool;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class MainActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private static final String NUMBER = "number";
	String TAG = "test";
	/**
	 * Replaced on every successful list response, so it always matches what the list adapter is
	 * showing; onItemClick indexes into it.
	 */
	private List<MyDevice> dList = new ArrayList<MyDevice>();
	private MainActivity context = this;

	/*-- 侧滑菜单 --*/
	private ImageButton leftBtn;
	private SlidingMenu menu;
	private LinearLayout layout;
	private TextView slid_main_bg;
	private ListView lv_slid;
	/**
	 * Filled from the "projNum" intent extra in initValues and also copied into
	 * Constants.Value.projNum and used as the push tag.
	 */
	private String projNum = "";
	private ImageView slid_image;
	public static ImageButton rightBtn;
	private LinearLayout right_ll;

	// 广播接收者，用来接收友盟推送消息
	private MyReceiver myReceiver = new MyReceiver();
	public static PushAgent mPushAgent;
	private TextView title;
	/*-- 刷新 --*/
	private PullToRefreshListView main_pullToRefreshListView;
	private MainGridAdapter adapter;
	/**
	 * Created in initValues before the first request, so both request callbacks can dismiss it;
	 * onDestroy cancels it if still showing.
	 */
	private AlertDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		DemoApplication.getInstance().addActivity(this);

		findViews();

		initValues();
		bindEvents();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The options field is built in initValues during onCreate, which runs before the first
		// onResume, so it is already set here.
		ImageLoader.getInstance().displayImage(
				"https://api.example:8080/" + new Self(context).getPicPath(),
				slid_image, options, imageLoadingListener);
		if (Constants.getIsNotice(context)) {
			rightBtn.setImageResource(R.drawable.main_icon_message2);
		} else {
			rightBtn.setImageResource(R.drawable.main_icon_message1);
		}

		// Registered on every resume and paired with the unregister in onPause, so the receiver is
		// registered at most once at a time.
		IntentFilter filter = new IntentFilter();
		filter.addAction("org.agoo.android.intent.action.RECEIVE");
		registerReceiver(myReceiver, filter);
		// mPushAgent is assigned in initValues during onCreate, so it is non-null by the time
		// onResume runs.
		Log.i("test", "mPushAgent.isEnabled() +====" + mPushAgent.isEnabled());
	}

	/**
	 * Sends the user's number as a POST body field, reusing the shared cookie store. Both
	 * callbacks end the pull-to-refresh animation, so the list never stays stuck in the refreshing
	 * state.
	 */
	private void getDeviceList() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("number", new Self(context).getNumber());

		// 网络请求
		HttpUtils http = new HttpUtils();
		http.configCookieStore(MyCookieStore.cookieStore);
		http.send(HttpRequest.HttpMethod.POST,
				"https://api.example:8080/app/produceSelfMeterList.shtml", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
						ToastErrorUtils.Show(context, arg0, arg1);
						main_pullToRefreshListView.onRefreshComplete();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
						// 展示数据
						dList = JsonUtil.getDListJson(arg0.result);
						adapter = new MainGridAdapter(context, dList);
						main_pullToRefreshListView.setAdapter(adapter);
						main_pullToRefreshListView.onRefreshComplete();
						Log.i("test", "刷新了");
					}

				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_menu_left_ib:
			menu.toggle();
			break;
		case R.id.slid_image:
			startActivity(new Intent(context, MineActivity.class));
			break;
		case R.id.exit_tv:
			// Logout opens the login screen, sets the stored sid to 0 and closes this activity.
			startActivity(new Intent(context, LoginActivity.class));
			new Self(context).setSid(0);
			context.finish();
			break;
		case R.id.top_menu_left_ll:
			menu.toggle();
			break;
		case R.id.top_menu_right_ll:
			startActivity(new Intent(context, MessageActivity.class));
			break;
		case R.id.top_menu_right_ib:
			startActivity(new Intent(context, MessageActivity.class));
			break;
		}
	}

	@Override
	public void findViews() {
		// 标题内容
		title = (TextView) findViewById(R.id.top_menu_center_tv);
		// 左侧按钮
		leftBtn = (ImageButton) findViewById(R.id.top_menu_left_ib);
		// 右侧按钮
		rightBtn = (ImageButton) findViewById(R.id.top_menu_right_ib);
		// 左侧按钮布局
		layout = (LinearLayout) findViewById(R.id.top_menu_left_ll);
		// 右侧按钮布局
		right_ll = (LinearLayout) findViewById(R.id.top_menu_right_ll);
		// 侧拉阴影
		slid_main_bg = (TextView) findViewById(R.id.slid_main_bg);
		// 刷新
		main_pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.main_pullToRefreshListView);
		// Only pulling down from the top starts a refresh, and the listener below reloads the
		// whole list.
		main_pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		main_pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// 获取设备列表
				getDeviceList();
			}
		});
	}

	@Override
	public void initValues() {
		dialog = Constants.Dialog(context);
		getDeviceList();
		// Every state (loading, empty URI, failure) shows the same placeholder image, and loaded
		// images are cached both in memory and on disk.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.demo)
				.showImageForEmptyUri(R.drawable.demo)
				.showImageOnFail(R.drawable.demo).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true).build();

		projNum = getIntent().getStringExtra("projNum");
		Constants.Value.projNum = projNum;
		// 标题
		title.setText(R.string.login_manager);
		leftBtn.setImageResource(R.drawable.main_icon_self);
		// 初始化侧拉菜单
		initSlidingMenu();
		mPushAgent = PushAgent.getInstance(context);
		mPushAgent.enable();
		Log.e("test", Constants.Value.projNum);

		// Tag setup runs only while config "key1" is empty; otherwise push is turned off for this
		// agent.
		if (!Constants.isNotEmpty(Constants.getConfig(context, "key1"))) {
			// 按项目编号设置推送标签，替换旧标签
			new Thread() {
				public void run() {
					try {
						mPushAgent.getTagManager().add(
								projNum);
						// The stored label is swapped only when it differs from projNum: the old
						// tag is deleted and projNum is saved, so the same project does not
						// trigger a delete on later launches.
						if (!Constants.getIsLabel(context).equals(projNum)) {
							mPushAgent.getTagManager().delete(
									Constants.getIsLabel(context));
							Constants.setIsLabel(context, projNum);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				};
			}.start();

		} else {
			mPushAgent.disable();
		}
	}

	@Override
	public void bindEvents() {
		leftBtn.setOnClickListener(this);
		rightBtn.setOnClickListener(this);
		main_pullToRefreshListView.setOnItemClickListener(this);
		// 侧滑按钮的事件
		layout.setOnClickListener(this);
		// 消息按钮的事件
		right_ll.setOnClickListener(this);

	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		Log.i("test", arg2 + "");
		Intent intent = new Intent(context, MyDeviceInfoActivity.class);
		// The code treats list position 1 as the first device, so it subtracts one before indexing
		// dList; position 3, for example, reads dList.get(2).
		intent.putExtra("meterNum", dList.get(arg2 - 1).getDeviceMeterNum());
		intent.putExtra("dName", dList.get(arg2 - 1).getDeviceName());
		intent.putExtra("typeId", dList.get(arg2 - 1).getTypeId());
		intent.putExtra("mid", dList.get(arg2 - 1).getMid() + "");
		// When a device has meters, paramNum comes from its first meter.
		if (dList.get(arg2 - 1).getMeters().size() > 0) {
			intent.putExtra("paramNum", dList.get(arg2 - 1).getMeters().get(0)
					.getParamNum());
		} else {
			// With no meters, paramNum is derived from the type id: typeId 3 gives 3 * 100 + 1 =
			// 301.
			intent.putExtra("paramNum",
					(dList.get(arg2 - 1).getTypeId() * 100 + 1));
		}
		Log.i("test", "test --- >" + (dList.get(arg2 - 1).getTypeId() * 100 + 1)
				+ "---dList.get(arg2-1).getTypeId() ----*"
				+ dList.get(arg2 - 1).getTypeId());
		startActivity(intent);

	}

	/** 初始化侧拉菜单列表 */
	private void initSlidingMenu() {
		menu = new SlidingMenu(this);
		menu.setMode(SlidingMenu.LEFT);
		// 设置触摸模式
		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		menu.setShadowWidthRes(R.dimen.slidingmenu_offset);
		menu.setShadowDrawable(R.drawable.shadow);
		menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		menu.setFadeDegree(0.35f);
		menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		// 加载布局数据
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The menu view holds the phone number, avatar, exit button and option list, and each is
		// wired here before setMenu installs it.
		View view = inflater.inflate(R.layout.slid_item, null);
		lv_slid = (ListView) view.findViewById(R.id.lv_slid);
		TextView number = (TextView) view.findViewById(R.id.number);
		TextView exit_tv = (TextView) view.findViewById(R.id.exit_tv);
		exit_tv.setOnClickListener(this);
		slid_image = (ImageView) view.findViewById(R.id.slid_image);
		slid_image.setOnClickListener(this);
		// 显示手机号
		number.setText(new Self(context).getPhone());

		// 设置数据
		lv_slid.setAdapter(new SlidListAdapter(context));
		menu.setMenu(view);
		// 列表的监听事件
		lv_slid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Users of type 2 get a three-item menu (Set, Help, About); all others get four
				// items, with Pay first and the rest shifted down by one.
				if (2 == new Self(context).getType()) {
					switch (arg2) {
					case 0:
						startActivity(new Intent(context, SetActivity.class));
						break;
					case 1:
						startActivity(new Intent(context, HelpActivity.class));
						break;
					case 2:
						startActivity(new Intent(context, AboutActivity.class));
						break;
					}
				} else {
					switch (arg2) {
					case 0:
						startActivity(new Intent(context, PayActivity.class));
						break;
					case 1:
						startActivity(new Intent(context, SetActivity.class));
						break;
					case 2:
						startActivity(new Intent(context, HelpActivity.class));
						break;
					case 3:
						startActivity(new Intent(context, AboutActivity.class));
						break;
					}
				}
			}
		});
		// 侧滑板的监听
		menu.setOnOpenListener(new SlidingMenu.OnOpenListener() {

			@Override
			public void onOpen() {
				// slid_main_bg is shown only while the menu is open and hidden again on close.
				slid_main_bg.setVisibility(View.VISIBLE);

			}
		});
		menu.setOnCloseListener(new SlidingMenu.OnCloseListener() {

			@Override
			public void onClose() {
				slid_main_bg.setVisibility(View.GONE);
			}
		});
	}

	/** 广播接受者 */

	class MyReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Checks for the same action that onResume registers the receiver for.
			if ("org.agoo.android.intent.action.RECEIVE".equals(intent
					.getAction())) {
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (dialog != null && dialog.isShowing()) {
			dialog.cancel();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Undoes the registration made in onResume.
		unregisterReceiver(myReceiver);
	}

	/**
	 * Time of the last back press that showed the exit toast; 0 until the first such press.
	 */
	private long exitTime = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// Back is always consumed here. If the menu is open it is closed first; otherwise the
		// double-press exit check runs.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			Log.i("test", menu.isMenuShowing() + "");
			if (menu.isMenuShowing()) {
				menu.toggle();
			} else {
				// Because exitTime starts at 0, the first press always shows the toast. If the
				// toast appears at t, a second press at t+1500 ms exits, while a press at t+2500
				// ms shows the toast again and resets exitTime.
				if ((System.currentTimeMillis() - exitTime) > 2000) // System.currentTimeMillis()无论何时调用，肯定大于2000
				{
					ToastTool.showMessage(context, "再按一次退出程序");
					exitTime = System.currentTimeMillis();
				} else {
					finish();
					// After finish(), the process is also ended, so nothing in this app keeps
					// running.
					System.exit(0);
				}
			}
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	/** 展示图片 */
	public final static String imgurl = "";
	private DisplayImageOptions options;
	private ImageLoadingListener imageLoadingListener = new AnimateFirstDisplayListener();

	/**
	 * Fades an image in for 500 ms only the first time its URI loads. The static synchronized list
	 * is shared by all instances, so a URI already seen anywhere in the process is shown without
	 * the fade.
	 */
	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// A null bitmap skips this check, so a failed load never marks the URI as
				// displayed.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
}
