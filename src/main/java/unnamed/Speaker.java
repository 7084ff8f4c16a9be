package unnamed;

import java.util.HashMap;
import java.util.Locale;

/** Speaks queued texts. A null language or rate means the configured default. */
public interface Speaker {
	void speak(String text, Locale language, Float rate, int streamType, HashMap<String, String> options);

	/** Speaks what is queued, at once or as soon as the engine is ready. */
	void play();

	void stop(boolean clearQueue);

	void shutdown();
}
