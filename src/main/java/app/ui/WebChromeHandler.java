/*
 * Web chrome client that takes one of two roles by action code. In role 0 a JavaScript alert sets
 * the activity's lock flag, which WebViewClientImpl clears when a page finishes loading. Every
 * file chooser request, in any role, goes to MainActivity.openFileChooser.
 */
package app.ui;

import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.ixteren.smanultracbt.MainActivity;

public final class WebChromeHandler extends WebChromeClient {
   public final int action;
   public final MainActivity activity;

   public WebChromeHandler(MainActivity activity, int action) {
      super();
      this.action = action;
      this.activity = activity;
   }

   public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
      switch(this.action) {
         case 0:
            // Set before the default alert handling, and stays true until the next onPageFinished.
            this.activity.lockState.locked = true;
            break;
         default:
            boolean handled = super.onJsAlert(view, url, message, result);
            return handled;
      }

      // Both paths return the default result, so role 0 differs only by the lock side effect.
      boolean shown = super.onJsAlert(view, url, message, result);
      return shown;
   }

   public final boolean onShowFileChooser(WebView view, ValueCallback cb, FileChooserParams params) {
      MainActivity act;
      switch(this.action) {
         case 0:
            act = this.activity;
            // Returning true tells the web view the app now owns the callback, so openFileChooser
            // must eventually pass it a value, possibly null.
            MainActivity.openFileChooser(act, cb, params);
            return true;
         case 1:
            act = this.activity;
            MainActivity.openFileChooser(act, cb, params);
            return true;
         default:
            act = this.activity;
            MainActivity.openFileChooser(act, cb, params);
      }

      return true;
   }
}
