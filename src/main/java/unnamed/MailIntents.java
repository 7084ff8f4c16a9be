package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class MailIntents {
	/** An intent that opens a mail app with a new mail to the given address. */
	public static Intent create(Context context, String to, String subject, String body) {
		return new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", to, null))
			.putExtra(Intent.EXTRA_SUBJECT, subject)
			.putExtra(Intent.EXTRA_TEXT, body);
	}
}
