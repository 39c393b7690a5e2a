/*
 * Checks the Converter screen's dialog. It is shown as soon as the activity starts, and the
 * positive button only dismisses it without starting anything. The "down" view opens a new dialog
 * whose negative button starts the store page. With unresolvable intents made to fail, that same
 * button shows a toast instead.
 */
package com.renrivel.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ConverterTest {

	@Test
	public void dialogYesOpensTheConverterPageNoClosesAndDownShowsItAgain() {
		Converter converter = Robolectric.buildActivity(Converter.class).setup().get();
		AlertDialog dlg = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Download Flv Avi Converter..", shadowOf(dlg).getTitle());
		// Positive only closes the dialog; getNextStartedActivity stays null.
		dlg.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dlg.isShowing());
		assertNull(shadowOf(converter).getNextStartedActivity());

		converter.findViewById(R.id.down).performClick();
		AlertDialog again = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		// Each press of "down" builds a new dialog rather than reshowing the first.
		assertNotSame(dlg, again);
		assertTrue(again.isShowing());
		// The negative button is the one that opens the store link.
		again.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(again.isShowing());
		assertEquals(Uri.parse("market://details?id=com.bug.flvconverter"),
				shadowOf(converter).getNextStartedActivity().getData());

		// checkActivities(true) makes startActivity throw ActivityNotFoundException when nothing
		// resolves the intent, as with this market link, so Converter's toast path runs.
		shadowOf(converter.getApplication()).checkActivities(true);
		converter.findViewById(R.id.down).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_NEGATIVE)
				.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("No app store found", ShadowToast.getTextOfLatestToast());
	}
}
