package com.melvitor.voicecallerid;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowPackageManager;

/** What the tests set up on the phone, and the step to the screen the app opened. */
final class Host {
	static final String DONATE = "com.melvitor.voicecallerid.donate";
	static final ComponentName ENGINE = new ComponentName("com.example.tts", "com.example.tts.Engine");

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	static ShadowPackageManager packages() {
		return shadowOf(app().getPackageManager());
	}

	static ShadowNotificationManager notifications() {
		return shadowOf((NotificationManager) app().getSystemService(NotificationManager.class));
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Builds and shows the activity that the app started last, as the phone would. */
	static <T extends Activity> T next(Class<T> type) {
		final Intent intent = shadowOf(app()).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The EULA accepted before and the app active, as after a first launch. */
	static void activate() {
		PreferenceManager.getDefaultSharedPreferences(app()).edit().putBoolean("eula_accepted", true).putBoolean("active", true).commit();
	}

	/** The platform's speech engine, as a service answering the engine's intent. */
	static void installEngine() {
		packages().addServiceIfNotPresent(ENGINE);
		packages().addIntentFilterForService(ENGINE, new IntentFilter(TextToSpeech.Engine.INTENT_ACTION_TTS_SERVICE));
	}

	/** An app whose activity answers this intent. */
	static void installActivity(Intent intent) {
		final ResolveInfo answer = new ResolveInfo();
		answer.activityInfo = new ActivityInfo();
		answer.activityInfo.packageName = "com.example.app";
		answer.activityInfo.name = "com.example.app.Main";
		packages().addResolveInfoForIntent(intent, answer);
	}

	/** The donate version, signed as this app, with a launcher activity. */
	static void installDonate() {
		final Signature signature = new Signature("0102");
		packages().getInternalMutablePackageInfo(app().getPackageName()).signatures = new Signature[] { signature };
		final PackageInfo donate = new PackageInfo();
		donate.packageName = DONATE;
		donate.signatures = new Signature[] { signature };
		packages().installPackage(donate);
		final ComponentName main = new ComponentName(DONATE, DONATE + ".Main");
		packages().addActivityIfNotPresent(main);
		final IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		packages().addIntentFilterForActivity(main, launcher);
	}
}
