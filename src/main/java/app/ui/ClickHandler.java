/*
 * Dialog button listener whose action code picks one of three exits: ending the process,
 * delegating to MainActivity.exitApp, or finishing the activity held by an ActivityRef. The target
 * must match the type its action casts it to, or onClick throws ClassCastException instead of
 * exiting.
 */
package app.ui;

import android.content.DialogInterface;

import com.ixteren.smanultracbt.MainActivity;

import guard.ExitGuard;
import ref.ActivityRef;

public final class ClickHandler implements android.content.DialogInterface.OnClickListener {
   public final int action;
   public final Object target;

   public ClickHandler(int action, Object target) {
      this.action = action;
      this.target = target;
   }

   public final void onClick(DialogInterface dialog, int which) {
      switch(this.action) {
         case 0:
            Object _guard = this.target;
            ((ExitGuard)_guard).getClass();
            System.exit(0);
            break;
         case 1:
            Object _act = this.target;
            MainActivity.exitApp((MainActivity)_act);
            break;
         default:
            // Every action other than 0 or 1 lands here, so its target must be an ActivityRef.
            Object ref = this.target;
            ((ActivityRef)ref).activity.finish();
      }
   }
}
