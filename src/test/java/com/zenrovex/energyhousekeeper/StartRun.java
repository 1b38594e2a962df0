package com.zenrovex.energyhousekeeper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;

import java.time.Duration;

/**
 * The README's start: StartActivity launched as Android's launcher would, past its 3-second splash,
 * printing the screen reached and its visible texts. Run with -Dtest=StartRun.
 */
public class StartRun extends AppRun {
	@Test
	public void start() {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName(app(), StartActivity.class.getName());
		open(StartActivity.class, launch);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Activity screen = follow();
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("Screen reached: " + screen.getClass().getSimpleName());
		System.out.println("Visible texts: " + texts(screen.getWindow().getDecorView()));
	}
}
