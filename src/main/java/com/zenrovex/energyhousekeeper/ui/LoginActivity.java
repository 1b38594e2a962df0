/*
 * Login screen where the phone number, password and device token are posted to the login endpoint.
 * onCreate runs findViews, initValues and bindEvents in that order, since the later two use the
 * views found first. 200 ms later it shows a blocking notice if Constants.Value.isUse is set. A
 * tap on the login view and credentials arriving through onNewIntent pass the same checks and then
 * call login or scanLogin. On success both callbacks store the client's cookie store and the user
 * data, open MainActivity with projNum and finish. The wait dialog alertDialog is created once and
 * reused, and the login view stays disabled while a request is pending.
 */
package com.zenrovex.energyhousekeeper.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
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
import com.zenrovex.energyhousekeeper.utils.JsonUtil;
import com.zenrovex.energyhousekeeper.utils.MD5Util;
import com.zenrovex.energyhousekeeper.utils.MyCookieStore;
import com.zenrovex.energyhousekeeper.utils.ToastErrorUtils;
import com.zenrovex.energyhousekeeper.utils.ToastTool;

import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {

    private EditText phone, password;
    private TextView forgetPass, regNow, login;
    /**
     * Alias of this, used as the Context for toasts, dialogs, Self and Intents, including inside
     * the anonymous callbacks.
     */
    private LoginActivity context = this;
    private TextView saoma_tv;
    private SharedPreferences sp;
    /**
     * Taken from the "device_token" preferences file when stored there, otherwise from the
     * launching intent; sent as the "device_tokens" body parameter.
     */
    String device_token;
    /**
     * Created lazily by WaitDialog on the first submission, reused afterwards, and cancelled on
     * every response path.
     */
    private AlertDialog alertDialog;
    private static final String PHONE = "phone";
    private static final String PWD = "pwd";
    private String did;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        findViews();
        initValues();
        bindEvents();

        //用户被停用时弹出提示
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                if (Constants.Value.isUse){
                    new AlertDialog.Builder(context)
                            .setTitle("提示")
                            .setMessage("用户已被停用!")
                            .setCancelable(false)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // Clearing the flag on confirm means a later LoginActivity
                                    // will not show this notice again unless something sets it
                                    // again.
                                    Constants.Value.isUse=false;
                                }
                            }).show();
                    }
            }
        },200);


    }

    @Override
    public void findViews() {
        phone = (EditText) findViewById(R.id.login_phone_et);
        password = (EditText) findViewById(R.id.login_password_et);
        regNow = (TextView) findViewById(R.id.login_regNow_tv);
        forgetPass = (TextView) findViewById(R.id.login_forgetPass_tv);
        login = (TextView) findViewById(R.id.login_tv);
        saoma_tv = (TextView) findViewById(R.id.saoma_tv);
    }

    @Override
    public void initValues() {
        //判断sp中的值 如果存在 则不获取intent中的值了
        sp = getSharedPreferences("device_token", Context.MODE_PRIVATE);
        // An absent key and a stored empty string both return "", so both fall back to the intent
        // extra, which may itself be null.
        if (!"".equals(sp.getString("device_token", ""))) {
            device_token = sp.getString("device_token", "");

        } else {

            device_token = getIntent().getStringExtra("device_token");
        }

        //忘记密码 注册现在 加下划线
        regNow.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        forgetPass.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        Self self = new Self(context);
        // Prefills the phone stored in Self and puts the caret after its last character.
        phone.setText(self.getPhone());
        phone.setSelection(phone.getText().toString().length());
        //获取手机唯一标识码 did
        TelephonyManager tm = (TelephonyManager) this.getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
        did = tm.getDeviceId();//获取智能设备唯一编号
        Log.i("test", "did  =  "+did);


    }

    @Override
    public void bindEvents() {
        regNow.setOnClickListener(this);
        forgetPass.setOnClickListener(this);
        login.setOnClickListener(this);
        saoma_tv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_tv://登录
                // Checks run in order: empty phone, empty password, then phone format, each
                // failure showing its own toast; the last branch is the negation of the format
                // check.
                if ("".equals(phone.getText().toString())) {
                    ToastTool.showMessage(context, R.string.register_phone_error);
                } else if ("".equals(password.getText().toString())) {
                    ToastTool.showMessage(context, R.string.register_pass_error);
                } else if (Constants.isMobileNO(phone.getText().toString())) {

                    // The first submission calls WaitDialog, which already shows the dialog; later
                    // submissions only re-show the kept instance.
                    if (alertDialog == null) {
                        alertDialog = WaitDialog(context, "正在登录...");
                    } else {
                        alertDialog.show();
                    }

                    // Blocks repeat submissions until a response callback turns the view back on.
                    login.setEnabled(false);

                    //连接服务器 POST
                    String loginUrl = "https://login.example:8080/app/toLogin.shtml";
                    RequestParams requestParams = new RequestParams();
                    requestParams.addBodyParameter(PHONE, phone.getText().toString());
                    // In both login paths the typed password goes through MD5Util.MD5 and then
                    // MD5Util.KL before it is added to the request.
                    requestParams.addBodyParameter(PWD, MD5Util.KL(MD5Util.MD5(password.getText().toString())));
                    requestParams.addBodyParameter("device_tokens", device_token);
                    login(requestParams, loginUrl);

                } else if (!Constants.isMobileNO(phone.getText().toString())) {
                    ToastTool.showMessage(context, R.string.register_phone_format);

                }
                break;

            case R.id.saoma_tv://扫码登录
                Intent scan = new Intent(context, ScanActivity.class);
                startActivity(scan);
                break;
            case R.id.login_regNow_tv://注册
                Intent register = new Intent(context, BindNumberActivity.class);
                startActivity(register);
                break;
            case R.id.login_forgetPass_tv://忘记密码
                // The forgotten-password entry opens RegisterActivity with flag set to false.
                Intent forget = new Intent(context, RegisterActivity.class);
                forget.putExtra("flag", false);
                startActivity(forget);
                break;
        }
    }

    /**
     * Sends the prepared form with a new HttpUtils, so each attempt has its own client, whose
     * cookies are read in onSuccess.
     */
    private void login(RequestParams requestParams, String loginUrl) {
        final HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, loginUrl, requestParams, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String msg) {
                if (alertDialog != null && alertDialog.isShowing()) {
                    alertDialog.cancel();
                }
                // After a transport failure the dialog is closed and the view re-enabled, so the
                // user can retry.
                login.setEnabled(true);
                ToastErrorUtils.Show(context, e, msg);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                Log.i("test", responseInfo.result);
                login.setEnabled(true);
                //保存cookie
                DefaultHttpClient dh = (DefaultHttpClient) http.getHttpClient();
                MyCookieStore.cookieStore = dh.getCookieStore();
                try {
                    JSONObject json = new JSONObject(responseInfo.result);
                    // A missing "success" key, or a missing "projNum" in the success branch,
                    // throws JSONException and ends in the generic failure toast below.
                    boolean success = json.getBoolean("success");
                    if (success) {
                        JsonUtil.getSelfInfo(responseInfo.result, context);
                        if (alertDialog != null && alertDialog.isShowing()) {
                            alertDialog.cancel();
                        }
                        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                        intent.putExtra("projNum", json.getString("projNum"));

                        startActivity(intent);
                        // Finishing removes the login screen once MainActivity has been started.
                        context.finish();
                    } else {
                        if (alertDialog != null && alertDialog.isShowing()) {
                            alertDialog.cancel();
                        }
                        // On a reported failure the server's "msg" text is shown as is.
                        ToastTool.showMessage(context, json.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (alertDialog != null && alertDialog.isShowing()) {
                        alertDialog.cancel();
                    }
                    ToastTool.showMessage(context, "登录失败，请稍后再试。");
                }


            }
        });
    }

    /**
     * Same flow as login, except that after JsonUtil.getSelfInfo it also sets the Self sid to 0;
     * only onNewIntent calls it.
     */
    private void scanLogin(RequestParams requestParams, String loginUrl) {
        final HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, loginUrl, requestParams, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String msg) {
                if (alertDialog != null && alertDialog.isShowing()) {
                    alertDialog.cancel();
                }
                login.setEnabled(true);
                ToastErrorUtils.Show(context, e, msg);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                Log.i("test", responseInfo.result);
                login.setEnabled(true);
                //保存cookie
                DefaultHttpClient dh = (DefaultHttpClient) http.getHttpClient();
                MyCookieStore.cookieStore = dh.getCookieStore();
                try {
                    JSONObject json = new JSONObject(responseInfo.result);
                    boolean success = json.getBoolean("success");
                    if (success) {
                        JsonUtil.getSelfInfo(responseInfo.result, context);
                        // Runs after JsonUtil.getSelfInfo, so this 0 is the value written last.
                        new Self(context).setSid(0);
                        if (alertDialog != null && alertDialog.isShowing()) {
                            alertDialog.cancel();
                        }
                        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                        intent.putExtra("projNum", json.getString("projNum"));

                        startActivity(intent);
                        context.finish();
                    } else {
                        if (alertDialog != null && alertDialog.isShowing()) {
                            alertDialog.cancel();
                        }
                        ToastTool.showMessage(context, json.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (alertDialog != null && alertDialog.isShowing()) {
                        alertDialog.cancel();
                    }
                    ToastTool.showMessage(context, "登录失败，请稍后再试。");
                }


            }
        });
    }

    /**
     * Creates and shows an AlertDialog whose window content is replaced with the task_progress
     * layout showing msg. show() comes first because an AlertDialog installs its own content when
     * first shown, which would overwrite a layout set earlier. Touches outside do not dismiss it,
     * though the back key still can.
     */
    public static AlertDialog WaitDialog(Context context, String msg) {
        AlertDialog	dlg = new AlertDialog.Builder(context).create();
        dlg.show();
        dlg.setCanceledOnTouchOutside(false);
        Window window = dlg.getWindow();
        window.setContentView(R.layout.task_progress);
        TextView showInfo = (TextView) window.findViewById(R.id.tast_text);
        showInfo.setText(msg);
        return dlg;

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null){
            // The "phpa" extra carries the phone number and password joined by '&', split at the
            // last '&': "12345&abc" gives n = 5, ph "12345" and pa "abc". The password part
            // therefore cannot contain '&'.
            String phpa = intent.getStringExtra("phpa");
            //切割字符串
            int n = phpa.lastIndexOf("&");
            String ph = phpa.substring(0,n);
            String pa = phpa.substring(n+1, phpa.length());
            Log.i("test", "ph = "+ ph);

            // Filling the fields first lets the same checks as a manual login run on the received
            // values.
            phone.setText(ph);
            password.setText(pa);
            if ("".equals(phone.getText().toString())) {
                ToastTool.showMessage(context, R.string.register_phone_error);
            } else if ("".equals(password.getText().toString())) {
                ToastTool.showMessage(context, R.string.register_pass_error);
            } else if (Constants.isMobileNO(phone.getText().toString())) {

                if (alertDialog == null) {
                    alertDialog = WaitDialog(context, "正在登录...");
                } else {
                    alertDialog.show();
                }

                login.setEnabled(false);

                //连接服务器 POST
                String loginUrl = "https://login.example:8080/app/toLogin.shtml";
                RequestParams requestParams = new RequestParams();
                requestParams.addBodyParameter(PHONE, phone.getText().toString());
                requestParams.addBodyParameter(PWD, MD5Util.KL(MD5Util.MD5(password.getText().toString())));
                requestParams.addBodyParameter("device_tokens", device_token);
                // Scan-delivered credentials go through scanLogin, which adds the sid reset on
                // success.
                scanLogin(requestParams, loginUrl);

            } else if (!Constants.isMobileNO(phone.getText().toString())) {
                ToastTool.showMessage(context, R.string.register_phone_format);

            }
        }

    }

}
