package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.melvitor.infrastructure.ads.MillenialAdView;

/** Asks the ad view for a new ad whenever a message arrives on the main looper. */
public class RetryHandler extends Handler {
	private final MillenialAdView adView;

	public RetryHandler(MillenialAdView adView) {
		super(Looper.getMainLooper());
		this.adView = adView;
	}

	@Override
	public void handleMessage(Message message) {
		adView.callForAd();
	}
}
