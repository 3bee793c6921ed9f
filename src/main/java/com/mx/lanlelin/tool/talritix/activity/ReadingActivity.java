/*
 * Shows a PDF in a viewer screen. onCreate reads the display preferences and the file source from
 * the launching intent, either a viewed URI resolved to a path or a "path_file" extra, then sets
 * the title and wires the back, menu and page-jump controls. It configures the viewer with this
 * activity as its load, error, page and draw listener, and may prepare an interstitial ad.
 * onPageChanged keeps pageIndex current, and showDialogSaveLoading uses it to name a saved page
 * image in a coroutine launched on this activity's scope, which runs on the main dispatcher with
 * job. onBackPressed shows the prepared ad first, if there is one.
 */
package com.mx.lanlelin.tool.talritix.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;
import com.mx.lanlelin.tool.talritix.R;
import app.ads.InterstitialLoader;
import com.mx.lanlelin.tool.talritix.network.ConnectivityUtil;
import app.talritix.ui.BackClickListener;
import app.talritix.ui.ConsumeAllTouchListener;
import app.talritix.ui.PageJumpListener;
import app.talritix.ui.ReadingMenuClickListener;
import app.talritix.ui.SaveImageCoroutine;
import app.files.util.AppPreferences;
import app.files.util.MediaFileHelper;
import com.mx.lib.pdfviewer.PDFView;
import com.mx.lib.pdfviewer.listener.OnDrawListener;
import com.mx.lib.pdfviewer.listener.OnErrorListener;
import com.mx.lib.pdfviewer.listener.OnLoadCompleteListener;
import com.mx.lib.pdfviewer.listener.OnPageChangeListener;
import com.mx.lib.pdfviewer.scroll.DefaultScrollHandle;
import com.mx.lib.pdfviewer.source.UriSource;
import com.mx.lib.pdfviewer.util.FitPolicy;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.JobImpl;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

/**
 * Implements the viewer's listener interfaces and CoroutineScope, so the activity can pass itself
 * both to the viewer configuration and to the launch calls.
 */
public final class ReadingActivity extends AppCompatActivity implements OnErrorListener, OnPageChangeListener, OnLoadCompleteListener, OnDrawListener, CoroutineScope {
    public String logTag = "->>ReadingActivity";

    public AppPreferences prefs;
    /**
     * These display flags are copied from AppPreferences in onCreate and read only once, while the
     * viewer configuration below is built.
     */
    public boolean darkMode;
    public boolean horizontalMode;
    public boolean swipePageMode;
    /**
     * This is the data URI of the launching intent. It is null when the activity was started with
     * a "path_file" extra instead.
     */
    public Uri fileUri;

    /**
     * The viewer loads from this path, found from fileUri when there is one. It keeps this initial
     * value when a URI cannot be resolved to a path, and the viewer then loads fileUri itself.
     */
    public String filePath = "";

    public PdfRenderer pdfRenderer;
    public PdfRenderer.Page currentPage;
    /**
     * Zero-based page now shown, updated by onPageChanged. Saved page images add 1 to it, so page
     * 0 is saved as "-page-1".
     */
    public int pageIndex;
    /**
     * Holds the last dialog shown by showDialogSaveLoading, so it can be reached after that call
     * returns.
     */
    public AlertDialog loadingDialog;
    public PopupWindow popupMenu;
    /**
     * True when the launching intent carries "load_ads". In that case onCreate prepares no
     * interstitial.
     */
    public boolean loadAds;
    /**
     * Non-null only when onCreate prepared an interstitial. onBackPressed chooses its path by
     * this.
     */
    public InterstitialLoader adsManager;

    /**
     * This job is added to the coroutine context in getCoroutineContext, and onDestroy cancels it.
     */
    public CompletableJob job = new JobImpl(null);

    public static final int INITIAL_INDEX = 0;
    /**
     * Built once in onCreate. Every option is assigned before load() is called on it.
     */
    public PDFView.Configurator pdfConfig;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reading);

        prefs = AppPreferences.getInstance();
        // Called before the ad counter further down writes through prefs.editor.
        prefs.edit();
        darkMode = prefs.isDarkMode();
        horizontalMode  = prefs.isHorizontalMode();
        swipePageMode = prefs.isSwipePageMode();
        // A non-null data URI selects the first branch below. Otherwise the file comes from the
        // "path_file" extra.
        fileUri = getIntent().getData();
        loadAds = getIntent().getBooleanExtra("load_ads", false);
        Log.d(logTag,"isOpenMyApp= "+ loadAds);

            if (fileUri != null) {
                try {
                    Intent intent = getIntent();
                    // Only an ACTION_VIEW intent tries to turn the URI into a path. For any other
                    // action filePath keeps its initial value, and the viewer later loads fileUri
                    // directly.
                    if (intent != null && Intent.ACTION_VIEW.equals(intent.getAction())) {
                        String path = null;
                        // Errors in resolving the path are swallowed and leave path null, so
                        // filePath is then left unchanged.
                        try {
                            path = MediaFileHelper.getPath(this,fileUri);
                        } catch (Exception ignored) {
                        }

                        if (path != null) {
                            filePath = path;
                        }

                        try {
                            // The title is the last name segment of filePath. The fixed fallback
                            // title is used only when this lookup or call throws.
                            TextView tvTitle = (TextView) findCachedViewById(R.id.tv_title);
                            tvTitle.setText(new File(filePath).getName());
                        } catch (Exception e) {
                            TextView tvTitle = (TextView) findCachedViewById(R.id.tv_title);
                            tvTitle.setText("PDF Lite");
                        }
                    }
                    } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
            // Without a data URI the "path_file" extra is required. A missing one throws
            // NullPointerException, and onCreate stops here.
            String stringExtra = getIntent().getStringExtra("path_file");
            if (stringExtra == null) {
                throw new NullPointerException();
            }
            filePath = stringExtra;
            try {
                TextView tvTitle = (TextView) findCachedViewById(R.id.tv_title);
                tvTitle.setText(new File(filePath).getName());
            } catch (Exception e) {
                TextView tvTitle = (TextView) findCachedViewById(R.id.tv_title);
                tvTitle.setText("PDF Lite");
            }
        }
        // Views are looked up through findCachedViewById, so repeated use of an id does not search
        // the view tree again.
        findCachedViewById(R.id.iv_back).setOnClickListener(new BackClickListener(this));
        Log.d(logTag, new File(filePath).getName());
        findCachedViewById(R.id.iv_menu).setOnClickListener(new ReadingMenuClickListener(this));
        ((EditText) findCachedViewById(R.id.ed_gt_page)).setOnEditorActionListener(new PageJumpListener(this));

        // The viewer reads a file URI built from filePath, or fileUri itself when no path was found.
        Uri uri = filePath.isEmpty() && fileUri != null ? fileUri : Uri.fromFile(new File(filePath));

        Log.e("ReadingActivity", filePath);

        PDFView pdfView = (PDFView) findCachedViewById(R.id.pdfview);
        // Configurator is an inner class of PDFView, hence the qualified new. It wraps the URI
        // chosen just above.
        pdfConfig = pdfView.new Configurator(new UriSource(uri));

        // This activity gets the load, error, page-change and draw callbacks, but only
        // onPageChanged does anything with them.
        pdfConfig.onLoadCompleteListener = this;
        pdfConfig.onErrorListener = this;
        pdfConfig.onPageChangeListener = this;
        // Swipe-page mode turns on auto spacing, page fling and page snap together, so one
        // preference switches page-by-page paging.
        pdfConfig.autoSpacing = swipePageMode;
        pdfConfig.onDrawListener = this;
        pdfConfig.nightMode = darkMode;
        pdfConfig.enableSwipe = true;
        pdfConfig.pageFling = swipePageMode;
        // Horizontal mode turns swiping sideways. Otherwise pages scroll vertically.
        pdfConfig.swipeHorizontal = horizontalMode;
        pdfConfig.pageSnap = swipePageMode;
        pdfConfig.spacing = 8;
        pdfConfig.onTapListener = ConsumeAllTouchListener.instance;
        pdfConfig.annotationRendering = true;
        pdfConfig.pageFitPolicy = FitPolicy.BOTH;

        pdfConfig.scrollHandle = new DefaultScrollHandle(this);

        pdfConfig.fitEachPage = true;
        pdfConfig.antialiasing = true;
        // Called only after every option above is assigned, so this load uses all of them.
        pdfConfig.load();
        // An ad is prepared only when the intent did not set "load_ads" and the device is online.
        if (!loadAds) {
            if (ConnectivityUtil.isOnline(this)) {

                // The counter defaults to 2 and is raised before the check. So the first
                // qualifying opening stores 3 and prepares an ad, and a stored 5 becomes 6. The
                // counter only grows, so every later qualifying opening also prepares one.
                int loadAdsCount = prefs.prefs.getInt("LOAD_ADS_FULL", 2);
                loadAdsCount++;
                prefs.editor.putInt("LOAD_ADS_FULL", loadAdsCount);
                prefs.editor.apply();
                // Reads back the value just written, for the log line and the check below.
                loadAdsCount = prefs.prefs.getInt("LOAD_ADS_FULL", 2);
                Log.e(logTag, "isLoadads " + loadAdsCount);

                if (loadAdsCount >= 3) {

                    // Only the loader is created here. The ad itself is shown from onBackPressed.
                    adsManager=new InterstitialLoader(this, "YOUR_AD_UNIT_ID");

                }

            }
        }
    }

    /**
     * The load, error and draw callbacks are required by the listener interfaces but do nothing
     * here.
     */
    @Override public void onLoadComplete(final int nbPages) {
    }

    @Override public void onError(final Throwable t) {
    }

    @Override public void onLayerDrawn(final Canvas canvas, final float pageWidth, final float pageHeight, final int displayedPage) {
    }

    @Override public void onPageChanged(final int page, final int pageCount) {
        // Stored as the viewer gives it, zero-based. The save path adds 1 when naming files.
        pageIndex = page ;
    }

    @Override public void onBackPressed() {
        // With an ad prepared, leaving goes through the ad and then opens MainActivity. Without
        // one, the activity just finishes.
        if (adsManager != null) {
            Log.e(logTag, "onBackPressed -> requestAds");
            adsManager.showAd(new InterstitialLoader.AdFlowListener() {
                @Override
                public void onFinished() {
                    Log.e(logTag, "onBackPressed -> requestAds onCloseAds");
                    // Runs from onFinished after the ad flow ends. It starts MainActivity before
                    // finishing this screen.
                    Intent intent = new Intent(ReadingActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }
            }, this);

        } else {
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item returns true, so items other than home are reported as handled without any
        // action.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }

    @Override
    public void onDestroy() {

        // Cancelling job first ends coroutines started in this scope together with the screen.
        job.cancel(null);
        super.onDestroy();
        Log.d("=====>", "onDestroy");
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d("=====>", "onPause");

    }

    @Override
    public void onRestart() {
        super.onRestart();
        Log.d("=====>", "onRestart");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("=====>", "onResume");
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d("=====>", "onStart");
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d("=====>", "onStop");
    }

    /**
     * Raw map from view id to found view. findCachedViewById creates it on first use.
     */
    public HashMap viewCache;

    /**
     * Returns the cached view for an id and calls findViewById only on a miss. A null result is
     * stored too, but a stored null still reads as a miss, so that id is searched again on the
     * next call.
     */
    public View findCachedViewById(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(viewId);
        if (view == null) {
            view = this.findViewById(viewId);
            this.viewCache.put(viewId, view);
        }

        return view;
    }

    // Coroutine context of this activity, bound to its job
    public CoroutineContext getCoroutineContext() {
        // Uses the main dispatcher, so coroutines launched on this scope start on the UI thread.
        return Dispatchers.getMain().plus(this.job);
    }

    /**
     * Shows a non-cancelable loading dialog, then launches a coroutine that starts
     * SaveImageCoroutine for the bitmap. The name joins fileName with the page number: for
     * fileName "doc" and pageIndex 4 the name is "doc-page-5".
     */
    public final void showDialogSaveLoading(final Bitmap bitmap, final String fileName) {


        AlertDialog.Builder build = new AlertDialog.Builder(this, R.style.TransparentBackground);
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.dialog_loading, null);
        // Back presses and outside touches cannot dismiss the dialog. loadingDialog keeps it
        // reachable.
        build.setCancelable(false);
        build.setView(view);

        AlertDialog alertDialog = build.create();
        loadingDialog = alertDialog;
        alertDialog.show();

        // Suspend lambda run by the launch at the end of this method. invoke and invokeSuspend
        // build the page name when they run, so it uses pageIndex at that moment, not when the
        // dialog opened.
        @DebugMetadata(
                c = "com.mx.lanlelin.tool.talritix.activity.ReadingActivity$showDialogSaveLoading$1",
                f = "ReadingActivity.kt",
                l = {},
                m = "invokeSuspend"
        )
        final class SaveImageLambda extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
            public CoroutineScope scope;

            @Override
            public final Object invoke(CoroutineScope value, Continuation<? super Unit> completion) {
                // invoke does the launch itself rather than going through create and
                // invokeSuspend.
                ReadingActivity activity = ReadingActivity.this;
                Unit unit = Unit.INSTANCE;
                ConnectivityUtil.throwOnFailure(unit);
                try {
                    // Makes the IOException handler below reachable for the compiler
                    if (false) {
                        throw (IOException) null;
                    }
                    String pageFileName = fileName + "-page-" + (activity.pageIndex + 1);
                    ConnectivityUtil.launch(activity, null, null, new SaveImageCoroutine(activity, pageFileName, bitmap), 3, null);
                } catch (IOException ex) {
                    ex.printStackTrace();
                    View toolbar = activity.findCachedViewById(R.id.tb);
                    activity.showSnackbar(toolbar, "file save failed");
                }
                return unit;
            }

            @Override
            public final Object invokeSuspend(Object result) {
                ConnectivityUtil.throwOnFailure(result);
                try {
                    // Makes the IOException handler below reachable for the compiler
                    if (false) {
                        throw (IOException) null;
                    }
                    ReadingActivity activity = ReadingActivity.this;
                    // Same naming as in invoke: the zero-based pageIndex plus 1.
                    String pageFileName = fileName + "-page-" + (ReadingActivity.this.pageIndex + 1);
                    ConnectivityUtil.launch(activity, null, null, new SaveImageCoroutine(activity, pageFileName, bitmap), 3, null);
                } catch (IOException ex) {
                    ex.printStackTrace();
                    ReadingActivity activity = ReadingActivity.this;
                    View toolbar = activity.findCachedViewById(R.id.tb);
                    activity.showSnackbar(toolbar, "file save failed");
                }

                return Unit.INSTANCE;
            }

            @Override
            public final Continuation<Unit> create(Object value, Continuation<?> completion) {
                // Each create builds a new lambda bound to the given scope. It shares the bitmap
                // and fileName captured from the enclosing method.
                SaveImageLambda lambda = new SaveImageLambda(completion);
                lambda.scope = (CoroutineScope) value;
                return (Continuation<Unit>) (Continuation) lambda;
            }

            SaveImageLambda(Continuation completion) {
                // Arity 2 matches Function2, which takes the scope and the continuation.
                super(2, completion);

            }
        }

        ConnectivityUtil.launch(this, null, null, new SaveImageLambda(null), 3, null);
    }

    /**
     * Walks up from view to choose a Snackbar parent. The first CoordinatorLayout wins, and the
     * walk also stops at the content FrameLayout. Any other FrameLayout is kept as a candidate
     * while the walk goes on, so the outermost such frame below content is used when neither stop
     * point is met.
     */
    public final void showSnackbar(View view, String message) {
        ViewGroup parent = null;

        View currentView = view;
        while (currentView != null) {
            if (currentView instanceof CoordinatorLayout) {
                parent = (ViewGroup) currentView;
                break;
            }
            if (currentView instanceof FrameLayout) {
                if (currentView.getId() == android.R.id.content) {
                    parent = (ViewGroup) currentView;
                    break;
                }

                parent = (ViewGroup) currentView;
            }

            ViewParent viewParent = currentView.getParent();
            // The walk ends when the parent is not a View, such as the window's view root at the
            // top.
            currentView = viewParent instanceof View ? (View) viewParent : null;
        }

        if (parent == null) {
            // A path with no CoordinatorLayout or FrameLayout, including a null view, ends here
            // with an exception.
            throw new IllegalArgumentException("No suitable parent found from the given view. Please provide a valid view.");
        } else {
            // The duration is given in milliseconds and set again through setDuration.
            Snackbar snackbar = Snackbar.make(parent, message, 2000);
            snackbar.setDuration(2000);
            int backgroundColor = ContextCompat.getColor(this, R.color.colorWhite);

            // The background is mutated before tinting, so the tint stays on this snackbar's
            // drawable and does not touch shared drawable state.
            Drawable background = snackbar.getView().getBackground();
            if (background != null) {
                Drawable tintableBackground = background.mutate();
                // setTint is used from API 22 on. Older releases fall back to an SRC_IN color
                // filter, which also replaces the color while keeping the drawable's shape.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                    tintableBackground.setTint(backgroundColor);
                } else {
                    tintableBackground.setColorFilter(backgroundColor, PorterDuff.Mode.SRC_IN);
                }
            }

            int textColor = ContextCompat.getColor(this, R.color.colorBlack);
            // Child 0 of the snackbar view is cast to SnackbarContentLayout to reach its message
            // and action views.
            SnackbarContentLayout inflatedSnackbar = (SnackbarContentLayout) ((ViewGroup) snackbar.getView()).getChildAt(0);
            TextView messageView = inflatedSnackbar.getMessageView();
            messageView.setTextColor(textColor);
            TextView actionView = inflatedSnackbar.getActionView();
            // The action is set without a click listener, so its view stays hidden
            actionView.setVisibility(View.GONE);
            actionView.setOnClickListener(null);
            snackbar.show();
        }
    }
}
