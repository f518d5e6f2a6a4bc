/*
 * While enabled, takes over back presses and does nothing, so back neither closes the screen nor
 * navigates.
 */
package app.ui;

import androidx.activity.OnBackPressedCallback;

public final class NoOpBackCallback extends OnBackPressedCallback {
   public NoOpBackCallback(boolean enabled) {
      super(enabled);
   }

   @Override
   public final void handleOnBackPressed() {
   }
}
