/*
 * Tests how Player is reached and what it shows. Rows are tapped on the grid and on the list, the
 * first frame's shape decides the orientation, and the bar and time labels follow the video and
 * seek it. setUp registers the provider, runs AsyncTask work inline and mounts external storage.
 * It then adds wide.mp4 at position 0 and tall.mp4 at position 1. tap() clicks a row, takes the
 * intent that click started and builds Player from it, so extras such as "index" reach Player.
 */
package com.renrivel.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.widget.AdapterView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

	@Before
	public void setUp() {
		MediaRows.register();
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MediaRows.add("external", "/sdcard/Movies/wide.mp4", 500L, 1000L);
		MediaRows.add("external", "/sdcard/Movies/tall.mp4", 500L, 1000L);
	}

	/** Taps a row as the user would and opens the Player that the tap started. */
	Player tap(Activity activity, int listId, int position) {
		AdapterView<?> list = (AdapterView<?>) activity.findViewById(listId);
		// performItemClick calls the item-click listener as a touch would, with the position also
		// passed as the row id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Player.class.getName(), intent.getComponent().getClassName());
		// Building with the recorded intent passes its extras, so Player chooses the same path as
		// on a device.
		return Robolectric.buildActivity(Player.class, intent).setup().get();
	}

	VideoView video(Player player) {
		return (VideoView) player.findViewById(R.id.videoView);
	}

	@Test
	public void gridTapPlaysTheTappedFile() {
		MainActivity grid = Robolectric.buildActivity(MainActivity.class).setup().get();
		VideoView video = video(tap(grid, R.id.gridView1, 1));
		assertEquals("/sdcard/Movies/tall.mp4", shadowOf(video).getVideoPath());
		assertTrue(video.isPlaying());
	}

	@Test
	public void listTapPlaysTheTappedFileAndTheListFinishes() {
		VedioList list = Robolectric.buildActivity(VedioList.class).setup().get();
		VideoView video = video(tap(list, R.id.PhoneMusicList, 1));
		assertEquals("/sdcard/Movies/tall.mp4", shadowOf(video).getVideoPath());
		assertTrue(video.isPlaying());
		// The list screen finishes itself after starting Player.
		assertTrue(list.isFinishing());
	}

	@Test
	public void aPortraitFrameOpensPortraitAndALaterLandscapeFrameLandscape() {
		// Frames at time 1 set each file's shape, 320×180 wide and 180×320 tall; tapping tall
		// (position 1) gives portrait and sets pot, then tapping wide (position 0) gives landscape
		// and clears it, because pot is static and each tap overwrites it.
		ShadowMediaMetadataRetriever.addFrame("/sdcard/Movies/wide.mp4", 1,
				Bitmap.createBitmap(320, 180, Bitmap.Config.ARGB_8888));
		ShadowMediaMetadataRetriever.addFrame("/sdcard/Movies/tall.mp4", 1,
				Bitmap.createBitmap(180, 320, Bitmap.Config.ARGB_8888));
		MainActivity grid = Robolectric.buildActivity(MainActivity.class).setup().get();

		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT,
				tap(grid, R.id.gridView1, 1).getRequestedOrientation());
		assertTrue(MainActivity.pot);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE,
				tap(grid, R.id.gridView1, 0).getRequestedOrientation());
		assertFalse(MainActivity.pot);
	}

	@Test
	public void barAndTimesFollowTheVideoAndMovingTheBarSeeks() {
		// No "index" extra is given, so Player plays MainActivity.filen, set here directly.
		MainActivity.filen = "/sdcard/Movies/wide.mp4";
		Player player = Robolectric.buildActivity(Player.class).setup().get();
		// The duration is set before the first tick at 100 ms, so idleFor(100) runs exactly one
		// update: 4,530,000 ms is 1 h 15 min 30 s, shown as "1:15:30".
		shadowOf(video(player)).setDuration(4_530_000);
		SeekBar bar = (SeekBar) player.findViewById(R.id.videoProgressBar);
		TextView current = (TextView) player.findViewById(R.id.videoCurrentDurationLabel);
		TextView total = (TextView) player.findViewById(R.id.videoTotalDurationLabel);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals("1:15:30", total.getText().toString());
		assertEquals("0:00", current.getText().toString());
		assertEquals(0, bar.getProgress());

		// setProgress followed by the two tracking calls imitates a drag ending at 50%: 50% of
		// 4,530,000 ms is 2,265,000 ms, that is 37 min 45 s, shown as "37:45" on the next tick.
		bar.setProgress(50);
		player.onStartTrackingTouch(bar);
		player.onStopTrackingTouch(bar);
		assertEquals(2_265_000, video(player).getCurrentPosition());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals("37:45", current.getText().toString());
		assertEquals(50, bar.getProgress());
	}
}
