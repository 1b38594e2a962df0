/*
 * Tests the message list of a type-1 session. openMessages() waits for two messages and checks
 * that their titles and bodies are shown. One test then deletes everything in edit mode, and the
 * other opens the first message. Both tests end by waiting on the test server's state, not on the
 * screen.
 */
package com.zenrovex.energyhousekeeper.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.zenrovex.energyhousekeeper.AppRun;
import com.zenrovex.energyhousekeeper.R;

import org.junit.Test;

import java.util.List;

public class MessageActivityTest extends AppRun {
	private static final String TITLE = "系统维护通知";
	private static final String CONTENT = "系统将于5月25日凌晨2:00至4:00进行维护，期间暂停数据查询。";
	private ListView list;

	private MessageActivity openMessages() {
		MainActivityTest.logIn(1);
		MessageActivity messages = open(MessageActivity.class, new Intent(app(), MessageActivity.class));
		list = messages.findViewById(R.id.message_list);
		waitFor(() -> list.getCount() == 2);
		// Each row shows both a title and its content, so three strings from two rows make only a
		// partial check.
		assertTrue(MainActivityTest.rows(list).containsAll(List.of(TITLE, CONTENT, "用电量异常提醒")));
		return messages;
	}

	@Test
	public void editSelectAllDeletesEverything() {
		MessageActivity messages = openMessages();
		// The right-hand top button enters edit mode and shows the bottom bar with select-all and
		// delete.
		messages.findViewById(R.id.top_menu_right_tv).performClick();
		assertEquals(View.VISIBLE, messages.findViewById(R.id.mess_bottom_ll).getVisibility());
		messages.findViewById(R.id.mess_all_select).performClick();
		messages.findViewById(R.id.mess_all_delete).performClick();
		// The list is empty right away, before the server has removed messages 1 and 2.
		assertEquals(0, list.getCount());
		waitFor(() -> server.message(1) == null && server.message(2) == null);
	}

	@Test
	public void rowOpensDetailAndMarksItRead() {
		openMessages();
		list.getChildAt(0).findViewById(R.id.rl_all).performClick();
		Intent next = nextStarted();
		assertEquals(MessageDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(TITLE, next.getStringExtra("title"));
		assertEquals(CONTENT, next.getStringExtra("content"));
		MessageDetailActivity detail = open(MessageDetailActivity.class, next);
		assertTrue(texts(detail.getWindow().getDecorView()).containsAll(List.of(TITLE, CONTENT)));
		// After the detail opens, message 1's state on the server must become 1.
		waitFor(() -> server.message(1).optInt("state") == 1);
	}
}
