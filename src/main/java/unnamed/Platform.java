package unnamed;

import android.os.Build;

/** What the platform the app runs on offers. */
public final class Platform {
	public static final int SDK_VERSION = Build.VERSION.SDK_INT;
	/** Text-to-speech is part of the platform from SDK 4 on. */
	public static final boolean HAS_BUILTIN_TTS = SDK_VERSION >= Build.VERSION_CODES.DONUT;
}
