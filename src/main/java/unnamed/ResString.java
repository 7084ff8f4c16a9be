package unnamed;

import com.melvitor.voicecallerid.R;

/** Strings of the app. */
public final class ResString {
	public static final int private_number = R.string.private_number;
	public static final int key_enabled = R.string.key_enabled;
	public static final int key_announce_contacts = R.string.key_announce_contacts;
	public static final int key_announce_unknown = R.string.key_announce_unknown;
	public static final int key_announce_private = R.string.key_announce_private;
	public static final int key_announce_numbers = R.string.key_announce_numbers;
}
