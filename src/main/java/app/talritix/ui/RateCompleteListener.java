package app.talritix.ui;

import app.files.util.AppPreferences;
import h.b.b.c.a.g.r;

public final class RateCompleteListener<ResultT> implements h.b.b.c.a.g.a<Void> {
   public final RateAppListener<ResultT> owner;

   public RateCompleteListener(RateAppListener<ResultT> owner) {
      super();
      this.owner = owner;
   }

   /**
    * The task result is never read, so any completion sets SHOW_DIALOG_RATE to true.
    */
   @Override
   public final void a(r<Void> task1) {
      AppPreferences preferences = this.owner.activity.settings;
      if (preferences == null) {
         throw new NullPointerException();
      }
      preferences.editor.putBoolean("SHOW_DIALOG_RATE", true);
      preferences.editor.apply();
   }
}
