/*
 * Walks the TTS check chain. ActivityManager starts CheckDataActivity or
 * CheckInstallationActivity, and each of those asks the platform or the market and then finishes
 * with a result code. Results are fed back with receiveResult on the same intent that was started,
 * so each answer reaches the request that made it. Status codes read through
 * InstallHelper.getStatus are checked against the outcome, and each test sets up only the engine
 * or market activity its case needs.
 */
package com.melvitor.voicecallerid;

import static com.melvitor.voicecallerid.Host.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.speech.tts.TextToSpeech;

import com.melvitor.tts.ActivityManager;
import com.melvitor.tts.CheckDataActivity;
import com.melvitor.tts.CheckInstallationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import unnamed.InstallHelper;

@RunWith(RobolectricTestRunner.class)
public class TtsCheckTest {

	private static void assertFinished(int result, Activity activity) {
		assertTrue(activity.isFinishing());
		// The result code is read from the shadow, because a finished activity keeps the code it
		// set.
		assertEquals(result, shadowOf(activity).getResultCode());
	}

	/**
	 * This returns null once every started intent has been popped.
	 */
	private static Intent nextStarted() {
		return shadowOf(app()).getNextStartedActivity();
	}

	@Test
	public void unconfirmedDataIsCheckedThenConfirmed() {
		Host.installEngine();
		final ActivityManager manager = Robolectric.buildActivity(ActivityManager.class).setup().get();
		final Intent check = nextStarted();
		assertEquals(CheckDataActivity.class.getName(), check.getComponent().getClassName());
		final CheckDataActivity data = Robolectric.buildActivity(CheckDataActivity.class, check).setup().get();
		final Intent platformCheck = nextStarted();
		assertEquals(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA, platformCheck.getAction());
		// CheckDataActivity starts only the platform data check, nothing else.
		assertNull(nextStarted());
		// A passing check with a dataRoot extra finishes CheckDataActivity with RESULT_OK and
		// leaves status 0. The manager then finishes RESULT_OK once that result is passed back to
		// it.
		shadowOf(data).receiveResult(platformCheck, TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, new Intent().putExtra("dataRoot", "/sdcard/svox"));
		assertFinished(Activity.RESULT_OK, data);
		assertEquals(0, InstallHelper.getStatus(app()));
		shadowOf(manager).receiveResult(check, Activity.RESULT_OK, null);
		assertFinished(Activity.RESULT_OK, manager);
	}

	@Test
	public void failedDataCheckInstallsTheData() {
		Host.installEngine();
		final CheckDataActivity data = Robolectric.buildActivity(CheckDataActivity.class).setup().get();
		// A failing check starts the platform's data install and shows the data_missing toast. The
		// activity then finishes with result 1 and leaves status 2.
		shadowOf(data).receiveResult(nextStarted(), TextToSpeech.Engine.CHECK_VOICE_DATA_FAIL, new Intent());
		assertEquals(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA, nextStarted().getAction());
		assertEquals(app().getString(R.string.data_missing), ShadowToast.getTextOfLatestToast());
		assertFinished(1, data);
		assertEquals(2, InstallHelper.getStatus(app()));
	}

	@Test
	public void withoutDataCheckOnlyAnAvailableEnginePasses() {
		// With checkActivities on and no engine, the check finishes with result 1 and a toast.
		// Once the engine service is installed, the same check finishes with RESULT_OK.
		shadowOf(app()).checkActivities(true);
		assertFinished(1, Robolectric.buildActivity(CheckDataActivity.class).setup().get());
		assertEquals(app().getString(R.string.data_missing), ShadowToast.getTextOfLatestToast());
		Host.installEngine();
		assertFinished(Activity.RESULT_OK, Robolectric.buildActivity(CheckDataActivity.class).setup().get());
	}

	@Test
	public void noEngineAndNoMarketGivesUp() {
		// On a fresh phone with no engine and no market activity, the status reads 3 and
		// ActivityManager finishes with result 2.
		assertEquals(3, InstallHelper.getStatus(app()));
		assertFinished(2, Robolectric.buildActivity(ActivityManager.class).setup().get());
	}

	@Test
	public void missingEngineIsInstalledFromTheMarket() {
		final Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pname:com.google.tts"));
		// Only this market search resolves, so ActivityManager goes to CheckInstallationActivity.
		// That screen toasts install_missing and opens the search.
		Host.installActivity(market);
		Robolectric.buildActivity(ActivityManager.class).setup();
		final ActivityController<CheckInstallationActivity> install = Robolectric.buildActivity(CheckInstallationActivity.class, nextStarted()).setup();
		assertEquals(app().getString(R.string.install_missing), ShadowToast.getTextOfLatestToast());
		assertEquals(market.getData(), nextStarted().getData());
		Host.installEngine();
		// Stopping and restarting stands in for the user coming back from the market. Because the
		// engine now exists, the screen finishes with RESULT_OK.
		install.pause().stop().restart().start();
		assertFinished(Activity.RESULT_OK, install.get());
	}

	@Test
	public void installedDataBroadcastStartsTheCheck() {
		app().sendBroadcast(new Intent(TextToSpeech.Engine.ACTION_TTS_DATA_INSTALLED));
		// A real broadcast reaches the manifest receiver only once the main looper is idled.
		Host.idle();
		assertEquals(CheckDataActivity.class.getName(), nextStarted().getComponent().getClassName());
	}
}
