/*
 * Hosts the EULA prompt in an invisible activity that closes itself once a response arrives.
 */
package com.melvitor.infrastructure.eula;

import android.app.Activity;
import android.os.Bundle;

import unnamed.EulaHelper;
import unnamed.EulaListener;

public class EulaActivity extends Activity implements EulaListener {
	
	@Override
	protected void onCreate(Bundle bundle) { 
		super.onCreate(bundle);
		// Hidden so that only the EULA prompt shows.
		setVisible(false);
		EulaHelper.show(this, this);
    }

	@Override
	public final void onEulaResponse(boolean accepted) {
		finish(); /* Always finish, whatever the response */
	}
	
}
