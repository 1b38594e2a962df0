/*
 * Lists the user's past payments. On start it posts the owner number from Self to the payment
 * history endpoint, using the shared cookie store. On success, JsonUtil.getPayHistory parses the
 * body, and each record becomes a map of month and two amounts. A SimpleAdapter binds those maps
 * to three text views per row. The loading dialog is dismissed by either callback or in onDestroy,
 * and the back controls close the screen.
 */
package com.zenrovex.energyhousekeeper.ui;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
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
import com.zenrovex.energyhousekeeper.entity.PayHistory;
import com.zenrovex.energyhousekeeper.entity.Self;
import com.zenrovex.energyhousekeeper.ui.base.BaseActivity;
import com.zenrovex.energyhousekeeper.utils.DemoApplication;
import com.zenrovex.energyhousekeeper.utils.JsonUtil;
import com.zenrovex.energyhousekeeper.utils.MyCookieStore;
import com.zenrovex.energyhousekeeper.utils.ToastErrorUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 缴费记录
 */
public class PayHistoryActivity extends BaseActivity {
	private TextView title, leftText;
	private ImageButton ibBack;
	private ListView pay_history_list;
	private AlertDialog dialog;
	/**
	 * A typed reference to the activity, used as the Context inside the anonymous callback.
	 */
	private PayHistoryActivity context = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_history);
		DemoApplication.getInstance().addActivity(this);
		// Order matters: findViews fills the fields that initValues uses, and initValues sends the
		// request.
		findViews();
		initValues();
		bindEvents();
	}

	@Override
	public void onClick(View v) {
		// The back image, the back text and the layout registered in findViews all finish the
		// activity.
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
		pay_history_list = (ListView) findViewById(R.id.pay_history_list);
		LinearLayout layout = (LinearLayout) findViewById(R.id.top_menu_left_ll);
		layout.setOnClickListener(this);
	}

	@Override
	public void initValues() {
		title.setText(R.string.pay_history);
		leftText.setText(R.string.back);
		ibBack.setImageResource(R.drawable.icon_back);
		// The dialog is created before the request so that either callback can dismiss it.
		dialog = Constants.Dialog(context);
		getPayHistory();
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

	private void getPayHistory() {
		RequestParams params = new RequestParams();
		// The owner number comes from a new Self built on this context.
		params.addBodyParameter("ownerNum", new Self(context).getNumber());
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCookieStore(MyCookieStore.cookieStore);
		httpUtils.send(HttpRequest.HttpMethod.POST, Urls.IP_CHARGEINFOHISTORY, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
						// On failure the dialog closes and ToastErrorUtils reports the error, and
						// the list is left as it was.
						ToastErrorUtils.Show(context, arg0, arg1);
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
						List<PayHistory> hList = JsonUtil.getPayHistory(arg0.result);
						List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
						// Each parsed record adds one row, so an empty result gives an empty list.
						for (PayHistory history : hList) {
							Map<String, Object> map = new HashMap<String, Object>();
							map.put("month", history.getMonth());
							// Amounts are turned into strings by concatenation, so each row shows
							// their text form.
							map.put("money", history.getMoney() + "");
							map.put("wymoney", history.getWymoney() + "");
							data.add(map);
						}
						// The key array and the id array pair up by position: month goes to the
						// month view, money to the money view, and wymoney to the third view.
						pay_history_list.setAdapter(new SimpleAdapter(context, data,
								R.layout.pay_history_item,
								new String[] { "month", "money", "wymoney" },
								new int[] { R.id.pay_history_month_tv, R.id.pay_history_money_tv,
										R.id.pay_history_wymoney_tv }));
					}
				});
	}
}
