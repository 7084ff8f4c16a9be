package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.speech.tts.TextToSpeech;
import android.widget.Toast;

import java.io.File;

/** The state of the text-to-speech engine and of its data. */
public final class InstallHelper {

	private static SharedPreferences state(Context context) {
		return context.getSharedPreferences("tts_state", Context.MODE_PRIVATE);
	}

	/**
	 * 0: an engine is installed and its data confirmed; 1: no engine, but the market can install
	 * one; 2: an engine is installed, its data not confirmed; 3: no engine, and nothing to install
	 * one from.
	 */
	public static int getStatus(Context context) {
		if (isInstalled(context)) {
			return state(context).getBoolean("data_installed", false) ? 0 : 2;
		}
		final Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pname:com.google.tts"));
		return context.getPackageManager().resolveActivity(market, 0) != null ? 1 : 3;
	}

	/** The platform's engine service answers, or the TTS library is installed. */
	public static boolean isInstalled(Context context) {
		final PackageManager packageManager = context.getPackageManager();
		if (Platform.HAS_BUILTIN_TTS
				&& !packageManager.queryIntentServices(new Intent(TextToSpeech.Engine.INTENT_ACTION_TTS_SERVICE), 0).isEmpty()) {
			return true;
		}
		try {
			packageManager.getPackageInfo("com.google.tts", 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static boolean isTtsAvailable(Context context) {
		return isInstalled(context);
	}

	/** The espeak data of the TTS library lies on external storage. */
	public static boolean isDataInstalled() {
		return new File(Environment.getExternalStorageDirectory(), "espeak-data").isDirectory();
	}

	public static boolean isExternalDataPresent() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static void saveState(Context context, boolean dataInstalled, boolean voicesOnSd) {
		state(context).edit().putBoolean("data_installed", dataInstalled).putBoolean("voices_on_sd", voicesOnSd).commit();
	}

	public static void showMessage(Context context, int message) {
		showMessage(context, message, false);
	}

	public static void showMessage(Context context, int message, boolean longToast) {
		Toast.makeText(context, message, longToast ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}
}
