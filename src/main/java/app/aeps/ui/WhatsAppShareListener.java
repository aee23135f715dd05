/*
 * Checks the number typed into the receipt's share dialog, then exports the receipt view as a PNG
 * and opens a share chooser limited to WhatsApp. The checks run in the order empty, too short,
 * then bad first digit, and each one sets an error on the field and stops. Only after all of them
 * pass is the dialog closed, WhatsApp's presence checked, and the image written to the external
 * cache and shared through FileProvider.
 */
package app.aeps.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.textfield.TextInputEditText;

import app.ui.util.UiHelper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * "Share" in the receipt's WhatsApp number dialog: checks the number (ten digits, not starting
 * with 0-5), renders the whole receipt to a PNG and hands it to WhatsApp for that number.
 */
public final class WhatsAppShareListener implements View.OnClickListener {
    public final ReceiptFragment fragment;
    public final TextInputEditText mobileField;
    public final AlertDialog dialog;
    public final Context context;
    public final NestedScrollView scrollView;

    public WhatsAppShareListener(ReceiptFragment fragment, TextInputEditText mobileField, AlertDialog dialog,
                                 Context context, NestedScrollView scrollView) {
        this.fragment = fragment;
        this.mobileField = mobileField;
        this.dialog = dialog;
        this.context = context;
        this.scrollView = scrollView;
    }

    @Override
    public void onClick(View view) {
        String mobile = mobileField.getText().toString().trim();
        if (UiHelper.isTextEmpty(mobileField)) {
            mobileField.setError("Please enter Mobile Number");
            return;
        } else if (mobile.length() < 10) {
            mobileField.setError("Mobile Number should contain 10 digit");
            return;
        } else if (mobile.charAt(0) >= '0' && mobile.charAt(0) <= '5') {
            mobileField.setError("Enter valid Mobile Number");
            return;
        }
        mobileField.setError(null);
        // The dialog is closed before the WhatsApp check, so when the app is missing the user sees
        // only the toast.
        dialog.dismiss();
        try {
            // getPackageInfo throws NameNotFoundException when no package by that name is
            // installed, which ends the click with a toast.
            context.getPackageManager().getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            Toast.makeText(context, "Please install Whats App", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            // Uses the full size of the scroll view's first child, so the image covers the whole
            // receipt and not just the part on screen.
            Bitmap bitmap = ReceiptFragment.captureViewBitmap(scrollView, scrollView.getChildAt(0).getWidth(),
                    scrollView.getChildAt(0).getHeight());
            File file = new File(context.getExternalCacheDir(), "aeps_transreceipt.png");
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
            file.setReadable(true, false);
            // Builds the chat id: for a ten-digit entry d, the result is "91" followed by d,
            // because the plus sign and the space are stripped.
            String number = ("+91 " + mobile).replace("+", "").replace(" ", "");
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("image/*");
            share.putExtra("jid", number + "@s.whatsapp.net");
            // The file is shared as a content URI under the authority that
            // UiHelper.appendPackageName builds with the ".provider" suffix.
            share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context,
                    UiHelper.appendPackageName(context, new StringBuilder(), ".provider"), file));
            share.setPackage("com.whatsapp");
            context.startActivity(Intent.createChooser(share, "Share Image"));
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();
        }
    }
}
