package com.melvitor.infrastructure.ads;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;

import com.millennialmedia.android.MMAdView;

import unnamed.RetryHandler;
import unnamed.Strings;

public class MillenialAdView extends MMAdView implements MMAdView.MMAdListener {
	
	private final Handler retryHandler = new RetryHandler(this); 
	
	private void scheduleRefresh() {
		// Waits 30000 ms, which is 30 seconds, before the next message.
		retryHandler.sendEmptyMessageDelayed(0, 30000L);
	}

	public MillenialAdView(Context context, AttributeSet attrs) {
	    super(context, attrs);
	    // Views inflated from layout XML start requesting an ad as soon as they are built.
	    initAd();
	}
	
	private void initAd() {
		setListener(this);
		// The ad ID is set before the first callForAd.
		setApid(getContext().getString(Strings.ADS_APID));
	    callForAd();
	}
	
    /** ad successfully loaded and display should be called to view it */
	@Override
	public void MMAdCachingCompleted(MMAdView adView, boolean success) {
		if (success) {
			// A failed caching attempt displays nothing here. MMAdFailed handles retries.
			display();
		}
	}

	/** called before opening an internal browser for an ad click */
	@Override
	public void MMAdClickedToNewBrowser(MMAdView adView) {
		// no callback necessary
	}
	
	/**
	 * called before opening an internal overlay (ex. for a VAST video view)
	 */
	@Override
	public void MMAdClickedToOverlay(MMAdView adView) {
		// no callback necessary
	}

	/** called if ad retrieval failed */
	@Override
	public void MMAdFailed(MMAdView adView) {
		// reattempt the ad request after the refresh delay
		scheduleRefresh();
	}
	
	/** called when an ad overlay is launched */
	@Override
	public void MMAdOverlayLaunched(MMAdView adView) {
		// no callback necessary
	}

    /** called after an ad is successfully retrieved */
	@Override
	public void MMAdReturned(MMAdView adView)
	{
		// A refresh is scheduled after an ad was returned, as after a failure.
		scheduleRefresh();
	}
	
    /** ad is currently loading and will trigger another display call
        when ready */
	@Override
	public void MMAdRequestIsCaching(MMAdView adView) {
		// no callback necessary
	}
	
}
