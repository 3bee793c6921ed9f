/*
 * Shared singleton that ignores the ads SDK initialization result, for callers needing no
 * completion handling.
 */
package app.talritix.ui;

public final class NoOpListener implements com.google.android.gms.ads.initialization.OnInitializationCompleteListener {
    public static final NoOpListener instance = new NoOpListener();

    @Override
    public final void onInitializationComplete(com.google.android.gms.ads.initialization.InitializationStatus status) {
    }
}
