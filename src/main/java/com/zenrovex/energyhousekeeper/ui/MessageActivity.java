/*
 * Shows the signed-in user's message list, fetched from the server by user id, and lets the user
 * delete messages one at a time through the adapter's callback or in bulk in edit mode. getMinfo
 * loads the list on creation and again when a push broadcast arrives while the screen is resumed,
 * and each load replaces mList and builds a new adapter. Edit mode is held in flag and copied into
 * MessageListAdapter's static flag. Select-all and delete read and write the adapter's static
 * selection map by position, and each deletion removes items locally at once and sends one server
 * request per message.
 */
package com.zenrovex.energyhousekeeper.ui;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zenrovex.energyhousekeeper.R;
import com.zenrovex.energyhousekeeper.adapter.MessageListAdapter;
import com.zenrovex.energyhousekeeper.config.Constants;
import com.zenrovex.energyhousekeeper.entity.Message;
import com.zenrovex.energyhousekeeper.entity.Self;
import com.zenrovex.energyhousekeeper.ui.base.BaseActivity;
import com.zenrovex.energyhousekeeper.utils.DemoApplication;
import com.zenrovex.energyhousekeeper.utils.JsonUtil;
import com.zenrovex.energyhousekeeper.utils.MyCookieStore;
import com.zenrovex.energyhousekeeper.utils.ToastErrorUtils;

import java.util.ArrayList;
import java.util.List;

public class MessageActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	/**
	 * Category labels paired by index with the icons in images. Both arrays are handed to JsonUtil
	 * when parsing, and MessageDetailActivity keeps the same order.
	 */
	private static final String[] strs = { "系统", "公告", "通知", "广告", "警告" };
	private static final int[] images = { R.drawable.message_icon_syste,
			R.drawable.message_icon_public, R.drawable.message_icon_notice,
			R.drawable.message_icon_advert, R.drawable.message_icon_warn };
	/**
	 * Replaced, not refilled, by each successful getMinfo. The selection code treats index i here
	 * as key i in the adapter's selection map.
	 */
	private List<Message> mList = new ArrayList<Message>();
	private TextView title, leftText;
	private ImageButton ibBack;
	private ListView message_list;
	private TextView rightText;// 编辑
	private MessageListAdapter adapter;
	private MessageActivity context = this;
	private AlertDialog dialog;
	private boolean flag = false;// 编辑状态
	private LinearLayout mess_bottom_ll;
	private TextView mess_all_select;// 全选
	private TextView mess_all_delete;
	private MyReceiver myReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message);
		DemoApplication.getInstance().addActivity(this);
		findViews();
		initValues();
		bindEvents();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 注册消息推送广播
		IntentFilter filter = new IntentFilter();
		filter.addAction("org.agoo.android.intent.action.RECEIVE");
		// Registered here and unregistered in onPause, so pushes that arrive while the screen is
		// paused trigger no reload. myReceiver must already exist, which initValues in onCreate
		// ensures.
		registerReceiver(myReceiver, filter);
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		Constants.setIsNotice(context, false);
		// 清除所有通知栏上的消息
		DemoApplication.manager.cancelAll();
	}

	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(myReceiver);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_menu_left_ib:
			finish();
			break;
		case R.id.top_menu_left_tv:
			finish();
			break;
		case R.id.top_menu_left_ll:
			finish();
			break;
		case R.id.top_menu_right_tv:
			// Toggling shows or hides the select/delete bar and swaps the label. The static
			// adapter flag must be set before notifyDataSetChanged so rows redraw with or without
			// their multi-select controls.
			if (flag == false) {
				mess_bottom_ll.setVisibility(View.VISIBLE);
				rightText.setText("取消");
				flag = true;
			} else {
				mess_bottom_ll.setVisibility(View.GONE);
				rightText.setText("编辑");
				flag = false;
			}
			isClick();
			MessageListAdapter.setFlag(flag);
			adapter.notifyDataSetChanged();
			break;
		/** 全选 */
		case R.id.mess_all_select:
			// Select-all works as a toggle. Scanning from 0, the first unselected item makes every
			// item selected and stops the scan; if every item through the last is selected, all
			// are cleared. With three items all selected, i reaches 2 = size-1 and all three
			// become false; with item 1 unselected, all three become true at i = 1. An empty list
			// changes nothing.
			for (int i = 0; i < mList.size(); i++) {
				if (MessageListAdapter.getIsSelected().get(i) == true) {
					if (i == mList.size() - 1) {
						for (int n = 0; n < mList.size(); n++) {
							MessageListAdapter.getIsSelected().put(n, false);
						}
					}
					adapter.notifyDataSetChanged();
				} else {
					for (int n = 0; n < mList.size(); n++) {
						MessageListAdapter.getIsSelected().put(n, true);
					}
					adapter.notifyDataSetChanged();
					break;
				}
			}
			break;
		/** 选中删除 */
		case R.id.mess_all_delete:
			List<Message> myl = new ArrayList<Message>();
			// Selected messages are collected and removed after the loop, because removing inside
			// this index loop would shift later items onto indices already checked. Each server
			// delete runs asynchronously and is not awaited.
			for (int i = 0; i < mList.size(); i++) {
				if (MessageListAdapter.getIsSelected().get(i) == true) {
					deleteMinfo(mList.get(i).getId() + ""); // 在服务器删除
					MessageListAdapter.getIsSelected().put(i, false);
					myl.add(mList.get(i));
				}
			}
			mList.removeAll(myl);
			mess_bottom_ll.setVisibility(View.GONE);
			rightText.setText("编辑");
			// Deleting always ends edit mode, as the cancel branch above does, and isClick then
			// disables the edit button if the list is now empty.
			flag = false;
			MessageListAdapter.setFlag(flag);
			adapter.notifyDataSetChanged();
			isClick();
			break;
		default:
			break;
		}
	}

	@Override
	public void findViews() {
		title = (TextView) findViewById(R.id.top_menu_center_tv);
		leftText = (TextView) findViewById(R.id.top_menu_left_tv);
		ibBack = (ImageButton) findViewById(R.id.top_menu_left_ib);
		rightText = (TextView) findViewById(R.id.top_menu_right_tv);
		message_list = (ListView) findViewById(R.id.message_list);
		LinearLayout layout = (LinearLayout) findViewById(R.id.top_menu_left_ll);
		layout.setOnClickListener(this);
		mess_bottom_ll = (LinearLayout) findViewById(R.id.mess_bottom_ll);
		mess_all_select = (TextView) findViewById(R.id.mess_all_select);
		mess_all_delete = (TextView) findViewById(R.id.mess_all_delete);
	}

	@Override
	public void initValues() {
		dialog = Constants.Dialog(context);
		title.setText(R.string.message);
		leftText.setText(R.string.back);
		ibBack.setImageResource(R.drawable.icon_back);
		// 右上角编辑显示
		rightText.setText("编辑");
		MessageListAdapter.setFlag(flag); // 设置多选控件隐藏状态
		myReceiver = new MyReceiver();
		isClick();
		getMinfo();

	}

	@Override
	public void bindEvents() {
		ibBack.setOnClickListener(this);
		leftText.setOnClickListener(this);
		rightText.setOnClickListener(this);
		mess_all_select.setOnClickListener(this);
		mess_all_delete.setOnClickListener(this);
		message_list.setOnItemClickListener(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Dismissing here keeps the dialog from outliving the activity's window if a request is
		// still pending.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/**
	 * 从服务器获取消息列表
	 */
	public void getMinfo() {
		RequestParams params = new RequestParams();
		// Sent with the shared cookie store, so the request carries cookies kept from earlier
		// requests. The loading dialog is dismissed on both outcomes.
		params.addBodyParameter("userId", new Self(context).getSid() + "");
		HttpUtils httpUtils = new HttpUtils();
		// 将cookie记录保存
		httpUtils.configCookieStore(MyCookieStore.cookieStore);
		httpUtils.send(HttpRequest.HttpMethod.POST,
				"https://app.example:8080/app/produceAppUserMess.shtml", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
						ToastErrorUtils.Show(context, arg0, arg1);
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						Log.i("test", arg0.result);
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
						// The new list and a new adapter replace the old ones, so the select and
						// delete handlers, which read mList, see only this response. isClick then
						// enables the edit button if any message arrived.
						mList = JsonUtil
								.getMListJson(arg0.result, strs, images);
						adapter = new MessageListAdapter(context, mList,
								refresh);
						message_list.setAdapter(adapter);
						isClick();
					}
				});

	}

	public void deleteMinfo(String id) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("id", id);
		HttpUtils httpUtils = new HttpUtils();
		// 将cookie记录保存
		httpUtils.configCookieStore(MyCookieStore.cookieStore);
		// Success does nothing and failure only shows a toast, so a message already removed
		// locally stays removed even if the server delete fails.
		httpUtils.send(HttpRequest.HttpMethod.POST,
				"https://app.example:8080/app/delAppUserMess.shtml", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						ToastErrorUtils.Show(context, arg0, arg1);
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
					}
				});
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
	}

	/**
	 * Single-item delete called by the adapter. position indexes mList and is removed locally
	 * first, then id is sent to the server.
	 */
	MessageListAdapter.DeleteListener refresh = new MessageListAdapter.DeleteListener() {

		@Override
		public void delete(int id, int position) {
			mList.remove(position);
			adapter.notifyDataSetChanged();
			deleteMinfo(id + ""); // 在服务器删除
		}
	};

	/**
	 * 编辑按钮本身是否可用
	 */
	private void isClick() {
		// Disabled only when not editing and the list is empty. While editing, the button stays
		// enabled so edit mode can always be cancelled.
		if (flag == false && mList.size() <= 0) {
			rightText.setEnabled(false);
		} else {
			rightText.setEnabled(true);
		}
	}

	class MyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent data) {
			// Reloads the whole list on each push broadcast rather than inserting the pushed
			// message.
			if ("org.agoo.android.intent.action.RECEIVE".equals(data
					.getAction())) {
				getMinfo();
				Constants.setIsNotice(context, false);
			}
		}
	}

}
