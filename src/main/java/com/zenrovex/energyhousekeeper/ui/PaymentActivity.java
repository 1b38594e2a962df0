/*
 * Sends one payment. The screen shows the amount passed in the intent and keeps the record id.
 * Tapping the pay button creates the loading dialog and posts that id using the shared cookie
 * store. The JSON reply supplies a message, shown as a toast, and a success flag that closes the
 * screen when true. A reply that cannot be read that way shows a fixed failure message instead.
 */
package com.zenrovex.energyhousekeeper.ui;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zenrovex.energyhousekeeper.R;
import com.zenrovex.energyhousekeeper.config.Constants;
import com.zenrovex.energyhousekeeper.config.Urls;
import com.zenrovex.energyhousekeeper.ui.base.BaseActivity;
import com.zenrovex.energyhousekeeper.utils.DemoApplication;
import com.zenrovex.energyhousekeeper.utils.MyCookieStore;
import com.zenrovex.energyhousekeeper.utils.ToastErrorUtils;
import com.zenrovex.energyhousekeeper.utils.ToastTool;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付
 */
public class PaymentActivity extends BaseActivity {
	private TextView title, leftText;
	private ImageButton ibBack;
	private TextView payment_money_tv, payment_pay_tv;
	private AlertDialog dialog;
	private String id;
	/**
	 * A typed reference to the activity, used as the Context inside the anonymous callback.
	 */
	private PaymentActivity context = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_payment);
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
		// Each tap on the pay button calls pay(), which sends a request of its own.
		case R.id.payment_pay_tv:
			pay();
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
		payment_money_tv = (TextView) findViewById(R.id.payment_money_tv);
		payment_pay_tv = (TextView) findViewById(R.id.payment_pay_tv);
		LinearLayout layout = (LinearLayout) findViewById(R.id.top_menu_left_ll);
		layout.setOnClickListener(this);
	}

	@Override
	public void initValues() {
		title.setText(R.string.payment);
		leftText.setText(R.string.back);
		ibBack.setImageResource(R.drawable.icon_back);
		// Both extras are read only once, here. If the money extra is absent, string concatenation
		// shows "￥null".
		id = getIntent().getStringExtra("id");
		payment_money_tv.setText("￥" + getIntent().getStringExtra("money"));
	}

	@Override
	public void bindEvents() {
		leftText.setOnClickListener(this);
		ibBack.setOnClickListener(this);
		payment_pay_tv.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	private void pay() {
		// The dialog is created only when paying, so onDestroy's null check covers a screen where
		// pay was never tapped.
		dialog = Constants.Dialog(context);
		RequestParams params = new RequestParams();
		params.addBodyParameter("id", id);
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCookieStore(MyCookieStore.cookieStore);
		httpUtils.send(HttpRequest.HttpMethod.POST, Urls.IP_WEIXIN, params,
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
						try {
							// The reply must be a JSON object with a string msg and a boolean
							// success. msg is shown before success is checked, so it appears on
							// both outcomes.
							JSONObject json = new JSONObject(arg0.result);
							ToastTool.showMessage(context, json.getString("msg"));
							if (json.getBoolean("success")) {
								// Only a true success closes the screen. false leaves it open with
								// the pay button still active.
								finish();
							}
						} catch (JSONException e) {
							// A body that is not JSON, or a missing key, lands here. If msg was
							// read but success is missing, both the server message and the fixed
							// message appear.
							e.printStackTrace();
							ToastTool.showMessage(context, "支付失败，请稍后再试。");
						}
					}
				});
	}
}
