/*
 * When its view is clicked, opens a fixed store web page with a VIEW intent started from the
 * owning download screen.
 */
package app.ui.listeners2;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

public class OpenStoreLinkListener implements View.OnClickListener {
   public final DownloadScreen owner;

   @Override
   public void onClick(View view) {
      try {
         Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("https://store.amazon.in"));
         // startActivity throws when no app can handle the intent. The catch turns that into a
         // short toast.
         this.owner.startActivity(intent);
      } catch (Exception e) {
         e.printStackTrace();
         Toast.makeText(this.owner.getActivity(), "Unable to open link", Toast.LENGTH_SHORT).show();
      }

   }

   public OpenStoreLinkListener(DownloadScreen owner) {
      this.owner = owner;
   }
}
