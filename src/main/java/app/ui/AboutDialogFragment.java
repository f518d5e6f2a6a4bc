package app.ui;

import android.app.Dialog;

import androidx.fragment.app.DialogFragment;

import alert.AlertDialogBuilder;
import appdialog.AlertParams;

/**
 * Fixed about box with title, message and one OK button; it is rebuilt on each call and holds no
 * state.
 */
public class AboutDialogFragment extends DialogFragment {
   @Override
   public Dialog J() {
      AlertDialogBuilder builder = new AlertDialogBuilder(this.C());
      ((AlertParams)builder.params).title = "About";
      ((AlertParams)builder.params).message = "Copyright ©Example School Exam";
      ((AlertParams)builder.params).positiveButtonText = "OK";
      ((AlertParams)builder.params).positiveButtonListener = null;
       return builder.create();
   }
}
