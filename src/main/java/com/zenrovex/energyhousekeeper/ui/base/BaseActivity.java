/*
 * Base for screens that split their setup into findViews, initValues and bindEvents, and that act
 * as the click listener for their own views.
 */
package com.zenrovex.energyhousekeeper.ui.base;

import android.app.Activity;
import android.view.View;

public abstract class BaseActivity extends Activity implements View.OnClickListener {

	public abstract void findViews();

	public abstract void initValues();

	public abstract void bindEvents();
}
