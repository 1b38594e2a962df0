// Stand-in for Android-PullToRefresh's PullToRefreshBase: the refresh modes, the listener and the calls on a refreshable view.
package com.handmark.pulltorefresh.library;

import android.view.View;

public interface PullToRefreshBase<T extends View> {

	enum Mode {
		PULL_FROM_START
	}

	interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	void setMode(Mode mode);

	void setOnRefreshListener(OnRefreshListener<T> listener);

	void onRefreshComplete();
}
