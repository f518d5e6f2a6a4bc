/*
 * Handles the three navigation buttons: back and forward move through the web view history only
 * when possible, and the third shows the exit dialog, building it on first use and reusing it
 * afterwards.
 */
package app.ui;

import android.view.View;

import com.ixteren.smanultracbt.MainActivity;

public final class NavigationClickListener implements View.OnClickListener {
   public final int action;
   public final MainActivity activity;

   public NavigationClickListener(MainActivity activity, int action) {
      this.action = action;
      this.activity = activity;
   }

   public final void onClick(View view) {
      MainActivity activity = this.activity;
      switch (this.action) {
         case 0:
            // The canGo checks make back and forward no-ops at either end of the history.
            if (activity.webView.canGoBack()) {
               activity.webView.goBack();
            }
            break;
         case 1:
            if (activity.webView.canGoForward()) {
               activity.webView.goForward();
            }
            break;
         default:
            int _id = MainActivity.defaultState;

            // A dialog already showing matches neither branch, so repeated taps never rebuild or
            // stack it.
            if (activity.exitDialog != null && !activity.exitDialog.isShowing()) {
               // dialog sudah dibuat tapi tertutup → tampilkan lagi
               activity.exitDialog.show();
            } else if (activity.exitDialog == null) {
               // pertama kali diminta tampil
               activity.exitDialog = activity.buildExitDialog();
               activity.exitDialog.show();
            }

            break;
      }
   }
}
