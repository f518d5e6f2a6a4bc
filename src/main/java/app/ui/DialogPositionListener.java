/*
 * Moves an alert dialog toward the bottom of the screen once it is shown and its window attributes
 * can be edited.
 */
package app.ui;

import android.content.DialogInterface;
import android.content.DialogInterface.OnShowListener;
import android.view.WindowManager.LayoutParams;

import androidx.appcompat.app.AlertDialog;

public final class DialogPositionListener implements OnShowListener {
   public final AlertDialog dialog;

   public DialogPositionListener(AlertDialog dialog) {
      this.dialog = dialog;
   }

   public final void onShow(DialogInterface dialogInterface) {
      // Uses the dialog given to the constructor, not the shown interface, so the listener must be
      // set on that same dialog.
      android.app.Dialog shownDialog = this.dialog;
      LayoutParams attributes = shownDialog.getWindow().getAttributes();
      // 80 = Gravity.BOTTOM, then shift the dialog up by y
      attributes.gravity = 80;
      // With bottom gravity a positive y lifts the dialog 1200 pixels above the bottom edge.
      attributes.y = 1200;
      // setAttributes pushes the edited gravity and offset to the window.
      shownDialog.getWindow().setAttributes(attributes);
   }
}
