/*
 * Hosts the settings screen and ties it to the speech service's configuration. onCreate loads the
 * preferences, checks how text-to-speech is installed and shows the update notice once. Clicks on
 * link-style keys open settings, the market, mail or help. The four announce checkboxes are
 * gathered into a CallerFilter and saved both on click and in onStop. onResume and onDestroy
 * refresh the status through AppUtils, and onDestroy also reminds the user when the service is
 * inactive.
 */
package com.melvitor.voicecallerid;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.tts.ConfigurationManager;
import com.melvitor.tts.ActivityManager;

import unnamed.AppUtils;
import unnamed.CallerFilter;
import unnamed.MailIntents;
import unnamed.Platform;
import unnamed.SetupManager;
import unnamed.TtsSupport;

/**
 * Main App activity holding the settings. 
 */
public class MainPreferences extends PreferenceActivity
{

	/**
	 * Dialog ids passed to showDialog and resolved in onCreateDialog; both must stay distinct.
	 */
	private static final int DIALOG_NO_TTS = 1;
	private static final int DIALOG_UPDATED = 2;

	@Override
	protected Dialog onCreateDialog( int id )
	{
		Dialog result = null;
		switch ( id )
		{

			case DIALOG_NO_TTS:
				{
					result = TtsSupport.createNoTtsDialog( this );
					break;
				}
			case DIALOG_UPDATED:
				{
					result = AppUtils.createUpdatedDialog( this );
					break;
				}
			default:
				{
					result = super.onCreateDialog( id );
				}
		}
		return result;
	}

	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		
		addPreferencesFromResource( R.xml.preferences );
		int installedState = TtsSupport.getInstallState( this );
		// Install state 3 shows the no-TTS dialog directly, state 0 needs nothing, and any other
		// value starts the check activity under request code 1, which onActivityResult handles.
		if ( installedState == 3 )
		{
			showDialog( DIALOG_NO_TTS );
		}
		else if ( installedState != 0 )
		{
			Intent check = new Intent( this, ActivityManager.class );
			startActivityForResult( check, 1 );
		}
        // Show the update notice after an update
        if( AppUtils.isUpdateNoticeEnabled( this ) && (getIntent() != null) && "com.melvitor.voicecallerid.ACTION_UPDATED".equals( getIntent().getAction() ) )
        {
            showDialog( DIALOG_UPDATED );
        	// Remove the action so this is only done once
        	getIntent().setAction(Intent.ACTION_MAIN);
        }
	}

	/**
	 * Results come back from the check started in onCreate or from a restarted check.
	 */
	@Override
	protected void onActivityResult( int requestCode, int resultCode, Intent data )
	{
		// Request 1 is the TTS check. A cancelled check starts again, result 2 shows the no-TTS
		// dialog, and any other result is ignored.
		if ( requestCode == 1 )
		{
			switch ( resultCode )
			{
				case RESULT_CANCELED:
					{
						Intent check = new Intent( this, ActivityManager.class );
						// Restarting with the same request code means cancelling keeps reopening
						// the check.
						startActivityForResult( check, 1 );
						break;
					}
				case 2:
					{
						showDialog( DIALOG_NO_TTS );
						break;
					}
			}
		}
		// Calls the base class for every request code.
		super.onActivityResult( requestCode, resultCode, data );
	}

	@Override
	public void setContentView( int layoutResID )
	{
		// Every overload ignores its argument and loads R.layout.main, so the preference list
		// always sits inside this layout.
		super.setContentView( R.layout.main );
	}

	@Override
	public void setContentView( View view )
	{
		super.setContentView( R.layout.main );
	}

	@Override
	public void setContentView( View view, ViewGroup.LayoutParams params )
	{
		super.setContentView( R.layout.main );
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	    AppUtils.updateStatus(this);
	}
	
	@Override
	public boolean onPreferenceTreeClick( PreferenceScreen preferenceScreen, Preference preference )
	{
		// Returning true marks the click as handled here; false lets the framework apply its usual
		// handling.
		boolean result = true;
		final String key = preference.getKey();
		if ( "tts".equals( key ) )
        {
            if ( Platform.HAS_BUILTIN_TTS )
            {
                try
                {
                    // The system TTS settings screen may not exist on every device, so the general
                    // settings screen is the fallback.
                    startActivity( new Intent( "com.android.settings.TTS_SETTINGS" ) );
                }
                catch ( ActivityNotFoundException e )
                {
                    startActivity( new Intent( Settings.ACTION_SETTINGS ) );
                }                
            }
            else
            {
                Intent intent = null;
                try
                {
                    // Open the TTS library's configuration if it is installed
                    Context libContext = createPackageContext( "com.google.tts", 0 );
                    intent = new Intent( libContext, ConfigurationManager.class );
                }
                catch ( Exception e )
                {
                    intent = new Intent( Intent.ACTION_VIEW, Uri.parse( "market://search?q=pname:com.google.tts" ) );
                
                }
                        
                startActivity( intent );
                result = true;
            }
        } else if ( "faq".equals( key ) )
		{
            startActivity( AppUtils.FAQ_INTENT );
		} else if ( "featurerequest".equals( key ) )
		{
            try {
            	startActivity( MailIntents.create( this, "contact@voicecallerid.example", "Voice Caller ID", "" ) );
            } catch (Exception e) {
            	Toast.makeText( this, "No Email Program Found", Toast.LENGTH_LONG ).show();
            }
		} else if ( "moreinfo".equals( key ) )
		{
			AppUtils.showMoreInfo( this );
		} else if ( "website".equals( key ) )
		{
            startActivity( AppUtils.WEBSITE_INTENT );
		} else if ( "marketlink".equals( key ) )
		{
			startActivity( new Intent(Intent.ACTION_VIEW, Uri.parse( "market://search?q=pub:%22Example%20Developer%22" ) ) );
		} else if ( "license".equals( key ) )
		{
			SetupManager.showLicense( this );
		} else if ( getString( R.string.key_enabled ).equals( key ) )
		{
            if( AppUtils.isActive( this ) ) {
                AppUtils.deactivate( this );
            } else {
                AppUtils.showInactiveReminder( this );
            }
            result = false;
		} else if ( getString( R.string.key_announce_contacts ).equals( key ) || getString( R.string.key_announce_unknown ).equals( key ) || getString( R.string.key_announce_private ).equals( key ) || getString( R.string.key_announce_numbers ).equals( key ) ) {
			// Saves the filter at once so the service sees the new choice without waiting for
			// onStop.
			applySettings();
			result = false;
		} else {
			result = false;
		}
		return result;
	}

	private boolean isPrefChecked( int prefId )
	{
		// Resolves the string resource to the preference key, then reads that checkbox.
		return isCheckBoxChecked( getString( prefId ) );
	}

	private boolean isCheckBoxChecked( String key )
	{
		// The key must belong to a CheckBoxPreference in R.xml.preferences. Otherwise the cast
		// fails, and a missing key gives null.
		return ( ( CheckBoxPreference ) findPreference( key ) ).isChecked();
	}

	private void applySettings()
	{
		// Argument order is numbers, unknown, private, contacts and must match the CallerFilter
		// constructor.
		new CallerFilter(
			isPrefChecked( R.string.key_announce_numbers ), 
			isPrefChecked( R.string.key_announce_unknown ), 
			isPrefChecked( R.string.key_announce_private ), 
			isPrefChecked( R.string.key_announce_contacts )
		)
		.save( this );
	}

	@Override
	protected void onStop() {
		// Saves the filter whenever the screen leaves view, covering changes made without a click
		// on an announce key.
		applySettings();
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Checked when the screen is closed for good, so leaving with the service off raises the
		// reminder.
		if( !AppUtils.isActive( this ) ) {
			AppUtils.showInactiveReminder( this );
		}
		AppUtils.updateStatus( this );
		super.onDestroy();
	}

}
