/*
 * Robolectric tests that drive ReadingActivity through its own views and check what each action
 * leaves behind. Before every test a fresh two-page guide.pdf is built, and each test opens it
 * with read() or with a VIEW intent. The test then clicks views, types into the go-to-page field
 * or calls lifecycle methods. It checks the PDF view, the stored mode flags, toasts, the snackbar
 * and the next started activity. The helpers below wrap the view lookups, and menu() clicks the
 * menu icon on every call before handing back the popup's content. Print and ad checks rely on
 * ShadowPrintManager and on the ad SDK classes under stubs/ads: the first writes the job into the
 * cache folder, and the second loads ads with no network.
 */
package com.mx.lanlelin.tool.talritix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Environment;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.mx.lanlelin.tool.talritix.activity.MainActivity;
import com.mx.lanlelin.tool.talritix.activity.ReadingActivity;
import com.mx.lib.pdfviewer.PDFView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import pdf.print.FilePrintAdapter;

public class ReadingActivityTest extends Fixtures {
    /**
     * Rebuilt before every test, so no test sees another test's file.
     */
    File guide;
    /**
     * Reassigned whenever a test builds a second activity, so the helpers always read the latest
     * one.
     */
    ReadingActivity reading;

    @Before
    public void aTwoPagePdf() throws Exception {
        // Runs before each test; the page-count checks of 2 below depend on this file having
        // exactly two pages.
        guide = pdf("Books/guide.pdf", new int[]{200, 300}, new int[]{400, 200});
    }

    PDFView pdfView() {
        return reading.findViewById(R.id.pdfview);
    }

    String title() {
        return ((TextView) reading.findViewById(R.id.tv_title)).getText().toString();
    }

    /**
     * Each call clicks the menu icon again and only then reads reading.popupMenu, so the view
     * returned reflects the popup after that click.
     */
    View menu() {
        reading.findViewById(R.id.iv_menu).performClick();
        return reading.popupMenu.getContentView();
    }

    /**
     * Fires IME_ACTION_DONE on the field, the path a keyboard's Done key takes, so no separate
     * button is needed; entries are 1-based.
     */
    void jump(String page) {
        EditText field = reading.findViewById(R.id.ed_gt_page);
        field.setText(page);
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    @Test
    public void showsTheFileFromAPathOrAViewIntentWithItsName() {
        reading = read(guide);
        assertEquals("guide.pdf", title());
        assertEquals(2, pdfView().getPageCount());

        Intent view = new Intent(Intent.ACTION_VIEW, Uri.fromFile(guide), RuntimeEnvironment.getApplication(), ReadingActivity.class);
        reading = Robolectric.buildActivity(ReadingActivity.class, view).setup().get();
        assertEquals(guide.getPath(), reading.filePath);
        assertEquals("guide.pdf", title());
        assertEquals(2, pdfView().getPageCount());

        // A FileProvider URI, as apps share files with, resolves to no path.
        Uri shared = FileProvider.getUriForFile(RuntimeEnvironment.getApplication(), "com.mx.lanlelin.tool.talritix.provider", guide);
        // Reuses the same VIEW intent with only its data swapped, so this case differs from the
        // previous one in the URI alone.
        reading = Robolectric.buildActivity(ReadingActivity.class, view.setData(shared)).setup().get();
        assertEquals(2, pdfView().getPageCount());
    }

    @Test
    public void pageJumpMovesToTheTypedPageOrRefusesTheEntry() {
        reading = read(guide);
        // Typing "2" must land on page index 1 in both the view and reading.pageIndex, and a valid
        // jump clears the field.
        jump("2");
        assertEquals(1, pdfView().getCurrentPage());
        assertEquals(1, reading.pageIndex);
        assertEquals("", ((EditText) reading.findViewById(R.id.ed_gt_page)).getText().toString());
        // Both an empty entry and a non-numeric one must raise the invalid_number toast.
        for (String entry : new String[]{"", "two"}) {
            // Cleared before each entry, so the toast read afterwards belongs to this entry and
            // not to the previous one.
            ShadowToast.reset();
            jump(entry);
            assertEquals(reading.getString(R.string.invalid_number), ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void menuShowsThePageAndEachModeFromTheStoredFlags() {
        reading = read(guide);
        // The dark flag is written after the activity has started, so this passes only if the menu
        // reads the stored flags when it opens.
        reading.prefs.editor.putBoolean("mode_dark", true).apply();
        jump("2");
        View menu = menu();
        assertTrue(reading.popupMenu.isShowing());
        // Index 1 is shown 1-based as "P.2".
        assertEquals("P.2", ((TextView) menu.findViewById(R.id.page_name)).getText().toString());
        int on = ContextCompat.getColor(reading, R.color.colorIconEnable);
        int off = ContextCompat.getColor(reading, R.color.colorIcon);
        // An enabled mode tints its icon with colorIconEnable and a disabled one with colorIcon,
        // both using SRC_ATOP; the labels instead switch between colorIconEnable and colorBlack.
        assertEquals(new PorterDuffColorFilter(on, PorterDuff.Mode.SRC_ATOP), ((ImageView) menu.findViewById(R.id.iv_dark_mode)).getColorFilter());
        assertEquals(new PorterDuffColorFilter(off, PorterDuff.Mode.SRC_ATOP), ((ImageView) menu.findViewById(R.id.iv_swipe_mode)).getColorFilter());
        assertEquals(on, ((TextView) menu.findViewById(R.id.tv_dark_mode)).getCurrentTextColor());
        assertEquals(ContextCompat.getColor(reading, R.color.colorBlack), ((TextView) menu.findViewById(R.id.tv_swipe_mode)).getCurrentTextColor());
    }

    @Test
    public void eachModeIsStoredRecolouredAndShownAgain() {
        reading = read(guide);
        int[] rows = {R.id.lay_dark, R.id.lay_horizontal, R.id.lay_swipe};
        int[] labels = {R.id.tv_dark_mode, R.id.tv_horizontal_mode, R.id.tv_swipe_mode};
        String[] keys = {"mode_dark", "mode_horizontal", "mode_swipe"};
        int on = ContextCompat.getColor(reading, R.color.colorIconEnable);
        // Each row is clicked twice in one round: the first click stores true, recolours the label
        // and reloads the document, and the second stores false and restores black.
        for (int i = 0; i < 3; i++) {
            int[] loads = {0};
            // A fresh counter and listener each round, so loads holds only this round's reload;
            // one reload of the two-page file adds 2.
            reading.pdfConfig.onLoadCompleteListener = pages -> loads[0] += pages;
            View menu = menu();
            menu.findViewById(rows[i]).performClick();
            assertTrue(reading.prefs.prefs.getBoolean(keys[i], false));
            assertEquals(on, ((TextView) menu.findViewById(labels[i])).getCurrentTextColor());
            assertEquals(2, loads[0]);
            // Clicks the same menu view again without reopening it, so switching off must work on
            // the popup as already shown.
            menu.findViewById(rows[i]).performClick();
            assertFalse(reading.prefs.prefs.getBoolean(keys[i], true));
            assertEquals(ContextCompat.getColor(reading, R.color.colorBlack), ((TextView) menu.findViewById(labels[i])).getCurrentTextColor());
        }
        // With all three rows switched on together, the config must end up with all five flags
        // checked below set.
        menu().findViewById(R.id.lay_dark).performClick();
        menu().findViewById(R.id.lay_horizontal).performClick();
        menu().findViewById(R.id.lay_swipe).performClick();
        assertTrue(reading.pdfConfig.nightMode && reading.pdfConfig.swipeHorizontal);
        assertTrue(reading.pdfConfig.pageSnap && reading.pdfConfig.pageFling && reading.pdfConfig.autoSpacing);
    }

    @Test
    public void printSendsTheWholeFileFromAPathOrAUri() throws Exception {
        // ShadowPrintManager writes a job to <cache>/<job name>.pdf, so the app's print job must
        // be named Document.
        File output = new File(RuntimeEnvironment.getApplication().getCacheDir(), "Document.pdf");
        reading = read(guide);
        menu().findViewById(R.id.print).performClick();
        // The bytes must match exactly, so the file has to reach the printer unchanged.
        assertArrayEquals(Files.readAllBytes(guide.toPath()), Files.readAllBytes(output.toPath()));

        // Deleted so the second print must write the file again; a leftover copy would otherwise
        // pass the check.
        output.delete();
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.fromFile(guide), RuntimeEnvironment.getApplication(), ReadingActivity.class);
        reading = Robolectric.buildActivity(ReadingActivity.class, view).setup().get();
        menu().findViewById(R.id.print).performClick();
        assertArrayEquals(Files.readAllBytes(guide.toPath()), Files.readAllBytes(output.toPath()));
    }

    @Test
    public void aCancelledPrintLayoutOrWriteReportsCancelled() throws Exception {
        CancellationSignal cancelled = new CancellationSignal();
        // Cancelled before use, so both onLayout and onWrite must take their cancelled branch
        // straight away.
        cancelled.cancel();
        // reported[0] stands for layout and reported[1] for write; only the cancelled callbacks
        // are overridden, so a finished or failed result leaves the entry false.
        boolean[] reported = new boolean[2];
        FilePrintAdapter adapter = new FilePrintAdapter(RuntimeEnvironment.getApplication(), guide.getPath());
        // Null old attributes, as on a first layout.
        adapter.onLayout(null, new PrintAttributes.Builder().build(), cancelled, new PrintDocumentAdapter.LayoutResultCallback() {
            @Override
            public void onLayoutCancelled() {
                reported[0] = true;
            }
        }, new Bundle());
        File output = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cancelled.pdf");
        adapter.onWrite(null, android.os.ParcelFileDescriptor.open(output, android.os.ParcelFileDescriptor.MODE_READ_WRITE
                | android.os.ParcelFileDescriptor.MODE_CREATE), cancelled, new PrintDocumentAdapter.WriteResultCallback() {
            @Override
            public void onWriteCancelled() {
                reported[1] = true;
            }
        });
        assertArrayEquals(new boolean[]{true, true}, reported);
    }

    @Test
    public void thePageInViewIsSavedAsAnImage() throws Exception {
        // Creates the public DCIM folder, inside which the image is expected in the PDFToImage
        // folder.
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).mkdirs();
        reading = read(guide);
        jump("2");
        menu().findViewById(R.id.lay_split_to_image).performClick();
        // The popup must close as soon as the save starts, not when it ends.
        assertFalse(reading.popupMenu.isShowing());
        // The save completes later, so the test waits for the snackbar before looking at the file.
        TextView snackbar = await(() -> reading.findViewById(com.google.android.material.R.id.snackbar_text));
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "PDFToImage");
        // The name is built from the file's base name and the 1-based page in view: guide plus
        // page index 1 gives guide-page-2.png.
        assertTrue(new File(dir, "guide-page-2.png").length() > 0);
        assertEquals("Save file successfully to directory: " + dir, snackbar.getText().toString());
        // The loading dialog shown during the save must be gone once the snackbar is up.
        assertFalse(reading.loadingDialog.isShowing());
    }

    @Test
    public void backShowsThePreparedAdThenTheMainScreen() throws Exception {
        reading = read(guide);
        // The stub interstitial arrives on a later main-thread turn, so back is pressed only once
        // adsManager holds one.
        await(() -> reading.adsManager.interstitialAd);
        // The stub show() reports the ad dismissed at once, and the assertions require that
        // dismissal to start MainActivity and finish this activity.
        reading.findViewById(R.id.iv_back).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(reading).getNextStartedActivity().getComponent().getClassName());
        assertTrue(reading.isFinishing());
    }

    @Test
    public void backOfflineOrOpenedWithLoadAdsJustFinishes() {
        // load_ads=true together with the path extra; an activity opened this way must not create
        // adsManager even while online.
        Intent loadAds = new Intent(RuntimeEnvironment.getApplication(), ReadingActivity.class).putExtra("path_file", guide.getPath()).putExtra("load_ads", true);
        // Round 0 opens with load_ads while online; round 1 opens with read() after the end of
        // round 0 has removed the active network.
        for (int offline = 0; offline < 2; offline++) {
            reading = offline == 0 ? Robolectric.buildActivity(ReadingActivity.class, loadAds).setup().get() : read(guide);
            assertNull(reading.adsManager);
            reading.onBackPressed();
            // In both cases back only finishes, with no MainActivity started.
            assertNull(shadowOf(reading).getNextStartedActivity());
            assertTrue(reading.isFinishing());
            // Takes the device offline for the next round, so round 1 checks that no ads manager
            // is made without a network.
            shadowOf((ConnectivityManager) reading.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        }
    }
}
