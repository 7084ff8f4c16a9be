/*
 * Keeps the acceptance as one boolean in the default preferences and reports each answer given in
 * the dialog to a listener, one callback per answer.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.preference.PreferenceManager;

import com.melvitor.voicecallerid.R;

/** Asks the user to accept the EULA and remembers an acceptance. */
public final class EulaHelper {
	private static final String ACCEPTED = "eula_accepted";

	static boolean isAccepted(Context context) {
		// False until the positive button has been pressed once; declining writes nothing, so the
		// question is asked again next time.
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(ACCEPTED, false);
	}

	/** Closing the dialog without an answer declines. */
	public static void show(final Activity activity, final EulaListener listener) {
		final DialogInterface.OnClickListener answer = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Both buttons share this listener; which tells them apart, and anything other
				// than the positive button counts as declining.
				final boolean accepted = which == DialogInterface.BUTTON_POSITIVE;
				if (accepted) {
					// The acceptance is stored before the listener hears it, so a listener that
					// checks isAccepted already sees true.
					PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean(ACCEPTED, true).commit();
				}
				listener.onEulaResponse(accepted);
			}
		};
		new AlertDialog.Builder(activity)
			.setTitle(R.string.eula_title)
			.setMessage(R.string.eula)
			.setPositiveButton(R.string.accept, answer)
			.setNegativeButton(R.string.decline, answer)
			.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					listener.onEulaResponse(false);
				}
			})
			.show();
	}
}
