/*
 * Each file of the folder becomes a row in the media-store provider on the external video URI,
 * with name, absolute path, length and modification time in seconds but no duration. The launcher
 * entry is then picked by comparing labels. The splash is started and the main looper advanced
 * past its delay, and the activity it then started is built from that intent. Loading is not
 * forced inline here, so the grid's adapter is polled until it appears before each cell is
 * printed.
 */
package com.renrivel.videoplayer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

import mediastore.MediaStoreProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Runs the app under Robolectric as a device would: the videos of the folder named by
 * -Dfolder=DIR are put into the media store, the launcher activity starts, Splash's dialog is
 * answered with OK, and what each screen shows is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void run() throws Exception {
		// Without the mounted state the app reads the internal volume, as MainActivityTest shows,
		// and these external rows would not be listed.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
		Application app = RuntimeEnvironment.getApplication();
		// A missing folder makes listFiles return null, and Arrays.sort then throws
		// NullPointerException; sorting keeps the insertion order, and so the printed order,
		// stable across runs.
		File[] files = new File(System.getProperty("folder", ".")).listFiles(File::isFile);
		Arrays.sort(files);
		for (File file : files) {
			ContentValues row = new ContentValues();
			row.put(MediaStore.Video.Media.DISPLAY_NAME, file.getName());
			row.put(MediaStore.Video.Media.DATA, file.getAbsolutePath());
			row.put(MediaStore.Video.Media.SIZE, file.length());
			// DATE_ADDED is stored in seconds, so the millisecond timestamp is divided by 1000.
			row.put(MediaStore.Video.Media.DATE_ADDED, file.lastModified() / 1000);
			app.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, row);
		}

		// The launcher icon that bears the app's own name (MainTabs' icon is named "Videos").
		PackageManager pm = app.getPackageManager();
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(app.getPackageName());
		Class<? extends Activity> launcher = null;
		// Both Splash and MainTabs are launcher entries (MainTabsTest); the last entry whose label
		// equals the application label wins, and with none launcher stays null.
		for (ResolveInfo info : pm.queryIntentActivities(launch, 0)) {
			if (info.loadLabel(pm).toString().equals(app.getApplicationInfo().loadLabel(pm).toString())) {
				launcher = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
			}
		}
		Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
		// Advances the looper clock by 500 ms so Splash's delayed dialog is posted, as SplashTest
		// checks.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		AlertDialog dlg = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		System.out.println("[" + splash.getClass().getSimpleName() + "] dialog: "
				+ shadowOf(dlg).getTitle() + " / " + shadowOf(dlg).getMessage());
		dlg.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the work queued by the click, which starts the next activity.
		shadowOf(Looper.getMainLooper()).idle();

		// Building from the recorded intent keeps its extras, the same way a real start would.
		Intent next = shadowOf(splash).getNextStartedActivity();
		Activity grid = Robolectric.buildActivity(
				Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
				.setup().get();
		GridView gallery = (GridView) grid.findViewById(R.id.gridView1);
		// Waits at most 500 × 10 ms, about 5 s: the sleep lets background loading finish and idle
		// delivers its result; if the adapter is still null, getCount below throws.
		for (int i = 0; i < 500 && gallery.getAdapter() == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		ListAdapter adapter = gallery.getAdapter();
		System.out.println("[" + grid.getClass().getSimpleName() + "] " + adapter.getCount() + " videos:");
		for (int i = 0; i < adapter.getCount(); i++) {
			// A null convertView makes the adapter inflate a fresh cell for every position.
			View cell = adapter.getView(i, null, gallery);
			System.out.println("  " + ((TextView) cell.findViewById(R.id.android_gridview_text)).getText()
					+ " | " + ((TextView) cell.findViewById(R.id.android_gridview_text2)).getText());
		}
	}
}
