/*
 * Shows an ad screen that can also show the update dialog. After the base setup in onCreate, a
 * target intent carrying the update action makes it show dialog 1, which onCreateDialog builds
 * through AppUtils. openMarket turns a missing market app into a toast instead of a crash.
 */
package com.melvitor.voicecallerid;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.os.Bundle;
import android.widget.Toast;

import com.melvitor.infrastructure.ads.InterstitialActivity;

import unnamed.AppUtils;

public class Interstitial extends InterstitialActivity
{
	@Override
	public void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
       	try
		{
        	// PackageReceiver starts LanderActivity with this action after the app is replaced,
        	// and Lander passes it on in the target intent.
        	if( (getTargetIntent() != null) && "com.melvitor.voicecallerid.ACTION_UPDATED".equals( getTargetIntent().getAction() ) ) {
        		showDialog( 1 );
        	}
		} catch (Throwable e) {}
	}

	@Override
	final protected void openMarket() {
		try
		{
			super.openMarket();	
		}
		catch ( ActivityNotFoundException e )
		{
			// Only ActivityNotFoundException is caught, so other failures from the base class
			// still propagate.
			Toast.makeText( this, R.string.no_market, Toast.LENGTH_LONG ).show();
		}
	}
	        
	@Override
	protected Dialog onCreateDialog( int id )
	{
		Dialog result = null;
		switch ( id )
		{
			case 1:
		        result = AppUtils.createUpdatedDialog( this );
		        break;
		    default:
		    	result = super.onCreateDialog( id );
		}
		return result;
	}

}
