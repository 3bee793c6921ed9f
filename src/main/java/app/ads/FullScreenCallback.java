/*
 * Routes an InterstitialLoader's full-screen ad events back to that loader. When the shown ad is
 * closed, or cannot be shown, the loader's stored AdFlowListener is told the flow is finished so
 * the caller can carry on.
 */
package app.ads;

import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

/*
* Ad lifecycle callback to manage listeners.
* */

public final class FullScreenCallback extends FullScreenContentCallback {
    public final InterstitialLoader loader;

    @Override
    public void onAdDismissedFullScreenContent() {
        // The listener is null until showAd has run at least once.
        InterstitialLoader.AdFlowListener flowListener = this.loader.listener;
        if (flowListener != null) {
            flowListener.onFinished();
        }

    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        Log.e(this.loader.logTag, "onAdFailedToShowFullScreenContent adError: " + adError.getMessage());

        InterstitialLoader.AdFlowListener flowListener = this.loader.listener;
        if (flowListener != null) {
            flowListener.onFinished();
        }

    }

    @Override
    public void onAdShowedFullScreenContent() {
        // Dropping the reference as soon as the ad appears keeps showAd from showing the same ad
        // twice; it stays null until the next loadAd succeeds.
        this.loader.interstitialAd = null;
    }

    public FullScreenCallback(InterstitialLoader loader) {
        this.loader = loader;
    }
}
