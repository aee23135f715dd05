/*
 * Lets the user rotate and crop an image loaded from the SourcePath extra and writes the crop as a
 * JPEG to the DestinationPath extra. onCreate reads the extras, starts the asynchronous load into
 * the CropImageView and wires the buttons. Saving asks the view for an asynchronous crop, and the
 * result comes back to onCropImageComplete because this activity is registered as its completion
 * listener. That method writes the file, returns the path to the caller, then finishes.
 */
package in.lorvitor.app.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.theartofdev.edmodo.cropper.CropImageView;

import app.ui.util.UiHelper;

import in.co.gurupay.R;

import java.io.File;

public class ImageCropScreen extends AppCompatActivity implements CropImageView.OnCropImageCompleteListener {

    /**
     * Tag passed with each log call in onCreate.
     */
    public String tag = ImageCropScreen.class.getSimpleName();
    public CropImageView cropImageView;
    public ImageView rotateLeftButton;
    public ImageView rotateRightButton;
    public ImageView saveButton;
    public ImageView cancelButton;
    public String sourcePath;
    public String destinationPath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_crop_screen);
        cropImageView = findViewById(R.id.cropImageView);
        rotateLeftButton = findViewById(R.id.imgRotateLeft);
        rotateRightButton = findViewById(R.id.imgRotateRight);
        cancelButton = findViewById(R.id.imgCancel);
        saveButton = findViewById(R.id.imgSave);
        // Registered before any button exists to press, so the result of the save button's
        // getCroppedImageAsync reaches onCropImageComplete.
        cropImageView.setOnCropImageCompleteListener(this);
        Bundle extras = getIntent().getExtras();

        // Every extra is optional: without SourcePath nothing is loaded, and without
        // DestinationPath a finished crop is ignored.
        if(extras!=null){
            if(extras.containsKey("RequestCode")){
                // The request code is only logged; nothing else reads it.
                int requestCode = extras.getInt("RequestCode");
                UiHelper.appendAndLogError(UiHelper.appendToNewBuilder("ImageCrop RequestCode: "),String.valueOf(requestCode),tag);


            }
            if(extras.containsKey("SourcePath")){
                sourcePath = extras.getString("SourcePath");
                UiHelper.appendAndLogError(UiHelper.appendToNewBuilder("ImageCrop Path: "),sourcePath,tag);
                // A null value under the key loads nothing. Otherwise the path becomes a file Uri
                // that the view loads asynchronously.
                if(sourcePath!=null){
                    cropImageView.setImageUriAsync(Uri.fromFile(new File(sourcePath)));
                }


            }
            if(extras.containsKey("DestinationPath")){
                destinationPath = extras.getString("DestinationPath");
                UiHelper.appendAndLogError(UiHelper.appendToNewBuilder("DestinationPath: "),destinationPath,tag);

            }
        }

        rotateLeftButton.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // A quarter turn per tap; the right button turns by the same step the other way.
                cropImageView.rotateImage(-90);
            }
        });

        rotateRightButton.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                cropImageView.rotateImage(90);
            }
        });
        //saveButton
        saveButton.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // Returns at once; the cropped bitmap arrives later in onCropImageComplete.
                cropImageView.getCroppedImageAsync();
            }
        });
        //cancelButton
        cancelButton.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * Saves the cropped image as a JPEG at DestinationPath and returns that path under "cropPath".
     * Without a destination or a cropped image the screen stays open.
     */
    @Override
    public void onCropImageComplete(CropImageView view, CropImageView.CropResult result) {
        if (result == null || !result.isSuccessful() || destinationPath == null) {
            return;
        }
        // Try-with-resources closes the stream whether compress succeeds or throws. Opening it
        // replaces any existing file at that path.
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(destinationPath)) {
            // JPEG at quality 90 out of 100.
            result.getBitmap().compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
            android.content.Intent data = new android.content.Intent();
            data.putExtra("cropPath", destinationPath);
            // The result is set before finish so the caller receives cropPath with RESULT_OK.
            setResult(RESULT_OK, data);
            finish();
        } catch (java.io.IOException e) {
            // On a write failure no result is set and the screen stays open.
            e.printStackTrace();
        }
    }
}
