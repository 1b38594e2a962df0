/*
 * Acts as a swipe-to-reveal row. Its child group holds a content view, stretched to the scroller's
 * width, followed by a delete view. When the finger lifts, the row snaps fully open to show the
 * delete view if it was dragged past half that view's width, and otherwise snaps closed.
 * scrollResetFast() closes the row without animation.
 */
package com.zenrovex.energyhousekeeper.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

public class SlidingView extends HorizontalScrollView {

	public SlidingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		setOverScrollMode(View.OVER_SCROLL_NEVER);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		View content = getContentView();
		int width = MeasureSpec.getSize(widthMeasureSpec);
		if (content != null && width > 0) {
			ViewGroup.LayoutParams lp = content.getLayoutParams();
			// Forcing the content to the scroller's width keeps the delete view off-screen until
			// the row is scrolled.
			if (lp != null && lp.width != width) {
				lp.width = width;
			}
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			// The release is passed to the base class as a cancel, so it ends the drag without
			// starting its own fling, and the snap below sets the final position.
			MotionEvent cancel = MotionEvent.obtain(ev);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			super.onTouchEvent(cancel);
			cancel.recycle();
			int deleteWidth = getDeleteWidth();
			// For example, a 120-pixel delete view opens once the row is scrolled more than 60
			// pixels. With no delete view the width is 0, and both branches scroll back to 0.
			if (getScrollX() > deleteWidth / 2) {
				smoothScrollTo(deleteWidth, 0);
			} else {
				smoothScrollTo(0, 0);
			}
			return true;
		}
		return super.onTouchEvent(ev);
	}

	public void scrollResetFast() {
		scrollTo(0, 0);
	}

	private ViewGroup getWrapper() {
		if (getChildCount() > 0 && getChildAt(0) instanceof ViewGroup) {
			return (ViewGroup) getChildAt(0);
		}
		return null;
	}

	private View getContentView() {
		ViewGroup wrapper = getWrapper();
		return wrapper != null && wrapper.getChildCount() > 0 ? wrapper.getChildAt(0) : null;
	}

	private int getDeleteWidth() {
		ViewGroup wrapper = getWrapper();
		// A missing wrapper, or a wrapper without a second child, gives a delete width of 0.
		if (wrapper == null || wrapper.getChildCount() < 2) {
			return 0;
		}
		return wrapper.getChildAt(1).getWidth();
	}
}
