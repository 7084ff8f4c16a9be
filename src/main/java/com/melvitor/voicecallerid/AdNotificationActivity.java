package com.melvitor.voicecallerid;

import com.melvitor.infrastructure.ads.NotificationActivity;

/**
 * Notification activity used by the ads of the free version.
 */
public class AdNotificationActivity extends NotificationActivity {
}
