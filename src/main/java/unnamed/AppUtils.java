/*
 * Keeps the app's on/off flag and the announcement settings in the default shared preferences, and
 * shows the app's dialogs and notifications. Activation writes the flag and then calls
 * updateStatus, which enables the phone-state receiver only while the flag is set and a speech
 * engine is installed. Deactivation clears the flag and stops SpeakService. The getters read each
 * setting again on every call and fall back to a default when nothing has been saved.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.util.Log;

import java.util.HashMap;

import com.melvitor.voicecallerid.Lander;
import com.melvitor.voicecallerid.PhoneStateReceiverFree;
import com.melvitor.voicecallerid.R;
import com.melvitor.voicecallerid.SpeakService;

/** Whether the app is active, its settings and its notices to the user. */
public final class AppUtils {

	public static final Intent FAQ_INTENT = new Intent(Intent.ACTION_VIEW, Uri.parse("http://voicecallerid.example/faq"));
	public static final Intent WEBSITE_INTENT = new Intent(Intent.ACTION_VIEW, Uri.parse("http://voicecallerid.example/"));

	/**
	 * Each kind of notification has its own id, and AdNotifier uses 3, so the three never replace
	 * each other, while showing the same kind again replaces the earlier one.
	 */
	private static final int NOTIFICATION_INACTIVE = 1;
	private static final int NOTIFICATION_MISSING_TTS = 2;

	private static SharedPreferences settings(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	public static boolean isActive(Context context) {
		// Defaults to false, so a fresh install is inactive until setup completes.
		return settings(context).getBoolean("active", false);
	}

	public static void onSetupComplete(Activity activity) {
		// The flag is written before updateStatus runs, because updateStatus reads it to decide
		// whether to enable the receiver.
		settings(activity).edit().putBoolean("active", true).commit();
		updateStatus(activity);
	}

	public static void deactivate(Context context) {
		settings(context).edit().putBoolean("active", false).commit();
		// The receiver is not disabled here; it still checks isActive on each broadcast and so
		// starts nothing, while stopping the service ends any announcement in progress.
		context.stopService(new Intent(context, SpeakService.class));
	}

	/**
	 * The app works while it is active and a speech engine is installed: only then is the
	 * phone-state receiver enabled.
	 */
	public static boolean updateStatus(Context context) {
		// Example: an active app with no engine installed gives false, so the receiver is disabled
		// and the system no longer delivers phone-state broadcasts to it.
		final boolean working = isActive(context) && InstallHelper.isInstalled(context);
		context.getPackageManager().setComponentEnabledSetting(new ComponentName(context, PhoneStateReceiverFree.class),
			working ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
			PackageManager.DONT_KILL_APP);
		return working;
	}

	public static String getAnnouncementPrefix(Context context) {
		return settings(context).getString("prefix", context.getString(R.string.default_prefix));
	}

	public static String getUnknownCallerText(Context context) {
		return settings(context).getString("unknown_text", context.getString(R.string.default_unknown));
	}

	public static int getStreamType(Context context) {
		// Stored as a string and parsed on every call; the default is the ring stream, and a
		// stored value that is not an integer makes parseInt throw NumberFormatException.
		return Integer.parseInt(settings(context).getString("stream", String.valueOf(AudioManager.STREAM_RING)));
	}

	public static HashMap<String, String> getSpeechOptions(Context context) {
		final HashMap<String, String> options = new HashMap<String, String>();
		// The volume is passed on as the stored string, by default "1.0"; TtsSpeaker copies this
		// map and adds the stream to it.
		options.put(TextToSpeech.Engine.KEY_PARAM_VOLUME, settings(context).getString("volume", "1.0"));
		return options;
	}

	public static boolean isUpdateNoticeEnabled(Context context) {
		// Defaults to true, so the notice shows until the setting is saved as false.
		return settings(context).getBoolean("update_notice", true);
	}

	public static Dialog createUpdatedDialog(Activity activity) {
		return messageDialog(activity, R.string.updated);
	}

	public static void showMoreInfo(Activity activity) {
		messageDialog(activity, R.string.more_info).show();
	}

	/**
	 * Package-private so TtsSupport can build its dialog the same way; the OK button has no
	 * listener and only dismisses the dialog.
	 */
	static Dialog messageDialog(Activity activity, int message) {
		return new AlertDialog.Builder(activity).setTitle(R.string.app_name).setMessage(message)
			.setPositiveButton(android.R.string.ok, null).create();
	}

	/** Tapping the reminder opens Lander, whose completed setup activates the app. */
	public static void showInactiveReminder(Context context) {
		showNotification(context, NOTIFICATION_INACTIVE, R.string.inactive_reminder, Lander.class);
	}

	public static void showMissingTtsReminder(Context context) {
		showNotification(context, NOTIFICATION_MISSING_TTS, R.string.missing_tts, Lander.class);
	}

	/** Shows a notification with the given text; tapping it opens the activity. */
	static void showNotification(Context context, int id, int text, Class<?> activity) {
		// The notification id is also the request code, so the two reminders that both open Lander
		// get separate PendingIntents instead of sharing one.
		final PendingIntent open = PendingIntent.getActivity(context, id, new Intent(context, activity), PendingIntent.FLAG_IMMUTABLE);
		// setAutoCancel removes the notification once it is tapped.
		final Notification notification = new Notification.Builder(context)
			.setSmallIcon(R.drawable.icon)
			.setContentTitle(context.getString(R.string.app_name))
			.setContentText(context.getString(text))
			.setContentIntent(open)
			.setAutoCancel(true)
			.build();
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(id, notification);
	}

	public static void log(String tag, Object value) {
		// String.valueOf turns a null value into the text "null" instead of throwing.
		Log.d(tag, String.valueOf(value));
	}
}
