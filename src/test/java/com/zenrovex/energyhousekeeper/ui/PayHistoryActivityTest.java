/*
 * Checks that the payment history lists two months with their amounts, using PayActivityTest.row()
 * to wait for both rows.
 */
package com.zenrovex.energyhousekeeper.ui;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.zenrovex.energyhousekeeper.AppRun;
import com.zenrovex.energyhousekeeper.R;

import org.junit.Test;

import java.util.List;

public class PayHistoryActivityTest extends AppRun {

	@Test
	public void monthsListedWithMoney() {
		MainActivityTest.logIn(1);
		PayHistoryActivity history = open(PayHistoryActivity.class, new Intent(app(), PayHistoryActivity.class));
		ListView list = history.findViewById(R.id.pay_history_list);
		// Rows are checked with containsAll, so order within a row and extra texts do not matter.
		assertTrue(texts(PayActivityTest.row(list, 2, 0)).containsAll(List.of("2024-03", "356", "216")));
		assertTrue(texts(list.getChildAt(1)).containsAll(List.of("2024-04", "304", "216")));
	}
}
