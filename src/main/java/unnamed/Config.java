package unnamed;

/** Build settings of the TTS check. */
public final class Config {
	/** False: the platform's engine checks its data, true: the espeak data of the TTS library. */
	public static final boolean useEspeak = false;
}
