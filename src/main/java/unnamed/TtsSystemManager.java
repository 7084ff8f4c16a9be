/*
 * Hands out one engine instance, fixed once in the constructor.
 */
package unnamed;

import android.speech.tts.TextToSpeech;

/** Holds the platform's text-to-speech engine. */
public class TtsSystemManager {
	private final TextToSpeech tts;

	public TtsSystemManager(TextToSpeech tts) {
		this.tts = tts;
	}

	public TextToSpeech getTts() {
		return tts;
	}
}
