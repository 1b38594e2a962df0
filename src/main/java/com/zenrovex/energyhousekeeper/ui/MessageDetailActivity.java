/*
 * Displays one message whose fields arrive as intent extras. The title extra fills the name view,
 * time and content fill their own views, and the name extra only chooses the icon. Each of the
 * three top-left back controls finishes the activity.
 */
package com.zenrovex.energyhousekeeper.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrovex.energyhousekeeper.R;
import com.zenrovex.energyhousekeeper.ui.base.BaseActivity;
import com.zenrovex.energyhousekeeper.utils.DemoApplication;

public class MessageDetailActivity extends BaseActivity {
	private static final int[] images = { R.drawable.message_icon_syste,
			R.drawable.message_icon_public, R.drawable.message_icon_notice,
			R.drawable.message_icon_advert, R.drawable.message_icon_warn };
	/**
	 * Paired by index with images, in the same order as MessageActivity's labels, so a name equal
	 * to strs[i] shows images[i].
	 */
	private static final String[] strs = { "系统", "公告", "通知", "广告", "警告" };
	private TextView title, leftText, content_tv, time_tv, name_tv;
	private ImageButton ibBack;
	private ImageView image;
	private String name = "", time = "", content = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_detail);
		DemoApplication.getInstance().addActivity(this);
		// findViews must run first, because initValues and bindEvents both use the views it looks
		// up.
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
		}
	}

	@Override
	public void findViews() {
		title = (TextView) findViewById(R.id.top_menu_center_tv);
		leftText = (TextView) findViewById(R.id.top_menu_left_tv);
		ibBack = (ImageButton) findViewById(R.id.top_menu_left_ib);
		image = (ImageView) findViewById(R.id.message_detail_iv);
		content_tv = (TextView) findViewById(R.id.message_detail_content);
		time_tv = (TextView) findViewById(R.id.message_detail_time);
		name_tv = (TextView) findViewById(R.id.message_detail_name);
		LinearLayout layout = (LinearLayout) findViewById(R.id.top_menu_left_ll);
		layout.setOnClickListener(this);
	}

	@Override
	public void initValues() {
		title.setText(R.string.message);
		leftText.setText(R.string.back);
		ibBack.setImageResource(R.drawable.icon_back);
		name = getIntent().getStringExtra("name");
		time = getIntent().getStringExtra("time");
		// This local shadows the title field. The field keeps the header text set above, while
		// this string fills name_tv.
		String title = getIntent().getStringExtra("title");
		content = getIntent().getStringExtra("content");
		name_tv.setText(title);
		time_tv.setText(time);
		content_tv.setText(content);
		// A name equal to strs[2] shows images[2]. A name matching no label, or a missing name
		// extra (equals on null is false), leaves the image view as the layout defines it.
		if (strs[0].equals(name)) {
			image.setImageResource(images[0]);
		} else if (strs[1].equals(name)) {
			image.setImageResource(images[1]);
		} else if (strs[2].equals(name)) {
			image.setImageResource(images[2]);
		} else if (strs[3].equals(name)) {
			image.setImageResource(images[3]);
		} else if (strs[4].equals(name)) {
			image.setImageResource(images[4]);
		}
	}

	@Override
	public void bindEvents() {
		leftText.setOnClickListener(this);
		ibBack.setOnClickListener(this);
	}

}
