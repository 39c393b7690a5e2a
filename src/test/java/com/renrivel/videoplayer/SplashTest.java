/*
 * Checks that Splash shows its background at once. A non-cancelable "Press Ok" dialog appears only
 * after 500 ms of main-looper time, and OK starts MainActivity and finishes Splash.
 */
package com.renrivel.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

	@Test
	public void launchShowsTheDialogAfterHalfASecondAndOkOpensTheGrid() {
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		assertNotNull(splash.findViewById(R.id.uiBackground2).getBackground());
		// No dialog yet, because it is posted with a delay and the looper clock has not moved.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// idleFor moves the paused looper clock forward 500 ms and runs what became due, which
		// posts the dialog.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		AlertDialog dlg = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Press Ok", shadowOf(dlg).getTitle());
		assertEquals("Thank You For Download This Application", shadowOf(dlg).getMessage());
		// Not cancelable, so the user can leave the dialog only through its button.
		assertFalse(shadowOf(dlg).isCancelable());

		dlg.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}
}
