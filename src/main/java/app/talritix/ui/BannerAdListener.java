package app.talritix.ui;

import android.widget.RelativeLayout;

import com.mx.lanlelin.tool.talritix.R;
import com.mx.lanlelin.tool.talritix.activity.MainActivity;

public final class BannerAdListener extends com.google.android.gms.ads.AdListener {
    public final MainActivity activity;
    public final com.google.android.gms.ads.AdView adView;
    // holds the layout params the banner is added with
    public final kotlin.jvm.internal.Ref.ObjectRef adLayoutParams;

    public BannerAdListener(MainActivity activity, com.google.android.gms.ads.AdView adView, kotlin.jvm.internal.Ref.ObjectRef adLayoutParams) {
        super();
        this.activity = activity;
        this.adView = adView;
        this.adLayoutParams = adLayoutParams;
    }

    /**
     * Only onAdLoaded() attaches the banner. The params object's element field must hold
     * RelativeLayout.LayoutParams or the cast throws.
     */
    @Override
    public void onAdLoaded() {
        ((RelativeLayout) this.activity.findViewCached(R.id.banner)).addView(this.adView, (RelativeLayout.LayoutParams) this.adLayoutParams.element);
    }

    /**
     * The remaining callbacks do nothing.
     */
    @Override
    public void onAdClicked() {
    }

    @Override
    public void onAdOpened() {
    }

    @Override
    public void onAdFailedToLoad(com.google.android.gms.ads.LoadAdError loadAdError) {
    }

    @Override
    public void onAdClosed() {
    }

    @Override
    public void onAdImpression() {
    }
}
