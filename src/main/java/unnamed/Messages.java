/*
 * String resource ids by name; each one fits InstallHelper.showMessage, which takes such an id.
 */
package unnamed;

import com.melvitor.voicecallerid.R;

/** Messages of the TTS check. */
public final class Messages {
	public static final int OPEN_CONFIG = R.string.open_config;
	public static final int ENGINE_MISSING = R.string.engine_missing;
	public static final int DATA_MISSING = R.string.data_missing;
	public static final int INSTALL_MISSING = R.string.install_missing;
	public static final int MARKET_MISSING = R.string.market_missing;
}
