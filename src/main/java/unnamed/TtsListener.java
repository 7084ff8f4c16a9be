package unnamed;

import android.speech.tts.TextToSpeech;

import com.melvitor.voicecallerid.SpeakService;

/** Learns whether the service's engine started. */
public class TtsListener implements TextToSpeech.OnInitListener {
	private final SpeakService service;

	public TtsListener(SpeakService service) {
		this.service = service;
	}

	@Override
	public void onInit(int status) {
		if (status == TextToSpeech.SUCCESS) {
			((TtsSpeaker) SpeakService.getTtsEngine(service)).setReady();
		} else {
			// The engine goes with the service, so the next call builds a new one.
			service.stopSelf();
		}
	}
}
