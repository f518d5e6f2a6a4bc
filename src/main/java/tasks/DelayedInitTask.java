/*
 * Moves focus to the activity's URL field and collapses the selection at the end of the text the
 * field holds when the task runs; for example, a 12-character address puts the cursor at index 12.
 */
package tasks;

import android.widget.EditText;

import com.ixteren.smanultracbt.InputAddress;

/**
 * Posted from InputAddress.onCreate; focuses the URL field with the cursor after its text.
 */
public final class DelayedInitTask implements Runnable {
   public final int action;
   public final InputAddress activity;

   public DelayedInitTask(int action, InputAddress activity) {
      this.action = action;
      this.activity = activity;
   }

   @Override
   public final void run() {
      EditText urlEditText = this.activity.urlEditText;
      urlEditText.requestFocus();
      urlEditText.setSelection(urlEditText.getText().length());
   }
}
