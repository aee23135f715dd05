/*
 * Lets the user photograph or pick front, side and interior images, crop each one and upload it,
 * recording the returned file id against that slot. When the view is created it fetches the
 * existing uploads and wires image taps, cancel taps and a submit button to separate listener
 * classes. Tapping an image opens a camera/gallery chooser. onActivityResult then sends camera or
 * gallery results on to the crop screen, and sends the crop result on to display and
 * uploadDocumentFile. Request codes carry the step as their first digit and the slot in the
 * remaining digits, and upload state lives in a static list shared by every instance.
 */
package app.ui.listeners2;

import androidx.documentfile.provider.DocumentFile;
import app.core.NetworkUtils;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.Glide;
import app.ui.util.UiHelper;
import androidx.appcompat.app.AlertDialog;
import android.app.Activity;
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
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.google.android.material.button.MaterialButton;

import app.AppConstants;
import app.api2.RequestPayloads;
import app.model.B2bDocument;
import app.model.DocumentBundle;
import app.model.UploadDocument;
import app.response.ApiClient;
import app.response.ImageUtils;
import app.response.PreferenceStore;
import app.response.ResponseListener;
import app.response.ResponseParser;

import in.lorvitor.app.activity.ImageCropScreen;
import in.co.gurupay.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class UploadsFragment extends Fragment {

    public static final String TAG = UploadsFragment.class.getSimpleName();
    public ArrayList<DocumentBundle> items = new ArrayList<>();
    public MaterialButton submitButton;
    public AppCompatImageView frontCancel, sideCancel, interiorCancel, frontImage, sideImage, interiorImage;
    public Activity activity;
    public Context context;
    public String frontPath = "", sidePath = "", interiorPath = "";
    /**
     * Carries the current image between steps: it is set to the camera target before the camera is
     * launched and read back when the camera result arrives. It is then replaced by the copied
     * gallery file or the cropped file.
     */
    public File imageFile;
    /**
     * These three values match the leading digit that onActivityResult reads (1 camera, 2 gallery,
     * 3 crop), though the methods below use literal digits rather than these fields.
     */
    public int cameraRequestType = 1;
    public int galleryRequestType = 2;
    public int cropRequestType = 3;
    public int frontCount = 0, sideCount = 0;

    /**
     * Static, so these lists are shared by every instance and outlive a recreated fragment.
     * uploadDocumentFile adds a slot entry only when no entry with that type exists yet.
     */
    public static ArrayList<B2bDocument> documentList = new ArrayList<>();
    public static ArrayList<UploadDocument> uploadedDocuments = new ArrayList<>();

    public UploadsFragment() {
        // Required empty public constructor
    }

    /**
     * Collects the type of each uploaded entry, e.g. ["Front", "Interior"], so callers can test
     * whether a slot already has an entry; it reads the static list, not the passed fragment.
     */
    public static ArrayList getDocumentNames(UploadsFragment fragment) {
        ArrayList<String> files = new ArrayList<String>();
        for (int i = 0; i < uploadedDocuments.size(); i++) {
            files.add(uploadedDocuments.get(i).type);
        }
        return files;
    }

    /**
     * Launches the crop screen with a code that onActivityResult reads as crop from its leading 3,
     * taking the remaining digits as the slot, e.g. 32 is crop for slot 2. Callers here pass the
     * same path as source and destination, so the crop replaces the image in place.
     */
    public final void startCropActivity(int requestTypeId, String sourceImagePath, String destImagePath) {
        int requestCode = UiHelper.appendIntAndParse(requestTypeId, UiHelper.appendToNewBuilder("3"));
        Intent intent = new Intent(context, ImageCropScreen.class);
        Bundle bundle = new Bundle();
        bundle.putInt("RequestCode", requestCode);
        bundle.putString("SourcePath", sourceImagePath);
        bundle.putString("DestinationPath", destImagePath);
        intent.putExtras(bundle);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Shows the chooser built from the add_picture_options array. Item 0 is the camera path and
     * item 1 the gallery path, and each is launched with a code prefixed by 1 or 2 so the result
     * reaches the matching branch of onActivityResult.
     */
    public void showImagePickerDialog(int requestTypeId) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        dialogBuilder.setItems(getResources().getStringArray(R.array.add_picture_options), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        int requestCode = UiHelper.appendIntAndParse(requestTypeId, new StringBuilder().append("1"));
                        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // If no activity handles image capture, nothing is launched and no message
                        // is shown.
                        if (cameraIntent.resolveActivity(context.getPackageManager()) != null) {
                            File photoFile = null;
                            try {
                                photoFile = ImageUtils.createImageFile(context);
                                Log.e(TAG, "openCamera: " + photoFile.getAbsolutePath());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            // If the file could not be created, the camera is not started. The
                            // FileProvider URI lets the camera app write into the app's file, and
                            // imageFile keeps that file for the result.
                            if (photoFile != null) {
                                Uri photoURI = FileProvider.getUriForFile(context,
                                        "in.co.gurupay.provider",
                                        photoFile);
                                imageFile = photoFile;
                                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                                startActivityForResult(cameraIntent, requestCode);
                            }
                        }
                        break;
                    case 1:
                        requestCode = UiHelper.appendIntAndParse(requestTypeId, new StringBuilder().append("2"));
                        Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        // Asks for read permission on the picked URI, which onActivityResult opens
                        // through the content resolver.
                        galleryIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        startActivityForResult(galleryIntent, requestCode);
                        break;
                }
            }
        });
        dialogBuilder.create().show();
    }

    /**
     * Uploads the file at mediaFilePath under the field name fileItem with the stored bearer
     * token. On a success reply it records the server's file id against the slot given by
     * documentType (1 front, 2 side, 3 interior). Without a network connection it only shows the
     * no-internet toast, and any exception before sending is printed and toasted.
     */
    public final void uploadDocumentFile(String mediaFilePath, int documentType) {
        try {
            HashMap<String, String> headers = new HashMap<>();
            // The PreferenceStore is constructed with the context before the static getUserToken
            // call; the instance itself is not kept.
            new PreferenceStore(context);
            headers.put("Authorization", "Bearer " + PreferenceStore.getUserToken());
            File mediaFile = new File(mediaFilePath);
            long length = mediaFile.length();
            Log.e(TAG, "uploadDocumentFile Length: " + length);
            String mURL = AppConstants.UPLOAD_FILE_URL;
            if (NetworkUtils.isNetworkAvailable(context)) {
                ApiClient client = new ApiClient();
                client.uploadFile(
                        mURL,
                        mediaFile,
                        length,
                        "fileItem",
                        headers,
                        new ResponseListener() {
                            @Override
                            public void onSuccess(String response) {
                                try {
                                    Log.e("onSuccessResponse: ", response);
                                    if (ResponseParser.isSuccessResponse(response)) {
                                        // The file id returned in the success payload is what gets
                                        // stored as documentId for the slot.
                                        int fileId = ResponseParser.getActionInteger(response);
                                        // Ensures an entry exists for the uploaded slot, adding
                                        // one only if no entry of that type is present, so
                                        // uploading the same slot again reuses its entry.
                                        if (documentType == 1) {
                                            if (!getDocumentNames(UploadsFragment.this).contains("Front")) {
                                                UploadDocument document = new UploadDocument("", "Front", "", "", "", "false", 0, "false");
                                                uploadedDocuments.add(document);
                                            }
                                        }
                                        if (documentType == 2) {
                                            if (!getDocumentNames(UploadsFragment.this).contains("Side")) {
                                                UploadDocument document = new UploadDocument("", "Side", "", "", "", "false", 0, "false");
                                                uploadedDocuments.add(document);
                                            }
                                        }
                                        if (documentType == 3) {
                                            if (!getDocumentNames(UploadsFragment.this).contains("Interior")) {
                                                UploadDocument document = new UploadDocument("", "Interior", "", "", "", "false", 0, "false");
                                                uploadedDocuments.add(document);
                                            }
                                        }
                                        // Maps each entry's type to a numeric imageId, ignoring
                                        // case, so the next loop can match entries to
                                        // documentType; e.g. an entry typed "side" gets "2".
                                        for (int i = 0; i < uploadedDocuments.size(); i++) {
                                            if (uploadedDocuments.get(i).type.equalsIgnoreCase("Front")) {
                                                uploadedDocuments.get(i).imageId = "1";
                                            }
                                            if (uploadedDocuments.get(i).type.equalsIgnoreCase("Side")) {
                                                uploadedDocuments.get(i).imageId = "2";
                                            }
                                            if (uploadedDocuments.get(i).type.equalsIgnoreCase("Interior")) {
                                                uploadedDocuments.get(i).imageId = "3";
                                            }
                                        }

                                        // Marks the matching entry as uploaded and not cancelled
                                        // with the new file id. Integer.parseInt needs every
                                        // entry's imageId to be numeric; otherwise the exception
                                        // reaches the catch below and a toast is shown.
                                        for (int i = 0; i < uploadedDocuments.size(); i++) {

                                            if (Integer.parseInt(uploadedDocuments.get(i).imageId) == documentType) {
                                                uploadedDocuments.get(i).documentId = fileId;
                                                uploadedDocuments.get(i).isUpload = "true";
                                                uploadedDocuments.get(i).isCancel = "false";
                                            }
                                        }
                                        // Prints every entry to standard output; it changes no
                                        // state.
                                        for (int i = 0; i < uploadedDocuments.size(); i++) {

                                            System.out.println("arrayListDownloadTemp_getImageId:" + uploadedDocuments.get(i).imageId);
                                            System.out.println("arrayListDownloadTemp_getDocumentTypeId:" + String.valueOf(uploadedDocuments.get(i).documentId));
                                            System.out.println("arrayListDownloadTemp_getMaterialName:" + uploadedDocuments.get(i).type);
                                            System.out.println("arrayListDownloadTemp_getIsUpload:" + uploadedDocuments.get(i).isUpload);
                                            System.out.println("arrayListDownloadTemp_getIsCancel:" + uploadedDocuments.get(i).isCancel);

                                        }

                                    } else {
                                        // A failure reply without an error message shows nothing.
                                        String errorMessage = ResponseParser.getErrorMessage(response);
                                        if (errorMessage != null) {
                                            Toast.makeText(context, "Error Occurred " + errorMessage, Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                } catch (Exception exception) {
                                    // Exceptions from parsing or list updates surface as a toast
                                    // carrying the exception message.
                                    Toast.makeText(context, UiHelper.appendToNewBuilder("Error Occurred ").append(exception.getMessage()).toString(), Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onError(String error) {
                                // Request errors are logged under this fragment's tag and toasted
                                // with the raw error text.
                                UiHelper.logErrorTwo("onErrorResponse: ", error, TAG);
                                Toast.makeText(context, "Error Occurred" + error, Toast.LENGTH_SHORT).show();
                            }
                        }
                );
            } else {
                Toast.makeText(context, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            Toast.makeText(context, UiHelper.appendToNewBuilder("Error Occurred").append(exception.getMessage()).toString(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds a path in baseDir from only the last name component of displayName, and throws unless
     * its canonical path lies inside baseDir. E.g. "../../x.jpg" becomes baseDir/x.jpg. A name of
     * ".." resolves to baseDir's parent and throws, and a null name becomes the literal file name
     * "null".
     */
    private static File resolveInPictures(File baseDir, String displayName) throws IOException {
        File file = new File(baseDir, new File(String.valueOf(displayName)).getName());
        String basePath = baseDir.getCanonicalPath();
        if (!file.getCanonicalPath().startsWith(basePath + File.separator)) {
            throw new IOException("Invalid file name: " + displayName);
        }
        return file;
    }

    /**
     * Copies the stream into outputFile in 1024-byte chunks until read returns 0 or less, then
     * closes both streams even after a failure. Errors are printed, not rethrown, so the caller
     * carries on with whatever was written.
     */
    public final void copyStreamToFile(InputStream in, File outputFile) {

        OutputStream out = null;
        try {
            out = new FileOutputStream(outputFile);
            byte[] buffer = new byte[1024];
            int length;
            while ((length = in.read(buffer)) > 0) {
                out.write(buffer, 0, length);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onActivityResult(int requestTypeId, int resultCode, Intent data) {
        super.onActivityResult(requestTypeId, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // The first digit of the request code is the request type, the rest is the image slot
            if (Integer.parseInt(Integer.toString(requestTypeId).substring(0, 1)) == 3) {
                // The crop screen returns the cropped file path in the cropPath extra; the image
                // is saved, shown in its slot's view and uploaded.
                if (data != null) {
                    imageFile = new File(data.getStringExtra("cropPath"));
                    ImageUtils.saveImage(context, imageFile, imageFile.getAbsolutePath());
                    Log.e(TAG, UiHelper.appendToNewBuilder("onActivityResult Crop: ").append(imageFile.getAbsolutePath()).toString());
                    String selectedImagePath = imageFile.getAbsolutePath();
                    if (selectedImagePath != null) {
                        // E.g. request code 31 gives slot 1, the front image; a slot outside 1 to
                        // 3 is logged and otherwise ignored.
                        int id = Integer.parseInt(Integer.toString(requestTypeId).substring(1, Integer.toString(requestTypeId).length()));
                        UiHelper.logErrorString("filterRequestCode: ", id, TAG);
                        if (id == 1) {
                            // Each slot has its own Glide listener class. The upload starts right
                            // away, since Glide loads the image asynchronously.
                            Glide.with(context).asDrawable().load(selectedImagePath).transition(DrawableTransitionOptions.withCrossFade()).listener(new ImageRequestListener(this)).into(frontImage);
                            uploadDocumentFile(selectedImagePath, id);
                        } else if (id == 2) {
                            Glide.with(context).asDrawable().load(selectedImagePath).transition(DrawableTransitionOptions.withCrossFade()).listener(new ImageLoadListener3(this)).into(sideImage);
                            uploadDocumentFile(selectedImagePath, id);
                        } else if (id == 3) {
                            Glide.with(context).asDrawable().load(selectedImagePath).transition(DrawableTransitionOptions.withCrossFade()).listener(new GlideImageListener(this)).into(interiorImage);
                            uploadDocumentFile(selectedImagePath, id);
                        }
                    }
                }
            } else if (Integer.parseInt(Integer.toString(requestTypeId).substring(0, 1)) == 1) {
                // This branch ignores data and relies on imageFile having been set before the
                // camera was launched. The photo is then cropped in place, e.g. code 12 leads to a
                // crop for slot 2.
                Log.e(TAG, UiHelper.appendToNewBuilder("onActivityResult Camera: ").append(imageFile.getAbsolutePath()).toString());
                ImageUtils.saveImage(context, imageFile, imageFile.getAbsolutePath());
                int requestCode = Integer.parseInt(Integer.toString(requestTypeId).substring(1, Integer.toString(requestTypeId).length())); // Strip camera request type(1) from requestTypeId
                startCropActivity(requestCode, imageFile.getAbsolutePath(), imageFile.getAbsolutePath());
            } else if (Integer.parseInt(Integer.toString(requestTypeId).substring(0, 1)) == 2 && data != null) {
                try {
                    // The picked URI is copied into the app's Pictures directory under its display
                    // name, then saved to a fresh image file, and that fresh file is what gets
                    // cropped in place.
                    Uri currentImageUri = data.getData();
                    DocumentFile docInfo = DocumentFile.fromSingleUri(context, currentImageUri);
                    Log.e(TAG, "onActivityResult: " + docInfo.getName());
                    Log.e(TAG, "onActivityResult: " + docInfo.getUri());
                    Log.e(TAG, "onActivityResult: " + docInfo.length());
                    Log.e(TAG, "onActivityResult: " + docInfo.getType());
                    InputStream stream = context.getContentResolver().openInputStream(currentImageUri);
                    // resolveInPictures stops a display name with path parts from writing outside
                    // that directory. If it throws, the whole gallery step is abandoned with only
                    // a printed trace.
                    File outputFile = resolveInPictures(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), docInfo.getName());
                    copyStreamToFile(stream, outputFile);
                    String sourcePath = outputFile.getAbsolutePath();
                    imageFile = new File(sourcePath);
                    String destPath = ImageUtils.createImageFile(context).getAbsolutePath();
                    ImageUtils.saveImage(context, imageFile, destPath);
                    int requestCodeInt = Integer.parseInt(Integer.toString(requestTypeId).substring(1, Integer.toString(requestTypeId).length())); // Strip gallery request type(2) from requestTypeId
                    startCropActivity(requestCodeInt, destPath, destPath);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            Toast.makeText(context, "Something went wrong! Please try again.", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onAttach(Context context) {
        // Context and activity are stored here because onAttach runs before onCreateView, so both
        // exist when the view builds requests, toasts and dialogs.
        super.onAttach(context);
        this.context = context;
        activity = getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_uploads_downloads, container, false);

        frontCancel = rootView.findViewById(R.id.ivUploadsFrontCancel);
        sideCancel = rootView.findViewById(R.id.ivUploadsSideCancel);
        interiorCancel = rootView.findViewById(R.id.ivUploadsInteriorCancel);
        frontImage = rootView.findViewById(R.id.ivUploadsFront);
        sideImage = rootView.findViewById(R.id.ivUploadsSide);
        interiorImage = rootView.findViewById(R.id.ivUploadsInterior);
        submitButton = rootView.findViewById(R.id.btUploadDownloadSubmit);

        // Requests the existing uploads with a GET carrying the bearer token, and
        // ImageResponseHandler receives the reply together with this fragment. A failure before
        // sending only shows a toast, and the listeners below are still attached.
        try {

            new PreferenceStore(context);
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Authorization", "Bearer " + PreferenceStore.getUserToken());

            HashMap<String, String> params = new HashMap<>();

            String mURL = AppConstants.UPLOADS_URL;
            Log.e(TAG, "mURL: " + mURL);
            if (NetworkUtils.isNetworkAvailable(context)) {
                ApiClient.sendRequest(
                        context,
                        mURL,
                        Request.Method.GET,
                        "",
                        params,
                        headers,
                        new ImageResponseHandler(this)
                );
            } else {
                Toast.makeText(context, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
            }

        } catch (Exception exception) {
            exception.printStackTrace();
            Toast.makeText(context, UiHelper.appendToNewBuilder("Error Occurred: ").append(getResources().getString(R.string.something_wrong)).toString(), Toast.LENGTH_SHORT).show();
        }

        // Each view gets its own listener class holding this fragment, and the cancel, image and
        // submit behaviour lives in those classes.
        frontCancel.setOnClickListener(new FrontCancelClickListener(this));
        sideCancel.setOnClickListener(new ImageTypeClickListener(this));
        interiorCancel.setOnClickListener(new ResetImageTypeClickListener(this));

        submitButton.setOnClickListener(new DocumentSubmitClickListener(this));
        frontImage.setOnClickListener(new FrontClickListener(this));
        sideImage.setOnClickListener(new SideClickListener(this));
        interiorImage.setOnClickListener(new InteriorClickListener(this));

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyOptionsMenu() {
        super.onDestroyOptionsMenu();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
