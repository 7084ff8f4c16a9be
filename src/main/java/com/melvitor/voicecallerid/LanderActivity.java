/*
 * Runs the setup check from an activity that shows no window, then routes to the main screen.
 * onCreate starts SetupManager with this activity as listener, and onResult either launches the
 * main screen or just closes. Subclasses replace launchMain but build their intent with
 * createMainIntent, so the launch action is always carried forward.
 */
package com.melvitor.voicecallerid;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import unnamed.AppUtils;
import unnamed.SetupListener;
import unnamed.SetupManager;

/** 
 * Invisible entry activity: runs the setup check and, once it completes,
 * opens the main preferences, passing on the launch action.
 */
public class LanderActivity extends Activity implements SetupListener
{

	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		// The theme must be set before super.onCreate so no window is ever drawn.
		setTheme( android.R.style.Theme_NoDisplay );
		super.onCreate( savedInstanceState );
		SetupManager.start( this, this );
	}
	
	@Override
	final public void onResult( boolean completed )
	{
		if ( completed )
		{
			AppUtils.onSetupComplete( this );
			launchMain();
		}
		// Runs for both outcomes, so a failed or declined setup simply closes the entry screen.
		finish();		
	}
	
	protected void launchMain()
	{
		startActivity( createMainIntent() );
	}

	protected final Intent createMainIntent()
	{
		String action = null;
		Intent launch = getIntent();
		if( launch != null ) {
			action = launch.getAction();
		}
		final Intent result = new Intent( this,  MainPreferences.class );
		// Copying only a non-empty action keeps the ACTION_UPDATED set by PackageReceiver, so
		// MainPreferences can show its update dialog; a plain launch gets no action.
		if( !TextUtils.isEmpty( action ) ) {
			result.setAction( action );
		}
		return result;
	}
}
