package unnamed;

import com.melvitor.voicecallerid.R;

/** View ids of the ads part. */
public final class Ids {
	public static final int TEXT_MESSAGE = R.id.text_message;
	public static final int CLOSE = R.id.close;
	public static final int MARKET = R.id.market;
}
