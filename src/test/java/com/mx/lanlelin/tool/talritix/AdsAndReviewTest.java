/*
 * Robolectric tests of the interstitial ad flow and the in-app review prompt. The ad tests open a
 * two-page PDF in ReadingActivity and drive its InterstitialLoader. Every showAd call must run its
 * completion callback exactly once, whether or not an ad was shown. The review test watches
 * MainActivity's log tag and the SHOW_DIALOG_RATE preference.
 */
package com.mx.lanlelin.tool.talritix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import app.ads.InterstitialLoader;
import app.talritix.ui.RateAppListener;

import com.google.android.play.core.review.testing.FakeReviewManager;
import com.mx.lanlelin.tool.talritix.activity.MainActivity;
import com.mx.lanlelin.tool.talritix.activity.ReadingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

public class AdsAndReviewTest extends Fixtures {

    @Test
    public void interstitialIsShownOnTheFirstCallThenOnTheFifthAfterAndEndsTheFlow() throws Exception {
        ReadingActivity reading = read(pdf("ad.pdf", new int[]{200, 300}));
        InterstitialLoader loader = reading.adsManager;
        // Waits until the first interstitial has loaded before counting calls.
        assertNotNull(await(() -> loader.interstitialAd));
        assertFalse(loader.dialog.isShowing());
        int[] finished = {0};
        // Calls 1 and 6 are expected to use up a loaded ad, while calls 2 to 5 must leave it in
        // place.
        for (int call = 1; call <= 6; call++) {
            // await(() -> true) drains the main looper once so that finished loads land; loaded
            // records whether an ad was ready before this call.
            boolean loaded = await(() -> true) && loader.interstitialAd != null;
            loader.showAd(() -> finished[0]++, reading);
            // Each call ends the flow exactly once, so the counter always equals the call number.
            assertEquals(call, finished[0]);
            // A shown ad is used up; the next one is preloaded one call before it is due.
            assertEquals(call == 1 || call == 6, loaded && loader.interstitialAd == null);
        }
    }

    @Test
    public void offlineTheFlowEndsWithoutAnAd() throws Exception {
        ReadingActivity reading = read(pdf("ad.pdf", new int[]{200, 300}));
        InterstitialLoader loader = reading.adsManager;
        await(() -> loader.interstitialAd);
        // Clearing the active network info makes the device look offline to the loader.
        shadowOf((ConnectivityManager) reading.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        int[] finished = {0};
        loader.showAd(() -> finished[0]++, reading);
        assertEquals(1, finished[0]);
        // The preloaded ad is still held, because nothing was shown.
        assertNotNull(loader.interstitialAd);
    }

    @Test
    public void reviewSetsTheRateFlagOnlyWhenItsFlowRuns() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> main.adapter);
        // No Play Store here: the real request fails, and the flag stays unset.
        assertTrue(await(() -> ShadowLog.getLogsForTag(main.logTag).stream().anyMatch(log -> log.msg.endsWith("request fail"))));
        assertFalse(main.settings.prefs.contains("SHOW_DIALOG_RATE"));
        // FakeReviewManager lets the review flow complete successfully, so RateAppListener can
        // store the flag.
        main.reviewManager = new FakeReviewManager(main);
        main.reviewManager.requestReviewFlow().addOnCompleteListener(new RateAppListener(main));
        assertTrue(await(() -> main.settings.prefs.getBoolean("SHOW_DIALOG_RATE", false)));
        // Once rated, a new start asks no more.
        int logs = ShadowLog.getLogsForTag(main.logTag).size();
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> again.adapter);
        // An unchanged log count shows that the second start made no review request at all.
        assertEquals(logs, ShadowLog.getLogsForTag(main.logTag).size());
    }
}
