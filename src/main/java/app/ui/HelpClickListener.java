/*
 * Click listener for the address screen: action 0 opens a prefilled help chat through a view
 * intent, any other code opens the image picker, whose result the activity receives with request
 * code 1.
 */
package app.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;

import com.ixteren.smanultracbt.InputAddress;

public final class HelpClickListener implements OnClickListener {
   public final int action;
   public final InputAddress activity;

   public HelpClickListener(InputAddress activity, int action) {
      this.action = action;
      this.activity = activity;
   }

   public final void onClick(View v) {
      InputAddress activity = this.activity;
      int flag;
      switch(this.action) {
         case 0:
            flag = InputAddress.defaultFlag;
            String waNumber = "+620000000000";
            // Each %0A is an encoded line break, so the message arrives as one field label per
            // line for the user to fill in.
            String template = "Nama:%0AKelas:%0ARuang:%0AKendala";

            activity.getClass();
            // The number and template are joined unescaped, so they must stay valid inside a URL
            // query.
            Uri uri = Uri.parse("https://wa.me/" + waNumber + "?text=" + template);
            // startActivity throws ActivityNotFoundException if no installed app handles the link.
            activity.startActivity(new Intent("android.intent.action.VIEW", uri));
            break;
         default:
            flag = InputAddress.defaultFlag;
            activity.getClass();
            // Pick an image from the gallery; the result arrives with request code 1
            Intent intent = new Intent("android.intent.action.PICK");
            intent.setType("image/*");
            activity.startActivityForResult(intent, 1);
      }

   }
}
