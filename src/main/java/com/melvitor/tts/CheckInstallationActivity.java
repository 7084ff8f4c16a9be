package com.melvitor.tts;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import unnamed.InstallHelper;
import unnamed.Messages;

public class CheckInstallationActivity extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// No UI of its own
		setTheme(android.R.style.Theme_NoDisplay);
		
		super.onCreate(savedInstanceState);		
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// The check runs on each start, so it repeats after the user returns from the market.
		checkInstallation();
	}
	
	private void checkInstallation() {
		if (InstallHelper.isInstalled(this)) {
			setResult(RESULT_OK);
			finish();
		} else {
			for (int i = 0; i < 3; i++) {	
				InstallHelper.showMessage(this, Messages.INSTALL_MISSING, true);
			}
			// The activity stays open without a result while the market is shown.
			openMarket();
		}
	}
	
	private void openMarket() {
		try {
			// Open market search for the TTS app
			startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("market://search?q=pname:com.google.tts")));
		} catch (ActivityNotFoundException e) {
			// With no market, only messages are shown and the activity stays open.
			for (int i = 0; i < 3; i++) {
				// App won't be able to do anything, even try to install
				InstallHelper.showMessage(this, Messages.MARKET_MISSING);
			}
		}
	}
}
