/*
 * Wraps each requested utterance in a Runnable that applies language and rate and then speaks with
 * QUEUE_ADD. The runnables wait in a list until setReady marks the engine ready; play then runs
 * and clears them, and later play calls run whatever was added since. stop and shutdown drop the
 * waiting list as well as acting on the engine.
 */
package unnamed;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/** Speaks through the platform's engine; what is queued before the engine is ready waits. */
public class TtsSpeaker implements Speaker {
	private final TtsSystemManager system;
	private final TtsConfigManager config;
	private final List<Runnable> queue = new ArrayList<Runnable>();
	private boolean ready = false;

	public TtsSpeaker(Context context, TtsSystemManager system, TtsConfigManager config) {
		this.system = system;
		this.config = config;
	}

	@Override
	public void speak(final String text, final Locale language, final Float rate, int streamType, HashMap<String, String> options) {
		// The caller's options are copied, so adding the stream key leaves the passed map
		// unchanged.
		final HashMap<String, String> params = new HashMap<String, String>(options);
		params.put(TextToSpeech.Engine.KEY_PARAM_STREAM, String.valueOf(streamType));
		queue.add(new Runnable() {
			@Override
			public void run() {
				// Settings are applied to each utterance right before it is spoken, so each text
				// can use its own language and rate.
				config.apply(system.getTts(), language, rate);
				system.getTts().speak(text, TextToSpeech.QUEUE_ADD, params);
			}
		});
	}

	@Override
	public void play() {
		// Before setReady, play leaves the queue untouched; setReady later calls play itself.
		if (ready) {
			for (Runnable utterance : queue) {
				utterance.run();
			}
			queue.clear();
		}
	}

	/** Called once the engine has started: speaks what was queued. */
	void setReady() {
		ready = true;
		play();
	}

	@Override
	public void stop(boolean clearQueue) {
		if (clearQueue) {
			queue.clear();
		}
		system.getTts().stop();
	}

	@Override
	public void shutdown() {
		queue.clear();
		system.getTts().shutdown();
	}
}
