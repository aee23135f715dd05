/*
 * Shrinks an image file to fit within 800 by 1200 pixels, applies its EXIF rotation and writes it
 * to a path as an 80-quality JPEG. It also creates unique temporary .jpg files. resizeAndSave
 * reads only the image bounds first and uses them to pick the target size and a decode sample
 * size. It then decodes the reduced bitmap, draws it scaled onto a canvas of the target size, and
 * finally rotates and compresses it. Any exception is reported through an alert dialog on the UI
 * thread, which needs the passed Context to be an Activity.
 */
package app.response;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;

import androidx.appcompat.app.AlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {

    public static String resizeAndSave(Context activity, File file, String savePath) {
        try {
            Bitmap bitmap;
            String imgPath = file.getAbsolutePath();
            BitmapFactory.Options options = new BitmapFactory.Options();
            // This is a bounds-only decode: it fills outWidth and outHeight without allocating
            // pixels, so the bitmap it returns is null.
            options.inJustDecodeBounds = true;
            bitmap = BitmapFactory.decodeFile(imgPath, options);

            int actualHeight = options.outHeight;
            int actualWidth = options.outWidth;
            int maxHeight, maxWidth;
            float ratio = actualWidth / actualHeight;

            //if image is not too big, keep its size
            if (actualHeight > 1200f || actualWidth > 800f) {
                if (ratio < 0.66666667f) {
                    maxHeight = 1200;
                    maxWidth = (int) (1200f / actualHeight * actualWidth);
                }
                else if (ratio > 0.66666667f) {
                    maxWidth = 800;
                    maxHeight = (int) (800f / actualWidth * actualHeight);
                }
                else {
                    maxHeight = 1200;
                    maxWidth = 800;
                }
            }
            else {
                maxHeight = actualHeight;
                maxWidth = actualWidth;
            }

            //get desired inSampleSize
            int inSampleSize = 1;
            // The sample size is the smaller of the two rounded shrink factors, and the decoder
            // rounds it down to a power of two. For 4000x3000 into 800x600 both factors are 5, so
            // 4 is used.
            if (actualHeight > maxHeight || actualWidth > maxWidth) {
                final int heightRatio = Math.round((float) actualHeight / maxHeight);
                final int widthRatio = Math.round((float) actualWidth / maxWidth);
                inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
            }

            // check for max memory
            final float totalPixels = options.outWidth * options.outHeight;
            final float maxMemorySize = maxWidth * maxHeight * 2;
            // Raises the sample size until the sampled pixel count is at most twice the target's
            // pixel count. For 12,000,000 pixels against a limit of 960,000, a sample size of 5
            // gives 480,000, so the loop does not run.
            while (totalPixels / (inSampleSize * inSampleSize) > maxMemorySize) {
                inSampleSize++;
            }

            options.inSampleSize = inSampleSize;
            options.inJustDecodeBounds = false;
            options.inPurgeable = true;
            options.inInputShareable = true;
            options.inTempStorage = new byte[16 * 1024];

            // If this throws OutOfMemoryError, bitmap keeps the null from the bounds-only decode,
            // and the draw below then throws into the outer catch.
            try {
                //load bitmap with inSampleSize set
                bitmap = BitmapFactory.decodeFile(imgPath, options);
            } catch (OutOfMemoryError exception) {
                exception.printStackTrace();
            }

            Bitmap scaledBitmap;
            try {
                // Blank canvas of exactly the target size, which the decoded bitmap is drawn into.
                scaledBitmap = Bitmap.createBitmap(maxWidth, maxHeight, Bitmap.Config.ARGB_8888);
            }
            catch (OutOfMemoryError exception) {
                exception.printStackTrace();
                scaledBitmap = null;
            }

            // matrix which would fit bitmap into the result
            float scaleX = (float) maxWidth / options.outWidth;
            // After the full decode, outWidth and outHeight hold the sampled bitmap's size. For
            // example, 1000x750 mapped to 800x600 gives a scale of 0.8 on each axis.
            float scaleY = (float) maxHeight / options.outHeight;
            float middleX = maxWidth / 2.0f;
            float middleY = maxHeight / 2.0f;
            Matrix scaleMatrix = new Matrix();
            scaleMatrix.setScale(scaleX, scaleY, middleX, middleY);

            Canvas canvas = new Canvas(scaledBitmap);
            canvas.setMatrix(scaleMatrix);
            // The bitmap is drawn centred on the midpoint and then scaled about that same point,
            // so it fills the canvas edge to edge.
            canvas.drawBitmap(bitmap, middleX - bitmap.getWidth() / 2, middleY - bitmap.getHeight() / 2, new Paint(Paint.FILTER_BITMAP_FLAG));

            // rotate image as required
            try {
                ExifInterface exif = new ExifInterface(imgPath);
                // Any other value, including the default ORIENTATION_UNDEFINED, leaves an identity
                // matrix.
                int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
                Matrix matrix = new Matrix();
                if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                    matrix.postRotate(90);
                }
                else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                    matrix.postRotate(180);
                }
                else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                    matrix.postRotate(270);
                }
                // Builds a new bitmap with the rotation applied. If EXIF cannot be read, rotation
                // is skipped but the scaled bitmap is still saved.
                scaledBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix, true); // rotating bitmap
            }
            catch (IOException e) {
                e.printStackTrace();
            }

            // save image
            FileOutputStream out = new FileOutputStream(savePath);
            scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        catch (Exception exception) {
            exception.printStackTrace();
            // The cast throws if the Context is not an Activity. Because this runs inside the
            // catch, that exception reaches the caller.
            Activity act=(Activity) activity;
            act.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(act);
                    AlertDialog.Builder params = dialog;
                    params.setTitle("");
                    params.setMessage("Failed to load image data, please try again later.");
                    params.setPositiveButton("OK", null);
                    dialog.show();
                }
            });
        }
        // Returns null on both success and failure, so callers read the result from savePath.
        return null;
    }

    public static File createImageFile(Context context) throws IOException {
        // Uses app-specific external storage, and falls back to internal storage when
        // getExternalFilesDir returns null.
        File storageDir = context.getExternalFilesDir(null);
        if (storageDir == null) {
            storageDir = context.getFilesDir();
        }
        // createTempFile adds random characters after the millisecond prefix and creates the file
        // empty, so two calls in the same millisecond still get distinct files.
        return File.createTempFile(
                Long.toString(System.currentTimeMillis()),  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );
    }

    /** Same as resizeAndSave: scales the picture down and writes it as JPEG to savePath. */
    public static String saveImage(Context activity, File file, String savePath) {
        return resizeAndSave(activity, file, savePath);
    }
}
