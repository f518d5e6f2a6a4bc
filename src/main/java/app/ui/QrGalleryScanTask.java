/*
 * Decodes a QR code from a gallery image off the UI thread and, on success, hands the address to
 * MainActivity. doInBackground loads the first Uri as a bitmap, decodes it and returns the address
 * without scheme or leading www, or null. onPostExecute then saves the address, starts the browser
 * screen and closes this one, or shows a not-found toast.
 */
package app.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.widget.Toast;

import com.ixteren.smanultracbt.InputAddress;
import com.ixteren.smanultracbt.MainActivity;

import com.google.zxing.Result;

public final class QrGalleryScanTask extends AsyncTask {
   public final InputAddress activity;

   public QrGalleryScanTask(InputAddress activity) {
      super();
      this.activity = activity;
   }

   public final Object doInBackground(Object[] uris) {
      Uri[] uriArray = (Uri[])uris;
      InputAddress activity = this.activity;

      try {
         // Only the first Uri is read; an empty array throws and is caught below, giving null.
         Uri uri = uriArray[0];
         Bitmap bitmap = MediaStore.Images.Media.getBitmap(activity.getContentResolver(), uri);
         Result result = InputAddress.decodeBitmap(activity, bitmap);
         if (result != null) {
            // Strip the scheme and "www." prefix from the scanned address
            String text = result.getText().replaceFirst("^(https?://)?(www\\.)?", "");
            return text;
         }
      } catch (Exception e) {
         // Load failures, decode errors and bad input all end as null, which onPostExecute reports
         // as not found.
         e.printStackTrace();
      }

      return null;
   }

   public final void onPostExecute(Object url) {
      String scanned = (String)url;
      InputAddress activity = this.activity;
      if (scanned != null) {
         // 0 is Toast.LENGTH_SHORT.
         Toast.makeText(activity, "Kode QR berhasil dipindai", 0).show();
         Intent intent = new Intent(activity, MainActivity.class);
         intent.putExtra("qrFromGallery", scanned);
         // apply writes the preference asynchronously; the scanned address also travels in the
         // intent extra.
         PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("urlQr", scanned).apply();
         activity.startActivity(intent);
         // Finishing removes the address screen, so back cannot return to it.
         activity.finish();
      } else {
         Toast.makeText(activity, "Hasil tidak ditemukan", 0).show();
      }
   }
}
