// Stand-in for the Google Mobile Ads SDK (not served by the registry): no network, no real ads; only the
// members this app calls, so that its ad code runs.
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50);

    /** In dp. */
    final int width;
    final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
