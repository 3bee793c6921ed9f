/*
 * Robolectric tests of MainActivity's file list and menus. Each test starts with three PDFs
 * inserted through MediaStore, each with a different date and page count. The tests build the
 * activity with start and then use real clicks on rows, the file options sheet, the sort dialog,
 * the view-mode toggle, the banner and the navigation drawer. The helpers wait on the main looper
 * for the adapter and its rows, and names returns the adapter's order as one space-separated
 * string.
 */
package com.mx.lanlelin.tool.talritix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.files.model.MediaFile;

import com.google.android.gms.ads.AdView;
import com.google.android.material.navigation.NavigationView;
import com.mx.lanlelin.tool.talritix.activity.MainActivity;
import com.mx.lanlelin.tool.talritix.activity.ReadingActivity;
import com.mx.lanlelin.tool.talritix.activity.SettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

public class MainActivityTest extends Fixtures {
    /**
     * The files and URI behind the MediaStore rows created before each test; main is the activity
     * under test, set by start or directly by a test.
     */
    File report;
    File notes;
    Uri notesUri;
    MainActivity main;

    @Before
    public void twoPdfsInMediaStore() throws Exception {
        // Dates of 2000, 3000 and 1000 seconds and page counts of 2, 1 and 3 make each sort key
        // give a different order.
        report = new File(path(media("report.pdf", 2000, 2)));
        notesUri = media("notes.pdf", 3000, 1);
        notes = new File(path(notesUri));
        // atlas serves only as the third row; no test reaches its file.
        media("atlas.pdf", 1000, 3);
    }

    MainActivity start() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A non-null adapter is what the tests treat as the list having loaded.
        await(() -> main.adapter);
        return main;
    }

    View row(int position, int id) throws Exception {
        RecyclerView list = main.findViewById(R.id.rv_files);
        // Rows appear only after layout, so this waits until the RecyclerView has more than
        // position children, then returns the view with the given id inside that row.
        return await(() -> list.getChildCount() > position ? list.getChildAt(position).findViewById(id) : null);
    }

    String names() {
        StringBuilder names = new StringBuilder();
        for (MediaFile file : main.adapter.files) {
            names.append(file.name).append(' ');
        }
        // trim drops the trailing space, giving for example "report notes atlas".
        return names.toString().trim();
    }

    static void click(View view) throws Exception {
        // performClick runs the listener at once; the await then drains whatever the listener
        // posted to the main looper.
        view.performClick();
        await(() -> true);
    }

    /** Picks an option from the first row's file options; returns the dialog it opens, if any. */
    AlertDialog fileOption(int layoutId) throws Exception {
        // The menu button opens the file options sheet, and each option is found by its layout id
        // in the latest dialog.
        click(row(0, R.id.item_iv_menu));
        click(await(() -> ShadowDialog.getLatestDialog() != null ? ShadowDialog.getLatestDialog().findViewById(layoutId) : null));
        // Returns null when the latest dialog is not an AlertDialog, as for share, which starts an
        // activity instead.
        return ShadowDialog.getLatestDialog() instanceof AlertDialog ? (AlertDialog) ShadowDialog.getLatestDialog() : null;
    }

    @Test
    public void listsTheDevicePdfsFromMediaStore() throws Exception {
        start();
        // The initial order matches none of the name, date or size orders, so the sort test can
        // see each choice change it.
        assertEquals("report notes atlas", names());
        MediaFile first = main.adapter.files.get(0);
        assertEquals(report.getPath(), first.path);
        // DATE_ADDED is stored in seconds and read back in milliseconds: 2000 s becomes 2_000_000
        // ms.
        assertEquals(2_000_000L, first.dateAdded);
        assertEquals(report.length(), first.size);
        assertEquals("report", ((TextView) row(0, R.id.item_tv_name)).getText().toString());
        // 2000 seconds after the epoch still falls on 1970-01-01.
        assertEquals("1970-01-01", ((TextView) row(0, R.id.item_tv_date)).getText().toString());
    }

    @Test
    public void aRowOpensTheReadingScreen() throws Exception {
        start();
        // Position 1 holds notes, so the extra must carry its path.
        row(1, R.id.item_parent).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ReadingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(notes.getPath(), next.getStringExtra("path_file"));
    }

    @Test
    public void deleteRemovesTheFileAndItsRow() throws Exception {
        start();
        // layout_1 is delete; confirming it removes report, the first row.
        click(fileOption(R.id.layout_1).getButton(DialogInterface.BUTTON_POSITIVE));
        assertFalse(report.exists());
        assertEquals("notes atlas", names());
        // A file that is no longer there cannot be deleted, so its row stays.
        notes.delete();
        // The first row is now notes, whose file was deleted outside the app.
        click(fileOption(R.id.layout_1).getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("notes atlas", names());
    }

    @Test
    public void anOpenFileSheetClosesWhenTheScreenIsRecreated() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        // The sheet is opened and the activity recreated, to check that no file_options fragment
        // is restored.
        click(row(0, R.id.item_iv_menu));
        main = controller.recreate().get();
        await(() -> true);
        assertNull(main.getSupportFragmentManager().findFragmentByTag("file_options"));
    }

    @Test
    public void shareOffersTheFileThroughTheProvider() throws Exception {
        start();
        fileOption(R.id.layout_2);
        // The started intent wraps the share intent in EXTRA_INTENT, so the stream URI is read
        // from the inner intent.
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The URI combines the app's provider authority, the external root, Documents and the file
        // name.
        assertEquals("content://com.mx.lanlelin.tool.talritix.provider/external/Documents/" + report.getName(),
                share.getParcelableExtra(Intent.EXTRA_STREAM).toString());
    }

    @Test
    public void renameMovesTheFileAndItsRowAndAnEmptyNameIsRefused() throws Exception {
        start();
        AlertDialog dialog = fileOption(R.id.layout_3);
        EditText name = dialog.findViewById(R.id.newName);
        // The field is prefilled with the current name without the .pdf extension.
        assertEquals(report.getName().replace(".pdf", ""), name.getText().toString());
        name.setText("");
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        // An empty name only shows a toast and leaves the file in place, so the first row can be
        // renamed next.
        assertEquals("lenght = 0", ShadowToast.getTextOfLatestToast());

        dialog = fileOption(R.id.layout_3);
        ((EditText) dialog.findViewById(R.id.newName)).setText("annual");
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        File renamed = new File(report.getParent(), "annual.pdf");
        assertTrue(renamed.exists());
        assertEquals("annual notes atlas", names());
        assertEquals(renamed.getPath(), main.adapter.files.get(0).path);
        // The new path is handed to the media scanner, and no MediaStore row keeps the old path.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(renamed.getPath()));
        assertEquals(0, RuntimeEnvironment.getApplication().getContentResolver().query(MediaStore.Files.getContentUri("external"), null,
                MediaStore.MediaColumns.DATA + "=?", new String[]{report.getPath()}, null).getCount());
    }

    @Test
    public void infoShowsNameSizeDateAndPath() throws Exception {
        start();
        AlertDialog dialog = fileOption(R.id.layout_4);
        assertEquals("report", ((TextView) dialog.findViewById(R.id.dl_name)).getText().toString());
        assertEquals("1970-01-01", ((TextView) dialog.findViewById(R.id.dl_date)).getText().toString());
        assertEquals(report.getPath(), ((TextView) dialog.findViewById(R.id.dl_path)).getText().toString());
        // Only the unit suffix of the size text is checked.
        assertTrue(((TextView) dialog.findViewById(R.id.dl_size)).getText().toString().endsWith("B"));
    }

    @Test
    public void sortOrdersByNameDateAndSize() throws Exception {
        start();
        String orders = "";
        for (int choice = 0; choice < 3; choice++) {
            main.findViewById(R.id.tv_sort).performClick();
            AlertDialog sort = await(() -> (AlertDialog) ShadowDialog.getLatestDialog());
            // Choices 0, 1 and 2 sort by name, by date (1000, 2000, 3000 s) and by size (1, 2, 3
            // pages); each order is recorded after its pick.
            sort.getListView().performItemClick(null, choice, choice);
            orders += names() + "|";
        }
        assertEquals("atlas notes report|atlas report notes|notes report atlas|", orders);
        // After the size sort, the first visible row is notes, which shows that the list redrew
        // and not only the adapter changed.
        assertEquals("notes", ((TextView) row(0, R.id.item_tv_name)).getText().toString());
    }

    @Test
    public void gridOrListIsStoredAndShown() throws Exception {
        start();
        // One click switches from the default list to grid, and the stored flag, layout manager
        // and adapter must all agree.
        main.findViewById(R.id.tv_view_mode).performClick();
        assertTrue(main.settings.isGridMode());
        assertTrue(((RecyclerView) main.findViewById(R.id.rv_files)).getLayoutManager() instanceof GridLayoutManager);
        assertTrue(main.adapter.gridMode);
        assertEquals("report", ((TextView) row(0, R.id.item_tv_name)).getText().toString());
    }

    @Test
    public void settingsOpenSettingActivity() throws Exception {
        start();
        main.findViewById(R.id.tv_setting).performClick();
        assertEquals(SettingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void bannerAppearsInItsPlace() throws Exception {
        start();
        RelativeLayout banner = main.findViewById(R.id.banner);
        // The banner holds exactly one AdView and, once laid out, sits below the top of the file
        // list.
        assertTrue(await(() -> banner.getChildCount() == 1) && banner.getChildAt(0) instanceof AdView);
        assertTrue(await(() -> banner.getHeight() > 0 && banner.getTop() > main.findViewById(R.id.rv_files).getTop()));
    }

    @Test
    public void drawerOpensAndItsItemsStartTheirIntents() throws Exception {
        start();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // The drawer animates, so slide advances time and draws frames before its state is
        // checked.
        main.findViewById(R.id.tv_drawer).performClick();
        slide(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        android.view.Menu menu = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();

        // Without write permission, the folder item only shows a toast; once the permission is
        // granted, the item starts a picker for PDFs.
        menu.performIdentifierAction(R.id.folder, 0);
        assertEquals(main.getString(R.string.permisson_write_external), ShadowToast.getTextOfLatestToast());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        menu.performIdentifierAction(R.id.folder, 0);
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT + " application/pdf", pick.getAction() + " " + pick.getType());
        // Returning notesUri from the picker makes the activity start ACTION_VIEW on it, and
        // ReadingActivity resolves that URI back to the file's path.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(notesUri));
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " " + notesUri, open.getAction() + " " + open.getData());
        ReadingActivity reading = Robolectric.buildActivity(ReadingActivity.class, open).setup().get();
        assertEquals(notes.getPath(), reading.filePath);

        // Share and feedback start wrapping intents, so the inner intent's action is compared;
        // rate and other applications start market URIs, so the data string is compared.
        String[] expected = {"android.intent.action.SEND", "android.intent.action.SENDTO", "market://details?id=com.mx.lanlelin.tool.talritix",
                "market://search?q=pub:\"sample+studio\""};
        int[] items = {R.id.share, R.id.feedback, R.id.rate, R.id.other_applications};
        for (int i = 0; i < items.length; i++) {
            menu.performIdentifierAction(items[i], 0);
            Intent started = shadowOf(main).getNextStartedActivity();
            Intent inner = started.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(expected[i], inner != null ? inner.getAction() : started.getDataString());
        }
        // Sliding again after the items have run must leave the drawer closed.
        slide(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
    }

    /** The drawer slides as it is drawn. */
    void slide(DrawerLayout drawer) {
        // Five steps of 200 ms, one second in all, each followed by drawing the window into a
        // bitmap of the drawer's size.
        for (int frame = 0; frame < 5; frame++) {
            shadowOf(main.getMainLooper()).idleFor(Duration.ofMillis(200));
            main.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(drawer.getWidth(), drawer.getHeight(), Bitmap.Config.ARGB_8888)));
        }
    }
}
