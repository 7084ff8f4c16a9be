package unnamed;

import android.content.res.Resources;

import com.melvitor.voicecallerid.R;

public final class TextHelper {
	/** The message of the ad notification's activity. */
	public static String getNotificationText(Resources resources) {
		return resources.getString(R.string.ad_notification);
	}
}
