package unnamed;

import com.melvitor.voicecallerid.R;

/** Layouts of the ads part. */
public final class Layouts {
	public static final int INTERSTITIAL = R.layout.interstitial;
	public static final int NOTIFICATION = R.layout.notification;
}
