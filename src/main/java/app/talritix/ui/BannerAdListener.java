package app.talritix.ui;

import android.widget.RelativeLayout;

import com.mx.lanlelin.tool.talritix.R;
import com.mx.lanlelin.tool.talritix.activity.MainActivity;

public final class BannerAdListener extends h.b.b.a.a.c {
    public final MainActivity activity;
    public final h.b.b.a.a.h_2 adView;
    // holds the layout params the banner is added with
    public final i.j.b.g_2 adLayoutParams;

    public BannerAdListener(MainActivity activity, h.b.b.a.a.h_2 adView, i.j.b.g_2 adLayoutParams) {
        super();
        this.activity = activity;
        this.adView = adView;
        this.adLayoutParams = adLayoutParams;
    }

    /**
     * Only f() attaches the banner. The params object's f field must hold
     * RelativeLayout.LayoutParams or the cast throws.
     */
    @Override
    public void f() {
        ((RelativeLayout) this.activity.findViewCached(R.id.banner)).addView(this.adView, (RelativeLayout.LayoutParams) this.adLayoutParams.f);
    }

    /**
     * The remaining callbacks do nothing.
     */
    @Override
    public void G() {
    }

    @Override
    public void g() {
    }

    @Override
    public void c(h.b.b.a.a.l p0) {
    }

    @Override
    public void d() {
    }

    @Override
    public void b() {
    }
}
