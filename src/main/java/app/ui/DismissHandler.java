/*
 * Dismiss listener that ends the app when a dialog closes: action 0 exits the process, any other
 * code calls MainActivity.finishTask on the target. It runs on every dismissal, whether by button,
 * cancel or code.
 */
package app.ui;

import android.content.DialogInterface;

import com.ixteren.smanultracbt.MainActivity;

import guard.ExitGuard;

public final class DismissHandler implements android.content.DialogInterface.OnDismissListener {
   public final int action;
   public final Object target;

   public DismissHandler(int action, Object target) {
      this.action = action;
      this.target = target;
   }

   public final void onDismiss(DialogInterface dialog) {
      switch(this.action) {
         case 0:
            Object guard = this.target;
            ((ExitGuard)guard).getClass();
            System.exit(0);
            break;
         default:
            Object act = this.target;
            MainActivity.finishTask((MainActivity)act);
      }
   }
}
