/*
 * Runs a locked-down full-screen web page for test taking. onCreate pins the task, fixes the
 * window so it cannot be captured or dimmed, starts the status widgets and receivers, and loads a
 * URL chosen from the launch intent. loadPage wipes cache, storage and cookies before each load.
 * Leaving the pinned state, pausing or losing focus in certain conditions leads to
 * showClosingWarning, which plays a sound at full volume and shows a timed dialog. The wasLocked,
 * menuOpen and lockState fields carry state between the lifecycle callbacks and decide when that
 * warning fires. exitApp clears the cache and ends the process.
 */
package com.ixteren.smanultracbt;

import com.google.android.material.snackbar.Snackbar;

import helpers.PeriodicTask;
import helpers.RefreshListener;
import helpers.WebViewHelper;

import androidx.appcompat.app.AlertDialog;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import androidx.core.view.WindowInsetsCompat;

import receivers.NetworkStateReceiver;

import tasks.DelayedAction;

import runnables.DismissRunnable;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.admin.DevicePolicyManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.autofill.AutofillManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.AboutDialogFragment;
import ui.ActivityCallbacks;
import app.ui.AutofillLogCallback;
import app.ui.ClickHandler;
import app.ui.ConsumingLongClickListener;
import app.ui.DialogButtonClickListener;
import app.ui.DialogPositionListener;
import app.ui.DismissHandler;
import app.ui.FullscreenGestureListener;
import ui.LockState;
import app.ui.NavigationClickListener;
import app.ui.NoOpBackCallback;
import app.ui.WebChromeHandler;
import app.ui.WebViewClientImpl;

import androidx.appcompat.app.ActionBar;

import java.io.File;
import java.util.Objects;

/**
 * Serves as the activity behind the ActivityCallbacks interface, so the helper listeners created
 * here receive this instance and call back into it.
 */
public class MainActivity extends AppCompatActivity implements ActivityCallbacks {
    /**
     * Used as the base for the mode numbers passed to helpers: defaultState, +1, +2 and +3 give 0
     * to 3. It is also the seek position and the System.exit status.
     */
    public static final int defaultState = 0;
    /**
     * This value is only compared in onActivityResult. It reruns startKioskMode once overlay
     * permission has been granted.
     */
    private static final int REQUEST_CODE_ENABLE_OVERLAY = 5469;
    /**
     * Tags the file chooser started by openFileChooser, so that onActivityResult can send its
     * result to filePathCallback.
     */
    private static final int REQUEST_CODE_GET_FILE = 1;
    public Toolbar toolbar;
    public Button secondButton, thirdButton;
    public WebView webView;
    public SwipeRefreshLayout swipeRefresh;
    public PowerManager.WakeLock wakeLock;
    public Button firstButton;
    public Snackbar snackbar;
    public LockState lockState;
    public AlertDialog exitDialog;
    public GestureDetector gestureDetector;
    public ImageView batteryIcon;
    public TextView titleText;
    /**
     * Holds a second NetworkStateReceiver, registered for Bluetooth state changes rather than
     * connectivity. onDestroy unregisters it separately.
     */
    public NetworkStateReceiver bluetoothReceiver;
    public NetworkStateReceiver networkStateReceiver;
    public MediaPlayer mediaPlayer;
    public AudioManager audioManager;

    public HeadsetPlugReceiver headsetReceiver;
    /**
     * Holds the WebView callback still waiting for a chosen file. It is set in openFileChooser and
     * cleared once answered, so each callback receives at most one value.
     */
    public ValueCallback filePathCallback;
    /**
     * Built while the activity is being constructed on the main thread, so it posts to the main
     * looper. It runs periodicTask, and onDestroy removes that task again.
     */
    public final Handler handler = new Handler();
    /**
     * Records whether the task was pinned at the last check. onResume compares it with the current
     * state to detect that pinning has just been left.
     */
    public boolean wasLocked = false;

    /**
     * Set by onMenuOpened and cleared by onOptionsMenuClosed, so onWindowFocusChanged does not
     * warn when the options menu takes focus.
     */
    public boolean menuOpen = false;
    public MenuItem fullscreenItem;
    public final PeriodicTask periodicTask = new PeriodicTask(12, this);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Lock task starts before any view is looked up, so the task is pinned as early as
        // possible. The reminder dialog may already be showing while the rest of onCreate runs.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mainscreen);
        startKioskMode();
        webView = findViewById(R.id.webview);
        firstButton = findViewById(R.id.firstButton);
        secondButton = findViewById(R.id.secondButton);
        thirdButton = findViewById(R.id.thirdButton);

        CoordinatorLayout coordinatorLayout = findViewById(R.id.coordinatorLayout);

        // In multi-window mode the task is removed and the cache cleared, but onCreate keeps
        // running. The rest of setup still executes on an activity that is finishing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && isInMultiWindowMode()) {
            super.finishAndRemoveTask();
            Context context = getApplicationContext();
            try {
                deleteRecursive(context.getCacheDir());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Keep the CPU awake
        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        // Acquired with no timeout, so the CPU stays awake until onDestroy releases it. That
        // release happens only on a destroy that is not finishing.
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "MyApp:WakeLockTag");
        wakeLock.acquire();

        // Block screenshots, keep the screen on and hide the system bars
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // IMMERSIVE_STICKY lets a swipe show the bars only briefly, after which they hide again.
        // onResume and onTouchEvent reapply the same hiding through WindowInsetsControllerCompat.
        int flags = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        getWindow().getDecorView().setSystemUiVisibility(flags);


        toolbar = findViewById(R.id.app_bar);
        // Use the toolbar as the action bar
        setSupportActionBar(toolbar);

        int color = getColor(R.color.white); //you can edit the color of toolbar
        toolbar.setTitleTextColor(color);
        networkStateReceiver = new NetworkStateReceiver(this);
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkStateReceiver, filter);
        titleText = findViewById(R.id.title_text);
        batteryIcon = findViewById(R.id.iconBaterai);
        // Starts the repeating task right away on the main handler. onDestroy removes it.
        handler.post(periodicTask);

        IntentFilter batFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // Passing a null receiver does not subscribe to updates. It only returns the last sticky
        // battery broadcast, so the icon is set once here.
        Intent status = registerReceiver(null, batFilter);
        if (status != null) {
            int level = status.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = status.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

            // Example: level 45 and scale 100 give 0.45 and then 45, which falls in the 35 to 49
            // band and selects mid_battery. Any value of 65 or more shows full_battery.
            float batteryPct = level / (float) scale;
            final int batteryPercent = (int) (batteryPct * 100);

            // Set level baterai
            if (batteryPercent >= 80) {
                batteryIcon.setImageResource(R.drawable.full_battery);
            } else if (batteryPercent >= 65) {
                batteryIcon.setImageResource(R.drawable.full_battery);
            } else if (batteryPercent >= 50) {
                batteryIcon.setImageResource(R.drawable.half_battery);
            } else if (batteryPercent >= 35) {
                batteryIcon.setImageResource(R.drawable.mid_battery);
            } else if (batteryPercent >= 20) {
                batteryIcon.setImageResource(R.drawable.low_battery);
            } else {
                batteryIcon.setImageResource(R.drawable.very_low_battery);
            }
        }

        ImageView wifiIcon = findViewById(R.id.wifi_icon);
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // When the active network is not Wi-Fi, no branch below matches, and the icon keeps
        // whatever image it already had.
        NetworkCapabilities capabilities = cm.getNetworkCapabilities(cm.getActiveNetwork());

        if (capabilities != null) {
            if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                // If the device is connected to Wi-Fi
                WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                int numberOfLevels = 5;
                // With five levels the result ranges from 0 to 4. Levels 3 and 4 are high, 2 is
                // mid, and 0 or 1 is low.
                int level = WifiManager.calculateSignalLevel(wifiManager.getConnectionInfo().getRssi(), numberOfLevels);

                if (level >= 3) {
                    wifiIcon.setImageResource(R.drawable.high_wifi);
                } else if (level == 2) {
                    wifiIcon.setImageResource(R.drawable.mid_wifi);
                } else {
                    wifiIcon.setImageResource(R.drawable.low_wifi);
                }
            }
        } else {
            // If there is no active network
            wifiIcon.setImageResource(R.drawable.no_wifi);
        }
        String urlQR = getIntent().getStringExtra("qrText");
        String urlQRFromGallery = getIntent().getStringExtra("qrFromGallery");

        // Setup SwipeRefreshLayout
        swipeRefresh = findViewById(R.id.swipeRefresh);
        swipeRefresh.setProgressViewOffset(false, 0, 250);
        swipeRefresh.setOnRefreshListener(new RefreshListener(this));

        // qrText takes priority over qrFromGallery, and the plain url extra is used only when both
        // are absent. The source is passed on as the WebChromeHandler mode: 1 for qrText, 2 for
        // gallery, 0 for url.
        if (urlQR != null || urlQRFromGallery != null) {
            if (urlQR == null) {
                loadPage(getIntent().getStringExtra("qrFromGallery"));
                // This must come after loadPage, because loadPage installs a plain WebChromeClient
                // that this handler then replaces.
                webView.setWebChromeClient(new WebChromeHandler(this, defaultState + 2));
            } else {
                loadPage(getIntent().getStringExtra("qrText"));
                webView.setWebChromeClient(new WebChromeHandler(this, defaultState + 1));
            }
        } else {
            loadPage(getIntent().getStringExtra("url"));
            webView.setWebChromeClient(new WebChromeHandler(this, defaultState));
        }


        // Setup navigation buttons
        firstButton.setOnClickListener(new NavigationClickListener(this, defaultState));
        secondButton.setOnClickListener(new NavigationClickListener(this, defaultState + 1));
        thirdButton.setOnClickListener(new NavigationClickListener(this, defaultState + 2));
        // This local shadows the field until the next-but-one line copies it across.
        // onWindowFocusChanged reads the field's locked flag, so it must not be null by then.
        LockState lockState = new LockState();
        lockState.locked = false;  // disable lock mode ketika mulai
        this.lockState = lockState;
        // Built once up front, so later code can test exitDialog.isShowing() without creating it
        // again.
        exitDialog = buildExitDialog();

        // Fed by dispatchTouchEvent, which passes every touch on the screen to this detector.
        gestureDetector = new GestureDetector(this, new FullscreenGestureListener(this));

        mediaPlayer = MediaPlayer.create(this, R.raw.remainders);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        IntentFilter headsetFilter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
        headsetReceiver = new HeadsetPlugReceiver();
        registerReceiver(headsetReceiver, headsetFilter);

        // Seeds the pinned state before the first onResume, so a pin that is lost afterwards is
        // noticed there.
        wasLocked = isLockTaskActive();


        // Register the BroadcastReceiver to listen for Bluetooth state changes
        bluetoothReceiver = new NetworkStateReceiver();
        IntentFilter bluetoothFilter = new IntentFilter();
        bluetoothFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        registerReceiver(bluetoothReceiver, bluetoothFilter);

        // Check if Bluetooth is already enabled
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // If Bluetooth is already on at startup, the warning is shown at once instead of waiting
        // for a state-change broadcast.
        if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
            new NetworkStateReceiver().showBluetoothWarning(this);
        }

        // Register the AutofillManager callback
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AutofillManager autofillManager = getSystemService(AutofillManager.class);
            if (autofillManager != null) {
                autofillManager.registerCallback(new AutofillLogCallback());
            }
        }

        // Apply decor view configurations for Android O and above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            WebViewHelper.configureDecorView(getWindow().getDecorView());
        }

        // Intercept the back button
        NoOpBackCallback onBackPressedCallback = new NoOpBackCallback(true);
        // An enabled callback takes the back press, so the default back handling that would close
        // the activity never runs.
        getOnBackPressedDispatcher()
                .addCallback(this, onBackPressedCallback);
    }

    /**
     * Reconfigures the WebView each time it is called and wipes every kind of stored web data
     * before loading. No session, cache or history carries over from an earlier page.
     */
    public final void loadPage(String mUrl) {
        webView = findViewById(R.id.webview);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        webSettings.setUserAgentString("Mozilla/5.0 (Linux; Android 10; Mobile) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/98.0.4758.101 Mobile Safari/537.36");
        // Only the last layer type set takes effect, so the software layer set further down
        // replaces this hardware layer.
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        // Use the app's own WebViewClient
        WebViewClientImpl webViewClient = new WebViewClientImpl(this);
        webView.setWebViewClient(webViewClient);

        // Resets the chrome client each time. Callers that need a custom WebChromeClient must set
        // it after this method returns.
        webView.setWebChromeClient(new WebChromeClient());

        // Disable long-click on the WebView's content to prevent unwanted actions
        ConsumingLongClickListener longClickListener = new ConsumingLongClickListener();
        webView.setOnLongClickListener(longClickListener);

        // Disable long-clickable on the WebView to prevent unwanted actions
        webView.setLongClickable(false);
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        webView.clearCache(true);
        webView.clearHistory();
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        // Apply WebView configurations for Android O and above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            WebViewHelper.configureWebView(webView);
        }

        // Clear WebStorage data and cookies when loading a new URL
        WebStorage webStorage = WebStorage.getInstance();
        webStorage.deleteAllData();
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        webView.loadUrl("http://" + mUrl);
    }

    /**
     * Deletes depth-first, because File.delete only removes empty directories. It stops at the
     * first child that cannot be deleted and returns false. A null argument returns false, and a
     * plain file is deleted directly. If list() returns null, requireNonNull throws, and the
     * callers catch that.
     */
    public static boolean deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory != null && fileOrDirectory.isDirectory()) {
            String[] children = fileOrDirectory.list();
            Objects.requireNonNull(children);
            for (String child : children) {
                if (!deleteRecursive(new File(fileOrDirectory, child))) {
                    return false;
                }
            }
        }
        return fileOrDirectory != null && fileOrDirectory.delete();
    }

    /**
     * Clears the cache and removes the task, then ends the whole process. Nothing after
     * System.exit runs, including onDestroy cleanup that is still pending.
     */
    public static void exitApp(MainActivity mainActivity) {
        Context context = mainActivity.getApplicationContext();
        try {
            deleteRecursive(context.getCacheDir());
        } catch (Exception e ) {
            e.printStackTrace();
        }
        mainActivity.finishAndRemoveTask();
        System.exit(0);
    }

    public static void finishTask(MainActivity mainActivity) {
        mainActivity.finishAndRemoveTask();
    }

    /**
     * Cancelable is false, so only the two buttons close the dialog. The positive button gets
     * ClickHandler mode 1 and the negative button gets DialogButtonClickListener mode 3.
     */
    public final AlertDialog buildExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Keluar");
        builder.setMessage("Yakin keluar dari aplikasi ?");
        builder.setCancelable(false);
        ClickHandler positiveListener = new ClickHandler(defaultState + 1, this);
        builder.setPositiveButton("Ya", positiveListener);
        DialogButtonClickListener negativeListener = new DialogButtonClickListener(defaultState + 3);
        builder.setNegativeButton("Tidak", negativeListener);
        return builder.create();
    }

    // Method to show the pop-up alert message
    public final void showClosingWarning() {
        // Sets music volume to its maximum without showing the volume UI, so the alert sound plays
        // at full loudness whatever the user's setting.
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume, 0);
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                // A sound that is already playing is rewound to position 0, so each call restarts
                // the sound from the beginning instead of ignoring the call.
                mediaPlayer.seekTo(defaultState);
            }
            mediaPlayer.start();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Aplikasi akan segera tertutup");
        builder.setCancelable(false);

        Dialog alertDialog = builder.create();
        alertDialog.show();

        // Run the dismiss action after 10 seconds
        new Handler(Looper.getMainLooper()).postDelayed(new DismissRunnable(this, 2, alertDialog), 10000);
    }

    public final boolean isLockTaskActive() {
        // Only screen pinning counts. Full lock task mode reports LOCK_TASK_MODE_LOCKED and makes
        // this return false.
        return ((ActivityManager) getSystemService(ACTIVITY_SERVICE)).getLockTaskModeState() == ActivityManager.LOCK_TASK_MODE_PINNED;
    }

    // Pins the task and shows a reminder unless the app is device owner with an active admin
    public final void startKioskMode() {
        startLockTask();
        DevicePolicyManager dpm = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
        // Whether this admin component is active decides, together with device-owner status, if
        // the reminder is skipped.
        ComponentName exDar = new ComponentName(this, ExambroDeviceAdminReceiver.class);
        boolean isDeviceOwner = dpm.isDeviceOwnerApp(getApplicationContext().getPackageName());
        if (isDeviceOwner) {
            if (dpm.isAdminActive(exDar)) {
                return;
            }
        }

        AlertDialog.Builder builderOverlay = new AlertDialog.Builder(this);
        builderOverlay.setTitle("Pengingat!!");
        builderOverlay.setMessage("Klik tombol \"Mengerti atau Got it atau OK\". Jika tidak, aplikasi ini akan tertutup.\n\n" + "Keluar dari mode disematkan berarti keluar dari aplikasi \n\n" + "Kemudian klik sembarang untuk menutup pesan ini");
        builderOverlay.setCancelable(true);
        AlertDialog alertDialogOverlay = builderOverlay.create();
        alertDialogOverlay.setOnShowListener(new DialogPositionListener(alertDialogOverlay));
        // Dismissing the reminder triggers DismissHandler mode 1, so any tap that closes the
        // cancelable dialog sets off that action.
        alertDialogOverlay.setOnDismissListener(new DismissHandler(defaultState + 1, this));
        alertDialogOverlay.show();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        // Releases the player and sets it to null. showClosingWarning checks for null, so a late
        // call does not touch a released player.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }

        if (headsetReceiver != null) {
            unregisterReceiver(headsetReceiver);
            headsetReceiver = null;
        }

        // When the activity is finishing, the process exits here. The wake lock release, the
        // receiver unregistering and the removal of periodicTask below run only on a destroy that
        // is not finishing, such as a configuration change.
        if (isFinishing()) {
            System.exit(defaultState);
        }

        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        // Only receivers that are still set are unregistered. headsetReceiver was already
        // unregistered and nulled above, so it is not unregistered twice.
        if (bluetoothReceiver != null) {
            unregisterReceiver(bluetoothReceiver);
        }
        if (networkStateReceiver != null) {
            unregisterReceiver(networkStateReceiver);
        }
        // Remove the periodic task
        handler.removeCallbacks(periodicTask);
        finishAndRemoveTask();
    }

    @Override
    public final void onResume() {
        super.onResume();
        boolean isLocked = isLockTaskActive();

        //      Check if the pinned state was changed
        if (wasLocked && !isLocked) {
            showClosingWarning();
        }
        // Updated every time, so the next resume compares against the current state.
        wasLocked = isLocked;

        WindowInsetsControllerCompat windowInsets = ViewCompat.getWindowInsetsController(getWindow().getDecorView());
        if (windowInsets != null) {
            windowInsets.hide(WindowInsetsCompat.Type.systemBars());
            windowInsets.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
        }

    }

    @Override
    public final void onPause() {
        super.onPause();
        boolean isLocked = isLockTaskActive();
        // Every pause while the task is not pinned warns, whatever the previous state.
        if (!isLocked) {
            showClosingWarning();
        }
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        // The event is still dispatched to the views first, so the WebView and buttons keep
        // working. The gesture detector's result then becomes the return value.
        super.dispatchTouchEvent(event);
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        WindowInsetsControllerCompat windowInsets = ViewCompat.getWindowInsetsController(getWindow().getDecorView());
        if (windowInsets != null) {
            windowInsets.hide(WindowInsetsCompat.Type.systemBars());
            windowInsets.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
        }
        return super.onTouchEvent(event);
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        // Read before the focus checks, so that losing focus because the screen turned off does
        // not trigger the warning.
        boolean mScreenOn = true;
        // Check Screen State using PowerManager
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        if (powerManager != null && !powerManager.isInteractive()) {
            // Set the flag to false when the screen is off.
            mScreenOn = false;
        }
        super.onWindowFocusChanged(hasFocus);
        // Losing focus warns only after every listed exception has been ruled out: exit dialog
        // showing, menu open, lock flag set, screen off, keyboard accepting text, or default
        // display on.
        if (!hasFocus) {
            if (exitDialog != null && exitDialog.isShowing()) {
                return;
            }
            if (menuOpen) {
                return;
            }
            if (lockState.locked) {
                return;
            }
            if (mScreenOn == false) {
                return;
            }

            // Get the InputMethodManager and check if keyboard is visible
            InputMethodManager inputMethodManager
                    = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null && inputMethodManager.isAcceptingText()) {
                return; // Keyboard is visible, don't show the warning
            }
            if (menuOpen) {
                return;
            }

            // Skip the warning while the default display is on
            try {
                WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                Display display = windowManager.getDefaultDisplay();
                if (display != null && display.getState() == Display.STATE_ON) {
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            showClosingWarning();
        }
    }

    @Override
    public final void finish() {
        // Every finish() call, including calls from helpers, also removes the task from recents.
        super.finishAndRemoveTask();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The overlay request is handled first. Kiosk mode is retried only if the permission is
        // now granted, and control then falls through to the file-request checks below.
        if (requestCode == REQUEST_CODE_ENABLE_OVERLAY) {
            if (Settings.canDrawOverlays(this)) {
                startKioskMode();
            }
        }

        if (requestCode != REQUEST_CODE_GET_FILE) return;
        if (filePathCallback == null) return;

        // A cancelled pick, an error or a missing intent all give null, and the WebView receives
        // null in place of an array. A chosen file gives an array of one Uri.
        Uri result = (intent == null || resultCode != Activity.RESULT_OK) ? null : intent.getData();
        filePathCallback.onReceiveValue(result == null ? null : new Uri[]{result});
        // Cleared so the same callback is never answered twice. This also lets openFileChooser
        // store a new one.
        filePathCallback = null;
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        // Both this method and onPrepareOptionsMenu refresh fullscreenItem, so the field always
        // points at the item in the current menu instance.
        fullscreenItem = menu.findItem(R.id.action_fullscreen);
        return true;
    }

    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {
        fullscreenItem = menu.findItem(R.id.action_fullscreen);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();

        if (itemId == R.id.action_about) {
            AboutDialogFragment dialogFragment = new AboutDialogFragment();

            dialogFragment.show(getSupportFragmentManager(), "AboutDialogFragmentTag");

        }
        if (itemId == R.id.action_exit) {
            // Shows the existing dialog unless it is already showing. It is rebuilt only if it was
            // never built.
            if (exitDialog != null && !exitDialog.isShowing()) {
                exitDialog.show();
            } else if (exitDialog == null) {
                exitDialog = buildExitDialog();
                exitDialog.show();
            }
        }
        if (itemId == R.id.action_fullscreen) {
            // Unchecking only clears the check mark. The views hidden below are not restored by
            // this method.
            if (item.isChecked()) {
                item.setChecked(false);
            } else {
                item.setChecked(true);
                View decorView = getWindow().getDecorView();
                snackbar = Snackbar.make(decorView, "Ketuk dua kali di layar untuk kembali ke tampilan default", Snackbar.LENGTH_INDEFINITE);
                snackbar.show();
                // The Snackbar has indefinite length. DelayedAction mode 12, posted for 5000 ms
                // later, is the only code here that follows it up.
                decorView.postDelayed(new DelayedAction(12, this), 5000);
                toolbar.setVisibility(View.GONE);
                ActionBar actionBar = super.getSupportActionBar();
                if (actionBar != null) {
                    actionBar.hide();
                }
                firstButton.setVisibility(View.GONE);
                secondButton.setVisibility(View.GONE);
                thirdButton.setVisibility(View.GONE);

                // Enable fullscreen mode
                Window window = getWindow();
                // FLAG_FORCE_NOT_FULLSCREEN is cleared, because it would otherwise override
                // FLAG_FULLSCREEN and keep the status bar visible.
                int flags = WindowManager.LayoutParams.FLAG_FULLSCREEN;
                int clearFlags = WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN;
                window.addFlags(flags);
                window.clearFlags(clearFlags);
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final boolean onMenuOpened(int featureId, Menu menu) {
        menuOpen = true;
        return super.onMenuOpened(featureId, menu);
    }

    @Override
    public final void onOptionsMenuClosed(Menu menu) {
        menuOpen = false;
        super.onOptionsMenuClosed(menu);
    }

    // Opens a file chooser for the WebView
    public static void openFileChooser(MainActivity activity, ValueCallback filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        // A chooser that is still pending is answered with null before it is replaced, so the
        // WebView is never left waiting on a callback that was dropped.
        if (activity.filePathCallback != null) activity.filePathCallback.onReceiveValue(null);
        activity.filePathCallback = filePathCallback;

        Intent contentIntent = null;
        if (fileChooserParams != null) {
            contentIntent = fileChooserParams.createIntent();
        }
        // If no params are given, or createIntent returns null, this falls back to picking any
        // openable image.
        if (contentIntent == null) {
            contentIntent = new Intent(Intent.ACTION_GET_CONTENT);
            contentIntent.addCategory(Intent.CATEGORY_OPENABLE);
            contentIntent.setType("image/*");
        }
        try {
            activity.startActivityForResult(Intent.createChooser(contentIntent, "File Chooser"), REQUEST_CODE_GET_FILE);
        } catch (ActivityNotFoundException e) {
            // With no activity to handle the chooser, the stored callback is dropped and a toast
            // is shown instead.
            activity.filePathCallback = null;
            Toast.makeText(activity, "Cannot Open File Chooser", Toast.LENGTH_LONG).show();
        }
    }

}
