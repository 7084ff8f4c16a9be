/*
 * Reacts to package broadcasts by keeping reminders and the service status in line with what is
 * installed. A missing TTS engine triggers the reminder on every broadcast. When the service is
 * active, the package name from the intent data picks the branch: changes to the TTS library stop
 * SpeakService, and a replaced or removed copy of this app opens LanderActivity with the update
 * action and stores the current version code.
 */
package com.melvitor.voicecallerid;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import unnamed.AppUtils;
import unnamed.SetupManager;

/**
 * Reacts to package changes of the TTS library and of this app.
 */
public class PackageReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive( Context context, Intent intent )
    {
    	
        // Runs before the active check, so the reminder appears even while the service is
        // inactive.
        if ( !SetupManager.isTtsInstalled( context ) )
        {
        	// Make sure we get a notification if nothing is installed
        	AppUtils.showMissingTtsReminder( context );
        }

        if( AppUtils.isActive( context ) )
        {
        	Uri data = intent.getData();
        	AppUtils.log( "PackageReceiver", data );
            if( data != null )
            {
                // For a package broadcast the data is a package URI, whose scheme-specific part is
                // the package name.
                String packageRef = data.getSchemeSpecificPart();
                if( packageRef != null )
                {
                    if ( packageRef.equals( "com.google.tts" ) )
                    {
                    	// Stop any pending speech jobs
            			context.stopService( new Intent( context, SpeakService.class ) );
            			// Refreshes the status after the stop so it reflects the changed library.
            			AppUtils.updateStatus( context );
                    } else if ( packageRef.equals( context.getPackageName() ) ) {
                    	AppUtils.updateStatus( context );
                    	AppUtils.log( "intent action", intent.getAction() );
                        if( Intent.ACTION_PACKAGE_REPLACED.equals( intent.getAction() ) || Intent.ACTION_PACKAGE_REMOVED.equals( intent.getAction() ) ) {
                        	try
                        	{
                        		// NEW_TASK is required because a receiver context has no activity
                        		// task to start into.
                        		context.startActivity(
                                	new Intent( context, LanderActivity.class )
                                .setAction( "com.melvitor.voicecallerid.ACTION_UPDATED" )
                                .addFlags( Intent.FLAG_ACTIVITY_NEW_TASK )
                        		);
                        		// Inside the same try, so the version code is saved only when the
                        		// launch succeeded.
                        		saveVersionCode( context, getVersionCode( context ) );
                        	} catch(Throwable e) {}
                        }
                    }
                }
            }
        }
    }
    
    private static void saveVersionCode( Context context, int versionCode ) {
		context.getSharedPreferences( "versionInfo", Context.MODE_PRIVATE ).edit().putInt("oldversioncode", versionCode ).commit();
    }
    
    private static int getVersionCode( Context context ) {
    	// Stays -1 when the package lookup throws.
    	int result = -1;
    	try {
			result = context.getPackageManager().getPackageInfo( context.getPackageName(), 0 ).versionCode;
		} catch (Throwable e) {}
		return result;
    }
}
