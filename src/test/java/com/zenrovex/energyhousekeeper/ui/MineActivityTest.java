/*
 * Checks the profile screen. It shows the four profile fields for account 100001 and then runs the
 * avatar flow from picking a gallery image, through cropping, to upload. Each result in the flow
 * is handed back by hand. The choice dialog starts a content pick, and the picked uri starts a
 * crop whose output file the test writes itself. The crop result then leads to an upload, whose
 * stored path is read from Self.
 */
package com.zenrovex.energyhousekeeper.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.TextView;

import com.zenrovex.energyhousekeeper.AppRun;
import com.zenrovex.energyhousekeeper.R;
import com.zenrovex.energyhousekeeper.entity.Self;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class MineActivityTest extends AppRun {

	@Test
	public void profileShownAndAvatarUploaded() throws Exception {
		MainActivityTest.logIn(1);
		MineActivity mine = open(MineActivity.class, new Intent(app(), MineActivity.class));
		List<String> profile = new ArrayList<>();
		// A non-empty address is taken as the sign that the profile reply was applied.
		waitFor(() -> ((TextView) mine.findViewById(R.id.mine_paddr_tv)).getText().length() > 0);
		for (int id : new int[] { R.id.mine_unumber_tv, R.id.mine_uname_tv, R.id.mine_pname_tv, R.id.mine_paddr_tv }) {
			profile.add(((TextView) mine.findViewById(id)).getText().toString());
		}
		assertEquals(List.of("100001", "张伟", "绿源物业管理有限公司", "北京市海淀区清河路8号3单元502室"), profile);

		mine.findViewById(R.id.mine_faceimage).performClick();
		ShadowAlertDialog choice = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("选择本地图片", choice.getItems()[0].toString());
		// Item 0 is the local-image choice, which must start an ACTION_GET_CONTENT request for a
		// result.
		choice.clickOnItem(0);
		Intent gallery = shadowOf(mine).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
		// Returning a content uri as the pick result makes the screen start a crop request.
		shadowOf(mine).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		Intent crop = shadowOf(mine).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());

		// The JPEG bytes of a 32x32 bitmap at quality 90 are written to the crop output and later
		// compared with the uploaded file.
		Bitmap photo = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		photo.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
		// The crop output must be faceImage.jpg in external storage. No crop app runs here, so the
		// test creates the folder and writes the bytes itself.
		File out = new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		assertEquals(new File(Environment.getExternalStorageDirectory(), "faceImage.jpg"), out);
		out.getParentFile().mkdirs();
		Files.write(out.toPath(), jpeg.toByteArray());
		// The crop result also carries the bitmap under "data".
		shadowOf(mine).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
		String path = new Self(app()).getPicPath();
		assertTrue(path.length() > 0);
		// The server's file at the path saved in Self must match the written bytes exactly.
		assertArrayEquals(jpeg.toByteArray(), server.file(path));
	}
}
