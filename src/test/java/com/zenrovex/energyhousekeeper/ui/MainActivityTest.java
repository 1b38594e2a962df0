/*
 * Tests the main screen's meter list, pull-to-refresh, side menu and exit. openMain() writes a
 * session into Self and opens the screen for project P001. It then waits for three list items and
 * lays the list out, so every test starts with row views present. The fields main and list are set
 * there and read by the tests and helpers. logIn() and rows() are static and are reused by the
 * other screen tests.
 */
package com.zenrovex.energyhousekeeper.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrovex.energyhousekeeper.AppRun;
import com.zenrovex.energyhousekeeper.R;
import com.zenrovex.energyhousekeeper.entity.Self;

import org.junit.Test;

import java.util.List;

public class MainActivityTest extends AppRun {

	/**
	 * Writes a session straight into Self, skipping the login screen: sid 1, number 100001, a
	 * fixed phone and the given type. The menu tests show that type 1 gets a pay entry that type 2
	 * lacks.
	 */
	public static void logIn(int type) {
		Self self = new Self(app());
		self.setSid(1);
		self.setNumber("100001");
		self.setPhone("13800138000");
		self.setType(type);
	}

	/** Lays a list out on a phone-sized area and returns the texts of its rows. */
	public static List<String> rows(AbsListView list) {
		// A list creates no row views until it is measured and laid out, so texts() would find
		// nothing without this. The fixed 480 by 1600 area gives the rows room to be created.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 1600);
		return texts(list);
	}

	private MainActivity main;
	private ListView list;

	private void openMain(int type) {
		logIn(type);
		main = open(MainActivity.class, new Intent(app(), MainActivity.class).putExtra("projNum", "P001"));
		list = main.findViewById(R.id.main_pullToRefreshListView);
		// The meters checked below sit at positions 1 and 2 of these three items.
		waitFor(() -> list.getCount() == 3);
		rows(list);
	}

	/**
	 * Reads the reading text of a row by child index. The index equals the list position only
	 * while the first visible position is 0.
	 */
	private String kwh(int position) {
		return ((TextView) list.getChildAt(position).findViewById(R.id.main_deviceKWH_tv)).getText().toString();
	}

	@Test
	public void listsMetersAndOpensOneOnClick() {
		openMain(1);
		assertTrue(texts(list).containsAll(List.of("客厅电表", "冷热能量表")));
		// startsWith leaves room for a unit after the number.
		assertTrue(kwh(1).startsWith("1523.60"));
		assertTrue(kwh(2).startsWith("3250.80"));
		// Clicking position 1 passes that meter's number, name, type 1 and param 101 on to the
		// detail screen.
		list.performItemClick(list.getChildAt(1), 1, 0);
		Intent next = nextStarted();
		assertEquals(MyDeviceInfoActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("DB2016050001", next.getStringExtra("meterNum"));
		assertEquals("客厅电表", next.getStringExtra("dName"));
		assertEquals(1, next.getIntExtra("typeId", 0));
		assertEquals(101, next.getIntExtra("paramNum", 0));
	}

	@Test
	public void pullDownReloadsFromServer() {
		openMain(1);
		// The stored number is changed before the pull, so a reload asks for another account. A
		// row such as 厨房水表 can then only come from a new request.
		new Self(app()).setNumber("100002");
		long t = SystemClock.uptimeMillis();
		// A down at y 10, a move to y 150 and an up at y 300 within 100 ms form a downward drag
		// from the top of the list.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 150, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 300, 0));
		waitFor(() -> rows(list).contains("厨房水表"));
		assertTrue(kwh(2).startsWith("56.70"));
	}

	/**
	 * Opens main as the given type, opens the side menu with the top-left button, checks it is
	 * shown and lays out its list.
	 */
	private ListView menu(int type) {
		openMain(type);
		main.findViewById(R.id.top_menu_left_ib).performClick();
		ListView menu = main.findViewById(R.id.lv_slid);
		assertTrue(menu.isShown());
		rows(menu);
		return menu;
	}

	@Test
	public void sideMenuOfType1StartsPay() {
		ListView menu = menu(1);
		// Each label has a tab between its two characters, so the comparison must include it.
		assertEquals(List.of("缴\t费", "设\t置", "帮\t助", "关\t于"), texts(menu));
		menu.performItemClick(menu.getChildAt(0), 0, 0);
		assertEquals(PayActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void sideMenuOfType2StartsSet() {
		ListView menu = menu(2);
		assertEquals(List.of("设\t置", "帮\t助", "关\t于"), texts(menu));
		menu.performItemClick(menu.getChildAt(0), 0, 0);
		assertEquals(SetActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void exitLogsOut() {
		openMain(1);
		main.findViewById(R.id.top_menu_left_ib).performClick();
		main.findViewById(R.id.exit_tv).performClick();
		assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
		// A sid of 0 after exit shows the stored session was cleared.
		assertEquals(0, new Self(app()).getSid());
		assertTrue(main.isFinishing());
	}
}
