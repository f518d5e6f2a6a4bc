/*
 * Runs as one delayed step: it dismisses the dialog it was built with and then hands the activity
 * to MainActivity.exitApp, always in that order.
 */
package runnables;

import android.app.Dialog;

import com.ixteren.smanultracbt.MainActivity;

/**
 * Closes the closing-warning dialog and then exits the app.
 */
public final class DismissRunnable implements Runnable {
   public final MainActivity activity;
   public final int action;
   public final Dialog dialog;

   public DismissRunnable(MainActivity activity, int action, Dialog dialog) {
      this.activity = activity;
      this.action = action;
      this.dialog = dialog;
   }

   @Override
   public final void run() {
      this.dialog.dismiss();
      MainActivity.exitApp(this.activity);
   }
}
