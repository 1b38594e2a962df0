/*
 * Shows three on/off switches whose state lives in the config values "key1", "key2" and "key3": a
 * non-empty value paints the item as closed, an empty one as started. onResume reads all three
 * each time the screen appears and paints labels and images, while onClick flips one value and
 * repaints only that switch. Only the first switch also drives MainActivity.mPushAgent, disabling
 * it when set and enabling it otherwise. The base-class hooks findViews, initValues and bindEvents
 * stay empty because initView does all setup.
 */
package com.zenrovex.energyhousekeeper.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrovex.energyhousekeeper.R;
import com.zenrovex.energyhousekeeper.config.Constants;
import com.zenrovex.energyhousekeeper.ui.base.BaseActivity;
import com.zenrovex.energyhousekeeper.utils.DemoApplication;

public class SetActivity extends BaseActivity {
	private TextView top_menu_center_tv;
	private SetActivity context;
	private ImageButton top_menu_left_ib;
	private TextView starta, startb, startc;

	private ImageView act_pushButtonTop, act_pushButtonCenter,
			act_pushButtonEnd;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set);
		context = this;
		DemoApplication.getInstance().addActivity(this);
		initView();
	}

	public void initView() {
		LinearLayout ll = (LinearLayout) findViewById(R.id.top_menu_left_ll);
		ll.setOnClickListener(this);
		top_menu_left_ib = (ImageButton) findViewById(R.id.top_menu_left_ib);
		top_menu_left_ib.setOnClickListener(this);
		TextView textView = (TextView) findViewById(R.id.top_menu_left_tv);
		textView.setOnClickListener(this);
		top_menu_center_tv = (TextView) findViewById(R.id.top_menu_center_tv);
		starta = (TextView) this.findViewById(R.id.starta);
		startb = (TextView) this.findViewById(R.id.startb);
		startc = (TextView) this.findViewById(R.id.startc);

		top_menu_left_ib.setImageResource(R.drawable.icon_back);
		textView.setText(R.string.back);
		top_menu_center_tv.setText(R.string.set_set);
		act_pushButtonTop = (ImageView) this.findViewById(R.id.act_pushButtonTop);
		act_pushButtonCenter = (ImageView) this.findViewById(R.id.act_pushButtonCenter);
		act_pushButtonEnd = (ImageView) this.findViewById(R.id.act_pushButtonEnd);
		act_pushButtonTop.setOnClickListener(this);
		act_pushButtonCenter.setOnClickListener(this);
		act_pushButtonEnd.setOnClickListener(this);
	}

	@Override
	public void findViews() {
	}

	@Override
	public void initValues() {
	}
	
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so the push agent is brought back in line with the stored key1
		// each time the screen returns, not only when the switch is tapped.
		if(Constants.isNotEmpty(Constants.getConfig(context, "key1"))){
			starta.setText(R.string.set_close);
			act_pushButtonTop.setImageResource(R.drawable.info_off_set);
			MainActivity.mPushAgent.disable();
		}else{
			starta.setText(R.string.set_start);
			act_pushButtonTop.setImageResource(R.drawable.info_on_set);
			MainActivity.mPushAgent.enable();
			// The project tag is added on a separate thread off the UI thread; any exception is
			// only printed, so push stays enabled even if the tag add fails.
			new Thread(){
				public void run() {
					try {
						MainActivity.mPushAgent.getTagManager().add(Constants.Value.projNum);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}.start();
		}
		if(Constants.isNotEmpty(Constants.getConfig(context, "key2"))){
			startb.setText(R.string.set_close);
			act_pushButtonCenter.setImageResource(R.drawable.info_off_set);
		}else{
			startb.setText(R.string.set_start);
			act_pushButtonCenter.setImageResource(R.drawable.info_on_set);
		}
		if(Constants.isNotEmpty(Constants.getConfig(context, "key3"))){
			startc.setText(R.string.set_close);
			act_pushButtonEnd.setImageResource(R.drawable.info_off_set);
		}else{
			startc.setText(R.string.set_start);
			act_pushButtonEnd.setImageResource(R.drawable.info_on_set);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.act_pushButtonTop:
			// Toggle rule shared by all three switches: a stored value is cleared to "" to start
			// the item, otherwise "1" is stored to close it; the views are updated directly
			// instead of waiting for onResume.
			if(Constants.isNotEmpty(Constants.getConfig(context, "key1"))){
				Constants.setConfig(context, "key1", "");
				starta.setText(R.string.set_start);
				act_pushButtonTop.setImageResource(R.drawable.info_on_set);
				MainActivity.mPushAgent.enable();
			}else{
				Constants.setConfig(context, "key1", "1");
				starta.setText(R.string.set_close);
				act_pushButtonTop.setImageResource(R.drawable.info_off_set);
				MainActivity.mPushAgent.disable();
			}
			break;
		// key2 and key3 only change their stored value and display; neither touches the push
		// agent.
		case R.id.act_pushButtonCenter:
			if(Constants.isNotEmpty(Constants.getConfig(context, "key2"))){
				Constants.setConfig(context, "key2", "");
				startb.setText(R.string.set_start);
				act_pushButtonCenter.setImageResource(R.drawable.info_on_set);
			}else{
				Constants.setConfig(context, "key2", "1");
				startb.setText(R.string.set_close);
				act_pushButtonCenter.setImageResource(R.drawable.info_off_set);
			}
			break;
		case R.id.act_pushButtonEnd:
			if(Constants.isNotEmpty(Constants.getConfig(context, "key3"))){
				Constants.setConfig(context, "key3", "");
				startc.setText(R.string.set_start);
				act_pushButtonEnd.setImageResource(R.drawable.info_on_set);
			}else{
				Constants.setConfig(context, "key3", "1");
				startc.setText(R.string.set_close);
				act_pushButtonEnd.setImageResource(R.drawable.info_off_set);
			}
			break;
		case R.id.top_menu_left_ll:
			finish();
			break;

		case R.id.top_menu_left_tv:
			finish();
			break;
		case R.id.top_menu_left_ib:
			finish();
			break;
		default:
			break;
		}

	}

	@Override
	public void bindEvents() {
	}

}
