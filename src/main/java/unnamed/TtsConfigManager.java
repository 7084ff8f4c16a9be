package unnamed;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import java.util.Locale;

/** The settings applied to the engine before it speaks. */
public class TtsConfigManager {
	private final Context context;

	public TtsConfigManager(Context context) {
		this.context = context;
	}

	/** A null language is the device's, a null rate the normal one. */
	public void apply(TextToSpeech tts, Locale language, Float rate) {
		tts.setLanguage(language != null ? language : context.getResources().getConfiguration().locale);
		tts.setSpeechRate(rate != null ? rate : 1f);
	}
}
