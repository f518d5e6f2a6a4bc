/*
 * Robolectric tests for the exam activity, started directly with a url extra instead of through
 * the address screen. They check the pinned start and its reminder, the WebView client and
 * refresh, the navigation and exit buttons, and the status bar icons. They also cover the menu and
 * fullscreen toggle, headset and Bluetooth blocking, the leave-the-pin warning with its ten-second
 * exit, the page file chooser and autofill exclusion. Broadcasts go to the registered receivers
 * with the activity as context, and process exits are caught through Exits.
 */
package com.ixteren.smanultracbt;

import static android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN;
import static android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
import static android.view.WindowManager.LayoutParams.FLAG_SECURE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.admin.DevicePolicyManager;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.ui.AboutDialogFragment;

import java.io.File;
import java.lang.reflect.Proxy;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The address carries no scheme; the page test shows that the activity loads it with http
     * prefixed.
     */
    private Intent exam() {
        return new Intent(app, MainActivity.class).putExtra("url", "exam.example");
    }

    private MainActivity start() {
        return (MainActivity) Launcher.start(exam());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idleFor(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * Reads which drawable resource an ImageView was last given, for comparison against R.drawable
     * ids.
     */
    private static int icon(Activity activity, int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    // As Android does: to each receiver registered for the intent, with the registering activity as
    // context (Robolectric's dispatch passes its ContextImpl, with no AppCompat theme for AlertDialogs)
    private static void deliver(Activity activity, Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        // Every receiver registered on the application for this intent gets it directly; the
        // looper is then idled so that dialogs they post appear.
        for (BroadcastReceiver receiver : shadowOf(app).getReceiversForIntent(intent)) {
            receiver.onReceive(activity, intent);
        }
        idle();
    }

    @Test
    public void pinnedStartRemindsBlocksBackAndRefusesSplitScreen() {
        MainActivity activity = start();
        // Starting the exam pins the task and shows the reminder dialog, because no device owner
        // is set at this point.
        assertTrue(shadowOf(activity).isLockTask());
        Dialog reminder = ShadowDialog.getLatestDialog();
        assertTrue(reminder.isShowing());
        assertEquals("Pengingat!!", text(reminder, androidx.appcompat.R.id.alertTitle));
        int flags = activity.getWindow().getAttributes().flags;
        // Masking keeps other window flags out of the comparison: both secure and keep-screen-on
        // must be set.
        assertEquals(FLAG_SECURE | FLAG_KEEP_SCREEN_ON, flags & (FLAG_SECURE | FLAG_KEEP_SCREEN_ON));
        int bars = View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        assertEquals(bars, activity.getWindow().getDecorView().getSystemUiVisibility() & bars);
        PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(wakeLock.isHeld());
        // Reads the lock's flags from its private mFlags field to confirm that it is a partial
        // wake lock.
        assertEquals(PowerManager.PARTIAL_WAKE_LOCK, (int) ReflectionHelpers.getField(wakeLock, "mFlags"));

        // Back is swallowed while pinned, and the activity keeps running.
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertFalse(activity.isFinishing());
        // Dismissing the reminder finishes the activity without calling System.exit.
        assertFalse(Exits.called(() -> {
            reminder.dismiss();
            idle();
        }));
        assertTrue(activity.isFinishing());

        // Device owner with the app's admin active: no reminder (Robolectric's setDeviceOwner also
        // makes the component an active admin); owner without the active admin: reminder again
        ComponentName admin = new ComponentName(app, ExambroDeviceAdminReceiver.class);
        DevicePolicyManager dpm = app.getSystemService(DevicePolicyManager.class);
        shadowOf(dpm).setDeviceOwner(admin);
        start();
        // The shown-dialog count goes from 1 to 2: the device-owner start adds no dialog, and the
        // start after removing the admin adds a reminder.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        dpm.removeActiveAdmin(admin);
        start();
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        assertEquals("Pengingat!!", text(ShadowDialog.getLatestDialog(), androidx.appcompat.R.id.alertTitle));

        ActivityController<MainActivity> split = Robolectric.buildActivity(MainActivity.class, exam());
        // Multi-window mode is set before setup, so the activity already sees it during creation
        // and finishes.
        shadowOf(split.get()).setInMultiWindowMode(true);
        split.setup();
        assertTrue(split.get().isFinishing());
    }

    @Test
    public void examPageLoadsLinksInPlaceAndRetriesOfflineFailures() {
        MainActivity activity = start();
        WebView webView = activity.findViewById(R.id.webview);
        ShadowWebView web = shadowOf(webView);
        // The url extra is loaded with http prefixed, and the loop checks that both QR extras are
        // handled the same way.
        assertEquals("http://exam.example", web.getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        for (String extra : new String[] {"qrText", "qrFromGallery"}) {
            Activity scanned = Launcher.start(new Intent(app, MainActivity.class).putExtra(extra, "qr.example"));
            assertEquals("http://qr.example", shadowOf((WebView) scanned.findViewById(R.id.webview)).getLastLoadedUrl());
        }

        WebViewClient client = web.getWebViewClient();
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipeRefresh);
        // shouldOverrideUrlLoading returns true after loading the link itself, so navigation stays
        // inside this WebView.
        assertTrue(client.shouldOverrideUrlLoading(webView, "http://exam.example/soal"));
        assertEquals("http://exam.example/soal", web.getLastLoadedUrl());
        client.onPageStarted(webView, "http://exam.example/soal", null);
        // The refresh spinner follows page loading: on when a page starts, off when it finishes.
        assertTrue(swipe.isRefreshing());
        client.onPageFinished(webView, "http://exam.example/soal");
        assertFalse(swipe.isRefreshing());

        // An error while online changes nothing, and the last loaded page stays.
        client.onReceivedError(webView, request("http://exam.example/online"), null);
        assertEquals("http://exam.example/soal", web.getLastLoadedUrl());
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        // Offline, the error loads the bundled error page and the first refresh retries the failed
        // address; the second refresh, with the flag cleared, is a plain reload.
        client.onReceivedError(webView, request("http://exam.example/offline"), null);
        assertEquals("file:///android_asset/error.html", web.getLastLoadedUrl());
        // The listener is read from SwipeRefreshLayout's private mListener field so the test can
        // call it directly.
        SwipeRefreshLayout.OnRefreshListener refresh = ReflectionHelpers.getField(swipe, "mListener");
        refresh.onRefresh();
        assertEquals("http://exam.example/offline", web.getLastLoadedUrl());
        refresh.onRefresh();
        assertEquals(1, web.getReloadInvocations());

        ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
        clipboard.setPrimaryClip(ClipData.newPlainText("jawaban", "A B C"));
        // A form resubmission clears the clipboard's text.
        client.onFormResubmission(webView, null, null);
        assertEquals("", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /**
     * Every method of the proxy other than getUrl returns null, so only the URL carries
     * information.
     */
    private static WebResourceRequest request(String url) {
        return (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[] {WebResourceRequest.class},
                (proxy, method, args) -> method.getName().equals("getUrl") ? Uri.parse(url) : null);
    }

    @Test
    public void navigationButtonsFollowHistoryAndExitAsksFirst() throws Exception {
        MainActivity activity = start();
        ShadowWebView web = shadowOf(activity.webView);
        View back = activity.findViewById(R.id.firstButton);
        View forward = activity.findViewById(R.id.secondButton);
        // With an empty history, neither button calls goBack or goForward.
        back.performClick();
        forward.performClick();
        assertEquals(0, web.getGoBackInvocations() + web.getGoForwardInvocations());
        // Two pushed entries leave the shadow on the second one, so both one step back and then
        // one step forward are possible.
        web.pushEntryToHistory("http://exam.example/1");
        web.pushEntryToHistory("http://exam.example/2");
        back.performClick();
        assertEquals(1, web.getGoBackInvocations());
        forward.performClick();
        assertEquals(1, web.getGoForwardInvocations());

        View exit = activity.findViewById(R.id.thirdButton);
        // The exit button opens a confirmation with negative and positive buttons, and the
        // negative one only dismisses it.
        exit.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Keluar", text(dialog, androidx.appcompat.R.id.alertTitle));
        Button no = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        Button yes = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Tidak|Ya", no.getText() + "|" + yes.getText());
        no.performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        exit.performClick();
        // The same dialog instance is shown again on the second click, so the buttons fetched
        // earlier still apply.
        assertTrue(dialog.isShowing());
        // A file in the cache directory lets the test show that confirming exit deletes cached
        // files before the process ends.
        File cached = new File(activity.getCacheDir(), "soal.tmp");
        assertTrue(cached.createNewFile());
        assertTrue(Exits.called(() -> {
            yes.performClick();
            idle();
        }));
        assertFalse(cached.exists());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void statusBarShowsClockBatteryAndWifiLevel() {
        // A sticky battery broadcast at 55 of 100 is in place before start, so the activity
        // receives it when it registers and shows half_battery.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 55).putExtra(BatteryManager.EXTRA_SCALE, 100));
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        // With the default network marked inactive, the activity starts with the no-signal icon.
        shadowOf(cm).setDefaultNetworkActive(false);
        MainActivity activity = start();
        idle();
        TextView clock = activity.findViewById(R.id.title_text);
        SimpleDateFormat hhmm = new SimpleDateFormat("HH:mm", Locale.getDefault());
        assertEquals(hhmm.format(new Date()), clock.getText().toString());
        // Advancing the looper clock by a minute runs the clock task's repeated posts, and the
        // text must match the current time again afterwards.
        idleFor(Duration.ofMinutes(1));
        assertEquals(hhmm.format(new Date()), clock.getText().toString());
        assertEquals(R.drawable.half_battery, icon(activity, R.id.iconBaterai));
        assertEquals(R.drawable.no_wifi, icon(activity, R.id.wifi_icon));

        shadowOf(cm).setDefaultNetworkActive(true);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        // Wi-Fi capabilities are attached to the active network so that the receiver's capability
        // check takes the Wi-Fi branch.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), wifi);
        // Robolectric's calculateSignalLevel ignores the rssi: by default it gives the top level, 4 of 0..4
        deliver(activity, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Level 4 falls in the 3-and-above branch, which gives high_wifi.
        assertEquals(R.drawable.high_wifi, icon(activity, R.id.wifi_icon));
    }

    @Test
    public void menuShowsAboutAndExitAndDoubleTapLeavesFullscreen() {
        MainActivity activity = start();
        idle();
        Menu menu = activity.toolbar.getMenu();
        // About opens a dialog fragment under the tag AboutDialogFragmentTag, and idle lets the
        // fragment transaction commit.
        menu.performIdentifierAction(R.id.action_about, 0);
        idle();
        AboutDialogFragment about = (AboutDialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("AboutDialogFragmentTag");
        assertTrue(about.getDialog().isShowing());
        about.dismiss();
        menu.performIdentifierAction(R.id.action_exit, 0);
        assertTrue(activity.exitDialog.isShowing());
        activity.exitDialog.dismiss();

        MenuItem fullscreen = menu.findItem(R.id.action_fullscreen);
        // performIdentifierAction returns true when the item was handled; the toggle then checks
        // the item, sets FLAG_FULLSCREEN and hides the bars.
        assertTrue(menu.performIdentifierAction(R.id.action_fullscreen, 0));
        idle();
        assertTrue(fullscreen.isChecked());
        assertEquals(FLAG_FULLSCREEN, activity.getWindow().getAttributes().flags & FLAG_FULLSCREEN);
        assertBars(activity, View.GONE);
        assertTrue(activity.snackbar.isShownOrQueued());
        // The hint snackbar is gone within six seconds, dismissed by the delayed task posted when
        // fullscreen was turned on.
        idleFor(Duration.ofSeconds(6));
        assertFalse(activity.snackbar.isShownOrQueued());

        long t = SystemClock.uptimeMillis();
        // Two taps 100 ms apart at the same point count as a double tap, which leaves fullscreen
        // and unchecks the menu item.
        for (long down : new long[] {t, t + 100}) {
            activity.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, 100, 0));
            activity.dispatchTouchEvent(MotionEvent.obtain(down, down + 10, MotionEvent.ACTION_UP, 100, 100, 0));
        }
        assertEquals(0, activity.getWindow().getAttributes().flags & FLAG_FULLSCREEN);
        assertBars(activity, View.VISIBLE);
        assertFalse(fullscreen.isChecked());
    }

    private static void assertBars(MainActivity activity, int visibility) {
        // The action bar's shown state and each bar view's visibility must all agree with the
        // expected value.
        assertEquals(visibility == View.VISIBLE, activity.getSupportActionBar().isShowing());
        for (int id : new int[] {R.id.app_bar, R.id.firstButton, R.id.secondButton, R.id.thirdButton}) {
            assertEquals(visibility, activity.findViewById(id).getVisibility());
        }
    }

    @Test
    public void headsetPlugBlocksUntilUnplugged() {
        MainActivity activity = start();
        // Headset state 1 raises a non-cancelable warning; a second plug event reuses the dialog
        // that is showing, and state 0 dismisses it.
        deliver(activity, new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        Dialog warning = ShadowDialog.getLatestDialog();
        assertTrue(warning.isShowing());
        assertFalse(shadowOf(warning).isCancelable());
        assertTrue(text(warning, android.R.id.message).startsWith("Dilarang memasang headset"));
        deliver(activity, new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        assertSame(warning, ShadowDialog.getLatestDialog());
        assertTrue(warning.isShowing());
        deliver(activity, new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        assertFalse(warning.isShowing());
    }

    @Test
    public void bluetoothOnBlocksUntilTurnedOff() {
        // Bluetooth is already on when the activity starts, so the warning appears without any
        // broadcast.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        MainActivity activity = start();
        Dialog warning = ShadowDialog.getLatestDialog();
        assertTrue(warning.isShowing());
        assertTrue(text(warning, android.R.id.message).startsWith("Dilarang menggunakan bluetooth"));
        Intent state = new Intent(BluetoothAdapter.ACTION_STATE_CHANGED);
        deliver(activity, state.putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
        assertFalse(warning.isShowing());
        deliver(activity, state.putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        Dialog again = ShadowDialog.getLatestDialog();
        // After STATE_OFF, the next STATE_ON builds a new dialog instead of showing the old one
        // again.
        assertNotSame(warning, again);
        assertTrue(again.isShowing());
        // The dialog is static in NetworkStateReceiver: leave it dismissed
        deliver(activity, state.putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
    }

    @Test
    public void leavingThePinWarnsAtFullVolumeAndExitsAfterTenSeconds() {
        // Robolectric's MediaPlayer.create(context, R.raw.remainders) returns null (the player is then
        // skipped) unless media info is known for the data source it names
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/"
                + R.raw.remainders), new ShadowMediaPlayer.MediaInfo());
        // The controller is kept so that focus, pause and resume can be driven by hand.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, exam()).setup();
        MainActivity activity = controller.get();
        // Volume starts at zero, so warning() can tell that the activity raised it to the maximum.
        activity.getSystemService(AudioManager.class).setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        Dialog reminder = ShadowDialog.getLatestDialog();

        // Focus lost while the screen is interactive but the display is not on; not while the screen
        // is off or a page alert is up
        shadowOf(activity.getWindowManager().getDefaultDisplay()).setState(Display.STATE_OFF);
        ShadowPowerManager power = shadowOf(activity.getSystemService(PowerManager.class));
        power.setIsInteractive(false);
        controller.windowFocusChanged(false);
        assertSame(reminder, ShadowDialog.getLatestDialog());
        power.setIsInteractive(true);
        WebView webView = activity.webView;
        // A page alert sets the lock, so the next focus loss is ignored; onPageFinished releases
        // it, and the third focus loss raises the warning.
        shadowOf(webView).getWebChromeClient().onJsAlert(webView, "http://exam.example", "Waktu habis", null);
        controller.windowFocusChanged(false);
        assertSame(reminder, ShadowDialog.getLatestDialog());
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "http://exam.example");
        controller.windowFocusChanged(false);
        Dialog first = warning(activity);

        // Resumed after the pin was lost
        ActivityManager am = activity.getSystemService(ActivityManager.class);
        shadowOf(am).setLockTaskModeState(ActivityManager.LOCK_TASK_MODE_PINNED);
        // While the task is pinned, regaining focus and a pause-resume cycle leave the existing
        // warning as the newest dialog.
        controller.windowFocusChanged(true).pause().resume().pause();
        assertSame(first, ShadowDialog.getLatestDialog());
        shadowOf(am).setLockTaskModeState(ActivityManager.LOCK_TASK_MODE_NONE);
        // Resuming after the lock task state goes to none raises a fresh warning.
        controller.resume();
        assertNotSame(first, warning(activity));

        // Paused while not pinned
        controller.pause();
        warning(activity);

        // Nine seconds of looper time pass without an exit and the first warning still showing;
        // one more second dismisses it and calls System.exit.
        assertFalse(Exits.called(() -> idleFor(Duration.ofSeconds(9))));
        assertTrue(first.isShowing());
        assertTrue(Exits.called(() -> idleFor(Duration.ofSeconds(1))));
        assertFalse(first.isShowing());
        assertTrue(activity.isFinishing());
    }

    private static Dialog warning(MainActivity activity) {
        AudioManager audio = activity.getSystemService(AudioManager.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Aplikasi akan segera tertutup", text(dialog, android.R.id.message));
        // The warning must raise music volume to the stream maximum and start the media player;
        // volume is then zeroed so the next call can check it again.
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertTrue(activity.mediaPlayer.isPlaying());
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        return dialog;
    }

    @Test
    public void fileChooserAnswersThePageOrToastsWhenMissing() {
        MainActivity activity = start();
        WebView webView = activity.webView;
        WebChromeClient chrome = shadowOf(webView).getWebChromeClient();
        List<Uri[]> answers = new ArrayList<>();
        ValueCallback<Uri[]> callback = answers::add;

        // Returning true tells the WebView that the chooser is handled; the chooser wraps an image
        // picker and uses request code 1.
        assertTrue(chrome.onShowFileChooser(webView, callback, null));
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1, chooser.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        assertEquals("image/*", chooser.intent.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getType());
        Uri picked = Uri.parse("content://media/external/images/1");
        // An OK result with data hands the page a one-element array holding the picked URI.
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertArrayEquals(new Uri[] {picked}, answers.get(0));

        chrome.onShowFileChooser(webView, callback, null);
        // A cancelled result answers the callback with null.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
                Activity.RESULT_CANCELED, null);
        assertNull(answers.get(1));

        // checkActivities(true) makes starting an unresolvable intent throw; the activity then
        // shows a toast and does not call the callback.
        shadowOf(app).checkActivities(true);
        chrome.onShowFileChooser(webView, callback, null);
        assertEquals("Cannot Open File Chooser", ShadowToast.getTextOfLatestToast());
        assertEquals(2, answers.size());
    }

    @Test
    public void examViewsAreExcludedFromAutofill() {
        MainActivity activity = start();
        // Both the decor view and the WebView exclude themselves and all their descendants from
        // autofill.
        assertEquals(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS,
                activity.getWindow().getDecorView().getImportantForAutofill());
        assertEquals(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS,
                activity.findViewById(R.id.webview).getImportantForAutofill());
    }
}
