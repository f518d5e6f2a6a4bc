/*
 * Web view client that drives the refresh spinner and lock flag around page loads and keeps every
 * navigation inside the same web view. On load errors while offline it records the failed address
 * in WebViewState and shows a bundled error page. The lock flag set by WebChromeHandler is cleared
 * in onPageFinished, and a form resubmission prompt replaces the clipboard with empty text.
 */
package app.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Message;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixteren.smanultracbt.MainActivity;

import state.WebViewState;

public final class WebViewClientImpl extends WebViewClient {
   public final MainActivity activity;

   public WebViewClientImpl(MainActivity activity) {
      super();
      this.activity = activity;
   }

   public final void onFormResubmission(WebView view, Message dontResend, Message resend) {
      // clipboard is Context.CLIPBOARD_SERVICE; a null manager leaves the clipboard unchanged.
      ClipboardManager clipboard = (ClipboardManager)this.activity.getSystemService("clipboard");
      if (clipboard != null) {
         ClipData emptyClip = ClipData.newPlainText("", "");
         clipboard.setPrimaryClip(emptyClip);
      }

   }

   public final void onPageFinished(WebView view, String url) {
      MainActivity activity = this.activity;
      activity.swipeRefresh.setRefreshing(false);
      super.onPageFinished(view, url);
      // Cleared after the super call, so the flag stays set until a page, including the error
      // page, reports finished.
      activity.lockState.locked = false;
   }

   public final void onPageStarted(WebView view, String url, Bitmap favicon) {
      // Shown on every page start; only onPageFinished hides it again.
      this.activity.swipeRefresh.setRefreshing(true);
      super.onPageStarted(view, url, favicon);
   }

   public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
      int state = MainActivity.defaultState;
      ConnectivityManager manager = (ConnectivityManager)this.activity.getSystemService("connectivity");
      // A missing manager counts as offline, as does no active network or one not connected.
      if (manager != null) {
         NetworkInfo Info = manager.getActiveNetworkInfo();
         boolean connected = Info != null && Info.isConnected();
         if (connected) {
            // Errors while connected are ignored here and left to the web view's own display.
            return;
         }
      }

      // Offline: remember the failed address and show the local error page
      WebViewState.loadFailed = true;
      WebViewState.failedUrl = request.getUrl().toString();
      // This callback also runs for failed subresources, so an offline image failure also replaces
      // the current page with the error page.
      view.loadUrl("file:///android_asset/error.html");

   }

   /**
    * Loads every link in this web view and returns true, so no navigation leaves it for another
    * app.
    */
   public final boolean shouldOverrideUrlLoading(WebView view, String url) {
      view.loadUrl(url);
       return true;
   }
}
