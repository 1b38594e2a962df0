/*
 * Splash screen that decides where the app goes after launch. onCreate reads the stored user id
 * and the cached push device token, and registers with the push service when no token is cached.
 * Three seconds later it calls checkVersion, which posts to the server and compares the returned
 * version code with the installed version name. A mismatch opens the update dialog; a match opens
 * LoginActivity when no id is stored, or calls login with the saved phone and password. Every
 * branch finishes this activity, and the device token is passed on to the next screen.
 */
package com.zenrovex.energyhousekeeper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zenrovex.energyhousekeeper.entity.Self;
import com.zenrovex.energyhousekeeper.ui.LoginActivity;
import com.zenrovex.energyhousekeeper.ui.MainActivity;
import com.zenrovex.energyhousekeeper.utils.AppUtils;
import com.zenrovex.energyhousekeeper.utils.JsonUtil;
import com.zenrovex.energyhousekeeper.utils.MyCookieStore;
import com.zenrovex.energyhousekeeper.utils.ToastErrorUtils;
import com.zenrovex.energyhousekeeper.utils.ToastTool;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class StartActivity extends Activity {

	/**
	 * Stored user id read from Self; checkVersion treats zero or any negative value as no saved
	 * account and skips automatic login.
	 */
	private int id;
	private String urlEnd = "";
	private SharedPreferences sp;

	/**
	 * Starts as the cached token and changes only when push registration reports back, which can
	 * happen after checkVersion has already read it; the intents built for LoginActivity therefore
	 * read the stored preference first and fall back to this field.
	 */
	String device_token = "";

	private StartActivity context = this;

	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_start);
		id = new Self(context).getSid();
		// The preference file and its key share one name, and the registration callback writes
		// that same key, so a token survives between launches and registration runs only while
		// none is stored.
		sp = getSharedPreferences("device_token", MODE_PRIVATE);
		device_token = sp.getString("device_token", "");

		if ("".equals(device_token)) {
			PushAgent mPushAgent = PushAgent.getInstance(context);
			mPushAgent.enable(new IUmengRegisterCallback() {
				@Override
				public void onRegistered(final String registrationId) {
					Handler handler = new Handler();
					handler.post(new Runnable() {
						@Override
						public void run() {
							device_token = registrationId;
							SharedPreferences.Editor editor = sp.edit();
							editor.putString("device_token", device_token);
							editor.commit();
						}
					});
				}
			});
		}
		Log.i("test", "device_token----" + device_token);

		// The three-second delay keeps the splash layout on screen and leaves time for push
		// registration to deliver a token before checkVersion reads device_token.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				checkVersion();
			}
		}, 3000);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the pending checkVersion call so it does not run after the splash screen has
		// closed.
		handler.removeCallbacksAndMessages(null);
	}

	private void login(RequestParams params, String url) {
		final HttpUtils utils = new HttpUtils();
		utils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				ToastErrorUtils.Show(context, error, msg);
				Intent intent = new Intent(StartActivity.this,
						LoginActivity.class);
				if (!"".equals(sp.getString("device_token", ""))) {
					intent.putExtra("device_token",
							sp.getString("device_token", ""));
				} else {
					intent.putExtra("device_token", device_token);
				}

				startActivity(intent);
				StartActivity.this.finish();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {

				// The session cookies from this login are copied into the shared MyCookieStore,
				// which checkVersion hands to its HttpUtils through configCookieStore, so later
				// requests carry the same session.
				DefaultHttpClient dh = (DefaultHttpClient) utils.getHttpClient();
				MyCookieStore.cookieStore = dh.getCookieStore();

				try {
					JSONObject jsonObjectLogin = new JSONObject(responseInfo.result);
					boolean success = jsonObjectLogin.getBoolean("success");
					// On success the whole response goes to JsonUtil.getSelfInfo before
					// MainActivity starts. A missing projNum makes getString throw JSONException,
					// which lands in the catch branch instead of opening MainActivity.
					if (success) {
						// 获取当前用户的详细信息
						JsonUtil.getSelfInfo(responseInfo.result, context);

						Intent intent = new Intent(context, MainActivity.class);
						intent.putExtra("projNum", jsonObjectLogin.getString("projNum"));
						startActivity(intent);
						context.finish();
					} else {
						ToastTool.showMessage(context, jsonObjectLogin.getString("msg"));
						Intent intent = new Intent(StartActivity.this,
								LoginActivity.class);
						if (!"".equals(sp.getString("device_token", ""))) {
							intent.putExtra("device_token",
									sp.getString("device_token", ""));
						} else {
							intent.putExtra("device_token", device_token);
						}
						startActivity(intent);
						StartActivity.this.finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ToastTool.showMessage(context, "登录失败，请稍后再试。");
					startActivity(new Intent(StartActivity.this, LoginActivity.class).putExtra("device_token", device_token));
					StartActivity.this.finish();
				}
			}
		});
	}

	public void checkVersion() {
		RequestParams params = new RequestParams();
		final HttpUtils utils = new HttpUtils();
		utils.configCookieStore(MyCookieStore.cookieStore);
		utils.send(HttpRequest.HttpMethod.POST, "https://ehk.example:8080/app/checkVersion.shtml",
				params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						ToastErrorUtils.Show(context, error, msg);
						StartActivity.this.finish();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject jsonObject = new JSONObject(
									responseInfo.result);
							urlEnd = jsonObject.getString("path");
							// Only an exact match between the trimmed server code and the
							// installed version name continues. For example, "1.2.0" against
							// "1.2.0" goes on to login, while any other value, older or newer,
							// opens the update dialog.
							String code = jsonObject.getString("code").trim();
							String versionName = AppUtils.getVersionName(context);
							if (versionName.equals(code)) {
								if (id == 0 || id < 0) {
									Intent intent = new Intent(
											StartActivity.this,
											LoginActivity.class);
									if (!"".equals(sp.getString("device_token", ""))) {
										intent.putExtra("device_token",
												sp.getString("device_token", ""));
									} else {
										intent.putExtra("device_token", device_token);
									}

									startActivity(intent);
									StartActivity.this.finish();
								} else {
									RequestParams params = new RequestParams();
									params.addBodyParameter("phone",
											new Self(context).getPhone());
									params.addBodyParameter("pwd",
											new Self(context).getPassword());
									params.addBodyParameter("device_tokens",
											device_token);
									login(params, "https://ehk.example:8080/app/toLogin.shtml");
								}
							} else {
								showDialog();
							}
						} catch (JSONException e) {
							ToastTool.showMessage(context, "获取版本错误，请稍后再试。");
							StartActivity.this.finish();
						}
					}
				});
	}

	private void showDialog() {
		new AlertDialog.Builder(this)
				.setTitle("提示")
				.setMessage("已有新版本,是否更新？")
				.setPositiveButton("更新",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								Uri uri = Uri.parse("https://ehk.example:8080/"
										+ urlEnd);
								Log.i("test", "url + urlEnd  is ----->"
										+ "https://ehk.example:8080/" + urlEnd);
								Intent intent = new Intent(
										Intent.ACTION_VIEW, uri);
								startActivity(intent);
								context.finish();
							}
						})
				.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								// Cancelling also closes the activity, so declining the update
								// never reaches login.
								context.finish();
							}
						}).show();
	}
}
