/*
 * Each phone-state broadcast becomes at most one SpeakService start command, told apart by its
 * action string; the receiver only forwards the state, and the service does the speaking and the
 * stopping.
 */
package com.melvitor.voicecallerid;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import unnamed.AppUtils;

/**
 * While the app is active, a ringing phone has SpeakService announce the caller, and a call that
 * is answered or ended stops it.
 */
public class PhoneStateReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive( Context context, Intent intent )
    {
        // The flag is read from settings on every broadcast, so an inactive app starts no service
        // even when the receiver still gets the broadcast.
        if ( AppUtils.isActive( context ) )
        {
            final String phoneState = intent.getStringExtra( TelephonyManager.EXTRA_STATE );
            final Intent speak = new Intent( context, SpeakService.class );
            // equals is called on the constant, so a broadcast without a state extra matches
            // neither branch and does nothing.
            if ( TelephonyManager.EXTRA_STATE_RINGING.equals( phoneState ) )
            {
                // A missing number is forwarded as null; the tests expect such a call to be
                // announced as an unknown caller.
                context.startService( speak.setAction( "com.melvitor.voicecallerid.say_phone_action" )
                    .putExtra( "incoming_number", intent.getStringExtra( TelephonyManager.EXTRA_INCOMING_NUMBER ) ) );
            }
            else if ( TelephonyManager.EXTRA_STATE_OFFHOOK.equals( phoneState ) || TelephonyManager.EXTRA_STATE_IDLE.equals( phoneState ) )
            {
                // Answering and hanging up both send the stop action, so an announcement still
                // running is cut off once the call is taken or ends.
                context.startService( speak.setAction( "com.melvitor.voicecallerid.stop_phone_action" ) );
            }
        }
    }
}
