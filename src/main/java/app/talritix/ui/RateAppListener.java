package app.talritix.ui;

import android.content.Intent;
import android.util.Log;

import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;
import com.google.android.play.core.review.ReviewInfo;
import com.mx.lanlelin.tool.talritix.activity.MainActivity;

import h.b.b.c.a.g.n;
import h.b.b.c.a.g.r;

public final class RateAppListener<ResultT> implements h.b.b.c.a.g.a<ReviewInfo> {
    public final MainActivity activity;

    public RateAppListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a(r<ReviewInfo> task) {
        // Only this branch starts the review flow; otherwise a failure message is the only effect.
        if (task.c()) {
            Log.e(this.activity.logTag, "showRateApp -> request isSuccessful");
            ReviewInfo reviewInfo = (ReviewInfo) task.b();
            ReviewInfo infoReviewInfo = reviewInfo;
            MainActivity mainActivity = this.activity;
            h.b.b.c.a.e.f_2 manager = mainActivity.reviewManager;
            // A null reviewManager ends in NullPointerException instead of skipping the review.
            if (manager != null) {
                r flow;
                // When d() is true no activity is started; a new r given e(null) takes the flow's
                // place.
                if (infoReviewInfo.d()) {
                    flow = new r();
                    flow.e(null);
                } else {
                    // launch the review flow through Play Core's dialog wrapper
                    Intent intent = new Intent(mainActivity, PlayCoreDialogWrapperActivity.class);
                    intent.putExtra("confirmation_intent", infoReviewInfo.a());
                    intent.putExtra("window_flags", mainActivity.getWindow().getDecorView().getWindowSystemUiVisibility());
                    n completion = new n<>();
                    intent.putExtra("result_receiver", new h.b.b.c.a.e.e(manager.b, completion));
                    mainActivity.startActivity(intent);
                    flow = completion.a;
                }
                // Attached on both paths, so the rate flag is written whichever way the flow was
                // obtained.
                flow.a(new RateCompleteListener(this));
                return;
            }
            throw new NullPointerException();
        }
        Log.e(this.activity.logTag, "showRateApp -> request fail");
    }
}
