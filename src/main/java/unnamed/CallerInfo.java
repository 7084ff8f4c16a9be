/*
 * Turns an incoming number into a CallerType and a name to speak: a missing number, an empty one,
 * a number found in the contacts, or one that is not. The contact lookup goes through the
 * phone-lookup content URI and takes the display name of the first row.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.PhoneLookup;

/** Who calls, as the contacts tell. */
public final class CallerInfo {
	private final CallerType type;
	private final String name;
	private final String number;

	private CallerInfo(CallerType type, String name, String number) {
		this.type = type;
		this.name = name;
		this.number = number;
	}

	/** A null number is unknown, an empty one withheld: it is named by the privateNameRes string. */
	public static CallerInfo lookup(Context context, String number, int privateNameRes) {
		if (number == null) {
			// The name is empty and the number null here, so isNumberOnly is false for an unknown
			// caller.
			return new CallerInfo(CallerType.UNKNOWN, "", null);
		}
		if (number.length() == 0) {
			return new CallerInfo(CallerType.PRIVATE, context.getString(privateNameRes), number);
		}
		// The number is URI-encoded before it is appended, so characters such as spaces or '#'
		// stay inside one path segment.
		final Cursor cursor = context.getContentResolver().query(Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number)),
			new String[] { PhoneLookup.DISPLAY_NAME }, null, null, null);
		// A null cursor is treated like a number with no contact.
		if (cursor != null) {
			try {
				if (cursor.moveToFirst()) {
					return new CallerInfo(CallerType.CONTACT, cursor.getString(0), number);
				}
			} finally {
				// Closing in finally releases the cursor after the early return and also when
				// moveToFirst or getString throws.
				cursor.close();
			}
		}
		return new CallerInfo(CallerType.NUMBER, number, number);
	}

	public CallerType getType() {
		return type;
	}

	public String getName() {
		return name;
	}

	public boolean isNumberOnly() {
		// True when the name is the number itself: always for NUMBER callers, and also for a
		// contact whose display name equals its number.
		return name.equals(number);
	}
}
