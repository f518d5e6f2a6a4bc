/*
 * Builds a simple about dialog with a title, a fixed message and a single OK button.
 */
package app.ui;

import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import androidx.appcompat.app.AlertDialog;

public class AboutDialogFragment extends DialogFragment {
   @Override
   public Dialog onCreateDialog(Bundle savedInstanceState) {
      AlertDialog.Builder builder = new AlertDialog.Builder(this.requireContext());
      builder.setTitle("About");
      builder.setMessage("Copyright ©Example School Exam");
      // A null listener means OK only dismisses the dialog.
      builder.setPositiveButton("OK", null);
       return builder.create();
   }
}
