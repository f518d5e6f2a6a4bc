/*
 * Dialog button listener whose action code chooses between ending the process, cancelling the
 * dialog and dismissing it; unknown codes fall back to cancelling.
 */
package app.ui;

import android.content.DialogInterface;

import com.ixteren.smanultracbt.InputAddress;
import com.ixteren.smanultracbt.MainActivity;

public final class DialogButtonClickListener implements android.content.DialogInterface.OnClickListener {
   public final int action;

   public DialogButtonClickListener(int action) {
      this.action = action;
   }

   public final void onClick(DialogInterface dialog, int id) {
      switch(this.action) {
         case 0:
            int exitFlag = InputAddress.defaultFlag;
            // Ends the whole process at once, whatever dialog or activity is open.
            System.exit(0);
            break;
         case 1:
            int cancelFlag = InputAddress.defaultFlag;
            // cancel runs the dialog's cancel listener and then dismisses, while case 2 dismisses
            // without it.
            dialog.cancel();
            break;
         case 2:
            int dismissFlag = InputAddress.defaultFlag;
            dialog.dismiss();
            break;
         default:
            int state = MainActivity.defaultState;
            dialog.cancel();
      }
   }
}
