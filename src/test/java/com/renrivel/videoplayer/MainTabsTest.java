/*
 * Checks that the manifest gives both Splash and MainTabs a launcher entry, and that MainTabs
 * registers tabs tagged "Videos" and "Converter". Those tabs' content intents open VedioList and
 * Converter.
 */
package com.renrivel.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.TabHost;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

	@Test
	public void theManifestGivesTheTabsALauncherEntry() {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		List<String> names = new ArrayList<>();
		for (ResolveInfo info : RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(launcher, 0)) {
			names.add(info.activityInfo.name);
		}
		// containsAll ignores order and tolerates further launcher entries.
		assertTrue(names.containsAll(Arrays.asList(Splash.class.getName(), MainTabs.class.getName())));
	}

	@Test
	public void tabsOpenTheVideoListAndTheConverter() {
		TabHost tabHost = Robolectric.buildActivity(MainTabs.class).setup().get().getTabHost();
		// Each tab is looked up by its tag, and its content intent's component names the activity
		// the tab shows.
		assertEquals(VedioList.class.getName(), shadowOf(shadowOf(tabHost).getSpecByTag("Videos"))
				.getContentAsIntent().getComponent().getClassName());
		assertEquals(Converter.class.getName(), shadowOf(shadowOf(tabHost).getSpecByTag("Converter"))
				.getContentAsIntent().getComponent().getClassName());
	}
}
