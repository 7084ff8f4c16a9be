package com.google.tts;

import android.app.Activity;

/**
 * Stand-in for the settings activity of the old "TTS" library (package com.google.tts), which no
 * package registry serves. The app only names the class, to open it inside that library.
 */
public class ConfigurationManager extends Activity {
}
