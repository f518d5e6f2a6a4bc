/*
 * Click listener for the address screen: action 0 hides the keyboard, validates the typed address
 * and opens MainActivity with it, and any other code calls checkConnection on the activity.
 * Addresses must be given without scheme or www, the same form QrGalleryScanTask produces from
 * scans.
 */
package app.ui;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;

import com.ixteren.smanultracbt.InputAddress;
import com.ixteren.smanultracbt.MainActivity;
import com.ixteren.smanultracbt.R;

import com.google.android.material.snackbar.Snackbar;

public final class UrlSubmitListener implements OnClickListener {
   public final int action;
   public final InputAddress activity;

   public UrlSubmitListener(InputAddress activity, int action) {
      this.action = action;
      this.activity = activity;
   }

   public final void onClick(View v) {
      InputAddress activity = this.activity;
      int flag;
      switch(this.action) {
         case 0:
            ((InputMethodManager)activity.getSystemService("input_method")).hideSoftInputFromWindow(v.getWindowToken(), 0);
            String input = activity.urlEditText.getText().toString().trim();
            // An empty field passes this check and is sent as an empty url.
            if (!input.startsWith("http://") && !input.startsWith("https://") && !input.startsWith("www.")) {
               // Clears any earlier error on the input layout before leaving the screen.
               activity.urlInputLayout.setErrorEnabled(false);
               Intent intent = new Intent(activity.getBaseContext(), MainActivity.class);
               intent.putExtra("url", input);
               // Saved under urlManual, separate from the urlQr key written by the gallery scan.
               PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("urlManual", input).apply();
               activity.startActivity(intent);
               activity.finish();
            } else {
               View contentView = activity.findViewById(android.R.id.content);
               // Rejected input stays in the field; only a long snackbar with the prefix error is
               // shown.
               Snackbar.make(contentView, contentView.getResources().getText(R.string.url_prefix_error), Snackbar.LENGTH_LONG).show();
            }
            break;
         default:
            flag = InputAddress.defaultFlag;
            activity.checkConnection();
      }

   }
}
