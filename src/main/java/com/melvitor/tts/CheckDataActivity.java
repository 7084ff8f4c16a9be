package com.melvitor.tts;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;

import java.io.File;

import unnamed.Config;
import unnamed.InstallHelper;
import unnamed.Messages;

public class CheckDataActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// No UI of its own
		setTheme(android.R.style.Theme_NoDisplay);
		
		super.onCreate(savedInstanceState);
			
		if (Config.useEspeak) {
			if (InstallHelper.isDataInstalled()) {
				// The third argument is the voices-on-SD flag set in onActivityResult. This path
				// always passes true.
				InstallHelper.saveState(this, true, true);
				setResult(Activity.RESULT_OK);
				finish();
			} else {
				/* For espeak, open Google TTS engine settings */
				Context config = null;
				try {
					config = createPackageContext("com.google.tts", 0);
				} catch (PackageManager.NameNotFoundException e) {
					/* In case it's uninstalled... or not installed to begin with */
					setResult(1);
					// finish() does not return. config stays null, so the block below is skipped.
					finish();
				}
				
				if (config != null) {
					// Create the intent to launch the configuration dialog
			        Intent intent = new Intent();
			        intent.setClassName(config, "com.google.tts.ConfigurationManager");
			        try {
						// Request code 2 is handled by the configuration branch of
						// onActivityResult.
						startActivityForResult(intent, 2);
						for (int i = 0; i < 3; i++) {
							/* Show the configuration hint */
							InstallHelper.showMessage(this, Messages.OPEN_CONFIG, true);
						}
			        } catch (ActivityNotFoundException e) {
			        	for (int i = 0; i < 3; i++) {
			        		InstallHelper.showMessage(this, Messages.ENGINE_MISSING);	
			        	}
			        	// Give up and bail
			        	return;
			        }
				}
			}
		} else {
			
			/* For svox, dismiss as soon as installation is verified */
			Intent intent = new Intent(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
			try {
				// Request code 1 is handled by the data-check branch of onActivityResult.
				startActivityForResult(intent, 1);
			} catch (ActivityNotFoundException e) {
				// No activity can check the data
				if (InstallHelper.isTtsAvailable(this)) {
					// No data check, but the TTS engine is available
					setResult(Activity.RESULT_OK);
					finish();
				} else {
					InstallHelper.showMessage(this, Messages.DATA_MISSING, true);
					setResult(1);
					finish();
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Any request code, known or not, still reaches finish() below.
		if (requestCode == 1) {
			if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
				// We have data, but which location?!?
				String voices = data.getStringExtra("dataRoot");
				boolean voicesOnSd = false;
				if (!TextUtils.isEmpty(voices)) {
					// A reported root containing "sdcard", such as "/sdcard/svox", counts as
					// external.
					voicesOnSd = voices.contains("sdcard");
				} else {
					// The data root is not reported, so detect it manually
					if (InstallHelper.isExternalDataPresent()) {
						// The name must exist as a directory. A plain file with that name does not
						// count.
						File svoxFile = new File(Environment.getExternalStorageDirectory(), Config.useEspeak ? "espeak-data" : "svox");
						voicesOnSd = svoxFile.exists() && svoxFile.isDirectory();
					}
				}
						
				// Data is present
				InstallHelper.saveState(this, true, voicesOnSd);
				setResult(Activity.RESULT_OK);
			} else {
				// No data, launch the installer
				startActivity(new Intent(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA));
				// The installer is started without a result, and this check reports 1.
				InstallHelper.showMessage(this, Messages.DATA_MISSING, true);
				setResult(1);
			}
		} else if (requestCode == 2) {
			// Returning from the espeak configuration screen
			if (InstallHelper.isDataInstalled()) {
				InstallHelper.saveState(this, true, true);
				setResult(Activity.RESULT_OK);
			} else {
				setResult(1);
			}
		}
		// It always finishes, whatever the outcome.
		finish();
	}
}
