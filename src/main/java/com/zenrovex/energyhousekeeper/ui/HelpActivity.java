/*
 * Help screen with a title bar and two entry rows. onCreate sets the layout, passes this activity
 * to DemoApplication's addActivity and then calls initView. initView looks up the back controls
 * and both rows and registers this activity as their click listener. onClick sends the first row
 * to QuestionActivity, the second to FeedbackActivity, and any back view finishes the screen. The
 * BaseActivity hooks findViews, initValues and bindEvents stay empty because all setup lives in
 * initView.
 */
package com.zenrovex.energyhousekeeper.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrovex.energyhousekeeper.R;
import com.zenrovex.energyhousekeeper.ui.base.BaseActivity;
import com.zenrovex.energyhousekeeper.utils.DemoApplication;

/*** 帮助界面*/

public class HelpActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Alias of this, used as the Context when building the Intents in onClick.
     */
    private HelpActivity context = this;
    private ImageButton top_menu_left_ib;
    private TextView top_menu_left_tv;
    private TextView top_menu_center_tv;
    private RelativeLayout heip_actRelativeLayoutpush, heip_actTicklingRelativeLayoutpush;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        DemoApplication.getInstance().addActivity(this);
        initView();
    }

    /**
     * Left empty; view lookup happens in initView, which onCreate calls directly.
     */
    @Override
    public void findViews() {
    }

    @Override
    public void initValues() {
    }

    @Override
    public void bindEvents() {
    }

    /**
     * 初始化UI控件
     */
    public void initView() {
        // Must run after setContentView in onCreate, since every findViewById here reads that
        // layout.
        LinearLayout layout = (LinearLayout) findViewById(R.id.top_menu_left_ll);
        layout.setOnClickListener(this);
        top_menu_left_ib = (ImageButton) findViewById(R.id.top_menu_left_ib);
        top_menu_left_ib.setOnClickListener(this);
        top_menu_left_tv = (TextView) findViewById(R.id.top_menu_left_tv);
        top_menu_left_tv.setOnClickListener(this);
        top_menu_center_tv = (TextView) findViewById(R.id.top_menu_center_tv);
        top_menu_left_ib.setImageResource(R.drawable.icon_back);
        top_menu_left_tv.setText(R.string.back);
        top_menu_center_tv.setText(R.string.help);
        heip_actRelativeLayoutpush = (RelativeLayout) findViewById(R.id.heip_actRelativeLayoutpush);
        heip_actRelativeLayoutpush.setOnClickListener(this);//进入常见问题页面
        heip_actTicklingRelativeLayoutpush = (RelativeLayout) findViewById(R.id.heip_actTicklingRelativeLayoutpush);
        heip_actTicklingRelativeLayoutpush.setOnClickListener(this);//进入意见反馈页面

    }


    @Override
    public void onClick(View v) {
        // Row clicks open a new screen on top of this one, while the three back views close this
        // one.
        switch (v.getId()) {
            case R.id.heip_actRelativeLayoutpush:
                Intent intent = new Intent(context, QuestionActivity.class);
                startActivity(intent);
                break;
            case R.id.heip_actTicklingRelativeLayoutpush:
                Intent intent1 = new Intent(context, FeedbackActivity.class);
                startActivity(intent1);
                break;
            case R.id.top_menu_left_ib:
                this.finish();
                break;
            case R.id.top_menu_left_ll:
                this.finish();
                break;
            case R.id.top_menu_left_tv:
                this.finish();
                break;
        }


    }
}
