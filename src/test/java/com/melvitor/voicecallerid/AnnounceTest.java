/*
 * Robolectric tests of the path from a phone-state broadcast through SpeakService to the
 * text-to-speech shadow. Each test starts with the app active, an engine installed and a fake
 * contacts provider. broadcast starts the service the receiver asked for; ring also reports a
 * started engine and returns the last spoken text. The cases cover waiting for the engine, naming
 * by caller type, the caller filter, an inactive app, stopping on answer and a failed engine.
 */
package com.melvitor.voicecallerid;

import static com.melvitor.voicecallerid.Host.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.AudioManager;
import android.net.Uri;
import android.provider.ContactsContract;
import android.speech.tts.TextToSpeech;
import android.telephony.TelephonyManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowTextToSpeech;

import unnamed.AppUtils;
import unnamed.CallerFilter;

@RunWith(RobolectricTestRunner.class)
public class AnnounceTest {

	/** The phone's contacts: Ada Lovelace at 555-1234. */
	public static class Contacts extends ContentProvider {
		/**
		 * Answers every query with a cursor over the requested projection: one row holding the
		 * contact's name for the one known number, no rows otherwise.
		 */
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			final MatrixCursor cursor = new MatrixCursor(projection);
			// The last path segment is the number as CallerInfo appended it, decoded again by Uri.
			if ("555-1234".equals(uri.getLastPathSegment())) {
				cursor.addRow(new Object[] { "Ada Lovelace" });
			}
			// An empty cursor rather than null, so an unknown number takes the no-match path and
			// is named by its number.
			return cursor;
		}

		/**
		 * Only query serves the lookup; the other methods return neutral values.
		 */
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Before
	public void phone() {
		Host.activate();
		Host.installEngine();
		// Registered under the contacts authority, so the phone-lookup URI used by CallerInfo
		// resolves to this provider.
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
	}

	private static Intent phoneState(String state, String number) {
		return new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, state)
			.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number);
	}

	/** The service that the broadcast started, running. */
	private static ServiceController<SpeakService> broadcast(Intent intent) {
		app().sendBroadcast(intent);
		Host.idle();
		// The broadcast only requests a start; the test builds and runs the service from that
		// recorded intent, with start id 1.
		return Robolectric.buildService(SpeakService.class, shadowOf(app()).getNextStartedService()).create().startCommand(0, 1);
	}

	/** What a ringing call with this number has spoken once the engine started. */
	private static String ring(String number) {
		broadcast(phoneState(TelephonyManager.EXTRA_STATE_RINGING, number));
		// The shadow of the most recently created engine is the one the service has just built.
		final ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
		tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
		return tts.getLastSpokenText();
	}

	@Test
	public void ringingContactIsAnnouncedOnceTheEngineStarts() {
		broadcast(phoneState(TelephonyManager.EXTRA_STATE_RINGING, "555-1234"));
		final ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
		// Before onInit the utterance waits in TtsSpeaker's queue, so nothing has been spoken yet,
		// while a wake lock is already held.
		assertNull(tts.getLastSpokenText());
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
		assertEquals("Call from Ada Lovelace", tts.getLastSpokenText());
		// TtsSpeaker adds the stream parameter from AppUtils.getStreamType, whose default is the
		// ring stream.
		assertEquals(AudioManager.STREAM_RING, ShadowTextToSpeech.getLastParams().getInt(TextToSpeech.Engine.KEY_PARAM_STREAM));
	}

	@Test
	public void otherCallersAreNamedByTheirType() {
		// A plain number is expected to be spoken digit by digit, with its separator read as a
		// pause; an empty number is private and a null one unknown.
		assertEquals("Call from 5 5 5 ,   9 8 7 6 ", ring("555-9876"));
		assertEquals("Call from Private number", ring(""));
		assertEquals("Call from Unknown caller", ring(null));
	}

	@Test
	public void filteredCallerTypeSpeaksNothing() {
		// Turning off only plain numbers silences the unlisted number, while the contact is still
		// announced.
		new CallerFilter(false, true, true, true).save(app());
		assertNull(ring("555-9876"));
		assertEquals("Call from Ada Lovelace", ring("555-1234"));
	}

	@Test
	public void inactiveAppOrMissingEngineBuildsNoEngine() {
		// With the app inactive, the receiver starts no service at all.
		AppUtils.deactivate(app());
		app().sendBroadcast(phoneState(TelephonyManager.EXTRA_STATE_RINGING, "555-1234"));
		Host.idle();
		assertNull(shadowOf(app()).getNextStartedService());

		Host.activate();
		// Active again but with the engine service removed: the service still starts, yet builds
		// no engine.
		Host.packages().removeService(Host.ENGINE);
		broadcast(phoneState(TelephonyManager.EXTRA_STATE_RINGING, "555-1234"));
		assertNull(ShadowTextToSpeech.getLastTextToSpeechInstance());
	}

	@Test
	public void answeredCallStopsTheSpeech() {
		final ServiceController<SpeakService> service = broadcast(phoneState(TelephonyManager.EXTRA_STATE_RINGING, "555-1234"));
		app().sendBroadcast(phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK, null));
		Host.idle();
		// The stop intent reaches the same running service as a second start command, with id 2.
		service.withIntent(shadowOf(app()).getNextStartedService()).startCommand(0, 2);
		assertTrue(shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).isStopped());
	}

	@Test
	public void failedEngineStopsTheService() {
		final ServiceController<SpeakService> service = broadcast(phoneState(TelephonyManager.EXTRA_STATE_RINGING, "555-1234"));
		// A failed init makes TtsListener stop the service itself.
		shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.ERROR);
		assertTrue(shadowOf(service.get()).isStoppedBySelf());
	}
}
