/*
 * Shows a business's static QR screen with its business name, logo and QR image, and lets the user
 * generate, share and save a QR sticker. onCreate stores the hosting activity as both context and
 * activity. onViewCreated binds the views, attaches the click listeners and sends two
 * authenticated GET requests through ApiClient. Their callbacks, BusinessInfoCallback and
 * LogoCallback, write straight into this fragment's public view fields, so those fields must be
 * bound before the requests go out. DownloadStickerClickListener uses createBitmapFromView and
 * saveBitmap to write the sticker as a PNG under DCIM.
 */
package app.payment.link;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;

import com.android.volley.Request;
import com.google.android.material.textfield.TextInputEditText;

import in.co.gurupay.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;

import app.api2.ApiUrls;
import app.response.ApiClient;
import app.dmt.util.DebouncedClickListener;
import app.dmt.util.SessionPrefs;
import app.ui.util.UiHelper;

public class UniqueQrFragment extends AppBaseFragment {
    /**
     * Tag passed to UiHelper.logErrorTwo by the callbacks and to Log here.
     */
    public static final String TAG = UniqueQrFragment.class.getSimpleName();
    /**
     * activity and context hold the same hosting activity, set in onCreate; both stay null until
     * then.
     */
    public Activity activity;
    public Context context;
    public TextInputEditText amountInput;
    /**
     * QrCodeCallback resets this button's label and enabled state when a generate request ends.
     */
    public Button generateButton;
    /**
     * Made visible by LogoCallback only after a successful static QR reply, and hidden again on a
     * network error.
     */
    public Button downloadButton;
    public Button shareButton;
    /**
     * Shown while the static QR request runs; LogoCallback hides it in both its callbacks.
     */
    public ProgressBar progressBar;
    public TextView businessNameView;
    public ImageView logoImage;
    public ImageView qrImage;
    /**
     * The layout rendered to a bitmap and saved when the download button is clicked.
     */
    public LinearLayout stickerLayout;
    /**
     * Hidden by QrCodeCallback whenever a generate request ends.
     */
    public ProgressBar linkProgressBar;

    public UniqueQrFragment() {
        // The receiver is built here but never registered
        new BroadcastReceiver() {
            @Override // android.content.BroadcastReceiver
            public void onReceive(Context context, Intent intent) {
                if ("android.intent.action.DOWNLOAD_COMPLETE".equals(intent.getAction())) {
                    long downloadId = intent.getLongExtra("extra_download_id", 0L);
                    Toast.makeText(UniqueQrFragment.this.context, "Downloaded File " + downloadId, Toast.LENGTH_LONG).show();
                }
            }
        };
    }

    /**
     * Draws the view into an ARGB_8888 bitmap of its measured size; width and height are only logged. A
     * view not yet measured has size 0, and Bitmap.createBitmap throws for a width or height of 0.
     */
    public static Bitmap createBitmapFromView(View view, int width, int height) {
        Log.e("Bitmap", "createBitmapFromView: " + width + " x " + height);
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Log.e("Bitmap", UiHelper.appendToNewBuilder("createBitmapFromView: ").append(view.getMeasuredWidth()).append(" x ").append(view.getMeasuredHeight()).toString());
        // Drawing onto a Canvas backed by the bitmap copies the view's current appearance, so the
        // view must already be laid out.
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * fileName is the file name without an extension, and folderName is the folder under DCIM. API 29 and
     * above write through MediaStore, using a relative path. Older versions write the file
     * directly, which needs WRITE_EXTERNAL_STORAGE.
     */
    public final void saveBitmap(Bitmap bitmap, String fileName, String folderName) throws IOException {
        OutputStream outputStream;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentResolver contentResolver = context.getContentResolver();
            ContentValues contentValues = new ContentValues();
            // These keys are MediaStore's display name, MIME type and relative path columns,
            // placing the image under DCIM in folderName.
            contentValues.put("_display_name", fileName);
            contentValues.put("mime_type", "image/png");
            contentValues.put("relative_path", "DCIM/" + folderName);
            // insert adds the image entry and returns its content Uri, which is then opened for
            // writing.
            outputStream = contentResolver.openOutputStream(contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues));
        } else {
            String folderPath = UiHelper.appendStringsAndReturn(new StringBuilder(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString()), File.separator, folderName);
            File file = new File(folderPath);
            if (!file.exists()) {
                // mkdir creates only the final folder level, directly under the public DCIM
                // directory.
                file.mkdir();
            }
            // For example, fileName "12345" and folderName "QRCodeSticker" give DCIM/QRCodeSticker/12345.png.
            outputStream = new FileOutputStream(new File(folderPath, UiHelper.concatTwoStrings(fileName, ".png")));
        }
        // PNG is lossless, so quality 100 has no effect. compress returns false when the bitmap
        // could not be written.
        boolean saved = bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
        // The stream is flushed and closed before the result is checked, whatever compress
        // returned.
        outputStream.flush();
        outputStream.close();
        // A false result shows no message at all.
        if (saved) {
            Toast.makeText(context, "Saved Successfully ", Toast.LENGTH_LONG).show();
        }
    }

    @Override // androidx.fragment.app.Fragment
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Callbacks use context for toasts, dialogs and Glide, and listeners use activity for
        // permissions.
        this.context = getActivity();
        this.activity = getActivity();
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return layoutInflater.inflate(R.layout.fragment_unique_qr_code, viewGroup, false);
    }

    @Override // androidx.fragment.app.Fragment
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        this.amountInput = (TextInputEditText) view.findViewById(R.id.edt_amount);
        this.generateButton = (Button) view.findViewById(R.id.btnGenerateLink);
        this.downloadButton = (Button) view.findViewById(R.id.btnDownload);
        this.shareButton = (Button) view.findViewById(R.id.btnShare);
        this.businessNameView = (TextView) view.findViewById(R.id.tvBusinessName);
        this.linkProgressBar = (ProgressBar) view.findViewById(R.id.pbLinkProgress);
        this.progressBar = (ProgressBar) view.findViewById(R.id.pbProgress);
        this.qrImage = (ImageView) view.findViewById(R.id.imgQRCode);
        this.logoImage = (ImageView) view.findViewById(R.id.imgAgencyLogo);
        this.stickerLayout = (LinearLayout) view.findViewById(R.id.llSticker);
        view.findViewById(R.id.txt_lyt_amount);
        NestedScrollView nestedScrollView = (NestedScrollView) view.findViewById(R.id.nsvQRDetails);
        // Each listener gets this fragment so it can read and update its public fields; the
        // generate handler is wrapped in DebouncedClickListener.
        this.generateButton.setOnClickListener(new DebouncedClickListener(new WhatsAppCancelListener(this)));
        this.shareButton.setOnClickListener(new ShareClickListener(this));
        this.downloadButton.setOnClickListener(new DownloadStickerClickListener(this));
        // Business name and logo
        try {
            HashMap headers = new HashMap();
            new SessionPrefs(context);
            // The user token goes in an Authorization header as "Bearer " plus the token; params
            // and body are empty for this GET.
            headers.put("Authorization", "Bearer " + SessionPrefs.getUserToken());
            HashMap<String, String> params = new HashMap<>();
            // BusinessInfoCallback fills businessNameView and logoImage from the reply.
            ApiClient.request(context, ApiUrls.getUserDetailsUrl + "null?full=true", Request.Method.GET, "", params, headers, new BusinessInfoCallback(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Static QR image
        try {
            // The bar is shown before the request and hidden in both LogoCallback paths.
            this.progressBar.setVisibility(View.VISIBLE);
            HashMap headers = new HashMap();
            new SessionPrefs(context);
            headers.put("Authorization", "Bearer " + SessionPrefs.getUserToken());
            HashMap<String, String> params = new HashMap<>();
            String url = ApiUrls.generateStaticQrUrl;
            Log.e(TAG, "mURL: " + url);
            // The two requests are independent, and their replies may arrive in either order.
            // LogoCallback loads the returned QR into qrImage and reveals downloadButton on
            // success.
            ApiClient.request(context, url, Request.Method.GET, "", params, headers, new LogoCallback(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
