/*
 * Starts the ad SDK, shows the splash image, and after 500 ms shows a dialog that cannot be
 * dismissed. Its OK button opens MainActivity and finishes the splash, so pressing back does not
 * return here.
 */
package com.renrivel.videoplayer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import com.startapp.android.publish.adsCommon.StartAppSDK;

public class Splash extends Activity {
	private static final String TAG = null;

	private ImageView mUiBackground2 = null;
	protected boolean _active2 = true;
	protected int _splashTime2 = 5000;
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{

		super.onCreate(savedInstanceState);
		StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", true);
		setContentView(R.layout.splash);
		  
		mUiBackground2 = (ImageView) findViewById(R.id.uiBackground2);
		mUiBackground2.setBackgroundResource(R.drawable.splash);
       
        SplashScreen();

	}

	protected void SplashScreen() {

		Handler mHandler = new Handler();
		mHandler.postDelayed(new Runnable() {
			public void run() {
				// The delayed task can fire after the user has left; the isFinishing check skips
				// showing the dialog on an activity that could no longer display it.
				if (!isFinishing())
					about();

			}
		}, 500);
	}

	private void about()
	{
		final AlertDialog dlg = new AlertDialog.Builder(Splash.this).create();
		dlg.setTitle("Press Ok");
		// Because the dialog cannot be cancelled, OK is the only way forward from this screen.
		dlg.setCancelable(false);
		dlg.setMessage("Thank You For Download This Application");
		dlg.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
				dlg.dismiss();
				Intent i = new Intent(Splash.this, MainActivity.class);
				startActivity(i);
				finish();

			}
		});

		dlg.show();
	
	}
}
