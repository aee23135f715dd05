/*
 * Checks the typed number, renders the receipt's scroll content into a PNG in the external cache,
 * and hands it to WhatsApp through a FileProvider URI addressed to that number. Any exception
 * while drawing, writing or sending is caught and shown as a retry toast.
 */
package app.bbps.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.textfield.TextInputEditText;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Share of the receipt's WhatsApp number dialog: checks the 10 digit number, then sends a picture
 * of the receipt to that number through WhatsApp.
 */
public class ShareDialogListener implements View.OnClickListener {
    public final BbpsReceiptFragment fragment;
    public final TextInputEditText mobileInput;
    public final AlertDialog dialog;
    public final Context context;
    public final NestedScrollView scrollView;

    public ShareDialogListener(BbpsReceiptFragment fragment, TextInputEditText mobileInput, AlertDialog dialog,
                               Context context, NestedScrollView scrollView) {
        this.fragment = fragment;
        this.mobileInput = mobileInput;
        this.dialog = dialog;
        this.context = context;
        this.scrollView = scrollView;
    }

    @Override
    public void onClick(View view) {
        String mobile = mobileInput.getText().toString().trim();
        // Only the length is checked, after trimming the ends, so any 10 characters pass.
        // Otherwise the dialog stays open with a field error.
        if (mobile.length() != 10) {
            mobileInput.setError("Mobile Number should contain 10 digit");
            return;
        }
        dialog.dismiss();
        try {
            // Width and height come from the scroll view's first child, the full content size,
            // rather than the visible viewport.
            Bitmap bitmap = BbpsReceiptFragment.createBitmapFromView(scrollView,
                    scrollView.getChildAt(0).getWidth(), scrollView.getChildAt(0).getHeight());
            // A fixed file name means each share overwrites the previous receipt image.
            File file = new File(context.getExternalCacheDir(), "bbps_transreceipt.png");
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
            // getUriForFile throws unless a provider with the package name plus ".provider" as its
            // authority covers this file. The catch then shows the retry toast.
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setPackage("com.whatsapp");
            intent.setType("image/png");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.putExtra("jid", "91" + mobile + "@s.whatsapp.net");
            // The read grant lets the receiving app open the cache file through the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // A null result means no installed activity handles this WhatsApp-targeted intent, so
            // a toast replaces the launch.
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
            } else {
                Toast.makeText(context, "Please install Whats App", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "Try again...", Toast.LENGTH_SHORT).show();
        }
    }
}
