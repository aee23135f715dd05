/*
 * Shares the QR sticker as an image. The sticker layout is drawn into a bitmap at its current size
 * and written as a PNG in the external cache directory. It is then offered to other apps through a
 * FileProvider content URI and a share chooser.
 */
package app.payment.link;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Share of the QR code screen: shares a picture of the QR sticker through any app.
 */
public final class ShareClickListener implements View.OnClickListener {
    public final UniqueQrFragment fragment;

    public ShareClickListener(UniqueQrFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        try {
            Bitmap bitmap = UniqueQrFragment.createBitmapFromView(fragment.stickerLayout,
                    fragment.stickerLayout.getWidth(), fragment.stickerLayout.getHeight());
            // The name is fixed, so each share overwrites the previous file.
            File file = new File(fragment.context.getExternalCacheDir(), "qr_sticker.png");
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
            // The authority must match a provider declared for the package name plus .provider;
            // otherwise getUriForFile throws and the catch shows the toast.
            Uri uri = FileProvider.getUriForFile(fragment.context, fragment.context.getPackageName() + ".provider", file);
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/png");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            // Lets the receiving app read the content URI without needing storage permission.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            fragment.startActivity(Intent.createChooser(intent, "Share QR code"));
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(fragment.context, "Unable to share", Toast.LENGTH_SHORT).show();
        }
    }
}
