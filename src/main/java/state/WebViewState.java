/*
 * Shared static fields; RefreshListener reads loadFailed and clears it before retrying failedUrl.
 */
package state;

/**
 * Shared record of the last page that failed to load while offline, used by pull-to-refresh.
 */
public final class WebViewState {
   public static boolean loadFailed;
   public static String failedUrl;
}
