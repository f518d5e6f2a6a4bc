/*
 * Static helpers that mark the window's decor view and the WebView as not important for autofill,
 * together with every view beneath them.
 */
package helpers;

import android.view.View;
import android.webkit.WebView;

/**
 * Keeps autofill away from the exam views. Both methods need Android O (API 26); callers check
 * the version first.
 */
public final class WebViewHelper {
   private WebViewHelper() {
   }

   public static void configureDecorView(View decorView) {
      decorView.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
   }

   public static void configureWebView(WebView webView) {
      webView.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
   }
}
