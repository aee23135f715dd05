/*
 * A full-screen dialog that shows a deposit request's amount, transaction id, pay mode and remark,
 * and lets the user attach a proof picture. Picking a picture is a chain of activity results:
 * camera or gallery, then resize, then a crop screen, after which the cropped file is shown in
 * documentImage. Each step's request code starts with a digit naming the step, followed by the
 * picture position, and onActivityResult routes on that first digit. The photoFile field carries
 * the working file from one step to the next, and every dismissal notifies finishCallback.
 */
package app.ui.listeners2;

import androidx.documentfile.provider.DocumentFile;
import androidx.appcompat.app.AppCompatDelegate;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import androidx.fragment.app.DialogFragment;
import androidx.appcompat.app.AlertDialog;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;

import app.callbacks.DoneCallback;
import app.model.DepositRequest;
import app.response.AppUtils;
import app.response.ImageUtils;
import app.ui.util.UiHelper;

import com.bumptech.glide.Glide;

import com.google.android.material.appbar.MaterialToolbar;

import in.lorvitor.app.activity.ImageCropScreen;
import in.co.gurupay.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UploadProofFragment extends DialogFragment {

    /**
     * Instance log tag holding the simple class name, used by every Log.e call here.
     */
    public String TAG = UploadProofFragment.class.getSimpleName();
    public int requestCodeBase = 977;
    public TextView amountView, transactionIdView, paymodeView, remarksView;
    public ImageView documentImage;
    public CardView documentCard;
    public Button uploadButton;
    public ProgressBar progressBar;
    /**
     * Called from onDismiss; only the one-argument constructor sets it.
     */
    public DoneCallback finishCallback;

    public UploadProofFragment() {
    }

    public UploadProofFragment(DoneCallback callback) {
        finishCallback = callback;
    }

    /**
     * photoPath and photoSelected are set only after a crop result supplies a path, so they
     * describe the cropped picture, not a raw camera or gallery one.
     */
    public String photoPath;
    public boolean photoSelected = false;
    /**
     * The working picture file shared across steps: openCamera sets it to the capture target, the
     * gallery branch to the copied file, and the crop branch to the crop output.
     */
    public File photoFile;
    public Context context;
    public Activity activity;
    public MaterialToolbar toolbar;
    /**
     * Filled from the "Product" argument in onCreateView; while it is null the detail views keep
     * their layout text.
     */
    public DepositRequest product;

    /**
     * Builds a non-cancelable status dialog from transaction_status_dialog with the given title
     * and description; its Okay button hands the fragment and dialog to
     * DismissAndRefreshClickListener.
     */
    public static void showStatusDialog(UploadProofFragment fragment, Context context,
                                        String title, String desc, int imageType) {

        View dialogView = LayoutInflater.from(context).inflate(R.layout.transaction_status_dialog, null);
        TextView heading = dialogView.findViewById(R.id.tvDialogTitle);
        TextView description = dialogView.findViewById(R.id.tvDialogDesc);
        ImageView statusImage = dialogView.findViewById(R.id.imgStatusIcon);
        Button home = dialogView.findViewById(R.id.btnHome);
        home.setText("Okay");

        // imageType 1, 0 and 2 pick the happy, sad and warning icons; any other value keeps
        // whatever image the layout sets.
        switch (imageType) {
            case 1:
                statusImage.setImageResource(R.drawable.ic_happy_face);
                break;
            case 0:
                statusImage.setImageResource(R.drawable.ic_sad_face);
                break;
            case 2:
                statusImage.setImageResource(R.drawable.ic_warning_face);
                break;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // custom view, not cancelable
        builder.setView(dialogView);
        builder.setCancelable(false);
        final AlertDialog alertDialog = builder.create();
        UiHelper.showDialogWithTitle(0, alertDialog.getWindow(), alertDialog, heading, title);
        description.setText(desc);
        home.setOnClickListener(new DismissAndRefreshClickListener(fragment, alertDialog));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // enable vector drawables from resources
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        super.onCreate(savedInstanceState);
        // setStyle must run here, before the dialog is created, for the full-screen theme to take
        // effect.
        setStyle(STYLE_NORMAL, R.style.AppTheme_FullScreenDialog);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Make the dialog fill the screen
        Dialog dialog = getDialog();
        // The dialog window exists by onStart, so it is sized to MATCH_PARENT both ways here;
        // getDialog returns null when the fragment is not shown as a dialog.
        if (dialog != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.getWindow().setWindowAnimations(R.style.AppTheme_Slide);
        }

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        Log.e(TAG, "onDismiss: UploadProofFragment");

        if (finishCallback != null) {
            Log.e(TAG, "onDismiss: Callback");
            finishCallback.onDone();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_upload_proof, container, false);

        // context was already set in onAttach; it is refreshed here from getContext, and
        // showImagePicker, the camera and gallery steps and onActivityResult all read this field.
        context = getContext();

        toolbar = rootView.findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new UploadProofNavigationListener(this));

        Bundle bundle = getArguments();
        // Checking containsKey first means a missing "Product" key leaves product null on a fresh
        // instance.
        if (bundle != null && bundle.containsKey("Product")) {
            product = bundle.getParcelable("Product");
        }

        amountView = rootView.findViewById(R.id.tvAmount);
        transactionIdView = rootView.findViewById(R.id.tvTransactionID);
        paymodeView = rootView.findViewById(R.id.tvPaymode);

        amountView = rootView.findViewById(R.id.tvAmount);
        remarksView = rootView.findViewById(R.id.tvRemarks);

        documentImage = rootView.findViewById(R.id.imgDocumentPic);
        documentCard = rootView.findViewById(R.id.cvDocument);
        uploadButton = rootView.findViewById(R.id.btnUpload);
        progressBar = rootView.findViewById(R.id.pbProgress);

        documentCard.setOnClickListener(new PermissionClickListener(this));
        uploadButton.setOnClickListener(new UploadProofSubmitListener(this));

        if (product != null) {
            // Double.toString formats the amount, so 1500 shows as "1500.0" and values of ten
            // million or more switch to E notation.
            amountView.setText(Double.toString(product.amount));
            // Null text fields are skipped, leaving the layout's default text in those views.
            if (product.transactionId != null) {
                transactionIdView.setText(product.transactionId);
            }

            if (product.payModeName != null) {
                paymodeView.setText(product.payModeName);
            }

            if (product.remark != null) {
                remarksView.setText(product.remark);
            }
        }

        AppUtils.showKeyboard(getActivity());

        return rootView;
    }


    /**
     * Offers the add_picture_options list; item 0 opens the camera and item 1 the gallery, both
     * carrying position into their request codes, and any other item does nothing.
     */
    public void showImagePicker(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // list of picture sources
        builder.setItems(getResources().getStringArray(R.array.add_picture_options), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        openCamera(position);
                        break;
                    case 1:
                        openGallery(position);
                        break;
                }
            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    private void openGallery(int position) {
        // The request code is built from the prefix "2" and the position; onActivityResult
        // recognises a gallery result by that leading 2.
        int requestCode = UiHelper.appendAndParseInt(position, new StringBuilder().append("2"));
        Intent pickImageIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        pickImageIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(pickImageIntent, requestCode);
    }

    private void openCamera(int index) {
        // Prefix "1" marks a camera result. Nothing starts when no camera activity resolves or the
        // image file cannot be created, and the user gets no message in either case.
        int requestCode = UiHelper.appendAndParseInt(index, new StringBuilder().append("1"));
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(context.getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                photoFile = ImageUtils.createImageFile(context);
                Log.e(TAG, "openCamera: " + photoFile.getAbsolutePath());
            } catch (IOException ex) {
                // Error occurred while creating the File
                ex.printStackTrace();
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // The file is exposed through FileProvider as a content Uri so the camera app can
                // write the picture to it through EXTRA_OUTPUT.
                Uri photoURI = FileProvider.getUriForFile(context,
                        "in.co.gurupay.provider",
                        photoFile);

                // Kept in the field because the camera result carries no path; the camera branch
                // of onActivityResult reads photoFile back.
                this.photoFile = photoFile;
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(takePictureIntent, requestCode);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // activity is set only here; getActivity is non-null once the fragment is attached.
        this.context = context;
        activity = getActivity();
    }

    public final void startImageCrop(int position, String sourcePath, String destinationPath) {
        // Prefix "3" plus the position marks a crop result; the same code also travels in the
        // extras as "RequestCode", and onActivityResult reads the crop output from the "cropPath"
        // extra.
        int requestCode = UiHelper.appendAndParseInt(position, UiHelper.newStringBuilder("3"));
        Intent intent = new Intent(context, ImageCropScreen.class);
        Bundle bundle = new Bundle();
        bundle.putInt("RequestCode", requestCode);
        bundle.putString("SourcePath", sourcePath);
        bundle.putString("DestinationPath", destinationPath);
        intent.putExtras(bundle);
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, including a user cancel, falls through to the toast at
        // the end.
        if (resultCode == Activity.RESULT_OK) {
            // the first digit of the request code tells crop (3), camera (1) or gallery (2)
            if (Integer.parseInt(Integer.toString(requestCode).substring(0, 1)) == 3) {
                if (data != null) {
                    // The cropped file replaces photoFile and is resized in place before Glide
                    // shows it with a cross-fade; DocumentImageLoadListener observes that load.
                    File finalFile = new File(data.getStringExtra("cropPath"));
                    photoFile = finalFile;
                    ImageUtils.resizeAndSave(context, finalFile, finalFile.getAbsolutePath());
                    Log.e(TAG, UiHelper.newStringBuilder("onActivityResult Crop: ").append(photoFile.getAbsolutePath()).toString());
                    String path = photoFile.getAbsolutePath();
                    if (path != null) {
                        photoPath = path;
                        photoSelected = true;
                        Glide.with(context).asDrawable()
                                .load(path)
                                .transition(DrawableTransitionOptions.withCrossFade())
                                .listener(new DocumentImageLoadListener(this))
                                .into(documentImage);
                    }
                }
            } else if (Integer.parseInt(Integer.toString(requestCode).substring(0, 1)) == 1) {
                // Camera results ignore data, because the picture was already written to photoFile
                // through the Uri set in openCamera; the file is resized, then cropped, in place.
                Log.e(TAG, UiHelper.newStringBuilder("onActivityResult Camera: ").append(photoFile.getAbsolutePath()).toString());
                ImageUtils.resizeAndSave(context, photoFile, photoFile.getAbsolutePath());
                // Trace: request code 14 has leading digit 1 (camera) and substring(1) gives "4",
                // so startImageCrop receives position 4 and tags the crop with prefix 3.
                startImageCrop(Integer.parseInt(Integer.toString(requestCode).substring(1, Integer.toString(requestCode).length())), photoFile.getAbsolutePath(), photoFile.getAbsolutePath());
            } else if (Integer.parseInt(Integer.toString(requestCode).substring(0, 1)) == 2) {
                if (data != null) {
                    try {
                        Uri uri = data.getData();
                        // DocumentFile gives the display name, Uri, size and MIME type for
                        // logging; only the name is used further, to name the copy.
                        DocumentFile docInfo = DocumentFile.fromSingleUri(context, uri);
                        Log.e(TAG, "onActivityResult: " + docInfo.getName());
                        Log.e(TAG, "onActivityResult: " + docInfo.getUri());
                        Log.e(TAG, "onActivityResult: " + docInfo.length());
                        Log.e(TAG, "onActivityResult: " + docInfo.getType());

                        // The copy is named after the picked document's display name inside the
                        // app's external Pictures directory; a name whose canonical path lands
                        // outside that directory, such as one containing "../", is rejected with
                        // an IOException that is caught below.
                        File picturesDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                        File copiedFile = new File(picturesDir, "/" + docInfo.getName());
                        if (!copiedFile.getCanonicalPath().startsWith(picturesDir.getCanonicalPath() + File.separator)) {
                            throw new IOException("Invalid file name: " + docInfo.getName());
                        }
                        // The picked image is read through the ContentResolver, since the gallery
                        // returns a content Uri.
                        InputStream input = context.getContentResolver().openInputStream(uri);
                        copyStream(input, copiedFile);
                        String imagePath = copiedFile.getAbsolutePath();
                        photoFile = new File(imagePath);
                        // The resized picture is written to a fresh file from createImageFile, so
                        // the copy keeps its original size and the crop source and destination are
                        // both the new file.
                        String filePath = ImageUtils.createImageFile(context).getAbsolutePath();
                        ImageUtils.resizeAndSave(context, photoFile, filePath);
                        startImageCrop(Integer.parseInt(Integer.toString(requestCode).substring(1, Integer.toString(requestCode).length())), filePath, filePath);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            Toast.makeText(context, "Something went wrong! Please try again.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Copies input into file in 1024-byte chunks until read returns 0 or the end of the stream.
     * Failures are printed, not thrown, and the finally block closes the output if it was opened,
     * then the input.
     */
    public final void copyStream(InputStream input, File file) {
        OutputStream output = null;
        try {
            output = new FileOutputStream(file);
            byte[] buffer = new byte[1024];
            int bytesRead;
            while ((bytesRead = input.read(buffer)) > 0) {
                output.write(buffer, 0, bytesRead);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (output != null) {
                    output.close();
                }
                input.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
