/*
 * Drives the soft keyboard from focus changes on the address field. It fetches the
 * InputMethodManager from the owning InputAddress on each change instead of keeping it.
 */
package listeners;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.ixteren.smanultracbt.InputAddress;

/**
 * Shows the keyboard when the URL field gains focus and hides it when focus leaves.
 */
public final class UrlFocusListener implements View.OnFocusChangeListener {
   public final int action;
   public final InputAddress activity;

   public UrlFocusListener(int action, InputAddress activity) {
      this.action = action;
      this.activity = activity;
   }

   @Override
   public final void onFocusChange(View v, boolean hasFocus) {
      InputMethodManager imm = (InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
      if (hasFocus) {
         // SHOW_IMPLICIT marks the request as not explicitly made by the user, so the system may
         // decline it.
         imm.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
      } else {
         // Hiding goes by the view's window token, which the view still has after it loses focus.
         imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
      }
   }
}
