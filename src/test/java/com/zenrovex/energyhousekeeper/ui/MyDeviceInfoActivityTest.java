/*
 * Opens the meter detail screen with the extras the main list passes for the first meter. It then
 * checks the title, the reading list, the parameter grid and the static flag on.
 */
package com.zenrovex.energyhousekeeper.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrovex.energyhousekeeper.AppRun;
import com.zenrovex.energyhousekeeper.R;

import org.junit.Test;

import java.util.List;

public class MyDeviceInfoActivityTest extends AppRun {

	@Test
	public void showsTheMetersReadings() {
		MainActivityTest.logIn(1);
		// The static on is reset first, so the final check sees the value set during this open.
		MyDeviceInfoActivity.on = 0;
		MyDeviceInfoActivity info = open(MyDeviceInfoActivity.class, new Intent(app(), MyDeviceInfoActivity.class)
				.putExtra("meterNum", "DB2016050001").putExtra("dName", "客厅电表").putExtra("typeId", 1)
				.putExtra("mid", "1").putExtra("paramNum", 101));
		ListView list = info.findViewById(R.id.dinfo_list);
		GridView grid = info.findViewById(R.id.dinfo_grid);
		// A non-null grid adapter is the sign that the readings arrived.
		waitFor(() -> grid.getAdapter() != null);
		assertEquals("客厅电表", ((TextView) info.findViewById(R.id.top_menu_center_tv)).getText().toString());
		// For the current reading, the number and the unit are separate texts. The other readings
		// carry the unit in the same text.
		assertEquals(List.of("正向有功电能", "当前读数:", "1523.60", "kWh", "上次读数:", "1437.20 kWh", "本次用量:",
				"86.40 kWh", "昨日用量:", "3.20 kWh"), MainActivityTest.rows(list));
		assertEquals(List.of("电压: 220.50V", "电流: 2.35A"), MainActivityTest.rows(grid));
		assertEquals(1, MyDeviceInfoActivity.on);
	}
}
