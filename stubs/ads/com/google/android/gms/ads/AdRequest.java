// Stand-in for the Google Mobile Ads SDK (not served by the registry): no network, no real ads; only the
// members this app calls, so that its ad code runs.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
