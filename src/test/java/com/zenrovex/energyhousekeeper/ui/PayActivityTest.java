/*
 * Walks the bills screen of a type-1 session. It checks two bills, one paid and one not, and the
 * unpaid bill's detail with meter lines that expand and collapse. It then follows the unpaid
 * bill's pay button to the payment screen and ends with the history button. row() is the shared
 * way to wait for an adapter count and build row views, and HelpActivityTest and
 * PayHistoryActivityTest use it too.
 */
package com.zenrovex.energyhousekeeper.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrovex.energyhousekeeper.AppRun;
import com.zenrovex.energyhousekeeper.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class PayActivityTest extends AppRun {

	/**
	 * Waits until the adapter holds exactly count items, then has the shadow build the row views
	 * so getChildAt(i) returns a row. Any other count never meets the condition.
	 */
	static View row(ListView list, int count, int i) {
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
		shadowOf(list).populateItems();
		return list.getChildAt(i);
	}

	@Test
	public void billsOpenExpandAndPay() {
		MainActivityTest.logIn(1);
		PayActivity pay = open(PayActivity.class, new Intent(app(), PayActivity.class));
		ListView list = pay.findViewById(R.id.pay_list);
		View paid = row(list, 2, 0);
		View unpaid = list.getChildAt(1);
		assertTrue(texts(paid).containsAll(List.of("2024-04-01", "￥216.25", "￥140.55", "已缴费")));
		assertTrue(texts(unpaid).containsAll(List.of("2024-05-01", "￥216.25", "￥87.95", "缴费")));
		// Only the unpaid bill's pay button is enabled.
		assertFalse(paid.findViewById(R.id.pay_btn_tv).isEnabled());
		assertTrue(unpaid.findViewById(R.id.pay_btn_tv).isEnabled());

		// Clicking the row itself, not its button, opens the bill detail; id, money and area
		// arrive as strings.
		list.performItemClick(unpaid, 1, 0);
		Intent bill = nextStarted();
		assertEquals(PaymentInfoActivity.class.getName(), bill.getComponent().getClassName());
		assertEquals(List.of("2", "304.2", "86.5", "4月能耗及物业费", "2024-04-01", "2024-04-30"),
				List.of(bill.getStringExtra("id"), bill.getStringExtra("money"), bill.getStringExtra("area"),
						bill.getStringExtra("zy"), bill.getStringExtra("lastTime"), bill.getStringExtra("thisTime")));
		PaymentInfoActivity info = open(PaymentInfoActivity.class, bill);
		// The detail joins the two dates with " 至 " in a single text.
		assertTrue(texts(info.getWindow().getDecorView()).contains("2024-04-01 至 2024-04-30"));
		ListView lines = info.findViewById(R.id.payment_info_list);
		View line = row(lines, 2, 0);
		assertTrue(texts(line).containsAll(List.of("客厅电表", "6050001", "4月电费", "1350.80kWh", "1437.40kWh", "￥45.90")));
		// Each click on a line's header toggles it. The first click shows the bottom text with
		// icon_jianxia, and the second hides it again with icon_jiantou. The row is looked up
		// again after each click instead of reusing the old view.
		for (int expand : new int[] { 1, 0 }) {
			line.findViewById(R.id.payinfo_ll).performClick();
			line = row(lines, 2, 0);
			assertEquals(expand == 1, line.findViewById(R.id.info_bottom_text_tv).getVisibility() == View.VISIBLE);
			assertEquals(expand == 1 ? R.drawable.icon_jianxia : R.drawable.icon_jiantou,
					shadowOf(((ImageView) line.findViewById(R.id.payinfo_iv)).getDrawable()).getCreatedFromResId());
		}

		unpaid.findViewById(R.id.pay_btn_tv).performClick();
		Intent payment = nextStarted();
		// The pay button passes money with two decimals, 304.20, whereas the detail intent had
		// 304.2.
		assertEquals("304.20", payment.getStringExtra("money"));
		assertEquals("2", payment.getStringExtra("id"));
		PaymentActivity paying = open(PaymentActivity.class, payment);
		assertEquals("￥304.20", ((TextView) paying.findViewById(R.id.payment_money_tv)).getText().toString());
		paying.findViewById(R.id.payment_pay_tv).performClick();
		// Paying ends with a toast saying payment is not enabled.
		waitFor(() -> "支付未开通，账单未支付".equals(ShadowToast.getTextOfLatestToast()));

		// The history button is on the first PayActivity, which stays open under the others.
		pay.findViewById(R.id.top_menu_right_tv).performClick();
		assertEquals(PayHistoryActivity.class.getName(), nextStarted().getComponent().getClassName());
	}
}
