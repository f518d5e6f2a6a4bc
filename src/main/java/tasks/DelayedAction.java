/*
 * Closes the activity's snackbar when run. It reads activity.snackbar at run time, so it dismisses
 * whichever snackbar is stored there at that moment.
 */
package tasks;

import com.ixteren.smanultracbt.MainActivity;

/**
 * Dismisses the fullscreen hint snackbar; posted with a delay when fullscreen is turned on.
 */
public final class DelayedAction implements Runnable {
   public final int action;
   public final MainActivity activity;

   public DelayedAction(int action, MainActivity activity) {
      this.action = action;
      this.activity = activity;
   }

   @Override
   public final void run() {
      this.activity.snackbar.dismiss();
   }
}
