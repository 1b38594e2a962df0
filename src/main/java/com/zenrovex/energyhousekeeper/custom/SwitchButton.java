/*
 * A plain CompoundButton with no added behaviour, so it keeps the base class's checked state and
 * toggling.
 */
package com.zenrovex.energyhousekeeper.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;

public class SwitchButton extends CompoundButton {

	public SwitchButton(Context context) {
		super(context);
	}

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
