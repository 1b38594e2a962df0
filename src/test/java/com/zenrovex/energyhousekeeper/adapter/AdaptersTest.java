/*
 * Robolectric tests that build one row of an adapter and check what it renders: texts, title color
 * and dot visibility. reading() supplies one fixed meter reading in which only the unit varies. No
 * server is involved.
 */
package com.zenrovex.energyhousekeeper.adapter;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.zenrovex.energyhousekeeper.R;
import com.zenrovex.energyhousekeeper.entity.Message;
import com.zenrovex.energyhousekeeper.entity.MeterInfo;
import com.zenrovex.energyhousekeeper.entity.MyDevice;
import com.zenrovex.energyhousekeeper.entity.Self;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {
	private final Context context = RuntimeEnvironment.getApplication();

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * The numbers show the two-decimal formatting: 1400 renders as "1400.00" and 123.6 as
	 * "123.60".
	 */
	private static MeterInfo reading(String unit) {
		MeterInfo m = new MeterInfo();
		m.setParmName("正向有功电能");
		m.setShowText("1523.60");
		m.setUnit(unit);
		m.setLastmonthnumber(1400);
		m.setMonthdata(123.6);
		m.setLastnumber(1437.2);
		m.setThisdata(86.4);
		return m;
	}

	@Test
	public void gridCellDropsANullUnit() {
		// A unit holding the literal text "null" is left off, so the cell shows only the name, ":
		// " and the value.
		View cell = new DinfoGridListAdapter(context, List.of(reading("null"))).getView(0, null, null);
		assertEquals("正向有功电能: 1523.60", text(cell, R.id.dinfo_grid_text));
	}

	@Test
	public void readingRowOfOtherUserTypesShowsTheMonth() {
		// User type 2 is stored before the adapter is built. The row then shows lastmonthnumber
		// (1400 → "1400.00 kWh") and monthdata (123.6 → "123.60 kWh") under the month labels, not
		// lastnumber or thisdata.
		new Self(context).setType(2);
		View row = new DinfoListAdapter(context, List.of(reading("kWh"))).getView(0, null, null);
		assertEquals("上月读数:", text(row, R.id.dInfo_lastMonth_tv));
		assertEquals("1400.00 kWh", text(row, R.id.lastmonthnumber_tv));
		assertEquals("本月用量:", text(row, R.id.dInfo_thisMonth_tv));
		assertEquals("123.60 kWh", text(row, R.id.monthdata_tv));
	}

	@Test
	public void warningTitleIsRedAndUnreadHasADot() {
		List<Message> messages = new ArrayList<>();
		for (int i = 0; i < 2; i++) {
			Message m = new Message();
			m.setTitle("标题" + i);
			m.setTime("2024-05-20");
			// Row 0 has typeId 4 and type 0, and row 1 has typeId 1 and type 1. The test expects
			// typeId 4 to turn the title red and type 0 to show the unread dot.
			m.setTypeId(i == 0 ? 4 : 1);
			m.setType(i);
			messages.add(m);
		}
		// The flag is static, so it is set explicitly before building the adapter; otherwise a
		// value left by another test could change the result.
		MessageListAdapter.setFlag(false);
		MessageListAdapter adapter = new MessageListAdapter(context, messages, null);
		View warning = adapter.getView(0, null, null);
		View read = adapter.getView(1, null, null);
		assertEquals(Color.RED, ((TextView) warning.findViewById(R.id.message_name)).getCurrentTextColor());
		assertEquals(Color.rgb(57, 57, 57), ((TextView) read.findViewById(R.id.message_name)).getCurrentTextColor());
		assertEquals(View.VISIBLE, warning.findViewById(R.id.message_dot_iv).getVisibility());
		assertEquals(View.INVISIBLE, read.findViewById(R.id.message_dot_iv).getVisibility());
	}

	@Test
	public void deviceWithoutMetersShowsNoReading() {
		MyDevice device = new MyDevice();
		device.setDeviceName("厨房水表");
		device.setTypeId(2);
		// An empty meter list must still show the device name, with empty reading and parameter
		// texts.
		device.setMeters(new ArrayList<>());
		View row = new MainGridAdapter(context, List.of(device)).getView(0, null, null);
		assertEquals("厨房水表", text(row, R.id.main_deviceName_tv));
		assertEquals("", text(row, R.id.main_deviceKWH_tv));
		assertEquals("", text(row, R.id.main_paraName));
	}
}
