/*
 * Plays one video chosen by another screen and keeps a seek bar and two time labels in step with
 * it. onCreate sets the orientation from MainActivity.pot and picks the path: VedioList.FILE_PATH
 * when the intent carries "index", otherwise MainActivity.filen. It then starts playback and
 * schedules mUpdateTimeTask, which rereads duration and position every 100 ms and posts itself
 * again. A drag on the bar stops that loop, seeks to the matching time and restarts it, and
 * onDestroy removes the task so it stops touching views once the activity is gone.
 */
package com.renrivel.videoplayer;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

public class Player extends Activity implements SeekBar.OnSeekBarChangeListener {

	private VideoView videoView;
	private SeekBar videoProgressBar;
	private TextView videoCurrentDurationLabel, videoTotalDurationLabel;
	/**
	 * Created with the activity, so the handler's posts run on the main thread, where the views
	 * may be touched.
	 */
	private Handler mHandler = new Handler();
	private Utilities utils = new Utilities();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// pot is a static flag that must already be set when Player starts; true asks for
		// portrait, false for landscape.
		if (MainActivity.pot) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		setContentView(R.layout.player);

		videoView = (VideoView) findViewById(R.id.videoView);
		videoProgressBar = (SeekBar) findViewById(R.id.videoProgressBar);
		videoCurrentDurationLabel = (TextView) findViewById(R.id.videoCurrentDurationLabel);
		videoTotalDurationLabel = (TextView) findViewById(R.id.videoTotalDurationLabel);
		videoProgressBar.setOnSeekBarChangeListener(this);

		// VedioList starts Player with the "index" extra after storing the path in FILE_PATH;
		// MainActivity stores the tapped path in filen.
		if (getIntent().hasExtra("index")) {
			videoView.setVideoPath(VedioList.FILE_PATH);
		} else {
			videoView.setVideoPath(MainActivity.filen);
		}
		videoView.start();
		updateProgressBar();
	}

	public void updateProgressBar() {
		mHandler.postDelayed(mUpdateTimeTask, 100);
	}

	/**
	 * One tick of the display loop; PlayerTest shows a duration of 4,530,000 ms shown as "1:15:30"
	 * and a start position of 0 shown as "0:00" with progress 0.
	 */
	private Runnable mUpdateTimeTask = new Runnable() {
		public void run() {
			long totalDuration = videoView.getDuration();
			long currentDuration = videoView.getCurrentPosition();

			videoTotalDurationLabel.setText(utils.milliSecondsToTimer(totalDuration));
			videoCurrentDurationLabel.setText(utils.milliSecondsToTimer(currentDuration));
			videoProgressBar.setProgress(utils.getProgressPercentage(currentDuration, totalDuration));

			// Reposting keeps the loop alive until removeCallbacks runs; nothing else stops it.
			mHandler.postDelayed(this, 100);
		}
	};

	/**
	 * Left empty so seeking happens only when the finger lifts, not on every step of a drag.
	 */
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromTouch) {
	}

	public void onStartTrackingTouch(SeekBar seekBar) {
		// Stops the ticks so they do not move the thumb back while the user drags it.
		mHandler.removeCallbacks(mUpdateTimeTask);
	}

	public void onStopTrackingTouch(SeekBar seekBar) {
		mHandler.removeCallbacks(mUpdateTimeTask);
		// Maps a percentage to milliseconds; PlayerTest shows 50 of 4,530,000 ms giving 2,265,000
		// ms.
		int currentPosition = utils.progressToTimer(seekBar.getProgress(), videoView.getDuration());
		videoView.seekTo(currentPosition);
		// Restarts the loop that onStartTrackingTouch and the line above removed.
		updateProgressBar();
	}

	@Override
	protected void onDestroy() {
		// Without this the pending task would run after the views are destroyed.
		mHandler.removeCallbacks(mUpdateTimeTask);
		super.onDestroy();
	}
}
