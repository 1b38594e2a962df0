/*
 * Shows the About screen with the installed version name and three tappable rows. The first row
 * posts a version check to the server while a progress dialog is shown. The response's "path" is
 * stored in urlEnd and its "code" is compared with the local version name. showDialog then either
 * offers to open the download URL built from urlEnd or reports that the app is current. The other
 * two rows open GnjsActivity with a different "n" extra, and the top-bar back views close the
 * activity.
 */
package com.zenrovex.energyhousekeeper.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zenrovex.energyhousekeeper.R;
import com.zenrovex.energyhousekeeper.ui.base.BaseActivity;
import com.zenrovex.energyhousekeeper.utils.AppUtils;
import com.zenrovex.energyhousekeeper.utils.DemoApplication;
import com.zenrovex.energyhousekeeper.utils.MyCookieStore;
import com.zenrovex.energyhousekeeper.utils.ToastErrorUtils;
import com.zenrovex.energyhousekeeper.utils.ToastTool;

import org.json.JSONException;
import org.json.JSONObject;

public class AboutActivity extends BaseActivity{

	//获取自动安装路径
	private String urlEnd = "";
	private RelativeLayout regard_rl;
	private LinearLayout layout;
	private ImageButton top_menu_left_ib;

	private TextView top_menu_left_tv;

	private TextView top_menu_center_tv;
	private AboutActivity context = this;
	/**
	 * Set when the check row is tapped, just before checkVersion runs; every callback branch
	 * dismisses it when non-null.
	 */
	ProgressDialog pd;
	private TextView versionTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		DemoApplication.getInstance().addActivity(this);
		initView();
	}

	public void initView(){

		layout = (LinearLayout) findViewById(R.id.top_menu_left_ll);
		layout.setOnClickListener(this);
		top_menu_left_ib = (ImageButton)findViewById(R.id.top_menu_left_ib);
		top_menu_left_ib.setOnClickListener(this);
		top_menu_left_tv = (TextView)findViewById(R.id.top_menu_left_tv);
		top_menu_left_tv.setOnClickListener(this);
		top_menu_center_tv = (TextView)findViewById(R.id.top_menu_center_tv);
		top_menu_left_ib.setImageResource(R.drawable.icon_back);
		top_menu_left_tv.setText(R.string.back);
		top_menu_center_tv.setText(R.string.regards);
		versionTextView = (TextView)findViewById(R.id.versionTextView);
		versionTextView.setText("版本  "+ AppUtils.getVersionName(this));

		//检测新版本
		regard_rl = (RelativeLayout) findViewById(R.id.regard_aactRelativeLayoutpusha);
		regard_rl.setOnClickListener(this);

		RelativeLayout regard_actRelativeLayoutpushb = (RelativeLayout) findViewById(R.id.regard_actRelativeLayoutpushb);
		regard_actRelativeLayoutpushb.setOnClickListener(this);

		RelativeLayout regardl = (RelativeLayout) findViewById(R.id.regard_aactRelativeLayoutpushc);
		regardl.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The top-bar layout, icon and label all close the screen, so a tap anywhere on the back
		// area behaves the same.
		switch (v.getId()) {
			case R.id.top_menu_left_ll:
				context.finish();
				break;
			case R.id.top_menu_left_ib:
				context.finish();
				break;
			case R.id.top_menu_left_tv:
				context.finish();
				break;
			case R.id.regard_aactRelativeLayoutpusha:

				//检测新版本
				pd = ProgressDialog.show(context, "提示", "正在检测...");
				checkVersion();

				break;
			// Both info rows start the same activity and differ only in the "n" extra, 1 here and
			// 2 below.
			case R.id.regard_actRelativeLayoutpushb:
				Intent intenta = new Intent(context,GnjsActivity.class);
				intenta.putExtra("n", 1);
				context.startActivity(intenta);

				break;
			case R.id.regard_aactRelativeLayoutpushc:
				Intent intent = new Intent(context,GnjsActivity.class);
				intent.putExtra("n", 2);
				context.startActivity(intent);
				break;
		}
	}

	/**
	 * flag is true when the server's code differs from the installed version name; false shows a
	 * single confirm button.
	 */
	private void showDialog(boolean flag) {
		if (flag) {
			new AlertDialog.Builder(this).setTitle("提示").setMessage("已有新版本,是否更新？").setPositiveButton("更新", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					//得到网址url
					Uri uri = Uri.parse("https://api.example:8080/" + urlEnd);
					Log.i("test", "url + urlEnd  is ----->https://api.example:8080/" + urlEnd);
					// A VIEW intent with an https URI hands the download link to whatever app
					// handles web links, usually a browser.
					Intent intent = new Intent("android.intent.action.VIEW", uri);
					startActivity(intent);
				}
			}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			}).show();
		} else {
			new AlertDialog.Builder(this).setTitle("提示").setMessage("已经是最新版本！").setNegativeButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			}).show();
		}
	}

	public void checkVersion() {
		RequestParams params = new RequestParams();
		HttpUtils utils = new HttpUtils();
		// Shares the app-wide cookie store, so this request carries the session cookies kept
		// there.
		utils.configCookieStore(MyCookieStore.cookieStore);
		utils.send(HttpRequest.HttpMethod.POST, "https://api.example:8080/app/checkVersion.shtml", params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String message) {
				if (pd != null) {
					pd.dismiss();
				}
				ToastErrorUtils.Show(context, error, message);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					if (pd != null) {
						pd.dismiss();
					}
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					// getString throws JSONException when "path" or "code" is missing; that case
					// is caught below and shown as a version error.
					urlEnd = jsonObject.getString("path");
					String code = jsonObject.getString("code");
					Log.i("test", responseInfo.result);
					Log.i("test", "urlEnd-----code   ----->" + urlEnd + "------" + code);
					// Exact string equality, so any difference counts as new: an installed "1.2"
					// against a server "1.2.0" opens the update dialog.
					if (AppUtils.getVersionName(context).equals(code)) {
						showDialog(false);
					} else {
						showDialog(true);
					}
				} catch (JSONException e) {
					if (pd != null) {
						pd.dismiss();
					}
					ToastTool.showMessage(context,"获取版本错误，请稍后再试。");
				}
			}
		});
	}

	@Override
	public void findViews() {

	}

	@Override
	public void initValues() {

	}

	@Override
	public void bindEvents() {

	}
}
