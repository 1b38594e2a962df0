// Stand-in for Android-PullToRefresh's PullToRefreshListView: a ListView with one header row; a downward drag at its top refreshes.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Unlike Android-PullToRefresh, where PullToRefreshListView is a layout that wraps a ListView
 * reached through getRefreshableView, this stub is itself the ListView, with its hint as header
 * row 0.
 */
public class PullToRefreshListView extends ListView implements PullToRefreshBase<ListView> {

	private static final int PULL_DISTANCE = 60;
	private static final String HINT_PULL = "下拉刷新";
	private static final String HINT_REFRESHING = "正在刷新...";

	private final TextView header;
	private OnRefreshListener<ListView> onRefreshListener;
	private boolean refreshing;
	private boolean tracking;
	private float downY;

	public PullToRefreshListView(Context context) {
		this(context, null);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		header = new TextView(context);
		header.setText(HINT_PULL);
		header.setGravity(Gravity.CENTER);
		int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
		header.setPadding(0, padding, 0, padding);
		addHeaderView(header, null, false);
	}

	/**
	 * The mode is ignored in this stub, so only a drag down from the top refreshes; in the
	 * library, setMode chooses which ends can be pulled.
	 */
	@Override
	public void setMode(Mode mode) {
	}

	@Override
	public void setOnRefreshListener(OnRefreshListener<ListView> listener) {
		onRefreshListener = listener;
	}

	@Override
	public void onRefreshComplete() {
		refreshing = false;
		header.setText(HINT_PULL);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			tracking = getFirstVisiblePosition() == 0;
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_UP:
			if (tracking && ev.getY() - downY > PULL_DISTANCE) {
				startRefresh();
			}
			tracking = false;
			break;
		case MotionEvent.ACTION_CANCEL:
			tracking = false;
			break;
		default:
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	private void startRefresh() {
		if (refreshing) {
			return;
		}
		refreshing = true;
		header.setText(HINT_REFRESHING);
		if (onRefreshListener != null) {
			onRefreshListener.onRefresh(this);
		}
	}
}
