/*
 * Drives the launcher path through Lander, from a bare ACTION_MAIN launch to the screen each
 * answer leads to. The EULA dialog is answered by clicking its real buttons, and the activities
 * started after that are popped in order from the application's started-activity queue. Host.next
 * both checks and builds each one, so the order of calls follows the order of the screens.
 * Host.activate skips the EULA for the tests that only need the later steps.
 */
package com.melvitor.voicecallerid;

import static com.melvitor.voicecallerid.Host.app;
import static com.melvitor.voicecallerid.Host.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.melvitor.infrastructure.eula.EulaActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	/**
	 * setup runs the whole start lifecycle, so the EULA dialog or the next start is already in
	 * place when this returns.
	 */
	private static Activity launch() {
		return Robolectric.buildActivity(Lander.class, new Intent(Intent.ACTION_MAIN)).setup().get();
	}

	/**
	 * Idling the main looper lets work posted by the click run before the test asserts on it.
	 */
	private static void answerEula(int button) {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
		Host.idle();
	}

	@Test
	public void firstLaunchAsksTheEulaThenShowsTheInterstitialThenTheSettings() {
		final Activity lander = launch();
		// Until the EULA is answered, no activity has been started.
		assertNull(shadowOf(app()).getNextStartedActivity());
		answerEula(DialogInterface.BUTTON_POSITIVE);
		assertTrue(AppUtils.isActive(app()));
		assertTrue(lander.isFinishing());
		next(Interstitial.class).findViewById(R.id.close).performClick();
		next(MainPreferences.class);

		// The acceptance is now stored, so a second launch goes straight to the interstitial with
		// no EULA.
		launch();
		next(Interstitial.class);
	}

	@Test
	public void declinedEulaOpensNothing() {
		final Activity lander = launch();
		answerEula(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(lander.isFinishing());
		assertFalse(AppUtils.isActive(app()));
		assertNull(shadowOf(app()).getNextStartedActivity());
	}

	@Test
	public void marketButtonWithoutMarketOpensTheSettingsOnce() {
		Host.activate();
		launch();
		final Interstitial interstitial = next(Interstitial.class);
		// From here on, starting an intent that no activity resolves throws, as on a phone without
		// a market app; the screen is expected to show the no_market toast instead.
		shadowOf(app()).checkActivities(true);
		interstitial.findViewById(R.id.market).performClick();
		assertEquals(app().getString(R.string.no_market), ShadowToast.getTextOfLatestToast());
		interstitial.findViewById(R.id.close).performClick();
		assertEquals(MainPreferences.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
		// Null here proves that closing the interstitial started the settings screen only once.
		assertNull(shadowOf(app()).getNextStartedActivity());
	}

	@Test
	public void donateVersionIsOpenedInstead() {
		Host.activate();
		// The donate package carries the same signature as this app, and with it installed the
		// launch opens that package instead of the interstitial.
		Host.installDonate();
		launch();
		assertEquals(Host.DONATE, shadowOf(app()).getNextStartedActivity().getComponent().getPackageName());
	}

	@Test
	public void licenseScreenClosesOnAnAnswer() {
		// EulaActivity is built on its own, with no Lander in front of it.
		final Activity eula = Robolectric.buildActivity(EulaActivity.class).setup().get();
		answerEula(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(eula.isFinishing());
	}
}
