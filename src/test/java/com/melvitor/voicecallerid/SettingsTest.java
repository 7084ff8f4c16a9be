/*
 * Checks what each entry of MainPreferences does, with taps made through the preference's own
 * click path so that checkboxes toggle and listeners fire. Results are read back from the
 * started-activity and stopped-service queues, the latest dialog or toast, the posted
 * notifications and the stored caller filter. Some cases turn on checkActivities, so that intents
 * nothing resolves fail as they would on a phone. Which of these applies depends on whether Host
 * has installed an engine or an activity beforehand.
 */
package com.melvitor.voicecallerid;

import static com.melvitor.voicecallerid.Host.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.provider.Settings;

import com.melvitor.infrastructure.eula.EulaActivity;
import com.melvitor.tts.ActivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import unnamed.AppUtils;
import unnamed.CallerFilter;
import unnamed.CallerType;
import unnamed.InstallHelper;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/**
	 * The controller is returned rather than the activity, so tests can drive pause, stop and
	 * destroy later.
	 */
	private static ActivityController<MainPreferences> open(String action) {
		return Robolectric.buildActivity(MainPreferences.class, new Intent(action)).setup();
	}

	/** Taps the entry as the user does. */
	private static void tap(PreferenceActivity settings, String key) {
		// performClick(PreferenceScreen) is not public on Preference, so it is called by
		// reflection, with the screen it belongs to.
		ReflectionHelpers.callInstanceMethod(settings.findPreference(key), "performClick",
			ClassParameter.from(PreferenceScreen.class, settings.getPreferenceScreen()));
	}

	/**
	 * This pops the next started intent and fails with a NullPointerException if none was started.
	 */
	private static String startedAction() {
		return shadowOf(app()).getNextStartedActivity().getAction();
	}

	private static String latestDialogText() {
		return shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString();
	}

	@Test
	public void announceBoxesSaveTheCallerFilter() {
		Host.activate();
		final ActivityController<MainPreferences> settings = open(Intent.ACTION_MAIN);
		// After a single tap, numbers are refused while contacts are still accepted, so each box
		// controls only its own caller type.
		tap(settings.get(), app().getString(R.string.key_announce_numbers));
		assertFalse(new CallerFilter(app()).accepts(CallerType.NUMBER));
		assertTrue(new CallerFilter(app()).accepts(CallerType.CONTACT));
		tap(settings.get(), app().getString(R.string.key_announce_private));
		// The private caller type is checked only after pause and stop, reading what the screen
		// has stored by then.
		settings.pause().stop();
		assertFalse(new CallerFilter(app()).accepts(CallerType.PRIVATE));
	}

	@Test
	public void entriesOpenTheirTargets() {
		// This test has no activation, so the entries are expected to work whether or not the app
		// is active.
		final MainPreferences settings = open(Intent.ACTION_MAIN).get();
		tap(settings, "tts");
		// Without checkActivities, the first tts tap opens the platform's TTS settings action.
		assertEquals("com.android.settings.TTS_SETTINGS", startedAction());
		tap(settings, "faq");
		assertEquals(AppUtils.FAQ_INTENT.getData(), shadowOf(app()).getNextStartedActivity().getData());
		tap(settings, "website");
		assertEquals(AppUtils.WEBSITE_INTENT.getData(), shadowOf(app()).getNextStartedActivity().getData());
		tap(settings, "marketlink");
		assertEquals("market", shadowOf(app()).getNextStartedActivity().getData().getScheme());
		tap(settings, "license");
		assertEquals(EulaActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
		tap(settings, "moreinfo");
		assertEquals(app().getString(R.string.more_info), latestDialogText());

		// With checkActivities on and only ACTION_SETTINGS resolvable, the tts entry falls back to
		// the general settings screen. The feature-request mail, which nothing resolves, shows a
		// toast instead of throwing.
		shadowOf(app()).checkActivities(true);
		Host.installActivity(new Intent(Settings.ACTION_SETTINGS));
		tap(settings, "tts");
		assertEquals(Settings.ACTION_SETTINGS, startedAction());
		tap(settings, "featurerequest");
		assertEquals("No Email Program Found", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void enabledEntryDeactivatesOrReminds() {
		Host.activate();
		Host.installEngine();
		final ActivityController<MainPreferences> settings = open(Intent.ACTION_MAIN);
		// One tap on the enabled entry deactivates the app, stops SpeakService, and makes
		// updateStatus report false.
		tap(settings.get(), app().getString(R.string.key_enabled));
		assertFalse(AppUtils.isActive(app()));
		assertEquals(SpeakService.class.getName(), shadowOf(app()).getNextStoppedService().getComponent().getClassName());
		assertFalse(AppUtils.updateStatus(app()));

		final NotificationManager notifications = (NotificationManager) app().getSystemService(NotificationManager.class);
		// The second tap posts a reminder. It is cancelled by hand, and after destroy exactly one
		// notification is back, so leaving the screen posts it again.
		tap(settings.get(), app().getString(R.string.key_enabled));
		final Notification reminder = shadowOf(notifications).getAllNotifications().get(0);
		notifications.cancelAll();
		settings.pause().stop().destroy();
		assertEquals(1, shadowOf(notifications).size());

		// The reminder's content intent targets Lander, and opening Lander with it makes
		// updateStatus report true.
		final Intent tapped = shadowOf(reminder.contentIntent).getSavedIntent();
		assertEquals(Lander.class.getName(), tapped.getComponent().getClassName());
		Robolectric.buildActivity(Lander.class, tapped).setup();
		assertTrue(AppUtils.updateStatus(app()));
	}

	@Test
	public void ttsStateDecidesTheCheck() {
		// With no engine installed, opening the screen shows the no_tts dialog.
		open(Intent.ACTION_MAIN);
		assertEquals(app().getString(R.string.no_tts), latestDialogText());

		Host.installEngine();
		final MainPreferences settings = open(Intent.ACTION_MAIN).get();
		// With an engine installed, opening the screen starts ActivityManager for the check. A
		// result of 0 starts that check again, and a result of 2 shows the no_tts dialog.
		final Intent check = shadowOf(app()).getNextStartedActivity();
		assertEquals(ActivityManager.class.getName(), check.getComponent().getClassName());
		shadowOf(settings).receiveResult(check, 0, null);
		assertEquals(ActivityManager.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
		shadowOf(settings).receiveResult(check, 2, null);
		assertEquals(app().getString(R.string.no_tts), latestDialogText());
	}

	@Test
	public void updateNoticeShowsOnce() {
		Host.installEngine();
		InstallHelper.saveState(app(), true, false);
		// The updated action shows the notice, after which the screen's intent reads ACTION_MAIN
		// and no activity, not even the TTS check, has been started.
		final MainPreferences settings = open("com.melvitor.voicecallerid.ACTION_UPDATED").get();
		assertEquals(app().getString(R.string.updated), latestDialogText());
		assertEquals(Intent.ACTION_MAIN, settings.getIntent().getAction());
		assertNull(shadowOf(app()).getNextStartedActivity());
	}
}
