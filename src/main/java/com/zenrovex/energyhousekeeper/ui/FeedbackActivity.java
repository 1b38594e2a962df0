/*
 * Collects free-text feedback and posts it with the user's number. A TextWatcher copies the edit
 * box into edtText on every change. Tapping the submit label checks that text and then calls
 * sendFeedback, which shows a progress dialog, sends the POST without HTTP caching and closes the
 * screen when the reply's success is true. Tapping the surrounding layout hides the keyboard, and
 * the three top-bar views finish the activity.
 */
package com.zenrovex.energyhousekeeper.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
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
import com.zenrovex.energyhousekeeper.config.Constants;
import com.zenrovex.energyhousekeeper.entity.Self;
import com.zenrovex.energyhousekeeper.ui.base.BaseActivity;
import com.zenrovex.energyhousekeeper.utils.DemoApplication;
import com.zenrovex.energyhousekeeper.utils.ToastErrorUtils;
import com.zenrovex.energyhousekeeper.utils.ToastTool;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener {
    private ImageButton top_menu_left_ib;
    private TextView top_menu_left_tv;
    private TextView top_menu_center_tv;

    private FeedbackActivity context = this;
    private EditText act_feedEditText;
    private RelativeLayout act_feedRelativeLayout;
    private TextView login_tv;
    /**
     * Latest content of the feedback box, updated on each text change; it stays null until the
     * user first types and is sent as "content".
     */
    private String edtText;
    ProgressDialog pd;
    private final static String PRO = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_feedback);
        DemoApplication.getInstance().addActivity(this);
        initView();

    }

    public void initView() {

        LinearLayout layout = (LinearLayout) findViewById(R.id.top_menu_left_ll);
        layout.setOnClickListener(this);
        top_menu_left_ib = (ImageButton) findViewById(R.id.top_menu_left_ib);
        top_menu_left_ib.setOnClickListener(this);
        login_tv = (TextView) findViewById(R.id.login_tv);
        login_tv.setOnClickListener(this);
        top_menu_left_tv = (TextView) findViewById(R.id.top_menu_left_tv);
        top_menu_left_tv.setOnClickListener(this);
        top_menu_center_tv = (TextView) findViewById(R.id.top_menu_center_tv);
        top_menu_left_ib.setImageResource(R.drawable.icon_back);
        top_menu_left_tv.setText(R.string.back);
        top_menu_center_tv.setText(R.string.tickling);

        act_feedEditText = (EditText) findViewById(R.id.act_feedEditText);
        act_feedRelativeLayout = (RelativeLayout) findViewById(R.id.act_feedRelativeLayout);
        act_feedRelativeLayout.setOnClickListener(this);
        act_feedEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Copies the whole current text on every change, so deleting everything leaves an
                // empty string rather than null.
                edtText = charSequence.toString();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


    }


    /**
     * Must run on the UI thread: it shows the dialog first and relies on the callbacks to dismiss
     * it on both the failure and the success path.
     */
    public void sendFeedback() {
        Log.i(PRO,"问题反馈接口接口");
        pd = ProgressDialog.show(context, "提示", "问题反馈中");
        HttpUtils utils = new HttpUtils();
        // An expiry of 0 keeps HttpUtils from serving a cached reply, so each submit reaches the
        // server.
        utils.configCurrentHttpCacheExpiry(0);
        //请求参数
        RequestParams params = new RequestParams();
        params.addBodyParameter("number", new Self(context).getNumber());
        params.addBodyParameter("content", edtText);
        Log.i(PRO,"number:"+new Self(context).getNumber()+"content,"+edtText);
        utils.send(HttpRequest.HttpMethod.POST, "https://api.example:8080/app/creationPbmfeedback.shtml", params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String message) {
                ToastErrorUtils.Show(context, error, message);
                if (pd != null) {
                    pd.dismiss();
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                //返回值
                Log.i(PRO,"问题反馈接口结果："+responseInfo.result);
                    // The dialog is dismissed before parsing, so it is already closed when a
                    // JSONException is caught below.
                    try {
                        if (pd != null) {
                            pd.dismiss();
                        }
                        JSONObject jsonObject = new JSONObject(responseInfo.result);
                        // optBoolean gives false and optString gives "" for missing keys, so a
                        // reply without "success" is treated as a failure with an empty toast.
                        boolean success = jsonObject.optBoolean("success");
                        String msg = jsonObject.optString("msg");
                        if (success) {
                            ToastTool.showMessage(context, "反馈成功");
                            // The screen closes only on confirmed success; on failure it stays
                            // open with the typed text intact for a retry.
                            FeedbackActivity.this.finish();

                        } else {
                            ToastTool.showMessage(context, msg);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastTool.showMessage(context, "反馈失败，请稍后再试。");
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_menu_left_ll:
                finish();
                break;
            case R.id.top_menu_left_ib:
                finish();
                break;
            case R.id.top_menu_left_tv:
                finish();
                break;
            case R.id.login_tv:
                //验证输入
                if (Constants.isNotEmpty(edtText)) {
                    //执行联网
                    sendFeedback();
                } else {
                    ToastTool.showMessage(context, "请输入反馈内容");
                }
                break;
            case R.id.act_feedRelativeLayout:
                // The background layout is clickable so that tapping outside the edit box hides
                // the soft keyboard.
                Constants.hideKeyboard(context);
                break;
        }
    }

}
