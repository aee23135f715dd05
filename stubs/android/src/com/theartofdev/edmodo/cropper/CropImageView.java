// Stand-in for com.theartofdev.edmodo.cropper.CropImageView (Android-Image-Cropper), which is not
// served from Maven Central at a version the build can use. Only the members the app calls: it shows
// the image with a crop window (at first the image less 10% on each side, as the library's default),
// which the user drags by an edge or by its middle; it rotates the image and crops it to the window.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.io.InputStream;

/**
 * Shows the decoded image with a white crop-window outline that touches resize or move, and
 * rotates or crops the bitmap when asked. Unlike the library, which loads and crops on a
 * background thread, this stub decodes in setImageUriAsync on the calling thread and crops in
 * getCroppedImageAsync at once, posting only the listener call.
 */
public class CropImageView extends ImageView {

    public interface OnCropImageCompleteListener {
        void onCropImageComplete(CropImageView view, CropResult result);
    }

    public static class CropResult {
        private final Bitmap bitmap;
        private final Uri uri;
        private final Exception error;

        public CropResult(Bitmap bitmap, Uri uri, Exception error) {
            this.bitmap = bitmap;
            this.uri = uri;
            this.error = error;
        }

        public boolean isSuccessful() {
            return error == null && bitmap != null;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }

        public Uri getUri() {
            return uri;
        }

        public Exception getError() {
            return error;
        }
    }

    private OnCropImageCompleteListener listener;
    private Bitmap bitmap;
    private Uri imageUri;
    /** The crop window in the image's own pixels. */
    private final RectF cropRect = new RectF();
    private final Paint border = new Paint();
    /** What a drag moves: 0 none, 1 left, 2 top, 3 right, 4 bottom edge, 5 the whole window. */
    private int dragging;
    private float lastX, lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        border.setStyle(Paint.Style.STROKE);
        border.setColor(Color.WHITE);
        border.setStrokeWidth(3);
    }

    public void setOnCropImageCompleteListener(OnCropImageCompleteListener listener) {
        this.listener = listener;
    }

    public void setImageUriAsync(Uri uri) {
        imageUri = uri;
        // An unreadable URI here just leaves no image and reports nothing, whereas the library
        // reports the load error through its set-image-complete listener.
        try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            bitmap = null;
        }
        showImage();
    }

    public void rotateImage(int degrees) {
        if (bitmap == null) {
            return;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        showImage();
    }

    private void showImage() {
        setImageBitmap(bitmap);
        if (bitmap != null) {
            float w = bitmap.getWidth(), h = bitmap.getHeight();
            cropRect.set(w * 0.1f, h * 0.1f, w * 0.9f, h * 0.9f);
        }
    }

    /** Crops the image to the crop window and hands the result to the listener on the main thread. */
    public void getCroppedImageAsync() {
        final Bitmap cropped = bitmap == null ? null : Bitmap.createBitmap(bitmap, Math.round(cropRect.left),
                Math.round(cropRect.top), Math.max(1, Math.round(cropRect.width())), Math.max(1, Math.round(cropRect.height())));
        post(() -> {
            if (listener != null) {
                listener.onCropImageComplete(this, new CropResult(cropped, imageUri,
                        cropped == null ? new IllegalStateException("No image loaded") : null));
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap != null) {
            RectF shown = new RectF();
            getImageMatrix().mapRect(shown, cropRect);
            shown.offset(getPaddingLeft(), getPaddingTop());
            canvas.drawRect(shown, border);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        // The touch point in the image's pixels.
        Matrix toImage = new Matrix();
        getImageMatrix().invert(toImage);
        float[] p = {event.getX() - getPaddingLeft(), event.getY() - getPaddingTop()};
        toImage.mapPoints(p);
        float x = p[0], y = p[1];
        float slop = Math.max(bitmap.getWidth(), bitmap.getHeight()) * 0.05f;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (Math.abs(x - cropRect.left) < slop) dragging = 1;
                else if (Math.abs(y - cropRect.top) < slop) dragging = 2;
                else if (Math.abs(x - cropRect.right) < slop) dragging = 3;
                else if (Math.abs(y - cropRect.bottom) < slop) dragging = 4;
                else dragging = cropRect.contains(x, y) ? 5 : 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float w = bitmap.getWidth(), h = bitmap.getHeight(), min = 1;
                if (dragging == 1) cropRect.left = Math.max(0, Math.min(x, cropRect.right - min));
                if (dragging == 2) cropRect.top = Math.max(0, Math.min(y, cropRect.bottom - min));
                if (dragging == 3) cropRect.right = Math.min(w, Math.max(x, cropRect.left + min));
                if (dragging == 4) cropRect.bottom = Math.min(h, Math.max(y, cropRect.top + min));
                if (dragging == 5) {
                    float dx = Math.max(-cropRect.left, Math.min(x - lastX, w - cropRect.right));
                    float dy = Math.max(-cropRect.top, Math.min(y - lastY, h - cropRect.bottom));
                    cropRect.offset(dx, dy);
                }
                invalidate();
                break;
            default:
                dragging = 0;
        }
        lastX = x;
        lastY = y;
        return true;
    }
}
