/*
 * Runs when the in-app review flow task completes and marks SHOW_DIALOG_RATE true in the
 * activity's settings.
 */
package app.talritix.ui;

import app.files.util.AppPreferences;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class RateCompleteListener<ResultT> implements OnCompleteListener<Void> {
   public final RateAppListener<ResultT> owner;

   public RateCompleteListener(RateAppListener<ResultT> owner) {
      super();
      this.owner = owner;
   }

   @Override
   public final void onComplete(Task<Void> task) {
      AppPreferences preferences = this.owner.activity.settings;
      if (preferences == null) {
         throw new NullPointerException();
      }
      preferences.editor.putBoolean("SHOW_DIALOG_RATE", true);
      // apply writes the change asynchronously without blocking the caller.
      preferences.editor.apply();
   }
}
