/*
 * Handles the result of a review-info request. On success it launches the in-app review flow
 * through the activity's review manager and attaches a RateCompleteListener to record the rating
 * flag when the flow ends. On failure it only logs, so no flow opens and the flag stays unset.
 */
package app.talritix.ui;

import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.mx.lanlelin.tool.talritix.activity.MainActivity;

public final class RateAppListener<ResultT> implements OnCompleteListener<ReviewInfo> {
    public final MainActivity activity;

    public RateAppListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete(Task<ReviewInfo> task) {
        if (task.isSuccessful()) {
            Log.e(this.activity.logTag, "showRateApp -> request isSuccessful");
            ReviewInfo reviewInfo = task.getResult();
            MainActivity mainActivity = this.activity;
            ReviewManager manager = mainActivity.reviewManager;
            // A null reviewManager throws NullPointerException instead of launching the flow.
            if (manager != null) {
                Task<Void> flow = manager.launchReviewFlow(mainActivity, reviewInfo);
                // Attached to the flow's task, so the rate flag is written once the flow completes.
                flow.addOnCompleteListener(new RateCompleteListener(this));
                return;
            }
            throw new NullPointerException();
        }
        // Reached only when the request task failed.
        Log.e(this.activity.logTag, "showRateApp -> request fail");
    }
}
