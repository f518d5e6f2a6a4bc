/*
 * Reacts to headset plug broadcasts. A plug-in event raises a dialog that cannot be cancelled,
 * telling the user to unplug before continuing the exam, and an unplug event dismisses it. The
 * dialog is kept in a field between broadcasts so a later event on the same receiver can close it.
 */
package com.ixteren.smanultracbt;

import androidx.appcompat.app.AlertDialog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;


public class HeadsetPlugReceiver extends BroadcastReceiver {
    /**
     * Stays null until the first plug-in. Checking isShowing before building keeps repeated
     * plug-in broadcasts from stacking dialogs.
     */
    public AlertDialog alertDialog;
    @Override
    public final void onReceive(Context context, Intent intent) {
        if(intent.getAction() != null && intent.getAction().equals(Intent.ACTION_HEADSET_PLUG)){
            // A missing state extra yields -1, which matches neither case and is ignored.
            switch (intent.getIntExtra("state", -1)){
                case 0:
                    if(alertDialog != null && alertDialog.isShowing()) {
                        alertDialog.dismiss();
                    }
                    break;
                case 1:
                    if(alertDialog == null || !alertDialog.isShowing()){
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                        alertDialogBuilder.setMessage("Dilarang memasang headset/earphone/handsfree!!\n\n" + "Cabut perangkat untuk melanjutkan ujian!!");
                        alertDialogBuilder.setCancelable(false);
                        alertDialog = alertDialogBuilder.create();
                        alertDialog.show();
                    }
                    break;
            }
        }
    }
}
