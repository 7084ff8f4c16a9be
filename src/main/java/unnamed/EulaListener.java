package unnamed;

/** Told the user's answer to the EULA. */
public interface EulaListener {
	void onEulaResponse(boolean accepted);
}
