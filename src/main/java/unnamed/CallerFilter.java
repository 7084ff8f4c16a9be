/*
 * Holds one on/off switch per CallerType and stores them in a private preferences file kept apart
 * from the app's default settings; accepts maps a caller's type to its switch.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/** Which types of caller are announced. */
public final class CallerFilter {
	private final boolean numbers;
	private final boolean unknown;
	private final boolean privateNumbers;
	private final boolean contacts;

	public CallerFilter(boolean numbers, boolean unknown, boolean privateNumbers, boolean contacts) {
		this.numbers = numbers;
		this.unknown = unknown;
		this.privateNumbers = privateNumbers;
		this.contacts = contacts;
	}

	/** The filter saved last; before any save, every caller is announced. */
	public CallerFilter(Context context) {
		// These keys must match the ones that save writes, or a saved filter would never be read
		// back.
		this(settings(context).getBoolean("numbers", true), settings(context).getBoolean("unknown", true),
			settings(context).getBoolean("private", true), settings(context).getBoolean("contacts", true));
	}

	private static SharedPreferences settings(Context context) {
		return context.getSharedPreferences("caller_filter", Context.MODE_PRIVATE);
	}

	public void save(Context context) {
		// All four values are written in one commit, so a later CallerFilter(context) sees them
		// together.
		settings(context).edit().putBoolean("numbers", numbers).putBoolean("unknown", unknown)
			.putBoolean("private", privateNumbers).putBoolean("contacts", contacts).commit();
	}

	public boolean accepts(CallerType type) {
		switch (type) {
		case CONTACT:
			return contacts;
		case NUMBER:
			return numbers;
		case UNKNOWN:
			return unknown;
		// CallerType has four constants and three are matched above, so only PRIVATE reaches this
		// branch.
		default:
			return privateNumbers;
		}
	}
}
