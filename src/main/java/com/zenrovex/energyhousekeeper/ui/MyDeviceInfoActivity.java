/*
 * Shows the details of one meter device. The meter number, display name, type id and parameter
 * count are read from the intent, and the meter number is posted to the server using the shared
 * cookie store. On success, JsonUtil.getInfos turns the reply into separate data for a list and a
 * grid. The loading dialog is created before the request and dismissed by either callback or in
 * onDestroy; the three back controls just close the screen.
 */
package com.zenrovex.energyhousekeeper.ui;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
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
import com.zenrovex.energyhousekeeper.adapter.DinfoGridListAdapter;
import com.zenrovex.energyhousekeeper.adapter.DinfoListAdapter;
import com.zenrovex.energyhousekeeper.config.Constants;
import com.zenrovex.energyhousekeeper.config.Urls;
import com.zenrovex.energyhousekeeper.entity.MeterInfoList;
import com.zenrovex.energyhousekeeper.entity.Self;
import com.zenrovex.energyhousekeeper.ui.base.BaseActivity;
import com.zenrovex.energyhousekeeper.utils.DemoApplication;
import com.zenrovex.energyhousekeeper.utils.JsonUtil;
import com.zenrovex.energyhousekeeper.utils.MyCookieStore;
import com.zenrovex.energyhousekeeper.utils.ToastErrorUtils;

/**
 * 设备详情
 */
public class MyDeviceInfoActivity extends BaseActivity {
	public static int on;
	public static String run, wind;
	public static int temperature;
	private TextView title, leftText;
	private ImageButton ibBack;
	private ListView dinfo_list;
	private GridView dinfo_grid;
	private AlertDialog dialog;
	private String meterNum, dName;
	private int typeId, paramNum;
	/**
	 * A typed reference to the activity, so the anonymous callbacks can pass it as a Context.
	 */
	private MyDeviceInfoActivity context = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_device_info);
		DemoApplication.getInstance().addActivity(this);
		// findViews must run before initValues, because initValues writes to the views it looks up
		// and also starts the request.
		findViews();
		initValues();
		bindEvents();
	}

	@Override
	public void onClick(View v) {
		// The back image, the back text and the layout around them all close the screen, so a tap
		// anywhere on the back area works.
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
		dinfo_list = (ListView) findViewById(R.id.dinfo_list);
		dinfo_grid = (GridView) findViewById(R.id.dinfo_grid);
		LinearLayout layout = (LinearLayout) findViewById(R.id.top_menu_left_ll);
		layout.setOnClickListener(this);
	}

	@Override
	public void initValues() {
		meterNum = getIntent().getStringExtra("meterNum");
		dName = getIntent().getStringExtra("dName");
		typeId = getIntent().getIntExtra("typeId", 0);
		paramNum = getIntent().getIntExtra("paramNum", 0);
		title.setText(dName);
		leftText.setText(R.string.back);
		ibBack.setImageResource(R.drawable.icon_back);
		// The dialog is created before the request. The callbacks and onDestroy dismiss it only if
		// it is still showing.
		dialog = Constants.Dialog(context);
		getInfo();
	}

	@Override
	public void bindEvents() {
		leftText.setOnClickListener(this);
		ibBack.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissing a dialog that is still open when the activity ends keeps its window from
		// outliving the activity.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	private void getInfo() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("meterNum", meterNum);
		HttpUtils httpUtils = new HttpUtils();
		// Sharing MyCookieStore.cookieStore makes this request carry the same cookies as the app's
		// other requests.
		httpUtils.configCookieStore(MyCookieStore.cookieStore);
		httpUtils.send(HttpRequest.HttpMethod.POST, Urls.IP_PRODUCESELFMETERINFO, params,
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
						// paramNum, typeId and the user's type from Self are passed along with the
						// raw body. The returned object supplies the list items and the grid items
						// separately.
						MeterInfoList m = JsonUtil.getInfos(arg0.result, paramNum, typeId,
								new Self(context).getType());
						// New adapters are built on each successful reply instead of updating
						// existing ones.
						dinfo_list.setAdapter(new DinfoListAdapter(context, m.getListInfos()));
						dinfo_grid.setAdapter(new DinfoGridListAdapter(context, m.getGridInfos()));
					}
				});
	}
}
