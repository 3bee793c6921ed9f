package app.talritix.ui;

import android.view.MotionEvent;

public final class ConsumeAllTouchListener implements h.c.b.a.j.j_2 {
    public static final ConsumeAllTouchListener instance = new ConsumeAllTouchListener();

    /**
     * Returns true for every event, whatever its action or position; stateless and shared.
     */
    @Override
    public final boolean a(MotionEvent it) {
        return true;
    }
}
