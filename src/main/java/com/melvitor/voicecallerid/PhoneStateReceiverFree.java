/*
 * Adds post-call ad notifications to the phone state receiver of the free version. When the donate
 * package has a matching signature, any ad notification is cancelled and the base handling is
 * skipped. Otherwise the base class runs, and a ringing state followed by idle gives a random
 * chance of showing an ad. hasDonateSignature is also used by Lander and PackageReceiverFree.
 */
package com.melvitor.voicecallerid;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.util.Random;

import unnamed.AdNotifier;
import unnamed.InstallInfo;
import unnamed.Platform;

/**
 * Phone state receiver of the free version. Shows ad notifications after
 * calls unless the donate version is installed.
 */
public class PhoneStateReceiverFree extends PhoneStateReceiver
{	
	/**
	 * Static so the ringing flag survives between broadcasts, each of which gets a fresh receiver,
	 * while the process lives.
	 */
	private static boolean wasRinging = false;
	
    @Override
    public void onReceive( Context context, Intent intent )
    {
    	
    	if ( hasDonateSignature( context ) ) 
    	{
			AdNotifier.cancel( context );
		}
		else
        {
			super.onReceive( context, intent );
			try
			{
				String phoneState = intent.getStringExtra( TelephonyManager.EXTRA_STATE );
				if ( TelephonyManager.EXTRA_STATE_RINGING.equals( phoneState ) ) {
					wasRinging = true;
				}
				else if ( TelephonyManager.EXTRA_STATE_IDLE.equals( phoneState ) )
				{
					// Only calls that rang count; an idle state after an outgoing call shows
					// nothing.
					if( wasRinging ) {
						long firstInstalledAt = 0;
				        // Get the first install time
						try {
					        if( Platform.SDK_VERSION >= Build.VERSION_CODES.GINGERBREAD ) {
								// Before Gingerbread, or when the lookup throws, firstInstalledAt
								// stays 0 and the cycle is counted from the epoch.
								firstInstalledAt = InstallInfo.getFirstInstallTime( context );
					        }
						} catch (Throwable t) {}
				        // Chance grows over a fourteen day cycle since install, up to 20%
				        final float cycleFraction = ( ( System.currentTimeMillis() - firstInstalledAt ) % 1209600000L ) / 1.2096E09f;
						// Example: seven days into the cycle the fraction is 0.5, so the threshold
						// is 0.1 and about one rung call in ten shows an ad.
						if ( new Random().nextFloat() < 0.2 * cycleFraction ) {
							AdNotifier.show( context, AdNotificationActivity.class );
						}
					}
					// Reset on every idle state so the next call must ring again.
					wasRinging = false;	
				}
			} catch (Throwable t) {}
        }
    }

	public static final boolean hasDonateSignature( Context context ) {
		return context.getPackageManager().checkSignatures( context.getPackageName(), "com.melvitor.voicecallerid.donate" ) == PackageManager.SIGNATURE_MATCH;
	}
}
