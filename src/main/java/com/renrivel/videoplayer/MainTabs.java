/*
 * Hosts two tabs, each backed by its own activity started through an Intent: "Videos" shows
 * VedioList and "Converter" shows Converter. Both tabs use the same indicator drawable. Tabs
 * appear in the order addTab is called, so Videos comes first and is the default tab.
 */
package com.renrivel.videoplayer;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

public class MainTabs extends TabActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		TabHost tabHost = getTabHost();

		// Setup the tab specifications, create the spec for each tab

		// Browse Tab
		TabHost.TabSpec browsespec = tabHost.newTabSpec("Videos");
		browsespec.setIndicator("Videos", getResources().getDrawable(
				R.drawable.browse_tab));

		Intent browsesIntent = new Intent(this, VedioList.class);
		browsespec.setContent(browsesIntent);

		// Converter Tab
		TabHost.TabSpec converterspec = tabHost.newTabSpec("Converter");
		converterspec.setIndicator("Converter", getResources().getDrawable(
				R.drawable.browse_tab));
		Intent converterIntent = new Intent(this, Converter.class);
		converterspec.setContent(converterIntent);

		tabHost.addTab(browsespec);
		tabHost.addTab(converterspec);

	}
}
