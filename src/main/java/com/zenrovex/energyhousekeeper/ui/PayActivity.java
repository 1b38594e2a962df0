/*
 * Lists the user's payment items and opens details for a tapped row. Each onResume posts the owner
 * number to the server and sets a new list adapter from JsonUtil's parse of the reply. Tapping a
 * row copies that Pay's fields into extras for PaymentInfoActivity. The right header text opens
 * PayHistoryActivity.
 */
package com.zenrovex.energyhousekeeper.ui;

import android.app.AlertDialog;
import android.content.Intent;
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
import com.zenrovex.energyhousekeeper.adapter.PayListAdapter;
import com.zenrovex.energyhousekeeper.config.Constants;
import com.zenrovex.energyhousekeeper.entity.Pay;
import com.zenrovex.energyhousekeeper.entity.Self;
import com.zenrovex.energyhousekeeper.ui.base.BaseActivity;
import com.zenrovex.energyhousekeeper.utils.DemoApplication;
import com.zenrovex.energyhousekeeper.utils.JsonUtil;
import com.zenrovex.energyhousekeeper.utils.MyCookieStore;
import com.zenrovex.energyhousekeeper.utils.ToastErrorUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 缴费功能
 * 
 */
public class PayActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	/**
	 * Replaced by each successful fetch; onItemClick indexes it by row position, so it must be the
	 * same list the adapter shows.
	 */
	private List<Pay> pList = new ArrayList<Pay>();
	private AlertDialog dialog;
	private TextView rightText;
	private TextView leftText;
	private TextView title;
	private ImageButton ibBack;
	private ListView pay_list;
	private PayActivity context = this;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay);
		DemoApplication.getInstance().addActivity(this);
		findViews();
		initValues();
		bindEvents();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_menu_left_ib:
			this.finish();
			break;
		case R.id.top_menu_left_ll:
			this.finish();
			break;
		case R.id.top_menu_left_tv:
			this.finish();
			break;
		// This case has no break and falls through to default, which only breaks.
		case R.id.top_menu_right_tv:
            Intent intent=new Intent(context, PayHistoryActivity.class);
			startActivity(intent);
			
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
		pay_list = (ListView) findViewById(R.id.pay_list);
		// The container is not a field, so its listener is set here rather than in bindEvents.
		LinearLayout ll = (LinearLayout) findViewById(R.id.top_menu_left_ll);
		ll.setOnClickListener(this);
	
	}

	@Override
	public void initValues() {
		dialog = Constants.Dialog(context);
		title.setText(R.string.pay);
		rightText.setText(R.string.pay_history);
		leftText.setText(R.string.back);
		ibBack.setImageResource(R.drawable.icon_back);
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Fetching here rather than in onCreate reloads the list every time the activity resumes,
		// such as after returning from PaymentInfoActivity.
		getPayList();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (dialog != null && dialog.isShowing()) {
			dialog.cancel();
		}
	}

	@Override
	public void bindEvents() {
		leftText.setOnClickListener(this);
		ibBack.setOnClickListener(this);
		rightText.setOnClickListener(this);
		pay_list.setOnItemClickListener(this);
	}
   private void getPayList(){
	   RequestParams params=new RequestParams();
		params.addBodyParameter("ownerNum", new Self(context).getNumber());
		HttpUtils httpUtils=new HttpUtils();
		httpUtils.configCookieStore(MyCookieStore.cookieStore);
		// POST carrying the cookie store from MyCookieStore, keyed by ownerNum.
		httpUtils.send(HttpRequest.HttpMethod.POST, "https://api.example:8080/app/produceAppUserChargeList.shtml", params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				if(dialog!=null && dialog.isShowing())
					dialog.dismiss();
				ToastErrorUtils.Show(context, arg0, arg1);
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				if(dialog!=null && dialog.isShowing())
					dialog.dismiss();
				// A new adapter is set so the view shows the freshly parsed pList that onItemClick
				// reads.
				pList=JsonUtil.getPayList(arg0.result);
				pay_list.setAdapter(new PayListAdapter(context, pList));
			}
		});
   }

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		Intent intent = new Intent(context,
				PaymentInfoActivity.class);
		// id and money are passed as strings through + "".
		intent.putExtra("id", pList.get(arg2).getId()+"");
		intent.putExtra("money", pList.get(arg2).getMoney()+"");
		intent.putExtra("area", pList.get(arg2).getArea());
		intent.putExtra("zy", pList.get(arg2).getZy());
		// Keeps the first 10 characters of each time's string form; a string shorter than 10
		// characters throws StringIndexOutOfBoundsException.
		intent.putExtra("lastTime",(pList.get(arg2).getLastTime()+"").substring(0, 10));
		intent.putExtra("thisTime", (pList.get(arg2).getThisTime()+"").substring(0, 10));
		startActivity(intent);
		// Logs the tapped id under the tag "test".
		Log.i("test", pList.get(arg2).getId()+"");
		
	}

}
