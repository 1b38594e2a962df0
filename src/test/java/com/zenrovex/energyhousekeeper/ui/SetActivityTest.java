/*
 * Checks the three switches of the settings screen and the Constants helpers that bind them. Each
 * switch's config key is "key" plus its position. On the screen, a click turns a switch off,
 * writes "1" and disables push for the first switch only; a second click turns it on again and
 * writes "". The second test binds fresh SwitchButtons with the helpers and shows what checking
 * and unchecking them writes.
 */
package com.zenrovex.energyhousekeeper.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.umeng.message.PushAgent;
import com.zenrovex.energyhousekeeper.AppRun;
import com.zenrovex.energyhousekeeper.R;
import com.zenrovex.energyhousekeeper.config.Constants;
import com.zenrovex.energyhousekeeper.custom.SwitchButton;

import org.junit.Test;

public class SetActivityTest extends AppRun {

	@Test
	public void eachSwitchFlipsAndPersists() {
		// The assertions read push state through the static MainActivity.mPushAgent, so it is set
		// before the screen opens.
		MainActivity.mPushAgent = PushAgent.getInstance(app());
		SetActivity set = open(SetActivity.class, new Intent(app(), SetActivity.class));
		assertTrue(MainActivity.mPushAgent.isEnabled());
		int[][] switches = { { R.id.act_pushButtonTop, R.id.starta }, { R.id.act_pushButtonCenter, R.id.startb },
				{ R.id.act_pushButtonEnd, R.id.startc } };
		for (int i = 0; i < 3; i++) {
			TextView state = set.findViewById(switches[i][1]);
			String key = "key" + (i + 1);
			assertEquals("已开启", state.getText().toString());
			set.findViewById(switches[i][0]).performClick();
			assertEquals("已关闭", state.getText().toString());
			assertEquals("1", Constants.getConfig(app(), key));
			// Only the first switch turns the agent off; after the second and third clicks it
			// stays enabled.
			assertEquals(i != 0, MainActivity.mPushAgent.isEnabled());
			set.findViewById(switches[i][0]).performClick();
			assertEquals("已开启", state.getText().toString());
			// Turning a switch back on clears its key to the empty string.
			assertEquals("", Constants.getConfig(app(), key));
		}
		assertTrue(MainActivity.mPushAgent.isEnabled());
	}

	@Test
	public void constantsSwitchHelpersWriteTheirKeys() {
		PushAgent agent = PushAgent.getInstance(app());
		// The agent is enabled first, so the disable caused by checking the push switch can be
		// seen.
		agent.enable();
		SwitchButton[] buttons = new SwitchButton[3];
		TextView[] texts = new TextView[3];
		for (int i = 0; i < 3; i++) {
			buttons[i] = new SwitchButton(app());
			texts[i] = new TextView(app());
		}
		Constants.bindPushSwitch(buttons[0], texts[0], agent, "P001");
		Constants.bindSoundSwitch(buttons[1], texts[1]);
		Constants.bindVibrateSwitch(buttons[2], texts[2]);
		for (int i = 0; i < 3; i++) {
			buttons[i].setChecked(true);
			assertEquals("已开启", texts[i].getText().toString());
			// Checking switch i writes i+1 to key i+1; for example, the vibrate switch writes "3"
			// to key3.
			assertEquals(String.valueOf(i + 1), Constants.getConfig(app(), "key" + (i + 1)));
		}
		// Checking the push switch disabled the agent. Unchecking it below enables it again and
		// clears key1.
		assertFalse(agent.isEnabled());
		buttons[0].setChecked(false);
		assertEquals("已关闭", texts[0].getText().toString());
		assertEquals("", Constants.getConfig(app(), "key1"));
		assertTrue(agent.isEnabled());
	}
}
