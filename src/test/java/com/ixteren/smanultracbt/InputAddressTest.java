/*
 * Robolectric tests for the address-entry activity; each test reaches it by launching the app and
 * following the first activity started. They cover manual entry with prefix rejection and
 * trimming, the remembered-address preferences, the offline snackbar retry, camera and gallery QR
 * scans, the help link, the exit confirmation and keyboard focus. Helpers search the whole content
 * tree for views by id, settle the main looper and build QR images as PNGs registered with the
 * shadow content resolver.
 */
package com.ixteren.smanultracbt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class InputAddressTest {
    /**
     * Material's snackbar ids, used to find snackbar text and action views anywhere in the content
     * tree.
     */
    private static final int SNACKBAR_TEXT = com.google.android.material.R.id.snackbar_text;
    private static final int SNACKBAR_ACTION = com.google.android.material.R.id.snackbar_action;

    @Test
    public void enterOpensTypedAddressOrRejectsAPrefix() throws Exception {
        InputAddress a = open();
        // An address that carries a scheme is refused: the activity shows the prefix error
        // snackbar and neither finishes nor starts anything.
        a.urlEditText.setText("https://exam.example");
        a.findViewById(R.id.button_enter).performClick();
        idle();
        assertEquals(List.of(a.getString(R.string.url_prefix_error)), texts(a, SNACKBAR_TEXT));
        assertFalse(a.isFinishing());
        assertNull(shadowOf(a).getNextStartedActivity());

        // Surrounding spaces are trimmed before the address goes out as the url extra and is saved
        // as urlManual.
        a.urlEditText.setText("  exam.example ");
        a.findViewById(R.id.button_enter).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("exam.example", next.getStringExtra("url"));
        assertTrue(a.isFinishing());
        assertEquals("exam.example", prefs().getString("urlManual", null));
    }

    @Test
    public void fieldOffersTheLastAddress() throws Exception {
        // With both keys set the manual address wins; once urlManual is removed, the field falls
        // back to the QR address.
        prefs().edit().putString("urlQr", "qr.example").putString("urlManual", "manual.example").commit();
        assertEquals("manual.example", open().urlEditText.getText().toString());

        prefs().edit().remove("urlManual").commit();
        assertEquals("qr.example", open().urlEditText.getText().toString());
    }

    @Test
    public void offlineNoticeRetriesUntilOnline() throws Exception {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // Robolectric starts with a connected network, so this checks the precondition that the
        // next line removes.
        assertTrue(cm.getActiveNetworkInfo().isConnected());
        // A null active network makes the activity treat the device as offline when it opens.
        shadowOf(cm).setActiveNetworkInfo(null);
        InputAddress a = open();
        assertEquals(List.of("Tidak ada koneksi. Aktifkan jaringan Anda."), texts(a, SNACKBAR_TEXT));
        assertEquals(List.of("Coba Lagi"), texts(a, SNACKBAR_ACTION));

        // Tapping retry while still offline adds exactly one new copy of the notice.
        List<View> added = tapNewest(a, SNACKBAR_ACTION);
        assertEquals(1, added.size());
        assertEquals("Tidak ada koneksi. Aktifkan jaringan Anda.", ((TextView) added.get(0)).getText().toString());

        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Once a connected Wi-Fi network is set, retry shows no new snackbar.
        assertTrue(tapNewest(a, SNACKBAR_ACTION).isEmpty());
    }

    @Test
    public void cameraScanOpensScannedAddress() throws Exception {
        InputAddress a = open();
        // The scan goes out as a start for a result; its request code, action, target class and
        // extras are each checked in turn.
        IntentForResult scan = tapForResult(a, R.id.qr_scanner);
        assertEquals(49374, scan.requestCode);
        assertEquals("com.google.zxing.client.android.SCAN", scan.intent.getAction());
        assertEquals("com.journeyapps.barcodescanner.CaptureActivity", scan.intent.getComponent().getClassName());
        assertFalse(scan.intent.getBooleanExtra("SCAN_ORIENTATION_LOCKED", true));
        assertTrue(scan.intent.getBooleanExtra("BEEP_ENABLED", false));
        assertEquals("Memindai kode qr", scan.intent.getStringExtra("PROMPT_MESSAGE"));

        // A cancelled scan only shows a toast, and the activity stays where it is.
        shadowOf(a).receiveResult(scan.intent, Activity.RESULT_CANCELED, new Intent());
        assertEquals("Hasil tidak ditemukan", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        assertNull(shadowOf(a).getNextStartedActivity());

        scan = tapForResult(a, R.id.qr_scanner);
        shadowOf(a).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "https://www.exam.example/x"));
        assertEquals("Kode QR berhasil dipindai", ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("exam.example/x", next.getStringExtra("qrText"));
        assertTrue(a.isFinishing());
        assertEquals("exam.example/x", prefs().getString("urlQr", null));
    }

    /**
     * Robolectric's own shadow of Images.Media.getBitmap ignores the Uri and returns a blank 100x100 bitmap; this one
     * reads the registered stream as Android did before ImageDecoder (openInputStream + BitmapFactory).
     */
    @Implements(MediaStore.Images.Media.class)
    public static class StreamMedia {
        /**
         * try-with-resources closes the registered stream after decoding;
         * BitmapFactory.decodeStream returns null for data it cannot decode.
         */
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            try (InputStream in = resolver.openInputStream(uri)) {
                return BitmapFactory.decodeStream(in);
            }
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(shadows = StreamMedia.class)
    public void galleryScanOpensTheAddressInAPickedImage() throws Exception {
        InputAddress a = open();
        // A cancelled pick carries no data; the sleep and idle give any background scan time to
        // post before the test checks that nothing happened.
        pick(a, Activity.RESULT_CANCELED, null);
        Thread.sleep(200);
        idle();
        assertEquals(0, ShadowToast.shownToastCount());
        assertNull(shadowOf(a).getNextStartedActivity());

        // A plain white image holds no QR code, so the scan ends with the not-found toast.
        pick(a, Activity.RESULT_OK, image(null));
        // The gallery scan finishes asynchronously, so waitFor keeps polling and idling until the
        // result is posted.
        assertTrue("no result from QrGalleryScanTask", waitFor(() -> ShadowToast.shownToastCount() > 0));
        assertEquals("Hasil tidak ditemukan", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());

        // A QR address with http is stripped of its scheme in the same way and sent as
        // qrFromGallery.
        pick(a, Activity.RESULT_OK, image("http://exam.example/g"));
        Intent[] next = new Intent[1];
        // The array lets the lambda keep the intent it took, because getNextStartedActivity
        // removes it from the queue.
        assertTrue("no result from QrGalleryScanTask", waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null));
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("exam.example/g", next[0].getStringExtra("qrFromGallery"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void helpChatOpensWhatsApp() throws Exception {
        InputAddress a = open();
        // The help button starts a view intent whose prefilled chat link is compared in full.
        a.findViewById(R.id.help_chat).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals("https://wa.me/+620000000000?text=Nama:%0AKelas:%0ARuang:%0AKendala", next.getDataString());
    }

    @Test
    public void backAsksBeforeLeaving() throws Exception {
        InputAddress a = open();
        // Back shows a non-cancelable exit dialog instead of finishing the activity.
        a.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Keluar", shadowOf(dialog).getTitle().toString());
        assertEquals("Yakin keluar dari aplikasi ?", shadowOf(dialog).getMessage().toString());
        assertFalse(shadowOf(dialog).isCancelable());

        // The negative button only closes the dialog; the activity stays open.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertFalse(a.isFinishing());

        a.onBackPressed();
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        // The positive button ends the process, and Exits turns that into a caught exception so
        // the test run keeps going.
        assertTrue(Exits.called(() -> {
            again.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
        }));
    }

    @Test
    public void fieldTakesFocusAndKeyboardFollowsIt() throws Exception {
        // A saved address lets the test check that the delayed init places the cursor at the end
        // of the address.
        prefs().edit().putString("urlManual", "exam.example").commit();
        InputAddress a = open();
        idle();
        assertTrue(a.urlEditText.hasFocus());
        assertEquals("exam.example".length(), a.urlEditText.getSelectionStart());
        assertEquals("exam.example".length(), a.urlEditText.getSelectionEnd());

        InputMethodManager imm = a.getSystemService(InputMethodManager.class);
        // Moving focus to the Enter button hides the keyboard, and focusing the field again shows
        // it, through the focus listener.
        assertTrue(a.findViewById(R.id.button_enter).requestFocus());
        assertFalse(a.urlEditText.hasFocus());
        assertFalse(shadowOf(imm).isSoftInputVisible());
        assertTrue(a.urlEditText.requestFocus());
        assertTrue(shadowOf(imm).isSoftInputVisible());
    }

    /**
     * The launcher activity must start InputAddress within five seconds; a different activity
     * fails the cast, and no activity at all gives null.
     */
    private static InputAddress open() throws InterruptedException {
        return (InputAddress) Launcher.follow(Launcher.launch(), 5000);
    }

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls every 20 ms for up to five seconds and idles the main looper between checks so that
     * posted results run; returns false on timeout.
     */
    private static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            Thread.sleep(20);
            idle();
        }
        return true;
    }

    /** Taps the button and takes the activity it starts for a result (from both of the shadow's lists). */
    private static IntentForResult tapForResult(Activity a, int button) {
        a.findViewById(button).performClick();
        IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        // Robolectric records a start for a result in both lists; taking it from the plain list as
        // well stops later getNextStartedActivity calls from returning it.
        assertSame(started.intent, shadowOf(a).getNextStartedActivity());
        return started;
    }

    /** Taps the gallery button and answers the picker as Android would. */
    private static void pick(InputAddress a, int resultCode, Uri image) {
        IntentForResult pick = tapForResult(a, R.id.help_button);
        assertEquals(1, pick.requestCode);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        // The picker reply carries the image as its data, or is a null intent when image is null.
        shadowOf(a).receiveResult(pick.intent, resultCode, image == null ? null : new Intent().setData(image));
    }

    /** Registers a PNG as a picked image: a QR code of the text (the writer adds a quiet border), or plain white for null. */
    private static Uri image(String text) throws Exception {
        // Each module becomes a 4x4 block of pixels; for null, a blank 29x29 matrix gives a
        // 116x116 white PNG.
        int scale = 4;
        // Passing 0 for width and height lets the writer use the code's own minimum size.
        BitMatrix matrix = text == null ? new BitMatrix(29) : new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 0, 0);
        int size = matrix.getWidth() * scale;
        int[] pixels = new int[size * size];
        for (int i = 0; i < pixels.length; i++) {
            // Index i maps to column i % size and row i / size, and each is divided by the scale
            // to find its module; for example, with size 116, pixel 469 is row 4, column 5, which
            // is module (1, 1).
            pixels[i] = matrix.get(i % size / scale, i / size / scale) ? Color.BLACK : Color.WHITE;
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        assertTrue(Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png));
        // Different content ids keep the blank image and the QR image apart in the resolver.
        Uri uri = Uri.parse("content://media/external/images/media/" + (text == null ? 1 : 2));
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        return uri;
    }

    /** Taps the newest view with the id and returns the snackbar texts that appeared afterwards. */
    private static List<View> tapNewest(Activity a, int id) {
        // Snackbar texts present before the tap are later removed from the result, leaving only
        // the ones the tap added.
        List<View> before = views(a, SNACKBAR_TEXT);
        List<View> targets = views(a, id);
        // The newest snackbar's action is taken to be the last match in depth-first order.
        targets.get(targets.size() - 1).performClick();
        // Advances the main looper clock by one second so that work posted by the retry runs
        // before the texts are collected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        List<View> after = views(a, SNACKBAR_TEXT);
        after.removeAll(before);
        return after;
    }

    private static List<View> views(Activity a, int id) {
        List<View> found = new ArrayList<>();
        // The search starts at the content root, so views in dialogs and other windows are not
        // searched.
        collect(a.findViewById(android.R.id.content), id, found);
        return found;
    }

    private static void collect(View view, int id, List<View> found) {
        // A matching view is kept and its children are still searched, so nested matches are found
        // as well.
        if (view.getId() == id) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, found);
            }
        }
    }

    private static List<String> texts(Activity a, int id) {
        return views(a, id).stream().map(view -> ((TextView) view).getText().toString()).collect(Collectors.toList());
    }
}
