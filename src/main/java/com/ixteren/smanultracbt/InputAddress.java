/*
 * Lets the user supply the address (URL) either by typing it or by scanning a QR code, with the
 * camera or from an image result. onCreate fills the field from saved preferences, warns with a
 * snackbar when offline and wires the buttons. The QR button runs onClick, which builds the
 * capture intent from the scanIntegrator created in onCreate, and the result returns through
 * onActivityResult. A successful scan strips the scheme and a leading www, saves the address under
 * "urlQr" and hands it to MainActivity before this screen finishes. A static helper decodes a QR
 * code directly from a bitmap.
 */
package com.ixteren.smanultracbt;

import com.google.android.material.snackbar.Snackbar;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.qrcode.QRCodeReader;

import com.google.zxing.common.HybridBinarizer;

import com.google.zxing.integration.android.IntentIntegrator;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.material.snackbar.SnackbarContentLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.journeyapps.barcodescanner.CaptureActivity;

import androidx.appcompat.app.AppCompatActivity;

import listeners.UrlFocusListener;

import tasks.DelayedInitTask;

import app.ui.DialogButtonClickListener;
import app.ui.EmptyTextWatcher;
import app.ui.HelpClickListener;
import app.ui.NoOpTouchListener;
import app.ui.QrGalleryScanTask;
import app.ui.UrlSubmitListener;

import java.io.Serializable;
import java.util.Map;

import com.google.zxing.integration.android.IntentResult;

/**
 * Activity untuk memasukkan alamat/URL (manual atau via QR code scan).
 */
public class InputAddress extends AppCompatActivity implements View.OnClickListener {

    public EditText urlEditText;
    public View rootView;
    public TextInputLayout urlInputLayout;
    /**
     * Created in onCreate and reused by onClick, which adds extras to it and reads its capture
     * activity class, so onCreate must run before any click.
     */
    public IntentIntegrator scanIntegrator;

    public static final int defaultFlag = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_address);

        // cek koneksi internet
        rootView = findViewById(android.R.id.content); // content root sebagai host snackbar
        // Runs only after rootView is assigned, because the snackbar is anchored to that view;
        // calling it earlier would hand Snackbar.make a null view.
        checkConnection(); // tampilkan snackbar jika tidak ada koneksi

        // Posted to the main looper, so DelayedInitTask runs only after onCreate and the current
        // main-thread work have returned.
        new Handler(Looper.getMainLooper()).post(new DelayedInitTask(11, this));

        // referensi view
        urlInputLayout = findViewById(R.id.text_url_layout);
        urlEditText = findViewById(R.id.text_url);
        Button galleryButton = findViewById(R.id.help_button);

        // baca preferensi URL yang tersimpan
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        String savedUrlManual = prefs.getString("urlManual", null);
        String savedUrlQr = prefs.getString("urlQr", null);

        scanIntegrator = new IntentIntegrator(this);
        // A manually entered address takes precedence; the scanned one is shown only when no
        // "urlManual" value is stored.
        if (savedUrlManual == null) {
            urlEditText.setText(savedUrlQr);
        } else {
            urlEditText.setText(savedUrlManual);
        }

        urlEditText.setOnFocusChangeListener(new UrlFocusListener(2, this));
        urlEditText.setOnTouchListener(new NoOpTouchListener());

        // binding tombol
        Button btnEnter = findViewById(R.id.button_enter);
        Button btnHelp = findViewById(R.id.help_chat);
        Button btnScanQr = findViewById(R.id.qr_scanner);

        // The enter button and the snackbar retry action both use UrlSubmitListener, told apart by
        // the second argument: 0 here and 1 in checkConnection.
        btnEnter.setOnClickListener(new UrlSubmitListener(this, 0));
        // HelpClickListener is shared the same way, with 0 for the help chat button and 1 for the
        // button held in galleryButton.
        btnHelp.setOnClickListener(new HelpClickListener(this, 0));
        // Only the QR button uses this activity as its listener, so onClick does not check which
        // view was clicked.
        btnScanQr.setOnClickListener(this);
        galleryButton.setOnClickListener(new HelpClickListener(this, 1));

        urlEditText.addTextChangedListener(new EmptyTextWatcher());
    }

    @Override
    public final void onBackPressed() {
        // dialog konfirmasi keluar
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Keluar");
        // The dialog cannot be cancelled, so it closes only through its buttons, which pass 0 for
        // Ya and 1 for Tidak to DialogButtonClickListener. The base back behaviour is not called,
        // so pressing back alone does not leave the activity.
        builder.setMessage("Yakin keluar dari aplikasi ?")
                .setCancelable(false)
                .setPositiveButton("Ya", new DialogButtonClickListener(0))
                .setNegativeButton("Tidak", new DialogButtonClickListener(1));
        AlertDialog alert = builder.create();
        alert.show();
    }

    /** Menampilkan Snackbar bila tidak ada koneksi internet. */
    public final void checkConnection() {
        ConnectivityManager conMgr = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);

        // A missing ConnectivityManager and a null active network both count as offline, so either
        // case shows the snackbar.
        NetworkInfo activeNetwork = (conMgr != null) ? conMgr.getActiveNetworkInfo() : null;
        boolean isConnected = (activeNetwork != null && activeNetwork.isConnected());

        if (!isConnected) {
            // LENGTH_INDEFINITE keeps the warning up until it is dismissed or its action is used;
            // when a connection is present nothing is shown at all.
            Snackbar snackbar = Snackbar.make(
                    rootView,
                    "Tidak ada koneksi. Aktifkan jaringan Anda.",
                    Snackbar.LENGTH_INDEFINITE
            );
            UrlSubmitListener retryListener = new UrlSubmitListener(this, 1);
            // Reaches the action button through the snackbar view's first child, cast to
            // SnackbarContentLayout. These casts rely on the Material snackbar layout placing that
            // content layout at index 0.
            Button actionView = ((SnackbarContentLayout) ((ViewGroup) snackbar.getView()).getChildAt(0)).getActionView();
            if (!TextUtils.isEmpty("Coba Lagi")) {
                snackbar.setAction("Coba Lagi", retryListener);
                actionView.setVisibility(View.VISIBLE);
                actionView.setText("Coba Lagi");
            } else {
                actionView.setVisibility(View.GONE);
                actionView.setOnClickListener(null);
                snackbar.setAction(null, null);
            }
            snackbar.show();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results from the capture activity launched in onClick arrive under
        // IntentIntegrator.REQUEST_CODE; request code 1 is handled as an image pick.
        if(requestCode == IntentIntegrator.REQUEST_CODE) {
            IntentResult scanResult = null;
            if (requestCode == IntentIntegrator.REQUEST_CODE) {
                if (resultCode == RESULT_OK) {
                    String scannedText = data.getStringExtra("SCAN_RESULT");
                    String formatName = data.getStringExtra("SCAN_RESULT_FORMAT");
                    byte[] rawBytes = data.getByteArrayExtra("SCAN_RESULT_BYTES");
                    int orientationExtra = data.getIntExtra("SCAN_RESULT_ORIENTATION", Integer.MIN_VALUE);
                    Integer orientation = orientationExtra != Integer.MIN_VALUE ? Integer.valueOf(orientationExtra) : null;
                    String errorCorrectionLevel = data.getStringExtra("SCAN_RESULT_ERROR_CORRECTION_LEVEL");
                    String barcodeImagePath = data.getStringExtra("SCAN_RESULT_IMAGE_PATH");
                    scanResult = IntentIntegrator.parseActivityResult(resultCode, data);
                } else {
                    scanResult = IntentIntegrator.parseActivityResult(resultCode, data);
                }
            }
            // When a result is parsed but has no contents, only a toast is shown and the user
            // stays on this screen.
            if (scanResult != null) {
                String contents = scanResult.getContents();
                if (contents == null) {
                    Toast.makeText(this, "Hasil tidak ditemukan", Toast.LENGTH_SHORT).show();
                } else {
                    String url = contents.replaceFirst("^(https?://)?(www\\.)?", "");
                    Toast.makeText(this, "Kode QR berhasil dipindai", Toast.LENGTH_SHORT).show();
                    Intent mainIntent = new Intent(this, MainActivity.class);
                    mainIntent.putExtra("qrText", url);
                    // Each scan overwrites "urlQr", which prefills the field on a later launch
                    // unless a "urlManual" value exists; apply writes in the background.
                    PreferenceManager.getDefaultSharedPreferences(this).edit().putString("urlQr", url).apply();
                    startActivity(mainIntent);
                    // Finishing takes this screen off the back stack once MainActivity has been
                    // started with the address in "qrText".
                    finish();
                }
            } else {
                // When no result is parsed, the base class handles the result.
                super.onActivityResult(requestCode, resultCode, data);
            }
        } else if (requestCode == 1) {
            // A cancelled pick or missing data does nothing. Otherwise the picked image's Uri is
            // passed to QrGalleryScanTask as a one-element array.
            if (resultCode == RESULT_OK && data != null) {
                Uri imageUri = data.getData();
                QrGalleryScanTask qrGalleryScanTask = new QrGalleryScanTask(this);
                qrGalleryScanTask.execute(new Uri[]{imageUri});
            }
        }
    }

    /**
     * Returns null for a null bitmap or when decoding throws ReaderException. Other exceptions propagate to
     * the caller.
     */
    public static Result decodeBitmap(InputAddress inputAddress, Bitmap bmp) {
        Result qrResult = null;
        if (bmp != null) {
            try {
                int width = bmp.getWidth();
                int height = bmp.getHeight();
                // Uses one int per pixel, so a 640x480 bitmap needs 307200 entries.
                int[] pixels = new int[width * height];
                // Offset 0 and a stride equal to the width pack the rows back to back.
                // RGBLuminanceSource expects this layout for a width-by-height array.
                bmp.getPixels(pixels, 0, width, 0, 0, width, height);
                RGBLuminanceSource rgbLuminanceSource = new RGBLuminanceSource(width, height, pixels);
                // HybridBinarizer turns luminance into black and white using local thresholds,
                // then QRCodeReader looks for a single QR code. Failing to find or read one throws
                // a ReaderException subclass such as NotFoundException, ChecksumException or
                // FormatException.
                BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(rgbLuminanceSource));
                qrResult = new QRCodeReader().decode(binaryBitmap);
            }
            catch (ReaderException e) {
                e.printStackTrace();
            }
        }
        return qrResult;
    }

    @Override
    public void onClick(View v) {
        // These extras go into the integrator's own map and reach the intent only through the copy
        // loop below; each click puts the same three keys again.
        scanIntegrator.addExtra("SCAN_ORIENTATION_LOCKED", Boolean.FALSE); // locked => non sensor
        scanIntegrator.addExtra("BEEP_ENABLED", Boolean.TRUE);
        scanIntegrator.addExtra("PROMPT_MESSAGE", "Memindai kode qr");

        // susun intent pemindai beserta extra yang terdaftar
        if (scanIntegrator.getCaptureActivity() == null) {
            scanIntegrator.setCaptureActivity(CaptureActivity.class);
        }
        Class captureClass = scanIntegrator.getCaptureActivity();
        Activity activity = this;
        Intent intent = new Intent(activity, captureClass);
        // Uses the SCAN action. The CLEAR_TOP and CLEAR_WHEN_TASK_RESET flags mean the scanner is
        // cleared from the task if the task is reset.
        intent.setAction("com.google.zxing.client.android.SCAN");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        for (Map.Entry entry : scanIntegrator.getMoreExtras().entrySet()) {
            String key = (String) entry.getKey();
            Object value = entry.getValue();
            Serializable serializable;
            // Boxed numbers and Booleans fall through to the single Serializable putExtra after
            // the chain. Bundles and primitive or String arrays use their typed overloads and skip
            // it with continue.
            if (value instanceof Integer) {
                serializable = (Integer) value;
            } else if (value instanceof Long) {
                serializable = (Long) value;
            } else if (value instanceof Boolean) {
                serializable = (Boolean) value;
            } else if (value instanceof Double) {
                serializable = (Double) value;
            } else if (value instanceof Float) {
                serializable = (Float) value;
            } else if (value instanceof Bundle) {
                intent.putExtra(key, (Bundle) value);
                continue;
            } else if (value instanceof int[]) {
                intent.putExtra(key, (int[]) value);
                continue;
            } else if (value instanceof long[]) {
                intent.putExtra(key, (long[]) value);
                continue;
            } else if (value instanceof boolean[]) {
                intent.putExtra(key, (boolean[]) value);
                continue;
            } else if (value instanceof double[]) {
                intent.putExtra(key, (double[]) value);
                continue;
            } else if (value instanceof float[]) {
                intent.putExtra(key, (float[]) value);
                continue;
            } else if (value instanceof String[]) {
                intent.putExtra(key, (String[]) value);
                continue;
            } else {
                // Any other type, including String, is stored as its toString(), so the
                // PROMPT_MESSAGE text passes unchanged; a null value throws NullPointerException
                // here.
                intent.putExtra(key, value.toString());
                continue;
            }
            // For example, BEEP_ENABLED holds Boolean.TRUE, takes the Boolean branch and is stored
            // here as a Serializable extra.
            intent.putExtra(key, serializable);
        }
        // The scan result comes back to onActivityResult under this same request code.
        activity.startActivityForResult(intent, IntentIntegrator.REQUEST_CODE);
    }
}
