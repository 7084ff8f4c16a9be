/*
 * Starts the data check activity whenever a broadcast arrives.
 */
package com.melvitor.tts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CheckDataReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		// NEW_TASK is required when starting an activity from a non-activity context.
		context.startActivity(new Intent(context, CheckDataActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}
}
