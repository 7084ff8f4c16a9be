/*
 * Small entry points over the engine: building a TextToSpeech that reports to TtsListener, a
 * message dialog for a missing engine, and the install status passed on from InstallHelper.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.speech.tts.TextToSpeech;

import com.melvitor.voicecallerid.R;

public final class TtsSupport {
	public static TextToSpeech createTts(Context context, TtsListener listener) {
		return new TextToSpeech(context, listener);
	}

	public static Dialog createNoTtsDialog(Activity activity) {
		return AppUtils.messageDialog(activity, R.string.no_tts);
	}

	/** The status of InstallHelper.getStatus. */
	public static int getInstallState(Context context) {
		return InstallHelper.getStatus(context);
	}
}
