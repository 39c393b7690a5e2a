/*
 * Test helper that fills the media-store provider: register() must run before add(), because add
 * inserts through the content resolver into the volume's video URI.
 */
package com.renrivel.videoplayer;

import android.content.ContentValues;
import android.provider.MediaStore;

import mediastore.MediaStoreProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Puts video rows into the media-store stand-in, as the device's scanner would. */
class MediaRows {

	static void register() {
		Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
	}

	static void add(String volume, String path, Long size, Long duration) {
		ContentValues row = new ContentValues();
		// The display name is the text after the last '/', so "/sdcard/Movies/a.mp4" gives
		// "a.mp4".
		row.put(MediaStore.Video.Media.DISPLAY_NAME, path.substring(path.lastIndexOf('/') + 1));
		row.put(MediaStore.Video.Media.DATA, path);
		// A null size or duration is put into the row as a null value, which the screens show as
		// empty text.
		row.put(MediaStore.Video.Media.SIZE, size);
		row.put(MediaStore.Video.Media.DURATION, duration);
		RuntimeEnvironment.getApplication().getContentResolver()
				.insert(MediaStore.Video.Media.getContentUri(volume), row);
	}
}
