package unnamed;

/** Told whether the setup check ended with the setup completed. */
public interface SetupListener {
	void onResult(boolean completed);
}
