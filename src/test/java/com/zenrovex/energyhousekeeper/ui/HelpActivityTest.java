/*
 * Checks the help screen's two entries from a type-1 session. The FAQ entry opens an expandable
 * list of question groups; expanding a group and clicking a question opens its detail. The
 * feedback entry refuses an empty text and then sends the typed text to the test server. Both
 * entries are clicked on the same HelpActivity, and follow() gives the screen each click starts.
 */
package com.zenrovex.energyhousekeeper.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrovex.energyhousekeeper.AppRun;
import com.zenrovex.energyhousekeeper.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class HelpActivityTest extends AppRun {

	/**
	 * Reads a TextView's text by id; a view of any other type fails with a ClassCastException.
	 */
	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void faqOpensQuestionAndFeedbackIsSent() {
		MainActivityTest.logIn(1);
		HelpActivity help = open(HelpActivity.class, new Intent(app(), HelpActivity.class));
		help.findViewById(R.id.heip_actRelativeLayoutpush).performClick();
		ExpandableListView groups = follow().findViewById(R.id.question_elv);
		// Waits for the two groups, then builds the row views; row 0 is the group that gets
		// clicked.
		View group = PayActivityTest.row(groups, 2, 0);
		assertEquals(List.of("账号问题", "缴费问题"), List.of(texts(group).get(0), texts(groups.getChildAt(1)).get(0)));
		// Expanding group 0 inserts its questions after it. After repopulating, the child count
		// goes from two to four, and row 1 is now the first question instead of the second group.
		groups.performItemClick(group, 0, 0);
		shadowOf((ListView) groups).populateItems();
		assertEquals(4, groups.getChildCount());
		assertEquals("如何注册账号？", texts(groups.getChildAt(1)).get(0));
		// The expanded group's arrow must come from icon_jianxia.
		assertEquals(R.drawable.icon_jianxia, shadowOf(((ImageView) groups.getChildAt(0)
				.findViewById(R.id.act_questionImageViewa)).getDrawable()).getCreatedFromResId());
		groups.getChildAt(1).performClick();
		// The detail content is the question, then " \r\n", then the answer.
		QuestionInfoActivity info = (QuestionInfoActivity) follow();
		assertEquals(List.of("账号问题", "2024-01-10", "如何注册账号？ \r\n在登录页点击“立即注册”，输入户号和图形验证码，再用手机号获取短信验证码完成注册。"),
				List.of(text(info, R.id.question_info_name), text(info, R.id.question_info_time), text(info, R.id.question_info_content)));

		help.findViewById(R.id.heip_actTicklingRelativeLayoutpush).performClick();
		FeedbackActivity feedback = (FeedbackActivity) follow();
		// With the field empty, submitting gives a local toast and the screen stays open.
		feedback.findViewById(R.id.login_tv).performClick();
		assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
		((EditText) feedback.findViewById(R.id.act_feedEditText)).setText("账单能否按季度出？");
		feedback.findViewById(R.id.login_tv).performClick();
		waitFor(() -> "反馈成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(feedback.isFinishing());
		// The list holds only this one text, so the empty attempt added nothing on the server.
		assertEquals(List.of("账单能否按季度出？"), server.feedback());
	}
}
