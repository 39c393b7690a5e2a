/*
 * Tests VedioList over four external rows. It covers row texts and the checkbox flag, searching by
 * name prefix regardless of case, and the long-press info dialog that deletes or cancels. It also
 * covers the static path set by a tap, deleting by a non-normalized path, and the back-press
 * rating dialog. setUp registers and fills the provider and then builds the activity. externalRows
 * queries the provider directly, so deletes are checked where they land and not only in the list.
 */
package com.renrivel.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VedioListTest {

	VedioList list;
	ListView rows;

	@Before
	public void setUp() {
		MediaRows.register();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Row data and expected texts: 65,000 ms gives "1:05", 4,530,000 ms "1:15:30", 1536 bytes
		// 1536/1024 = "1.50 KB", 2,000,000 bytes about 1.907 MB shown as "1.91 MB", and null size
		// and duration give empty texts.
		MediaRows.add("external", "/sdcard/Movies/Alpha.mp4", 500L, 65_000L);
		MediaRows.add("external", "/sdcard/Movies/beta.mkv", 1536L, 4_530_000L);
		MediaRows.add("external", "/sdcard/Movies/Big.avi", 2_000_000L, 600_000L);
		MediaRows.add("external", "/sdcard/Movies/clip.3gp", null, null);
		list = Robolectric.buildActivity(VedioList.class).setup().get();
		rows = (ListView) list.findViewById(R.id.PhoneMusicList);
	}

	String text(int position, int id) {
		View row = rows.getAdapter().getView(position, null, rows);
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	int externalRows() {
		Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver()
				.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
		return cursor.getCount();
	}

	@Test
	public void listShowsNameSizeAndDuration() {
		assertEquals(4, rows.getAdapter().getCount());
		assertEquals("Alpha.mp4", text(0, R.id.title));
		assertEquals("500 bytes", text(0, R.id.artist));
		assertEquals("1:05", text(0, R.id.duration));
		assertEquals("1.50 KB", text(1, R.id.artist));
		assertEquals("1:15:30", text(1, R.id.duration));
		assertEquals("1.91 MB", text(2, R.id.artist));
		assertEquals("clip.3gp", text(3, R.id.title));
		assertEquals("", text(3, R.id.artist) + text(3, R.id.duration));

		View row = rows.getAdapter().getView(0, null, rows);
		// The checkbox is hidden by default.
		assertEquals(View.GONE, row.findViewById(R.id.list_checkbox).getVisibility());
		// The static flag is read when getView runs, and it is reset right after so it does not
		// leak into later tests.
		VedioList.isCheckboxVisible = true;
		row = rows.getAdapter().getView(0, null, rows);
		VedioList.isCheckboxVisible = false;
		assertEquals(View.VISIBLE, row.findViewById(R.id.list_checkbox).getVisibility());
	}

	@Test
	public void searchKeepsNamesStartingWithTheTextInAnyCase() {
		EditText search = (EditText) list.findViewById(R.id.searchListEdittext);
		View button = list.findViewById(R.id.searchList_button);
		// "B" keeps beta.mkv and Big.avi: a case-blind prefix match that drops Alpha.mp4 and
		// clip.3gp.
		search.setText("B");
		button.performClick();
		assertEquals(2, rows.getAdapter().getCount());
		assertEquals("beta.mkv", text(0, R.id.title));
		assertEquals("Big.avi", text(1, R.id.title));

		rows.getOnItemLongClickListener().onItemLongClick(rows, null, 0, 0);
		AlertDialog info = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(info).getMessage().toString().startsWith("File Name : beta.mkv\n\n"));
		// Positive deletes the filtered row at position 0 (beta.mkv). The filtered list drops to 1
		// row and the provider to 3, and in the full vediosList Big.avi moves to index 1 (Alpha,
		// Big, clip).
		info.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, rows.getAdapter().getCount());
		assertEquals("Big.avi", text(0, R.id.title));
		assertEquals(3, externalRows());
		assertEquals(3, VedioList.vediosList.size());
		assertEquals("Big.avi", VedioList.vediosList.get(1).getName());

		// An empty search restores every remaining row.
		search.setText("");
		button.performClick();
		assertEquals(3, rows.getAdapter().getCount());

		// A text that matches nothing leaves an empty list, not the full one.
		search.setText("zzz");
		button.performClick();
		assertEquals(0, rows.getAdapter().getCount());

		// list_button points the adapter's listData at the same createPlayList instance, checked
		// by identity.
		list.findViewById(R.id.list_button).performClick();
		assertSame(VedioList.createPlayList, ((VideoListViewAdapter) rows.getAdapter()).listData);

		search.setText("b");
		button.performClick();
		// After filtering with "b" only Big.avi remains, so position 0 of the filtered rows, not
		// of the full list, decides FILE_PATH.
		rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
		assertEquals("/sdcard/Movies/Big.avi", VedioList.FILE_PATH);
	}

	@Test
	public void longPressInfoDeleteRemovesTheRowAndTheEntryAndCancelKeepsThem() {
		rows.getOnItemLongClickListener().onItemLongClick(rows, null, 1, 1);
		AlertDialog info = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Info", shadowOf(info).getTitle());
		assertTrue(shadowOf(info).getMessage().toString().startsWith("File Name : beta.mkv\n\n"));
		// Negative only closes the dialog, and all 4 provider rows remain.
		info.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(info.isShowing());
		assertEquals(4, externalRows());

		rows.getOnItemLongClickListener().onItemLongClick(rows, null, 1, 1);
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE)
				.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, externalRows());
		assertEquals(3, rows.getAdapter().getCount());
		assertEquals("Big.avi", text(1, R.id.title));

		rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 1);
		assertEquals("/sdcard/Movies/Big.avi", VedioList.FILE_PATH);
	}

	@Test
	public void deleteFallsBackToTheAbsolutePath() {
		// The row is stored under a path containing ".."; 5 rows before the call and 4 after show
		// that the delete finds it through that path.
		MediaRows.add("external", "/sdcard/Movies/../Clips/c.mp4", 10L, 1000L);
		VedioList.deleteFileFromMediaStore(list.getContentResolver(), new File("/sdcard/Movies/../Clips/c.mp4"));
		assertEquals(4, externalRows());
	}

	@Test
	public void backAsksForARatingNoFinishesAndRateOpensTheStore() {
		// Here the message is "Rate it !!", and nothing finishes until a button is pressed.
		list.onBackPressed();
		AlertDialog rate = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Rate it !!", shadowOf(rate).getMessage());
		assertFalse(list.isFinishing());
		// The buttons are the reverse of MainActivity's: negative opens this store page and the
		// list stays open.
		rate.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Uri.parse("market://details?id=com.bug.videoplayer"),
				shadowOf(list).getNextStartedActivity().getData());
		assertFalse(list.isFinishing());

		list.onBackPressed();
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE)
				.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(list).getNextStartedActivity());
		assertTrue(list.isFinishing());

		// With unresolvable intents failing, negative shows "No app store found".
		shadowOf(list.getApplication()).checkActivities(true);
		list.onBackPressed();
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_NEGATIVE)
				.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("No app store found", ShadowToast.getTextOfLatestToast());
	}
}
