package unnamed;

import com.melvitor.voicecallerid.R;

/** XML resources of the app. */
public final class ResXml {
	public static final int preferences = R.xml.preferences;
}
