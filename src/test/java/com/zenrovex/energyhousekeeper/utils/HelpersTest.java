/*
 * Unit tests for JsonUtil's parsing of parameter and history lists and for the MyView chart's
 * drawing and swiping, run under Robolectric without any activity. drawn() records what a view
 * paints through a Canvas whose drawText and drawLine are overridden. The chart checks therefore
 * compare strings: month labels, and lines written as "x1,y1,x2,y2,strokeWidth". Every chart is
 * measured at 600 by 600, and laid out too except in the first-measure test.
 */
package com.zenrovex.energyhousekeeper.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.zenrovex.energyhousekeeper.custom.MyView;
import com.zenrovex.energyhousekeeper.entity.InfoHistory;
import com.zenrovex.energyhousekeeper.entity.Meter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

	@Test
	public void paramAndHistoryListsParsed() throws Exception {
		List<String> params = new ArrayList<>();
		// The JSON uses unquoted keys and single quotes. Each entry's name, number and unit are
		// joined, so 电压, 102 and V give "电压102V".
		for (Meter m : JsonUtil.getParam("{paramList:[{parm:'电压',paramNum:102,unit:'V'},{parm:'电流',paramNum:103,unit:'A'}]}")) {
			params.add(m.getParmName() + m.getParamNum() + m.getUnit());
		}
		assertEquals(List.of("电压102V", "电流103A"), params);
		List<String> history = new ArrayList<>();
		for (InfoHistory h : JsonUtil.getInfoHistory("{dataList:[{data:86,month:'2024-03'},{data:92,month:'2024-04'}]}")) {
			// InfoHistory's month and data are read by reflection on those exact field names, so
			// renaming either field breaks this test.
			history.add(field(h, "month") + " " + field(h, "data"));
		}
		assertEquals(List.of("2024-03 86", "2024-04 92"), history);
	}

	/**
	 * Reads a field declared on the object's own class, even a private one. A field declared only
	 * in a superclass throws NoSuchFieldException.
	 */
	private static Object field(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	@Test
	public void chartPagesOnLongLeftSwipeOnly() {
		FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
		MyView chart = new MyView(RuntimeEnvironment.getApplication());
		parent.addView(chart);
		chart.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
		chart.layout(0, 0, 600, 600);
		// A 50-pixel move to the left, from 300 to 250, does not page: nothing is invalidated and
		// the labels 1月 to 6月 are drawn.
		swipe(chart, 300, 250);
		assertFalse(shadowOf(chart).wasInvalidated());
		assertTrue(drawn(chart).containsAll(List.of("1月", "6月")));
		// A 150-pixel move to the left, from 300 to 150, pages: the view is invalidated and 7月 to
		// 12月 are drawn.
		swipe(chart, 300, 150);
		assertTrue(shadowOf(chart).wasInvalidated());
		assertTrue(drawn(chart).containsAll(List.of("7月", "12月")));
	}

	@Test
	public void chartBarEndsAtItsGridline() {
		MyView chart = new MyView(RuntimeEnvironment.getApplication());
		chart.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
		chart.layout(0, 0, 600, 600);
		chart.setNumber(60);
		// With number 60, the bar is a 12-wide line at x 122 running from y 540 up to y 300, which
		// is 240 pixels tall.
		assertTrue(drawn(chart).contains("122,540,122,300,12"));
	}

	@Test
	public void chartSizedOnItsFirstMeasure() {
		MyView chart = new MyView(RuntimeEnvironment.getApplication());
		chart.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
		// A measure alone, with no layout, is enough for the axis from x 60 to 540 at y 540 with
		// stroke 2 to be drawn.
		assertTrue(drawn(chart).contains("60,540,540,540,2"));
	}

	private static void swipe(View view, float from, float to) {
		// Only a down and an up at y 300, 10 ms apart, are sent; there are no move events, so the
		// distance comes from the two x values alone.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, from, 300, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, to, 300, 0));
	}

	/** The texts drawn, and each line drawn as "x1,y1,x2,y2,strokeWidth". */
	private static List<String> drawn(View view) {
		List<String> drawn = new ArrayList<>();
		// This Canvas records calls instead of painting; drawing through any other method, such as
		// drawRect, is not recorded.
		view.draw(new Canvas(Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				drawn.add(text);
			}

			@Override
			public void drawLine(float x1, float y1, float x2, float y2, Paint paint) {
				// Coordinates and stroke width are cut to int, so 122.7 is recorded as 122.
				drawn.add((int) x1 + "," + (int) y1 + "," + (int) x2 + "," + (int) y2 + "," + (int) paint.getStrokeWidth());
			}
		});
		return drawn;
	}
}
