/*
 * Changes the current user's password: onCreate wires the views, and a tap on the submit control
 * passes both field values to updatePassword. That method validates locally, stopping at the first
 * failing check with a toast, then posts the id from Self with both passwords hashed through
 * MD5Util and the session cookies from MyCookieStore attached. The reply's "success" flag decides
 * whether the screen closes, and the server's msg is shown either way.
 */
package com.zenrovex.energyhousekeeper.ui;

import android.os.Bundle;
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
import com.zenrovex.energyhousekeeper.entity.Self;
import com.zenrovex.energyhousekeeper.ui.base.BaseActivity;
import com.zenrovex.energyhousekeeper.utils.DemoApplication;
import com.zenrovex.energyhousekeeper.utils.MD5Util;
import com.zenrovex.energyhousekeeper.utils.MyCookieStore;
import com.zenrovex.energyhousekeeper.utils.ToastErrorUtils;
import com.zenrovex.energyhousekeeper.utils.ToastTool;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改密码 ClassName: UpdPassActivity <br/>
 * 
 */
public class UpdPassActivity extends BaseActivity {

	private UpdPassActivity context;

	/** 标题 */
	private TextView title, leftText;
	/** 旧密码，新密码 */
	private EditText mine_oldpass_et, mine_newpass_et;
	/** 返回键,提交修改密码 */
	private ImageButton ibBack;
	private TextView submit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_upd_pass);
		context = this;
		DemoApplication.getInstance().addActivity(this);
		findViews();
		initValues();
		bindEvents();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		/** 顶部返回键 */
		case R.id.top_menu_left_tv:
			context.finish();
			break;
		case R.id.top_menu_left_ib:
			context.finish();
			break;
		case R.id.top_menu_left_ll:
			context.finish();
			break;
		/** 提交修改 */
		case R.id.mine_submit_tv:
			// Field values are read at click time and passed as plain strings; all checking
			// happens in updatePassword.
			updatePassword(mine_oldpass_et.getText().toString(),
					mine_newpass_et.getText().toString());
			break;
		default:
			break;
		}

	}

	/**
	 * @Title: findViews
	 * @Description: 获取控件
	 * @return: void
	 */
	public void findViews() {
		title = (TextView) findViewById(R.id.top_menu_center_tv);
		leftText = (TextView) findViewById(R.id.top_menu_left_tv);
		ibBack = (ImageButton) findViewById(R.id.top_menu_left_ib);
		mine_oldpass_et = (EditText) findViewById(R.id.mine_oldpass_et);
		mine_newpass_et = (EditText) findViewById(R.id.mine_newpass_et);
		submit = (TextView) findViewById(R.id.mine_submit_tv);

		LinearLayout ll = (LinearLayout) findViewById(R.id.top_menu_left_ll);
		ll.setOnClickListener(this);
	}

	/**
	 * @Title: initValues
	 * @Description: 初始化数据
	 * @return: void
	 */
	public void initValues() {
		title.setText(R.string.mine_updpass);
		leftText.setText(R.string.back);
		ibBack.setImageResource(R.drawable.icon_back);
	}

	/**
	 * @Title: bindEvents
	 * @Description: 绑定点击事件
	 * @return: void
	 */
	public void bindEvents() {
		ibBack.setOnClickListener(this);
		submit.setOnClickListener(this);
		leftText.setOnClickListener(this);
	}

	/**
	 * @Title: updatePassword
	 * @Description: 更新用户密码
	 * @params: @param oldPass 旧密码
	 * @params: @param newPass 新密码
	 * @return: void
	 */
	private void updatePassword(String oldPass, String newPass) {
		// Checks run in order: old present, new present, isPass character rule, then length of at
		// least 6; the old password is only checked for being non-empty.
		if ("".equals(oldPass)) {
			ToastTool.showMessage(context, "请输入原密码");
			return;
		}
		if ("".equals(newPass)) {
			ToastTool.showMessage(context, "请输入新密码");
			return;
		}
		if (!Constants.isPass(newPass)) {
			ToastTool.showMessage(context, "密码只能包含数字和字母!");
			return;
		}
		// length() counts characters, so "a1b2c" (5) fails and "a1b2c3" (6) is accepted.
		if (newPass.length() < 6) {
			ToastTool.showMessage(context, "密码长度不得少于6位!");
			return;
		}
		
		RequestParams params = new RequestParams();
		// Concatenating with "" turns whatever getSid returns into its string form for the body
		// parameter.
		params.addBodyParameter("id", new Self(context).getSid() + "");
		// Both passwords go through the same MD5-then-KL transform that RegisterActivity applies
		// at registration and reset.
		params.addBodyParameter("oldPass", MD5Util.KL(MD5Util.MD5(oldPass)));
		params.addBodyParameter("newPass", MD5Util.KL(MD5Util.MD5(newPass)));
		HttpUtils httpUtils = new HttpUtils();
		// Attaches the shared cookie store, which RegisterActivity replaces after a successful
		// send-code reply, so this request carries those session cookies.
		httpUtils.configCookieStore(MyCookieStore.cookieStore);
		httpUtils.send(HttpRequest.HttpMethod.POST,
				"https://app-server.example:8080/app/creationUserPass.shtml", params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						System.out.println("getExceptionCode = "
								+ arg0.getExceptionCode());
						// Transport failures are reported through ToastErrorUtils and leave the
						// screen open with both fields intact.
						ToastErrorUtils.Show(context, arg0, arg1);
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {

						try {
							JSONObject jsonObject = new JSONObject(arg0.result);
							boolean success = jsonObject.getBoolean("success");
							// On success the screen closes; otherwise the fields keep their text
							// so the user can retry.
							if (success) {
								ToastTool.showMessage(context,
										jsonObject.getString("msg"));
								context.finish();
							} else {
								ToastTool.showMessage(context,
										jsonObject.getString("msg"));
							}
						} catch (JSONException e) {
							// A body that is not JSON or lacks "success" or "msg" ends here with a
							// generic failure message.
							e.printStackTrace();
							ToastTool.showMessage(context, "修改密码失败，请稍后再试。");
						}
					}
				});

	}
}
