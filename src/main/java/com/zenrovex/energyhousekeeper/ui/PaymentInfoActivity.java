/*
 * Shows one settlement bill. The amount, area, zy text and billing period come straight from the
 * intent. The line items are fetched by posting the bill id using the shared cookie store, and
 * JsonUtil.getPayInfoList parses the reply into PayInfo items for a PayInfoListAdapter. That
 * adapter's toggle callback flips an item's flag and redraws the list. The loading dialog is
 * dismissed by either callback or in onDestroy, and the back controls close the screen.
 */
package com.zenrovex.energyhousekeeper.ui;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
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
import com.zenrovex.energyhousekeeper.adapter.PayInfoListAdapter;
import com.zenrovex.energyhousekeeper.config.Constants;
import com.zenrovex.energyhousekeeper.config.Urls;
import com.zenrovex.energyhousekeeper.entity.PayInfo;
import com.zenrovex.energyhousekeeper.ui.base.BaseActivity;
import com.zenrovex.energyhousekeeper.utils.DemoApplication;
import com.zenrovex.energyhousekeeper.utils.JsonUtil;
import com.zenrovex.energyhousekeeper.utils.MyCookieStore;
import com.zenrovex.energyhousekeeper.utils.ToastErrorUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 结算单
 */
public class PaymentInfoActivity extends BaseActivity {
	private TextView title, leftText;
	private ImageButton ibBack;
	private TextView money_tv, area_tv, zy_tv, time_tv;
	private ListView payment_info_list;
	/**
	 * Starts empty and is replaced by the parsed list on success. The toggle callback reads this
	 * field at click time, so it reaches the items of the latest reply.
	 */
	private List<PayInfo> pList = new ArrayList<PayInfo>();
	private PayInfoListAdapter adapter;
	private AlertDialog dialog;
	private String id;
	/**
	 * A typed reference to the activity, used as the Context inside the anonymous callbacks.
	 */
	private PaymentInfoActivity context = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_payment_info);
		DemoApplication.getInstance().addActivity(this);
		findViews();
		initValues();
		bindEvents();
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
		default:
			break;
		}
	}

	@Override
	public void findViews() {
		title = (TextView) findViewById(R.id.top_menu_center_tv);
		leftText = (TextView) findViewById(R.id.top_menu_left_tv);
		ibBack = (ImageButton) findViewById(R.id.top_menu_left_ib);
		money_tv = (TextView) findViewById(R.id.payment_info_money_tv);
		area_tv = (TextView) findViewById(R.id.payment_info_area_tv);
		zy_tv = (TextView) findViewById(R.id.payment_info_zy_tv);
		time_tv = (TextView) findViewById(R.id.payment_info_time_tv);
		payment_info_list = (ListView) findViewById(R.id.payment_info_list);
		LinearLayout layout = (LinearLayout) findViewById(R.id.top_menu_left_ll);
		layout.setOnClickListener(this);
	}

	@Override
	public void initValues() {
		title.setText(R.string.pay_info);
		leftText.setText(R.string.back);
		ibBack.setImageResource(R.drawable.icon_back);
		id = getIntent().getStringExtra("id");
		money_tv.setText("￥" + getIntent().getStringExtra("money"));
		area_tv.setText(getIntent().getStringExtra("area"));
		zy_tv.setText(getIntent().getStringExtra("zy"));
		// The period is lastTime, then the 至 separator, then thisTime. An absent extra appears as
		// "null".
		time_tv.setText(getIntent().getStringExtra("lastTime") + " 至 "
				+ getIntent().getStringExtra("thisTime"));
		dialog = Constants.Dialog(context);
		// The request starts only after the header fields are filled and the dialog exists.
		getPayInfo();
	}

	@Override
	public void bindEvents() {
		leftText.setOnClickListener(this);
		ibBack.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	private void getPayInfo() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("id", id);
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCookieStore(MyCookieStore.cookieStore);
		httpUtils.send(HttpRequest.HttpMethod.POST, Urls.IP_CHARGEINFO, params,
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
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
						// Each success replaces both the list and the adapter, so the toggle below
						// works on the new pair.
						pList = JsonUtil.getPayInfoList(arg0.result);
						adapter = new PayInfoListAdapter(context, pList);
						adapter.setClickList(new PayInfoListAdapter.OnClickList() {

							@Override
							public void toggle(boolean flag, int position) {
								// The callback receives the item's current flag and stores its
								// inverse, so true becomes false. notifyDataSetChanged then
								// redraws the rows to show the new state.
								pList.get(position).setFlag(!flag);
								adapter.notifyDataSetChanged();
							}
						});
						// The adapter is attached last, so the list shows rows only after the
						// click callback is set.
						payment_info_list.setAdapter(adapter);
					}
				});
	}
}
