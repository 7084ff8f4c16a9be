package com.melvitor.infrastructure.ads;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import unnamed.BaseActivity;
import unnamed.Layouts;

public class InterstitialActivity extends BaseActivity {
	
	private Intent targetIntent;
	private boolean intentLaunched = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The extra is read before super.onCreate so it is already set if base-class setup uses
		// it. It is null when the launch omitted the extra.
		targetIntent = getIntent().getParcelableExtra("com.melvitor.infrastructure.ads.KEY_INTENT");
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected final void setupLayout() {
		setContentView(Layouts.INTERSTITIAL);
	}
	
	protected final Intent getTargetIntent() {
		return targetIntent;
	}
	
	public void launchTargetIntent() {
		// To ensure the target intent is only launched once
		if (! intentLaunched) {
			startActivity(targetIntent);
			// The flag is set only after startActivity returns, so a throwing launch can be
			// retried.
			intentLaunched = true;
		}
	}
	
	@Override
	protected final void proceed(Intent targetIntent) {
		launchTargetIntent();
		// The stored target starts first, then the passed intent. The later finish() finds the
		// flag set and launches nothing again.
		startActivity(targetIntent);
		finish();
	}

	@Override
	public void finish() {
		// Closing the interstitial by any route still launches the target once.
		launchTargetIntent();
		super.finish();
	}
	
	/**
	 * Launches the interstitial page, which will then launch the target intent.
	 * 
	 * @param context The context which requested this launch.
	 * @param targetIntent The intent to be launched after the interstitial.
	 * @param interstitialActivity The activity which will display the interstitial.
	 */
	public static final void launch(Context context, Intent targetIntent, @SuppressWarnings("rawtypes") Class interstitialActivity) {
		// This extra key must match the one read in onCreate.
		context.startActivity(new Intent()
			.putExtra("com.melvitor.infrastructure.ads.KEY_INTENT", targetIntent)
			.setClass(context, interstitialActivity));
	}
}
