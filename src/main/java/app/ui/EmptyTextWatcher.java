/*
 * Text watcher whose three callbacks do nothing, so attaching it never changes the edited text or
 * reacts to it.
 */
package app.ui;

import android.text.Editable;
import android.text.TextWatcher;

public final class EmptyTextWatcher implements TextWatcher {
   public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
   }

   public final void onTextChanged(CharSequence s, int start, int before, int count) {
   }

   public final void afterTextChanged(Editable s) {
   }
}
