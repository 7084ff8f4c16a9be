package unnamed;

import android.app.NotificationManager;
import android.content.Context;

import com.melvitor.voicecallerid.R;

/** The notification that invites to the donate version. */
public final class AdNotifier {
	private static final int NOTIFICATION_AD = 3;

	/** Tapping the notification opens the given activity. */
	public static void show(Context context, Class<?> activity) {
		AppUtils.showNotification(context, NOTIFICATION_AD, R.string.ad_notification, activity);
	}

	public static void cancel(Context context) {
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFICATION_AD);
	}
}
