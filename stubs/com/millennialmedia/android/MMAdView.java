package com.millennialmedia.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Stand-in for the Millennial Media ad SDK's view, which no package registry serves. It fetches
 * nothing: each request answers later on the main looper with a plain placeholder ad, which
 * display shows.
 */
public class MMAdView extends TextView {

	public interface MMAdListener {
		void MMAdCachingCompleted(MMAdView adView, boolean success);

		void MMAdClickedToNewBrowser(MMAdView adView);

		void MMAdClickedToOverlay(MMAdView adView);

		void MMAdFailed(MMAdView adView);

		void MMAdOverlayLaunched(MMAdView adView);

		void MMAdReturned(MMAdView adView);

		void MMAdRequestIsCaching(MMAdView adView);
	}

	private MMAdListener listener;
	private String apid;

	public MMAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setListener(MMAdListener listener) {
		this.listener = listener;
	}

	public void setApid(String apid) {
		this.apid = apid;
	}

	public void callForAd() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.MMAdReturned(MMAdView.this);
				listener.MMAdCachingCompleted(MMAdView.this, true);
			}
		});
	}

	public void display() {
		setText("Ad placeholder (" + apid + ")");
	}
}
