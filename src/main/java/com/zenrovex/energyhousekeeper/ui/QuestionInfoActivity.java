/*
 * Shows the details of one question. The header gets a fixed title and a back label, and three
 * text views take the "name", "time" and "content" string extras of the intent that started the
 * screen. Setup runs in the order findViews, initValues, bindEvents. Each of the three back
 * controls finishes the screen.
 */
package com.zenrovex.energyhousekeeper.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrovex.energyhousekeeper.R;
import com.zenrovex.energyhousekeeper.ui.base.BaseActivity;
import com.zenrovex.energyhousekeeper.utils.DemoApplication;

/**
 * 问题详情
 */
public class QuestionInfoActivity extends BaseActivity {
	private TextView title, leftText, name_tv, time_tv, content_tv;
	private ImageButton ibBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_question_info);
		DemoApplication.getInstance().addActivity(this);
		findViews();
		initValues();
		bindEvents();
	}

	@Override
	public void onClick(View v) {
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
		name_tv = (TextView) findViewById(R.id.question_info_name);
		time_tv = (TextView) findViewById(R.id.question_info_time);
		content_tv = (TextView) findViewById(R.id.question_info_content);
		LinearLayout layout = (LinearLayout) findViewById(R.id.top_menu_left_ll);
		layout.setOnClickListener(this);
	}

	@Override
	public void initValues() {
		title.setText(R.string.question_info);
		leftText.setText(R.string.back);
		ibBack.setImageResource(R.drawable.icon_back);
		// If an extra is missing, getStringExtra returns null and setText shows empty text, so the
		// screen still opens.
		name_tv.setText(getIntent().getStringExtra("name"));
		time_tv.setText(getIntent().getStringExtra("time"));
		content_tv.setText(getIntent().getStringExtra("content"));
	}

	@Override
	public void bindEvents() {
		leftText.setOnClickListener(this);
		ibBack.setOnClickListener(this);
	}
}
