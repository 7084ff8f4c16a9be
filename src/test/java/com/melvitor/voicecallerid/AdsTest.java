/*
 * Robolectric tests of the free version's ads: the interstitial that Lander shows and its ad
 * refresh on the main looper, the ad notification that ringing calls can raise, and the donate
 * version turning off both ads and speech. Phone calls are simulated by sending phone-state
 * broadcasts and idling the looper through Host.
 */
package com.melvitor.voicecallerid;

import static com.melvitor.voicecallerid.Host.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.content.Intent;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvitor.infrastructure.ads.MillenialAdView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;

import unnamed.AdNotifier;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

	/**
	 * Sends each state as its own broadcast, in order, then idles once so the queued broadcasts
	 * are delivered.
	 */
	private static void call(String... states) {
		for (String state : states) {
			app().sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, state));
		}
		Host.idle();
	}

	@Test
	public void interstitialAdIsShownAndRefreshed() {
		Host.activate();
		Robolectric.buildActivity(Lander.class).setup();
		final Activity interstitial = Host.next(Interstitial.class);
		// The ad view is taken as the first child of the close button's parent, as the
		// interstitial layout arranges them.
		final MillenialAdView ad = (MillenialAdView) ((ViewGroup) interstitial.findViewById(R.id.close).getParent()).getChildAt(0);
		Host.idle();
		assertEquals("Ad placeholder (voicecallerid-free)", ad.getText().toString());
		ad.setText("");
		// After 29 seconds the cleared text is still empty; one more second reaches the 30-second
		// refresh, which fills the view again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
		assertEquals("", ad.getText().toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("Ad placeholder (voicecallerid-free)", ad.getText().toString());
		ad.setText("");
		// A failed ad load must not refill the view at once but only after another 30 seconds.
		ad.MMAdFailed(ad);
		Host.idle();
		assertEquals("", ad.getText().toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		assertEquals("Ad placeholder (voicecallerid-free)", ad.getText().toString());
	}

	@Test
	public void callThatRangMayShowTheAdNotification() {
		Host.packages().getInternalMutablePackageInfo(app().getPackageName()).firstInstallTime = System.currentTimeMillis() - 1209000000L;
		// The loop stops at the first notification or after 100 ringing calls, since one ringing
		// call is not sure to raise it.
		for (int i = 0; i < 100 && Host.notifications().size() == 0; i++) {
			call(TelephonyManager.EXTRA_STATE_RINGING, TelephonyManager.EXTRA_STATE_IDLE);
		}
		final Notification ad = Host.notifications().getAllNotifications().get(0);
		AdNotifier.cancel(app());
		// Calls that never rang, going from off-hook to idle, must not raise the notification
		// again, even over 100 tries.
		for (int i = 0; i < 100; i++) {
			call(TelephonyManager.EXTRA_STATE_OFFHOOK, TelephonyManager.EXTRA_STATE_IDLE);
		}
		assertEquals(0, Host.notifications().size());
		// The notification's tap intent is opened as the activity it names, and its message and
		// donate button texts are checked.
		final Activity page = Robolectric.buildActivity(AdNotificationActivity.class, shadowOf(ad.contentIntent).getSavedIntent()).setup().get();
		assertEquals(app().getString(R.string.ad_notification), ((TextView) page.findViewById(R.id.text_message)).getText().toString());
		assertEquals(app().getString(R.string.donate), ((TextView) page.findViewById(R.id.market)).getText().toString());
	}

	@Test
	public void donateVersionCancelsAdsAndSpeech() {
		Host.activate();
		Host.installEngine();
		// With the donate version installed, the ad notification already shown must disappear and
		// a ringing call must start no service.
		Host.installDonate();
		AdNotifier.show(app(), AdNotificationActivity.class);
		call(TelephonyManager.EXTRA_STATE_RINGING);
		assertEquals(0, Host.notifications().size());
		assertNull(shadowOf(app()).getNextStartedService());
		// Even when SpeakService is started directly with the say action, a started engine must
		// speak nothing.
		Robolectric.buildService(SpeakService.class,
			new Intent("com.melvitor.voicecallerid.say_phone_action").putExtra("incoming_number", "555-1234")).create().startCommand(0, 1);
		final ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
		tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
		assertNull(tts.getLastSpokenText());
	}
}
