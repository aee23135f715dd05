package app.transfer.ui;

import android.app.Activity;
import android.content.ContentProviderOperation;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputEditText;

import java.util.ArrayList;

import in.co.gurupay.R;

/**
 * Share button of the transfer receipt: asks for the customer's WhatsApp number; ReceiptShareListener
 * saves it as a contact (through contactOps) and shares a picture of the receipt to it.
 */
public class WhatsAppShareListener implements View.OnClickListener {
    public final TransferReceiptScreen screen;
    public Activity activity;
    public ArrayList<ContentProviderOperation> contactOps = new ArrayList<>();
    /** Index in contactOps of the raw contact insert that the data rows refer back to. */
    public int rawContactId;

    public WhatsAppShareListener(TransferReceiptScreen screen) {
        this.screen = screen;
    }

    /** Draws view (its full scrolled size, width x height) on a white bitmap. */
    public static Bitmap captureView(View view, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }

    @Override
    public void onClick(View v) {
        activity = screen.getActivity();
        contactOps = new ArrayList<>();
        rawContactId = contactOps.size();
        View dialogView = LayoutInflater.from(screen.context).inflate(R.layout.dialog_share_whatsapp, null);
        TextInputEditText mobileInput = dialogView.findViewById(R.id.etShareMobile);
        Button shareButton = dialogView.findViewById(R.id.btnShareConfirm);
        Button cancelButton = dialogView.findViewById(R.id.btnShareCancel);
        AlertDialog dialog = new AlertDialog.Builder(screen.context).setView(dialogView).setCancelable(false).create();
        shareButton.setOnClickListener(new ReceiptShareListener(this, mobileInput, dialog, screen.context, screen.scrollView));
        cancelButton.setOnClickListener(new DismissClickListener(this, dialog));
        dialog.show();
    }
}
