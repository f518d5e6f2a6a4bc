/*
 * Works in one of two modes, chosen by the constructor used. A receiver holding a MainActivity
 * refreshes the Wi-Fi signal icon on every broadcast. A receiver with no activity reacts only to
 * Bluetooth state changes: switching on raises a blocking dialog and switching off dismisses it.
 * Both Bluetooth paths share one static dialog field, so one receiver instance can dismiss a
 * warning that another instance raised.
 */
package receivers;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.wifi.WifiManager;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.ixteren.smanultracbt.MainActivity;
import com.ixteren.smanultracbt.R;

/**
 * With an activity it updates the Wi-Fi icon on connectivity changes; without one it blocks the
 * exam while Bluetooth is on.
 */
public final class NetworkStateReceiver extends BroadcastReceiver {
   /**
    * Static, so every instance shows and dismisses the same Bluetooth dialog.
    */
   private static AlertDialog bluetoothDialog;

   public final MainActivity activity;

   public NetworkStateReceiver(MainActivity activity) {
      this.activity = activity;
   }

   public NetworkStateReceiver() {
      this.activity = null;
   }

   @Override
   public final void onReceive(Context context, Intent intent) {
      // The activity-bound receiver never looks at the intent, so every broadcast it is registered
      // for triggers an icon refresh.
      if (this.activity != null) {
         updateWifiIcon(this.activity);
         return;
      }
      if (!BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
         return;
      }
      // Intermediate states (turning on/off) are ignored.
      int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
      if (state == BluetoothAdapter.STATE_ON) {
         showBluetoothWarning(context);
      } else if (state == BluetoothAdapter.STATE_OFF) {
         // Only a dialog that is still showing is dismissed; the field keeps the dismissed dialog
         // until showBluetoothWarning replaces it.
         if (bluetoothDialog != null && bluetoothDialog.isShowing()) {
            bluetoothDialog.dismiss();
         }
      }
   }

   /**
    * Shows the non-cancelable Bluetooth warning; a dialog already showing is reused.
    */
   public void showBluetoothWarning(Context context) {
      if (bluetoothDialog != null && bluetoothDialog.isShowing()) {
         return;
      }
      // Non-cancelable, so back presses and outside taps cannot close it; within this class, only
      // a STATE_OFF broadcast dismisses it.
      bluetoothDialog = new AlertDialog.Builder(context)
            .setMessage("Dilarang menggunakan bluetooth/earphone wireless!!\n\n" + "Matikan bluetooth untuk melanjutkan ujian!!")
            .setCancelable(false)
            .create();
      bluetoothDialog.show();
   }

   // Same rule as MainActivity.onCreate; a non-Wi-Fi network leaves the icon unchanged.
   private static void updateWifiIcon(MainActivity activity) {
      ImageView wifiIcon = activity.findViewById(R.id.wifi_icon);
      ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
      // getNetworkCapabilities returns null when there is no active network, and that case maps to
      // the no-signal icon.
      NetworkCapabilities capabilities = cm.getNetworkCapabilities(cm.getActiveNetwork());
      if (capabilities == null) {
         wifiIcon.setImageResource(R.drawable.no_wifi);
      } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
         WifiManager wifiManager = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
         // The RSSI is bucketed into five levels, 0 to 4. Levels 3 and 4 give the high icon, 2
         // gives the middle one, and 0 or 1 give the low one; for example, level 3 shows
         // high_wifi.
         int level = WifiManager.calculateSignalLevel(wifiManager.getConnectionInfo().getRssi(), 5);
         if (level >= 3) {
            wifiIcon.setImageResource(R.drawable.high_wifi);
         } else if (level == 2) {
            wifiIcon.setImageResource(R.drawable.mid_wifi);
         } else {
            wifiIcon.setImageResource(R.drawable.low_wifi);
         }
      }
   }
}
