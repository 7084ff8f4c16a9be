package unnamed;

import com.melvitor.voicecallerid.R;

/** Strings of the ads part. */
public final class Strings {
	public static final int ADS_APID = R.string.ads_apid;
}
