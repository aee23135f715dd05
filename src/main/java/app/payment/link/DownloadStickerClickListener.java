/*
 * On click, saves UniqueQrFragment's sticker layout as a PNG image. Without write-storage
 * permission it requests the permission, shows a warning and stops, so the user must click again
 * once it is granted. With permission it renders stickerLayout to a bitmap and saves it in
 * DCIM/QRCodeSticker, named by the current time in milliseconds.
 */
package app.payment.link;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import in.co.gurupay.R;

public class DownloadStickerClickListener implements View.OnClickListener {
    public final UniqueQrFragment owner;

    public DownloadStickerClickListener(UniqueQrFragment owner) {
        this.owner = owner;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        UniqueQrFragment owner = this.owner;
        if (ContextCompat.checkSelfPermission(owner.activity, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            // The outcome of this request is reported back to the activity under request code 911.
            ActivityCompat.requestPermissions(owner.activity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 911);
            Toast.makeText(owner.context, owner.context.getString(R.string.pa_storage_warning), Toast.LENGTH_LONG).show();
            return;
        }
        LinearLayout linearLayout = owner.stickerLayout;
        // The width and height arguments are only logged; the bitmap takes the layout's measured
        // size.
        Bitmap stickerBitmap = UniqueQrFragment.createBitmapFromView(linearLayout, linearLayout.getWidth(), owner.stickerLayout.getHeight());
        try {
            owner.saveBitmap(stickerBitmap, Long.toString(System.currentTimeMillis()), "QRCodeSticker");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
