/*
 * Binds a phone or account number after a captcha check done on the device. The Code singleton
 * draws a captcha bitmap, and its text is kept in realCode. On submit, the typed captcha is
 * compared case-insensitively and the number must be non-empty before a POST asks the server to
 * check the number. On success the number is stored in Constants.User and RegisterActivity starts
 * with flag true. On rejection or a wrong captcha, a new captcha is drawn and the captcha field is
 * cleared.
 */
package com.zenrovex.energyhousekeeper.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zenrovex.energyhousekeeper.R;
import com.zenrovex.energyhousekeeper.config.Constants;
import com.zenrovex.energyhousekeeper.custom.Code;
import com.zenrovex.energyhousekeeper.ui.base.BaseActivity;
import com.zenrovex.energyhousekeeper.utils.ToastErrorUtils;
import com.zenrovex.energyhousekeeper.utils.ToastTool;

import org.json.JSONException;
import org.json.JSONObject;

public class BindNumberActivity extends BaseActivity {

	private TextView title;
	private EditText number,et_yzma;
	private TextView bind;
	private ImageView imageYZ;
	private BindNumberActivity context = this;

	private AlertDialog alertDialog;

	/**
	 * Text of the captcha currently displayed; it must be read from Code right after each
	 * createBitmap so it matches the new image.
	 */
	private String realCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_number);
		findViews();
		initValues();
		bindEvents();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_bind:
				Log.i("test","----"+et_yzma.getText().toString()+"**"+number.getText().toString());
				// Both tests must pass. If either fails, the else branch checks the number first:
				// an empty number reports only that error and keeps the captcha, otherwise the
				// captcha is treated as wrong.
				if (realCode.equalsIgnoreCase(et_yzma.getText().toString()) && number.getText().toString()!=null && !"".equals(number.getText().toString())) {
					// The wait dialog is built once and reused with show() on later submits; the
					// callbacks cancel it only when it is showing.
					if (alertDialog == null) {
						alertDialog = LoginActivity.WaitDialog(context, "正在绑定...");
					} else {
						alertDialog.show();
					}
					RequestParams params = new RequestParams();
					params.addBodyParameter("number",number.getText().toString());
					checkNumber(params, "https://api.example:8080/app/checkNumber.shtml");
				} else {
					if("".equals(number.getText().toString())){
						ToastTool.showMessage(context,R.string.bind_error_null);
					}else {
						ToastTool.showMessage(context,R.string.bind_error_yzm);
						imageYZ.setImageBitmap(Code.getInstance().createBitmap(context));
						// Read after createBitmap, so the stored text belongs to the image just
						// shown.
						realCode = Code.getInstance().getCode();
						et_yzma.setText("");
					}

				}
				break;
			case R.id.iv_showCode:
				imageYZ.setImageBitmap(Code.getInstance().createBitmap(context));
				realCode = Code.getInstance().getCode();
				et_yzma.setText("");
				break;
			default:
				break;
		}
	}

	@Override
	public void findViews() {
		title = (TextView) findViewById(R.id.top_menu_center_tv);
		imageYZ = (ImageView) findViewById(R.id.iv_showCode);
		number = (EditText) findViewById(R.id.et_bind_number);
		bind = (TextView) findViewById(R.id.tv_bind);
		et_yzma = (EditText) findViewById(R.id.et_yzma);

	}

	@Override
	public void initValues() {
		title.setText(R.string.bind_number);
		imageYZ.setImageBitmap(Code.getInstance().createBitmap(context));
		realCode = Code.getInstance().getCode();
		Log.i("test","----"+realCode);
	}

	@Override
	public void bindEvents() {
		bind.setOnClickListener(this);
		imageYZ.setOnClickListener(this);

	}

	/**
	 * Posts to the given url without a cookie store. The dialog is closed on every path, and only
	 * a response with success true leaves this screen.
	 */
	private void checkNumber(RequestParams params, String url) {
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String message) {
				if (alertDialog != null) {
					if (alertDialog.isShowing()) {
						alertDialog.cancel();
					}
				}
				ToastErrorUtils.Show(context, error, message);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i("test",responseInfo.result);
					try {
						JSONObject jsonObject = new JSONObject(responseInfo.result);
						Log.i("test",("jsonObject 》》" + jsonObject.getBoolean("success")));
						boolean success = jsonObject.getBoolean("success");
						if (success) {
							// Kept in a static field for the next screen before this activity
							// finishes, so the number outlives this activity.
							Constants.User.userNumber = number.getText().toString();
							if (alertDialog != null) {
								if (alertDialog.isShowing()) {
									alertDialog.cancel();
								}
							}
							Intent intent = new Intent(context, RegisterActivity.class);
							intent.putExtra("flag", true);
							startActivity(intent);
							// Finishing removes this screen from the stack, so back from
							// RegisterActivity does not return here.
							context.finish();
						} else {
							if (alertDialog != null) {
								if (alertDialog.isShowing()) {
									alertDialog.cancel();
								}
							}
							ToastTool.showMessage(context, jsonObject.getString("msg"));
							// After a server rejection a new captcha is drawn and the field
							// cleared, so the next submit needs the new code.
							imageYZ.setImageBitmap(Code.getInstance().createBitmap(context));
							realCode = Code.getInstance().getCode();
							et_yzma.setText("");
						}
					} catch (JSONException e) {
						e.printStackTrace();
						if (alertDialog != null && alertDialog.isShowing()) {
							alertDialog.cancel();
						}
						ToastTool.showMessage(context, "账号验证失败，请稍后再试。");
					}
			}
		});
	}
}
