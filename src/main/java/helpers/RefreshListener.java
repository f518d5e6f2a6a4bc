/*
 * Handles pull-to-refresh on the exam WebView and chooses between retrying the remembered failed
 * address and a plain reload, based on the shared WebViewState flag.
 */
package helpers;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixteren.smanultracbt.MainActivity;

import state.WebViewState;

public final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
   public final MainActivity activity;

   public RefreshListener(MainActivity activity) {
      this.activity = activity;
   }

   /**
    * After an offline failure the WebView shows the local error page, so the failed address is
    * loaded again instead of reloading the error page.
    */
   @Override
   public final void onRefresh() {
      if (WebViewState.loadFailed) {
         // Clearing the flag first means the next pull does a normal reload, unless another
         // offline failure sets the flag again.
         WebViewState.loadFailed = false;
         this.activity.webView.loadUrl(WebViewState.failedUrl);
      } else {
         this.activity.webView.reload();
      }
   }
}
