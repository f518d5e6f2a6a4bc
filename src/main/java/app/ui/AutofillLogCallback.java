/*
 * Logs to the Autofill tag when the autofill input UI is shown or hidden, and ignores every other
 * event.
 */
package app.ui;

import android.util.Log;
import android.view.View;
import android.view.autofill.AutofillManager;

public final class AutofillLogCallback extends AutofillManager.AutofillCallback {
   public AutofillLogCallback() {}

   public final void onAutofillEvent(View view, int event) {
      String msg;
      // 1 is EVENT_INPUT_SHOWN and 2 is EVENT_INPUT_HIDDEN; any other code, such as 3 for
      // unavailable input, returns before logging.
      if (event == 1) {
         msg = "Dialog autofill ditampilkan";
      } else {
         if (event != 2) {
            return;
         }

         msg = "Dialog autofill ditutup";
      }

      Log.d("Autofill", msg);
   }
}
