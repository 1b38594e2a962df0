// Stand-in for the SlidingMenu library: a frame holding the activity's content with a left menu shown over it by toggle().
package com.jeremyfeinstein.slidingmenu.lib;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

	public static final int LEFT = 0;

	public static final int TOUCHMODE_MARGIN = 0;

	public static final int SLIDING_CONTENT = 1;

	public interface OnOpenListener {
		void onOpen();
	}

	public interface OnCloseListener {
		void onClose();
	}

	private int behindOffset;
	private View menu;
	private boolean menuShowing;
	private OnOpenListener onOpenListener;
	private OnCloseListener onCloseListener;

	public SlidingMenu(Context context) {
		super(context);
	}

	/**
	 * This setter and the touch-mode, shadow and fade setters do nothing in this stub. In the
	 * SlidingMenu library they set the menu side and the swipe area, and draw the shadow and the
	 * fade.
	 */
	public void setMode(int mode) {
	}

	public void setTouchModeAbove(int touchMode) {
	}

	public void setShadowWidthRes(int resId) {
	}

	public void setShadowDrawable(int resId) {
	}

	public void setBehindOffsetRes(int resId) {
		behindOffset = getResources().getDimensionPixelSize(resId);
		applyMenuLayout();
	}

	public void setFadeDegree(float degree) {
	}

	public void attachToActivity(Activity activity, int slideStyle) {
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		List<View> children = new ArrayList<View>();
		for (int i = 0; i < content.getChildCount(); i++) {
			children.add(content.getChildAt(i));
		}
		content.removeAllViews();
		for (int i = 0; i < children.size(); i++) {
			addView(children.get(i), i);
		}
		content.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setMenu(View view) {
		if (menu != null) {
			removeView(menu);
		}
		menu = view;
		menu.setClickable(true);
		menu.setVisibility(menuShowing ? View.VISIBLE : View.GONE);
		addView(menu, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		applyMenuLayout();
	}

	public void setOnOpenListener(OnOpenListener listener) {
		onOpenListener = listener;
	}

	public void setOnCloseListener(OnCloseListener listener) {
		onCloseListener = listener;
	}

	public boolean isMenuShowing() {
		return menuShowing;
	}

	/**
	 * Here toggle only shows or hides the menu over the content at once; the library slides the
	 * content aside with an animation, and swipes can also open it.
	 */
	public void toggle() {
		menuShowing = !menuShowing;
		if (menu != null) {
			menu.setVisibility(menuShowing ? View.VISIBLE : View.GONE);
		}
		if (menuShowing) {
			if (onOpenListener != null) {
				onOpenListener.onOpen();
			}
		} else if (onCloseListener != null) {
			onCloseListener.onClose();
		}
	}

	private void applyMenuLayout() {
		if (menu == null) {
			return;
		}
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) menu.getLayoutParams();
		params.gravity = Gravity.START;
		params.rightMargin = behindOffset;
		menu.setLayoutParams(params);
	}
}
