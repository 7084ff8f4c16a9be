/*
 * Adds to PackageReceiver a launch of the donate package once it arrives with a signature matching
 * this app. The base handling always runs first, and any failure reading the package name or
 * starting the donate app is swallowed.
 */
package com.melvitor.voicecallerid;

import android.content.Context;
import android.content.Intent;

/**
 * Launches the donate version once it is installed with a matching signature.
 */
public class PackageReceiverFree extends PackageReceiver
{

    @Override
    public void onReceive( Context context, Intent intent )
    {
        super.onReceive( context, intent );
        String packageRef = null;
        try {
			// A null intent or null data throws here and leaves packageRef null, so no launch
			// follows.
			packageRef = intent.getData().getSchemeSpecificPart();
		} catch (Throwable e) {}
        if( ( "com.melvitor.voicecallerid.donate".equals( packageRef )
        	) && 
        	PhoneStateReceiverFree.hasDonateSignature( context ) 
        )
        {
            try
			{            	
				context.startActivity( context.getPackageManager().getLaunchIntentForPackage( "com.melvitor.voicecallerid.donate" ) );
			}
			catch ( Throwable e )
			{            	
			}
        }
    }
}
