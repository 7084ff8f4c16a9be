/*
 * Exercises the manifest's package receivers by calling them directly with package: URIs, then
 * checks what they saved, started, stopped or posted. Host.activate and Host.installEngine set the
 * phone state each case needs. A test that leaves them out sees an inactive app with no speech
 * engine.
 */
package com.melvitor.voicecallerid;

import static com.melvitor.voicecallerid.Host.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PackageTest {

	/** Robolectric registers the manifest's receivers by action alone: the package intent is handed to them. */
	private static void broadcast(String action, String packageName) {
		// Each receiver runs synchronously on the test thread, so its starts, stops and
		// notifications can be checked without idling.
		for (BroadcastReceiver receiver : shadowOf(app()).getReceiversForIntent(new Intent(action))) {
			receiver.onReceive(app(), new Intent(action, Uri.fromParts("package", packageName, null)));
		}
	}

	@Test
	public void replacedAppOpensTheUpdateNotice() {
		Host.activate();
		Host.installEngine();
		// The app's own package name marks the app itself as replaced.
		broadcast(Intent.ACTION_PACKAGE_REPLACED, app().getPackageName());
		// The receiver is expected to store an old version code of 1; -1 is only the default,
		// returned when nothing was stored.
		assertEquals(1, app().getSharedPreferences("versionInfo", Context.MODE_PRIVATE).getInt("oldversioncode", -1));
		// The update goes through LanderActivity with the updated action and then MainPreferences.
		// The notice shows as a dialog, and with an engine installed no notification is posted.
		assertEquals("com.melvitor.voicecallerid.ACTION_UPDATED", Host.next(LanderActivity.class).getIntent().getAction());
		Host.next(MainPreferences.class);
		assertEquals(app().getString(R.string.updated), shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
		assertEquals(0, Host.notifications().size());
	}

	@Test
	public void missingEngineIsReminded() {
		// This test has no activation and no engine, so a change to an unrelated package posts
		// exactly one reminder and opens nothing.
		broadcast(Intent.ACTION_PACKAGE_ADDED, "com.example.other");
		assertEquals(1, Host.notifications().size());
		assertNull(shadowOf(app()).getNextStartedActivity());
	}

	@Test
	public void changedTtsLibraryStopsTheSpeech() {
		Host.activate();
		Host.installEngine();
		// A replaced com.google.tts package stops SpeakService.
		broadcast(Intent.ACTION_PACKAGE_REPLACED, "com.google.tts");
		assertEquals(SpeakService.class.getName(), shadowOf(app()).getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void addedDonateVersionIsOpened() {
		Host.installDonate();
		// The added package is the donate version, which was just installed with a matching
		// signature, so its launcher activity is opened.
		broadcast(Intent.ACTION_PACKAGE_ADDED, Host.DONATE);
		assertEquals(Host.DONATE, shadowOf(app()).getNextStartedActivity().getComponent().getPackageName());
	}
}
