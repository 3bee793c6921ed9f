/*
 * Counts calls to showAd and shows an interstitial ad on the first call and on every fifth call
 * after that, preloading a fresh ad one call before it is due. The constructor starts the first
 * load. The load callback stores the ad, attaches a FullScreenCallback and closes the
 * LoadingDialog. The caller's AdFlowListener is kept in a field, so that after a shown ad closes
 * FullScreenCallback can resume the caller; in every other case showAd calls the listener at once.
 */
package app.ads;

import android.app.Activity;
import android.util.Log;

import com.mx.lanlelin.tool.talritix.network.ConnectivityUtil;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.mx.lanlelin.tool.talritix.R;

/*
* Helper class to load and manage
* an interstitial ad in order to
* show ads after some events.
* */

public final class InterstitialLoader {
    public LoadingDialog dialog;
    public String adUnitId;
    public Activity activity;
    public InterstitialAd interstitialAd;
    public int showCount;
    public int showInterval;
    public InterstitialLoader.AdFlowListener listener;
    public final String logTag;

    public final void loadAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        // The dialog is created and shown only on the first load; later preloads run without it.
        if (this.dialog == null) {
            this.dialog = new LoadingDialog(this.activity, R.style.TransparentBackground);
            this.dialog.show();
        }
        InterstitialAd.load(this.activity, this.adUnitId, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                InterstitialLoader.this.interstitialAd = null;
                // The dialog may already be closed, so it is dismissed only while it is still
                // showing.
                if (InterstitialLoader.this.dialog.isShowing()) {
                    InterstitialLoader.this.dialog.dismiss();
                }
            }

            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                InterstitialLoader.this.interstitialAd = interstitialAd;
                InterstitialLoader.this.interstitialAd.setFullScreenContentCallback(new FullScreenCallback(InterstitialLoader.this));
                if (InterstitialLoader.this.dialog.isShowing()) {
                    Log.e(InterstitialLoader.this.logTag, "show ads with dialog");
                    InterstitialLoader.this.dialog.dismiss();
                }
            }
        });
    }

    public final void showAd(InterstitialLoader.AdFlowListener listener, Activity activity) {
        this.listener = listener;
        // Offline calls finish at once and leave the counter unchanged.
        if (!ConnectivityUtil.isOnline(activity)) {
            listener.onFinished();
        } else {
            ++this.showCount;
            // Example with the starting values 4 and 5: the first call raises the count to 5 and
            // shows. Calls two to four give counts 1 to 3, the fifth call reaches 4 and preloads,
            // and the sixth call shows again.
            if (this.showCount >= this.showInterval) {
                this.showCount = 0;
                if (this.interstitialAd != null) {
                    this.interstitialAd.show(activity);
                    return;
                }
            } else if (this.showCount == this.showInterval - 1) {
                // Preload the next ad one step before it is due.
                this.loadAd();
            }
            // This is also reached on a due call whose ad has not loaded yet; the count has
            // already been reset, so that turn is skipped.
            listener.onFinished();
        }
    }

    public InterstitialLoader(Activity activity, String interstitialId) {
        super();
        this.activity = activity;
        this.adUnitId = interstitialId;
        this.logTag = InterstitialLoader.class.getSimpleName();
        this.showCount = 4;
        this.showInterval = 5;
        this.loadAd();
    }

    public interface AdFlowListener {
        void onFinished();
    }
}
