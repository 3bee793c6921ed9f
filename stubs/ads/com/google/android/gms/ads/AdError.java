// Stand-in for the Google Mobile Ads SDK (not served by the registry): no network, no real ads; only the
// members this app calls, so that its ad code runs.
package com.google.android.gms.ads;

/**
 * Holds only a message; the SDK's AdError also carries a code and a domain.
 */
public class AdError {
    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
