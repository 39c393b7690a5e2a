/*
 * Shows a Yes/No dialog offering a converter app, once when the screen is created and again each
 * time the down button is pressed. Pressing Yes closes the dialog and opens the app-store details
 * page through a market: URI.
 */
package com.renrivel.videoplayer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

public class Converter extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.conv);

		showDialog();
		Button bt = (Button) findViewById(R.id.down);
		bt.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				showDialog();
			}
		});
	}

	/**
	 * Each call builds a new dialog, and each button closes only the dialog that its own listener
	 * captured.
	 */
	void showDialog() {
		final AlertDialog dlg = new AlertDialog.Builder(this).create();

		dlg.setTitle("Download Flv Avi Converter..");
		dlg.setMessage("..........");
		dlg.setButton("No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
				dlg.dismiss();

			}
		});

		dlg.setButton2("Yes", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface arg0, int arg1) {
				dlg.dismiss();

				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri
						.parse("market://details?id=com.bug.flvconverter"));
				// If nothing handles market: URIs, startActivity throws ActivityNotFoundException,
				// and the toast reports it instead of ending the activity.
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					Toast.makeText(Converter.this, "No app store found", Toast.LENGTH_SHORT).show();
				}
			}
		});

		dlg.show();

	}

}
