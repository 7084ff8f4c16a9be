package com.melvitor.voicecallerid;

import com.melvitor.infrastructure.ads.InterstitialActivity;

/** 
 * Opens the donate version when its signature matches, otherwise
 * shows the main screen through an interstitial.
 */
public class Lander extends LanderActivity
{

	@Override
	final protected void launchMain()
	{
		// Only a donate install signed with the same key is opened. Otherwise the main screen is
		// reached through the interstitial.
		if ( PhoneStateReceiverFree.hasDonateSignature( this ) )
		{
			try
			{
				startActivity( getPackageManager().getLaunchIntentForPackage( "com.melvitor.voicecallerid.donate" ) );
			}
			catch (Throwable e)
			{
				// If launching the donate version throws, this app's own main screen opens
				// instead.
				startActivity( createMainIntent() );
			}
		}
		else
		{
			InterstitialActivity.launch( this, createMainIntent(), Interstitial.class );
		}
	}
}
