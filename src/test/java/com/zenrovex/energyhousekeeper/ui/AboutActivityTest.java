/*
 * Drives the About screen against the test server. It checks the version label and the
 * update-check message before and after the server's version is raised to 2.0. It then checks the
 * two rows that open a GnjsActivity holding a ten-picture list.
 */
package com.zenrovex.energyhousekeeper.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrovex.energyhousekeeper.AppRun;
import com.zenrovex.energyhousekeeper.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class AboutActivityTest extends AppRun {

	/**
	 * Clicks the update row and waits for a dialog with exactly this message. Waiting for a
	 * particular message, not just any dialog, matters on the second call, where the earlier
	 * dialog stays the latest until the new reply arrives.
	 */
	private static void checkSays(AboutActivity about, String message) {
		about.findViewById(R.id.regard_aactRelativeLayoutpusha).performClick();
		waitFor(() -> {
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			return dialog != null && message.equals(String.valueOf(shadowOf(dialog).getMessage()));
		});
	}

	@Test
	public void versionCheckAndPages() {
		AboutActivity about = open(AboutActivity.class, new Intent(app(), AboutActivity.class));
		// The label uses two spaces between the word and the app's version name.
		assertEquals("版本  1.0", ((TextView) about.findViewById(R.id.versionTextView)).getText().toString());
		checkSays(about, "已经是最新版本！");
		server.setVersion("2.0");
		checkSays(about, "已有新版本,是否更新？");

		int[][] pages = { { R.id.regard_actRelativeLayoutpushb, R.string.regards_function },
				{ R.id.regard_aactRelativeLayoutpushc, R.string.regards_my } };
		for (int[] page : pages) {
			about.findViewById(page[0]).performClick();
			GnjsActivity shown = (GnjsActivity) follow();
			assertEquals(app().getString(page[1]), ((TextView) shown.findViewById(R.id.top_menu_center_tv)).getText().toString());
			ListView pictures = shown.findViewById(R.id.samllListView);
			// populateItems makes the ListView create its child views, so getChildAt(0) exists. A
			// positive intrinsic height shows that the first picture has a real drawable.
			shadowOf(pictures).populateItems();
			assertEquals(10, pictures.getAdapter().getCount());
			assertTrue(((ImageView) pictures.getChildAt(0)).getDrawable().getIntrinsicHeight() > 0);
		}
	}
}
