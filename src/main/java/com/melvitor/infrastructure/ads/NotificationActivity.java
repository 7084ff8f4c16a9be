/*
 * Shows the notification screen: the notification layout is used, and its message view gets text
 * built from the app resources.
 */
package com.melvitor.infrastructure.ads;

import android.widget.TextView;

import unnamed.BaseActivity;
import unnamed.Ids;
import unnamed.Layouts;
import unnamed.TextHelper;

public class NotificationActivity extends BaseActivity {
	
	@Override
	protected final void setupLayout() {
		setContentView(Layouts.NOTIFICATION);
	}
		
	@Override
	protected final void populateText() {
		// The base text setup runs first, and the message text is set after it.
		super.populateText();
		((TextView) findViewById(Ids.TEXT_MESSAGE)).setText(TextHelper.getNotificationText(getResources()));
	}
}
