/*
 * Drives a phone-verification screen that serves either account registration or password reset,
 * chosen by the boolean "flag" intent extra read in initValues. Tapping the send-code control
 * validates the phone, starts a 60-second countdown that locks that control, and posts the number
 * with a type of "0" or "1". A successful reply stores the returned code and the session cookie
 * store and reveals the bottom form. Tapping the submit control checks the fields locally,
 * compares the typed code with the stored one, and posts the hashed password to the register or
 * reset endpoint while a wait dialog shows. All three requests go through sendRequest, whose
 * callback branches on the request type constant.
 */
package com.zenrovex.energyhousekeeper.ui;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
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
import com.zenrovex.energyhousekeeper.ui.base.BaseActivity;
import com.zenrovex.energyhousekeeper.utils.MD5Util;
import com.zenrovex.energyhousekeeper.utils.MyCookieStore;
import com.zenrovex.energyhousekeeper.utils.ToastErrorUtils;
import com.zenrovex.energyhousekeeper.utils.ToastTool;

import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BaseActivity {

	private static final String VERIFYCODE = "verifyCode";
	private static final String PASS = "password";
	private static final String PHONE = "phone";
	private static final String PASSCODE = "code";
	/**
	 * Values sent under the "type" key of the send-code request: "0" in registration mode, "1" in
	 * password-reset mode.
	 */
	private static final String TYPE_FIND = "1";
	private static final String TYPE_REGISTER = "0";
	private static final String TYPE = "type";

	/**
	 * Request type constants passed to sendRequest; they decide whether the shared cookie store is
	 * attached and which branch of the success callback runs.
	 */
	private static final int REQUEST_REGISTER = 1;
	private static final int REQUEST_SEND_CODE = 0;
	private static final int REQUEST_RETRIEVE_PASS = 2;
	private RegisterActivity context;

	/** 注册按钮，发送验证码 */
	private TextView register, sendCode;
	/** 标题，左上角文字 */
	private TextView title, leftText;
	private ImageButton leftBtn;

	/** 验证码、密码、手机 */
	private EditText code, password, phone;
	/** 底部布局 */
	private LinearLayout bottom;
	/** 对话框 */
	private AlertDialog alertDialog;

	/** 收到验证码 */
	private String receivedCode = "", phoneNumber = "";

	/** true:注册；false:找回密码 */
	boolean flag = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		context = this;
		findViews();
		initValues();
		bindEvents();
	}

	/**
	 * Handles every listener registered in findViews and bindEvents; the three top-left views all
	 * just close the screen.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		// 左上角
		case R.id.top_menu_left_ll:
			finish();
			break;

		case R.id.top_menu_left_tv:
			finish();
			break;
		case R.id.top_menu_left_ib:
			finish();
			break;

		// 发送验证码
		case R.id.register_sendCode_tv:
			// phoneNumber is captured here, at send-code time, and is the number the register and
			// reset requests later post, so editing the phone field after sending a code does not
			// change what is submitted.
			phoneNumber = phone.getText().toString();
			if ("".equals(phoneNumber)) {
				ToastTool.showMessage(context, R.string.register_phone_error);
				break;
			}
			if (!Constants.isMobileNO(phoneNumber)) {
				ToastTool.showMessage(context, R.string.register_phone_format);
				break;
			}

			// The countdown is started before the request goes out so the control is locked from
			// its first tick; an unsuccessful server reply stops it early in the success callback.
			countDownTimer.start();
			RequestParams params = new RequestParams();
			params.addBodyParameter(PHONE, phoneNumber);
			if (flag) {
				params.addBodyParameter(TYPE, TYPE_REGISTER);
			} else {
				params.addBodyParameter(TYPE, TYPE_FIND);
			}
			sendRequest(params, "https://app-server.example:8080/app/sendCode.shtml",
					REQUEST_SEND_CODE);
			break;

		// 注册
		case R.id.register_tv:
			if ("".equals(phone.getText().toString())) {
				ToastTool.showMessage(context, R.string.register_phone_error);
				break;
			}

			if ("".equals(password.getText().toString())) {
				ToastTool.showMessage(context, R.string.register_pass_error);
				break;
			}

			if (!Constants.isMobileNO(phone.getText().toString())) {
				ToastTool.showMessage(context, R.string.register_phone_format);
				break;
			}

			// The typed code is compared locally with the code stored from the last successful
			// send-code reply before anything is posted.
			if (!receivedCode.equals(code.getText().toString())) {
				ToastTool.showMessage(context, "验证码输入错误!");
				break;
			}

			if (!Constants.isPass(password.getText().toString())) {
				ToastTool.showMessage(context, "密码只能包含数字和字母!");
				break;
			}

			// Minimum length is 6 characters, so "abc12" (5) is rejected and "abc123" passes.
			if (password.getText().toString().length() < 6) {
				ToastTool.showMessage(context, "密码长度不得少于6位!");
				break;
			}

			if (flag) {
				// The wait dialog is built once on first use and only reshown on later submits;
				// the reply, JSON-error and failure paths cancel it.
				if (alertDialog == null)
					alertDialog = LoginActivity.WaitDialog(context, "正在注册...");
				else
					alertDialog.show();
				Log.i("test", "注册---电话号码：" + phoneNumber + "**验证码："
						+ code.getText().toString());
				RequestParams paramsa = new RequestParams();
				paramsa.addBodyParameter(PHONE, phoneNumber);
				// The password is sent as MD5Util.KL applied to its MD5 digest, the same transform
				// UpdPassActivity uses, not as the typed text.
				paramsa.addBodyParameter(PASS,
						MD5Util.KL(MD5Util.MD5(password.getText().toString())));
				paramsa.addBodyParameter(VERIFYCODE, code.getText().toString());
				paramsa.addBodyParameter("number", Constants.User.userNumber);

				sendRequest(paramsa, "https://app-server.example:8080/app/register.shtml",
						REQUEST_REGISTER);
			} else {
				if (alertDialog == null)
					alertDialog = LoginActivity.WaitDialog(context, "正在重置...");
				else
					alertDialog.show();
				RequestParams paramsa = new RequestParams();
				paramsa.addBodyParameter(PHONE, phoneNumber);
				// The reset endpoint takes the password under "pass" and the code under "code",
				// unlike the "password" and "verifyCode" keys used for registration.
				paramsa.addBodyParameter("pass",
						MD5Util.KL(MD5Util.MD5(password.getText().toString())));
				paramsa.addBodyParameter(PASSCODE, code.getText().toString());
				sendRequest(paramsa,
						"https://app-server.example:8080/app/retrievePass.shtml", REQUEST_RETRIEVE_PASS);
			}
			break;

		default:
			break;
		}
	}

	public void findViews() {
		title = (TextView) findViewById(R.id.top_menu_center_tv);
		leftBtn = (ImageButton) findViewById(R.id.top_menu_left_ib);
		leftText = (TextView) findViewById(R.id.top_menu_left_tv);
		bottom = (LinearLayout) findViewById(R.id.register_bottom_ll);
		register = (TextView) findViewById(R.id.register_tv);
		code = (EditText) findViewById(R.id.register_code_et);
		password = (EditText) findViewById(R.id.register_password_et);
		phone = (EditText) findViewById(R.id.register_phone_et);
		sendCode = (TextView) findViewById(R.id.register_sendCode_tv);
		LinearLayout ll = (LinearLayout) findViewById(R.id.top_menu_left_ll);
		ll.setOnClickListener(this);
	}

	/**
	 * @Title: initValues
	 * @Description: 初始化数据
	 * @return: void
	 */
	public void initValues() {
		flag = getIntent().getBooleanExtra("flag", true);
		if (flag) {
			title.setText(R.string.register);
			leftBtn.setImageResource(R.drawable.icon_back);
		} else {
			title.setText(R.string.login_forgetPass);
			leftBtn.setImageResource(R.drawable.icon_back);
		}
		leftText.setText(R.string.back);
	}

	/**
	 * @Title: bindEvents
	 * @Description: 绑定点击事件
	 * @return: void
	 */
	public void bindEvents() {
		leftBtn.setOnClickListener(this);
		sendCode.setOnClickListener(this);
		register.setOnClickListener(this);
		leftText.setOnClickListener(this);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops pending ticks so they no longer update views of a destroyed activity.
		countDownTimer.cancel();
	}

	/**
	 * 计数器
	 */
	private CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {

		@Override
		public void onTick(long millisUntilFinished) {
			// Ticks come about once a second out of 60000 ms; integer division truncates, so 59400
			// ms left shows as 59.
			long time = millisUntilFinished / 1000;
			sendCode.setText(time + "秒");
			sendCode.setEnabled(false);
			sendCode.setBackgroundResource(R.drawable.daojishi_bg_shape);
		}

		@Override
		public void onFinish() {
			// Restores the label and re-enables the control so another code can be requested.
			sendCode.setText(R.string.register_send_code);
			sendCode.setEnabled(true);
			sendCode.setBackgroundResource(R.drawable.register_btn_selector);
		}
	};

	private void sendRequest(RequestParams params, String url,
			int requestType) {

		HttpUtils httpUtils = new HttpUtils();
		// The send-code request goes out without the stored cookie store; its success reply
		// replaces MyCookieStore.cookieStore, which the register and reset requests then attach so
		// they travel in the same session.
		if (requestType != REQUEST_SEND_CODE) {
			httpUtils.configCookieStore(MyCookieStore.cookieStore);
		}

		httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						System.out.println("getExceptionCode = "
								+ arg0.getExceptionCode());
						if (alertDialog != null && alertDialog.isShowing())
							alertDialog.cancel();
						ToastErrorUtils.Show(context, arg0, arg1);
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						Log.i("test", requestType + " ---" + (arg0.result));
						try {
							JSONObject jsonObject = new JSONObject(arg0.result);
							Log.i("test", "jsonObject 》》"
									+ jsonObject.getBoolean("success"));
							// getBoolean throws JSONException when "success" is missing or not
							// boolean-like, which lands in the catch below.
							boolean success = jsonObject.getBoolean("success");
							if (requestType == REQUEST_SEND_CODE) {

								if (success) {
									// 记录session
									DefaultHttpClient httpClients = (DefaultHttpClient) httpUtils
											.getHttpClient();
									MyCookieStore.cookieStore = httpClients
											.getCookieStore();
									receivedCode = jsonObject.getString("CODE");
									Log.i("test", "receivedCode : "
											+ receivedCode);
									ToastTool.showMessage(context,
											jsonObject.getString("msg"));

									if (!flag) {
										password.setHint(R.string.newPass);
										register.setText(R.string.resetPass);
									}
									bottom.setVisibility(View.VISIBLE);
								} else {
									ToastTool.showMessage(context,
											jsonObject.getString("msg"));
									// onFinish is called directly to restore the button at once,
									// then cancel stops the remaining ticks.
									countDownTimer.onFinish();
									countDownTimer.cancel();
								}

							} else if (requestType == REQUEST_REGISTER) {

								if (alertDialog != null
										&& alertDialog.isShowing())
									alertDialog.cancel();
								// Any unsuccessful register reply shows the fixed expired-code
								// message rather than the server's msg.
								if (success) {
									ToastTool.showMessage(context,
											jsonObject.getString("msg"));
									context.finish();
								} else
									ToastTool.showMessage(context, "验证码已过时!");

							} else if (requestType == REQUEST_RETRIEVE_PASS) {
								if (alertDialog != null
										&& alertDialog.isShowing())
									alertDialog.cancel();
								if (success) {
									ToastTool.showMessage(context,
											jsonObject.getString("msg"));
									context.finish();
								} else
									ToastTool.showMessage(context, "验证码已过时!");
							}
						} catch (JSONException e) {
							// A body that is not JSON, or lacks "success", "msg" or "CODE", ends
							// here and dismisses the dialog.
							e.printStackTrace();
							if (alertDialog != null && alertDialog.isShowing())
								alertDialog.cancel();
							ToastTool.showMessage(context, "操作失败，请稍后再试。");
						}
					}
				});
	}

}
