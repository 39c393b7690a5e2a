/*
 * Tests the grid screen, MainActivity, against rows in the media-store provider. It covers which
 * volume is read, what each cell shows, the long-press info dialog that shares a file, and the
 * back-press rating dialog. setUp registers the provider and runs AsyncTask work on the calling
 * thread, so loading is complete when setup() returns. open() builds a fresh activity and text()
 * inflates one cell and reads one of its TextViews.
 */
package com.renrivel.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Both fields are replaced on every open(), so a test that opens twice reads only the newest
	 * screen.
	 */
	MainActivity grid;
	GridView gallery;

	@Before
	public void setUp() {
		MediaRows.register();
		// Runnable::run executes background work inline; without it the adapter could still be
		// null when the assertions run, which is why Start has to poll instead.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	void open() {
		grid = Robolectric.buildActivity(MainActivity.class).setup().get();
		gallery = (GridView) grid.findViewById(R.id.gridView1);
	}

	String text(int position, int id) {
		// A null convertView forces a new cell, so each call reflects the adapter's current data.
		View cell = gallery.getAdapter().getView(position, null, gallery);
		return ((TextView) cell.findViewById(id)).getText().toString();
	}

	@Test
	public void gridListsTheExternalVideosWithNameSizeAndFont() {
		// Mounted storage selects the external volume, so the internal c.mp4 is left out and 3
		// cells remain.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MediaRows.add("external", "/sdcard/Movies/a.mp4", 500L, 1000L);
		// A row with no size gives an empty size text, checked for position 1 below.
		MediaRows.add("external", "/sdcard/Movies/nosize.mp4", null, 1000L);
		// 3 × 1024 × 1024 = 3,145,728 bytes shows as "3.00 MB", while 500 bytes stays "500 bytes".
		MediaRows.add("external", "/sdcard/Movies/b.mkv", 3L * 1024 * 1024, 1000L);
		MediaRows.add("internal", "/system/media/c.mp4", 10L, 1000L);
		open();

		ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals("Click To Play", shadowOf(loading).getMessage());
		// The "Click To Play" progress dialog exists but has already been dismissed once loading
		// ended.
		assertFalse(loading.isShowing());
		assertEquals(3, gallery.getAdapter().getCount());
		assertEquals("a.mp4", text(0, R.id.android_gridview_text));
		assertEquals("500 bytes", text(0, R.id.android_gridview_text2));
		assertEquals("nosize.mp4", text(1, R.id.android_gridview_text));
		assertEquals("", text(1, R.id.android_gridview_text2));
		assertEquals("b.mkv", text(2, R.id.android_gridview_text));
		assertEquals("3.00 MB", text(2, R.id.android_gridview_text2));
		View cell = gallery.getAdapter().getView(0, null, gallery);
		// The family name of the cell's typeface shows the name text uses the simplebold.ttf
		// asset.
		assertEquals("simplebold.ttf", shadowOf(((TextView) cell.findViewById(R.id.android_gridview_text))
				.getTypeface()).getFontDescription().getFamilyName());
	}

	@Test
	public void withoutExternalStorageTheGridAndVideoListReadTheInternalVolume() {
		// Storage state is not set to mounted here, so only the internal row c.mp4 is read, and
		// the static MainActivity.VideoList is filled from it too.
		MediaRows.add("external", "/sdcard/Movies/a.mp4", 500L, 1000L);
		MediaRows.add("internal", "/system/media/c.mp4", 2048L, 1000L);
		open();

		assertEquals(1, gallery.getAdapter().getCount());
		assertEquals("c.mp4", text(0, R.id.android_gridview_text));
		assertEquals(1, MainActivity.VideoList.size());
		assertEquals("c.mp4", MainActivity.VideoList.get(0).getName());
		// 2048 bytes give "2.00 KB" and a duration of 1000 ms gives "0:01".
		assertEquals("2.00 KB", MainActivity.VideoList.get(0).getSize());
		assertEquals("0:01", MainActivity.VideoList.get(0).getTime());
	}

	@Test
	public void longPressShowsInfoAndShareSendsTheFile() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MediaRows.add("external", "/sdcard/Movies/a.mp4", 500L, 1000L);
		MediaRows.add("external", "/sdcard/Movies/b.mkv", 500L, 1000L);
		open();

		// Position 1 is b.mkv; the info message starts with its name and then its path.
		gallery.getOnItemLongClickListener().onItemLongClick(gallery, null, 1, 1);
		AlertDialog info = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Info", shadowOf(info).getTitle());
		String message = shadowOf(info).getMessage().toString();
		assertTrue(message, message.startsWith("File Name : b.mkv\n\nFile Path : /sdcard/Movies/b.mkv\n\n"));
		info.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		Intent chooser = shadowOf(grid).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(Uri.parse("file:///sdcard/Movies/b.mkv"), send.getParcelableExtra(Intent.EXTRA_STREAM));

		gallery.getOnItemLongClickListener().onItemLongClick(gallery, null, 0, 0);
		AlertDialog cancel = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		// Negative only closes the dialog; nothing is started.
		cancel.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(cancel.isShowing());
		assertEquals(null, shadowOf(grid).getNextStartedActivity());
	}

	@Test
	public void backAsksForARatingYesOpensTheStoreAndNoFinishes() {
		open();
		// Back asks for a rating; positive opens this app's store page and finishes, negative
		// finishes without starting anything.
		grid.onBackPressed();
		AlertDialog rate = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Please Rate !!", shadowOf(rate).getTitle());
		rate.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Uri.parse("market://details?id=com.renrivel.videoplayer"),
				shadowOf(grid).getNextStartedActivity().getData());
		assertTrue(grid.isFinishing());

		open();
		grid.onBackPressed();
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_NEGATIVE)
				.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(null, shadowOf(grid).getNextStartedActivity());
		assertTrue(grid.isFinishing());

		// With unresolvable intents failing, positive shows "No app store found" and the screen
		// still finishes.
		shadowOf(grid.getApplication()).checkActivities(true);
		open();
		grid.onBackPressed();
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE)
				.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("No app store found", ShadowToast.getTextOfLatestToast());
		assertTrue(grid.isFinishing());
	}
}
