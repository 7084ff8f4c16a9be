/*
 * Steps through TTS setup: the install status either finishes this activity or starts a check
 * activity, and each result from a check triggers a fresh status check.
 */
package com.melvitor.tts;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import unnamed.InstallHelper;

public class ActivityManager extends Activity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// No UI of its own
		setTheme(android.R.style.Theme_NoDisplay);
		
		super.onCreate(savedInstanceState);
		checkNextStep();
	}
	
	private void checkNextStep() {
		// Status 0 finishes with RESULT_OK and status 3 with result 2. Status 1 starts the
		// installation check and status 2 the data check. Any other value leaves the activity
		// open.
		switch (InstallHelper.getStatus(this)) {
		case 0:
			setResult(Activity.RESULT_OK);
			finish();
			break;
		case 1:
			Intent install = new Intent(this, CheckInstallationActivity.class);
			startActivityForResult(install, 1);
			break;
		case 2:
			Intent data = new Intent(this, CheckDataActivity.class);
			startActivityForResult(data, 2);
			break;
		case 3:
			setResult(2);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		checkNextStep();
	}
}
