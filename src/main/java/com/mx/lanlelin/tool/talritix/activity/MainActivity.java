/*
 * Main screen listing PDFs. initViews wires the drawer, sort, view-mode and settings buttons,
 * starts the banner and possibly the review flow, then loads files on a worker thread.
 * LoadFilesTask swaps in the found list and posts MainActivityRunnable to the UI thread to show
 * it. setupFileList binds files to a new FileAdapter. Item clicks open ReadingActivity, and rename
 * or delete callbacks from the options sheet patch files in place before notifying the adapter.
 */
package com.mx.lanlelin.tool.talritix.activity;

import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.navigation.NavigationView;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.mx.lanlelin.tool.talritix.R;

import app.files.actions.FileOptionsSheet;
import app.files.adapter.FileAdapter;
import app.files.model.MediaFile;
import app.files.util.AppPreferences;
import app.files.util.DateAddedComparator;
import app.files.util.NameComparator;
import app.files.util.SizeComparator;
import app.talritix.ui.BannerAdListener;
import app.talritix.ui.BaseActivity;
import app.talritix.ui.DrawerMenuListener;
import app.talritix.ui.MainActivityRunnable;
import app.talritix.ui.NoOpListener;
import app.talritix.ui.RateAppListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import kotlin.jvm.internal.Ref;

/**
 * Lists the device's PDFs from MediaStore, with the drawer, sort, grid or list form, settings, a
 * banner and the in-app review.
 */
public final class MainActivity extends BaseActivity implements FileAdapter.FileActionListener, FileOptionsSheet.FileOptionsListener {
    public String logTag = "->>MainActivity";
    /**
     * onActivityResult acts only on results that carry this request code.
     */
    public static final int PICK_FILE_REQUEST = 1;

    public AppPreferences settings;
    public ReviewManager reviewManager;
    /**
     * Replaced as a whole by LoadFilesTask. Sorting, renames and deletions change this list in
     * place and then notify the adapter.
     */
    public ArrayList<MediaFile> files = new ArrayList<>();
    public FileAdapter adapter;
    /**
     * Filled lazily by findViewCached. An id whose view was not found stores null, so it is looked
     * up again on the next call.
     */
    public HashMap<Integer, View> viewCache = new HashMap<>();

    @Override public int getLayoutResId() {
        return R.layout.activity_main;
    }

    @Override public void initViews() {
        settings = AppPreferences.getInstance();
        settings.edit();
        reviewManager = ReviewManagerFactory.create(this);

        DrawerLayout drawer = (DrawerLayout) findViewCached(R.id.drawer_layout);
        findViewCached(R.id.tv_drawer).setOnClickListener(v -> drawer.openDrawer(GravityCompat.START));
        ((NavigationView) findViewCached(R.id.nav_view)).setNavigationItemSelectedListener(new DrawerMenuListener(this));
        findViewCached(R.id.tv_sort).setOnClickListener(v -> showSortDialog());
        // Flips the stored grid flag, then rebuilds the list so the new layout manager and adapter
        // take effect.
        findViewCached(R.id.tv_view_mode).setOnClickListener(v -> {
            settings.editor.putBoolean("mode_grid", !settings.isGridMode());
            settings.editor.apply();
            setupFileList();
        });
        findViewCached(R.id.tv_setting).setOnClickListener(v -> startActivity(new Intent(this, SettingActivity.class)));

        MobileAds.initialize(this, NoOpListener.instance);
        AdView adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId("YOUR_AD_UNIT_ID");
        // Full-width, wrap-content layout params are built here and handed to BannerAdListener in
        // a Ref.ObjectRef, together with the view.
        Ref.ObjectRef adLayoutParams = new Ref.ObjectRef();
        adLayoutParams.element = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        adView.setAdListener(new BannerAdListener(this, adView, adLayoutParams));
        adView.loadAd(new AdRequest.Builder().build());

        // The review flow is requested only while SHOW_DIALOG_RATE is unset, since it defaults to
        // false. RateAppListener receives the completed request.
        if (!settings.prefs.getBoolean("SHOW_DIALOG_RATE", false)) {
            reviewManager.requestReviewFlow().addOnCompleteListener(new RateAppListener(this));
        }
        // MediaStore is queried off the main thread, after all views above are wired.
        new Thread(new LoadFilesTask(this)).start();
    }

    /**
     * Shows files through a FileAdapter, in grid form when the grid mode is stored, else as a list.
     */
    public void setupFileList() {
        boolean grid = settings.isGridMode();
        RecyclerView list = (RecyclerView) findViewCached(R.id.rv_files);
        // Grid form uses two columns.
        list.setLayoutManager(grid ? new GridLayoutManager(this, 2) : new LinearLayoutManager(this));
        // A fresh adapter is built on every call, with this activity as its listener for item and
        // menu clicks.
        adapter = new FileAdapter(this, files, grid);
        adapter.listener = this;
        list.setAdapter(adapter);
    }

    public void showSortDialog() {
        // The indexes match the dialog items: 0 name, 1 date, 2 size. The chosen comparator sorts
        // files in place.
        Comparator[] comparators = {new NameComparator(), new DateAddedComparator(), new SizeComparator()};
        new AlertDialog.Builder(this).setItems(new String[]{"Name", "Date", "Size"}, (dialog, which) -> {
            Collections.sort(files, comparators[which]);
            adapter.notifyDataSetChanged();
        }).show();
    }

    public View findViewCached(int id) {
        View view = viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    @Override public void onItemClick(MediaFile item) {
        startActivity(new Intent(this, ReadingActivity.class).putExtra("path_file", item.path));
    }

    @Override public void onMenuClick(MediaFile item) {
        new FileOptionsSheet(item, this, this).show(getSupportFragmentManager(), "file_options");
    }

    @Override public void onFileRenamed(MediaFile oldFile, MediaFile newFile) {
        // Precondition: oldFile is in files, found through MediaFile equality. The new entry takes
        // its position, so the current sort order is kept.
        files.set(files.indexOf(oldFile), newFile);
        adapter.notifyDataSetChanged();
    }

    @Override public void onFileDeleted(MediaFile file) {
        // Removes the first entry equal to file. The adapter is notified even when nothing
        // matched.
        files.remove(file);
        adapter.notifyDataSetChanged();
    }

    /**
     * A file picked from the drawer opens in ReadingActivity, which resolves its URI.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on a successful result from this request that carries a URI.
        if (requestCode == PICK_FILE_REQUEST && resultCode == RESULT_OK && data != null && data.getData() != null) {
            // The URI travels as intent data with ACTION_VIEW rather than as the path_file extra
            // used for list clicks.
            startActivity(new Intent(Intent.ACTION_VIEW, data.getData(), this, ReadingActivity.class));
        }
    }

    /**
     * Reads the PDFs that MediaStore knows off the main thread, then shows them on it.
     */
    public static final class LoadFilesTask implements Runnable {
        public final MainActivity activity;

        public LoadFilesTask(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            ArrayList<MediaFile> found = new ArrayList<>();
            // The column order fixes the indexes read below: 0 title, 1 path, 2 date added, 3
            // size, 4 id.
            String[] projection = {MediaStore.MediaColumns.TITLE, MediaStore.MediaColumns.DATA,
                    MediaStore.MediaColumns.DATE_ADDED, MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns._ID};
            // Lists only rows whose MIME_TYPE is exactly application/pdf, in the provider's
            // default order. A null cursor leaves the list empty.
            try (Cursor cursor = activity.getContentResolver().query(MediaStore.Files.getContentUri("external"), projection,
                    MediaStore.MediaColumns.MIME_TYPE + "=?", new String[]{"application/pdf"}, null)) {
                while (cursor != null && cursor.moveToNext()) {
                    // DATE_ADDED is in seconds; the list formats milliseconds.
                    found.add(new MediaFile(cursor.getString(0), cursor.getString(1), cursor.getLong(2) * 1000,
                            cursor.getLong(3), cursor.getString(4)));
                }
            }
            // The list is filled locally and assigned only once it is complete.
            activity.files = found;
            // The UI update runs on the main thread through MainActivityRunnable, which is given
            // this task.
            activity.runOnUiThread(new MainActivityRunnable(this));
        }
    }
}
