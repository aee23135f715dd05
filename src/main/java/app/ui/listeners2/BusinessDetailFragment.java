/*
 * Lets the user view and edit a business profile and attach logo, GST and PAN images, sending
 * documents, GST and PAN lookups to the server. onCreateView fills the form from the user held in
 * LocalStore and wires each button and image to a listener object that receives this fragment.
 * Picking an image runs camera or gallery, then the crop screen, and the crop result is stored in
 * logoPath, gstPath or panPath. One request code carries the source and the image slot through
 * these steps. The static helpers build authorised requests through ApiClient and hand replies to
 * listener classes that take the fragment as their first argument.
 */
package app.ui.listeners2;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.FileProvider;
import androidx.documentfile.provider.DocumentFile;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import app.AppConstants;
import app.api2.RequestPayloads;
import app.db.LocalStore;
import app.model.B2BUser;
import app.response.ApiClient;
import app.response.AppUtils;
import app.response.ImageUtils;
import app.response.PreferenceStore;

import in.lorvitor.app.activity.ImageCropScreen;
import in.co.gurupay.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Listener classes reach the views, paths and context through these public fields, so they must
 * stay public and keep their names.
 */
public class BusinessDetailFragment extends BaseFragment {


    /**
     * Set in onAttach and used by every helper, including the static request methods, so none of
     * them can run before the fragment is attached.
     */
    public Context context;
    public Activity activity;
    public static final String TAG = BusinessDetailFragment.class.getSimpleName();
    /**
     * Created in onCreateView; user is whatever the store returns and may be null, in which case
     * the form stays empty.
     */
    public LocalStore localStore;
    public B2BUser user;
    public AppCompatImageView logoImage, gstImage, panImage;
    public TextInputEditText businessName, compCode, businessPan, businessAddress, gstNo, pinCode, city, state;
    public MaterialButton uploadLogoButton, uploadGstnButton, uploadPanButton, editPanButton, savePanButton;
    public MaterialButton editGstButton, saveGstButton;
    /** Set by the GST update answer: the submit button, the progress bar and the form content. */
    public MaterialButton submitButton;
    public ProgressBar progressBar;
    public View contentLayout;
    // Image slots: 1 = logo, 2 = GST image, 3 = PAN image
    public int cameraCode = 1;
    public int galleryCode = 2;
    public int cropCode = 3;
    /**
     * Shared between steps: openCamera sets it before launching the camera, and the camera result
     * reads it back, because the camera reply carries no file path. The crop and gallery results
     * then overwrite it.
     */
    public File cameraFile;
    /**
     * Each path stays empty until a crop result for its slot arrives.
     */
    public String logoPath = "";
    public String gstPath = "";
    public String panPath = "";


    /**
     * Keeps the context and host activity for the helpers before any view exists.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        this.activity = getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Binds the views, fills the form from the stored user and attaches one listener per button or
     * image.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_business_detail_profile, container, false);
        logoImage = fragmentView.findViewById(R.id.ivBusinessDetailsUploadLogo);
        gstImage = fragmentView.findViewById(R.id.ivBusinessDetailsBusinessGstn);
        panImage = fragmentView.findViewById(R.id.ivBusinessDetailsBusinessPan);
        businessName = fragmentView.findViewById(R.id.etBusinessDetailsBusinessName);
        compCode = fragmentView.findViewById(R.id.etBusinessDetailsCompCode);
        businessPan = fragmentView.findViewById(R.id.etBusinessDetailsBusinessPan);
        businessAddress = fragmentView.findViewById(R.id.etBusinessDetailsBusinessAddress);
        gstNo = fragmentView.findViewById(R.id.etBusinessDetailsGstNo);
        pinCode = fragmentView.findViewById(R.id.etBusinessDetailsPinCode);
        city = fragmentView.findViewById(R.id.etBusinessDetailsCity);
        state = fragmentView.findViewById(R.id.etBusinessDetailsState);
        uploadLogoButton = fragmentView.findViewById(R.id.btBusinessDetailsUploadLogoUpload);
        uploadGstnButton = fragmentView.findViewById(R.id.btBusinessDetailsBusinessGstnUpload);
        uploadPanButton = fragmentView.findViewById(R.id.btBusinessDetailsBusinessPanUpload);
        editPanButton = fragmentView.findViewById(R.id.btBusinessDetailsBusinessPanEdit);
        savePanButton = fragmentView.findViewById(R.id.btBusinessDetailsBusinessPanSave);
        editGstButton = fragmentView.findViewById(R.id.btBusinessDetailsGstNoEdit);
        saveGstButton = fragmentView.findViewById(R.id.btBusinessDetailsGstNoSave);
        submitButton = fragmentView.findViewById(R.id.btBusinessDetailsSubmit);
        progressBar = fragmentView.findViewById(R.id.pbBusinessDetails);
        contentLayout = fragmentView.findViewById(R.id.llBusinessDetailsContent);
        localStore = new LocalStore(context);
        user = localStore.getUser();
        System.out.println("Details_userDetails:" + user);
        // With no stored user, only the listeners are attached and every field keeps its layout
        // default.
        if (user != null) {
            compCode.setText(user.compCode);
            // The literal goes first so a null field gives false instead of throwing; a value that
            // is empty or the text "null" in any case is not shown. The inner null check is then
            // redundant but harmless.
            if (!"".equalsIgnoreCase(user.businessName) && !"null".equalsIgnoreCase(user.businessName)) {
                if (user.businessName != null)
                    businessName.setText(user.businessName);
            }
            if (!"".equalsIgnoreCase(user.businessPan) && !"null".equalsIgnoreCase(user.businessPan)) {
                if (user.businessPan != null)
                    businessPan.setText(user.businessPan);
            }
            if (!"".equalsIgnoreCase(user.businessAddress) && !"null".equalsIgnoreCase(user.businessAddress)) {
                if (user.businessAddress != null)
                    businessAddress.setText(user.businessAddress);
            }
            if (!"".equalsIgnoreCase(user.gstNo) && !"null".equalsIgnoreCase(user.gstNo)) {
                if (user.gstNo != null)
                    gstNo.setText(user.gstNo);
            }
            // A pin code of "0" is also treated as unset, so the field stays blank instead of
            // showing 0.
            if (!"".equalsIgnoreCase(user.pinCode) && !"null".equalsIgnoreCase(user.pinCode)) {
                if (user.pinCode != null && !user.pinCode.equalsIgnoreCase("0"))
                    pinCode.setText(user.pinCode);
            }
            if (!"".equalsIgnoreCase(user.city) && !"null".equalsIgnoreCase(user.city)) {
                if (user.city != null)
                    city.setText(user.city);
            }
            if (!"".equalsIgnoreCase(user.state) && !"null".equalsIgnoreCase(user.state)) {
                if (user.state != null)
                    state.setText(user.state);
            }

        }

        // Each listener receives this fragment and works through its public fields and static
        // helpers.
        editPanButton.setOnClickListener(new EditPanClickListener(this));
        savePanButton.setOnClickListener(new SavePanClickListener(this));
        editGstButton.setOnClickListener(new EditGstClickListener(this));
        saveGstButton.setOnClickListener(new SaveGstClickListener(this));
        logoImage.setOnClickListener(new LogoClickListener(this));
        gstImage.setOnClickListener(new GstImageClickListener(this));
        panImage.setOnClickListener(new PanImageClickListener(this));
        uploadLogoButton.setOnClickListener(new LogoSelectClickListener(this));
        uploadGstnButton.setOnClickListener(new UploadGstnClickListener(this));
        uploadPanButton.setOnClickListener(new BusinessPanClickListener(this));

        return fragmentView;
    }

    /**
     * Opens the crop screen for an image slot, passing the slot code, source and destination in
     * the extras.
     */
    public final void startImageCrop(int requestCode, String sourcePath, String destinationPath) {
        int requestCodePref = 3;
        // Builds the code by text joining, so slot 2 becomes "3" + "2" = 32; onActivityResult
        // reads the leading 3 as a crop reply and 2 as the slot.
        requestCode = Integer.parseInt(requestCodePref + "" + requestCode);
        Intent intent = new Intent(context, ImageCropScreen.class);
        Bundle bundle = new Bundle();
        bundle.putInt("RequestCode", requestCode);
        bundle.putString("SourcePath", sourcePath);
        bundle.putString("DestinationPath", destinationPath);
        intent.putExtras(bundle);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Offers the choices from the add_picture_options array; item 0 opens the camera and item 1
     * the gallery, and any other item does nothing.
     */
    public void showImagePicker(final int requestCode) {
        final CharSequence[] options = getResources().getStringArray(R.array.add_picture_options);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setItems(options, (dialog, which) -> {
            if (which == 0) {
                openCamera(requestCode);
            } else if (which == 1) {
                openGallery(requestCode);
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    private void openGallery(int requestCode) {
        int requestCodePref = 2;
        // Prefix 2 marks a gallery reply; slot 3 gives 23.
        requestCode = Integer.parseInt(requestCodePref + "" + requestCode);
        Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Asks for read access to the picked image so the result's content URI can be opened
        // later.
        galleryIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(galleryIntent, requestCode);
    }

    /**
     * Launches the camera only if some app can take the capture intent; otherwise the call ends
     * silently.
     */
    private void openCamera(int requestCode) {
        int requestCodePref = 1;
        requestCode = Integer.parseInt(requestCodePref + "" + requestCode);
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (cameraIntent.resolveActivity(context.getPackageManager()) != null) {
            File photoFile = null;
            // If the image file cannot be created, photoFile stays null and no camera is started.
            try {
                photoFile = ImageUtils.createImageFile(context);
                Log.e(TAG, "openCamera: " + photoFile.getAbsolutePath());
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            if (photoFile != null) {
                // The authority must match a FileProvider declared for the app, or getUriForFile
                // throws. The camera writes its full-size image to this URI.
                Uri photoURI = FileProvider.getUriForFile(context, "in.co.gurupay.provider", photoFile);
                cameraFile = photoFile;
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(cameraIntent, requestCode);
            }
        }
    }


    // The first digit of the request code is the source (1 camera, 2 gallery, 3 crop), the rest is the image slot.
    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        // Dispatches on the first digit of the code. For code 32 the digit 3 means crop, and the
        // rest, "2", is the slot.
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than OK, including the user cancelling, ends in the error toast.
        if (resultCode == Activity.RESULT_OK) {
            // Crop reply: the crop screen returns the output path in the "cropPath" extra. The
            // file is resized in place and then loaded into the view for its slot.
            if (Integer.parseInt(Integer.toString(requestCode).substring(0, 1)) == 3) {
                if (data != null) {
                    cameraFile = new File(data.getStringExtra("cropPath"));
                    ImageUtils.resizeAndSave(context, cameraFile, cameraFile.getAbsolutePath());
                    Log.e(TAG, "onActivityResult Crop: " + cameraFile.getAbsolutePath());
                    String path = cameraFile.getAbsolutePath();
                    if (path != null) {
                        // Takes every digit after the first, so slot 10 would arrive as code 310
                        // and still parse to 10.
                        int imageSlot = Integer.parseInt(Integer.toString(requestCode).substring(1, Integer.toString(requestCode).length()));
                        Log.e(TAG, "filterRequestCode: " + imageSlot);
                        // Only slots 1, 2 and 3 are handled; any other slot resizes the file and
                        // stores nothing.
                        if (imageSlot == 1) {
                            logoPath = path;
                            Glide.with(context).load(logoPath).transition(DrawableTransitionOptions.withCrossFade()).listener(new LogoLoadListener(this)).into(logoImage);
                        } else if (imageSlot == 2) {
                            gstPath = path;
                            Glide.with(context).load(gstPath).transition(DrawableTransitionOptions.withCrossFade()).listener(new GstImageLoadListener(this)).into(gstImage);
                        } else if (imageSlot == 3) {
                            panPath = path;
                            Glide.with(context).load(panPath).transition(DrawableTransitionOptions.withCrossFade()).listener(new PanImageLoadListener(this)).into(panImage);
                        }
                    }
                }
            } else if (Integer.parseInt(Integer.toString(requestCode).substring(0, 1)) == 1) {

                // Camera reply: the image is resized in place and sent to the crop screen with the
                // same file as source and destination, so the crop overwrites it.
                Log.e(TAG, "onActivityResult Camera: " + cameraFile.getAbsolutePath());
                ImageUtils.resizeAndSave(context, cameraFile, cameraFile.getAbsolutePath());
                int imageSlot = Integer.parseInt(Integer.toString(requestCode).substring(1, Integer.toString(requestCode).length()));
                startImageCrop(imageSlot, cameraFile.getAbsolutePath(), cameraFile.getAbsolutePath());


            } else if (Integer.parseInt(Integer.toString(requestCode).substring(0, 1)) == 2) {
                // Gallery reply: the picked content is copied into the app's pictures folder under
                // its display name. It is then resized into a new image file and that file is
                // cropped in place.
                if (data != null) {
                    try {
                        Uri uri = data.getData();
                        DocumentFile info = DocumentFile.fromSingleUri(context, uri);
                        Log.e(TAG, "onActivityResult: " + info.getName());
                        Log.e(TAG, "onActivityResult: " + info.getType());
                        Log.e(TAG, "onActivityResult: " + info.getUri());
                        Log.e(TAG, "onActivityResult: " + info.length());
                        // The display name comes from the content provider, so it is checked to
                        // stay inside the pictures folder before anything is written.
                        File file = resolveInDirectory(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), info.getName());
                        InputStream inputStream = context.getContentResolver().openInputStream(uri);

                        copyStreamToFile(inputStream, file);
                        String filePath = file.getAbsolutePath();
                        cameraFile = new File(filePath);
                        // Resizing writes to a fresh file, so the copied original is left
                        // untouched.
                        String desPath = ImageUtils.createImageFile(context).getAbsolutePath();
                        ImageUtils.resizeAndSave(context, cameraFile, desPath);
                        int imageSlot = Integer.parseInt(Integer.toString(requestCode).substring(1, Integer.toString(requestCode).length()));
                        startImageCrop(imageSlot, desPath, desPath);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            // Shown for every non-OK result, whatever its source.
            Toast.makeText(context, "Something went wrong! Please try again.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Returns the file for name inside baseDir, or throws if its canonical path leaves that
     * folder. For example, with baseDir /data/Pictures and name "../x.jpg" the canonical path is
     * /data/x.jpg, which fails the prefix test.
     */
    private static File resolveInDirectory(File baseDir, String name) throws IOException {
        File file = new File(baseDir, "/" + name);
        // The trailing separator stops a sibling folder such as /data/PicturesOld from passing the
        // prefix test.
        String basePath = baseDir.getCanonicalPath() + File.separator;
        if (!file.getCanonicalPath().startsWith(basePath)) {
            throw new IOException("Invalid file name: " + name);
        }
        return file;
    }

    /**
     * Copies the stream to the file in 1024-byte blocks and closes both streams when done. Errors
     * are only printed, so a failed copy can leave a partial or empty file for the caller to use.
     */
    public final void copyStreamToFile(InputStream inputStream, File outputFile) {
        OutputStream out = null;
        try {
            out = new FileOutputStream(outputFile);
            byte[] buffer = new byte[1024];
            int length;
            // read returns -1 at end of stream, which ends the loop.
            while ((length = inputStream.read(buffer)) > 0) {
                out.write(buffer, 0, length);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on success and on failure, so the input stream is closed even when the copy
            // throws.
            try {

                if (out != null) {
                    out.close();
                }
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * The lifecycle overrides from here on only call the superclass.
     */
    @Override
    public void onDestroyOptionsMenu() {
        super.onDestroyOptionsMenu();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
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

    /**
     * Shows a progress dialog and posts document_type and document_id as JSON with the user's
     * bearer token. The dialog, logo and filePath go to UploadResultCallback. On every path that
     * returns here without a request, the dialog is dismissed and a status dialog is shown.
     */
    public static void submitDocument(BusinessDetailFragment businessDetailFragment, String documentType, String documentId, String logo, String filePath) {
        ProgressDialog progressDialog = new ProgressDialog(businessDetailFragment.context, 0);
        progressDialog.setMessage("Processing...");
        progressDialog.show();
        try {
            // The instance is thrown away; only its construction with this context comes before
            // the static token read.
            new PreferenceStore(businessDetailFragment.context);
            HashMap<String, String> map = new HashMap<>();
            map.put("Authorization", "Bearer " + PreferenceStore.getUserToken());
            HashMap<String, String> params = new HashMap<>();
            String mRequestBody = "";
            try {
                // If building the JSON fails, the request still goes out with an empty body.
                JSONObject object = new JSONObject();
                object.put("document_type", documentType);
                object.put("document_id", documentId);
                mRequestBody = object.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.e(TAG, "mRequestBody: " + mRequestBody);
            // Without a network the request is not sent.
            if (RequestPayloads.isNetworkAvailable(businessDetailFragment.context)) {
                String mURL = AppConstants.documentFetchUrl;
                Log.e(TAG, "mURL: " + mURL);
                // request method 1 = POST
                ApiClient.request(businessDetailFragment.context, mURL, 1, mRequestBody, params, map, new UploadResultCallback(businessDetailFragment, progressDialog, logo, filePath));
            } else {
                progressDialog.dismiss();
                AppUtils.showStatusDialog(businessDetailFragment.context, "No Internet Connection", businessDetailFragment.getResources().getString(R.string.no_internet), 0);
            }
        } catch (Exception e) {
            progressDialog.dismiss();
            e.printStackTrace();
            AppUtils.showStatusDialog(businessDetailFragment.context, "Error", businessDetailFragment.getResources().getString(R.string.something_wrong), 0);
        }
    }

    /**
     * Sends a GET for the GST number appended to the URL, with no token header and an empty body.
     * Offline or on error, only a toast is shown.
     */
    public static void fetchGstDetails(BusinessDetailFragment businessDetailFragment, String gstNumber) {
        try {
            HashMap<String, String> map = new HashMap<>();
            HashMap<String, String> params = new HashMap<>();
            String mURL = AppConstants.gstFetchUrl + gstNumber;
            Log.e(TAG, "mURL: " + mURL);
            if (RequestPayloads.isNetworkAvailable(businessDetailFragment.context)) {
                // request method 0 = GET
                ApiClient.request(businessDetailFragment.context, mURL, 0, "", params, map, new GstFetchListener(businessDetailFragment, gstNumber));
            } else {
                Toast.makeText(businessDetailFragment.context, "Please check your internet settings.", Toast.LENGTH_SHORT).show();
            }


        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(businessDetailFragment.context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Posts the GST number, appended to the update URL, with the bearer token; GstUpdateListener
     * handles the answer.
     */
    public static void updateGst(BusinessDetailFragment businessDetailFragment, String gstNumber) {
        try {
            new PreferenceStore(businessDetailFragment.context);
            HashMap<String, String> map = new HashMap<>();
            map.put("Authorization", "Bearer " + PreferenceStore.getUserToken());
            HashMap<String, String> params = new HashMap<>();
            String mURL = AppConstants.gstUpdateUrl + gstNumber;
            Log.e(TAG, "mURL: " + mURL);
            if (RequestPayloads.isNetworkAvailable(businessDetailFragment.context)) {
                ApiClient.request(businessDetailFragment.context, mURL, 1, "", params, map, new GstUpdateListener(businessDetailFragment, gstNumber));
            } else {
                AppUtils.showStatusDialog(businessDetailFragment.getActivity(), "Network Error", "Please check your internet settings.", 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showStatusDialog(businessDetailFragment.getActivity(), "Error", businessDetailFragment.context.getResources().getString(R.string.something_wrong), 0);
        }

    }

    /**
     * Posts the PAN number, appended to the fetch URL, with the bearer token and an empty body;
     * PanFetchListener receives the reply.
     */
    public static void fetchPanDetails(BusinessDetailFragment businessDetailFragment, String panNumber) {
        try {
            new PreferenceStore(businessDetailFragment.context);
            HashMap<String, String> map = new HashMap<>();
            map.put("Authorization", "Bearer " + PreferenceStore.getUserToken());
            HashMap<String, String> params = new HashMap<>();
            String mURL = AppConstants.panFetchUrl + panNumber;
            Log.e(TAG, "mURL: " + mURL);
            if (RequestPayloads.isNetworkAvailable(businessDetailFragment.context)) {
                ApiClient.request(businessDetailFragment.context, mURL, 1, "", params, map, new PanFetchListener(businessDetailFragment, panNumber));
            } else {
                AppUtils.showStatusDialog(businessDetailFragment.getActivity(), "Network Error", "Please check your internet settings.", 0);
            }


        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showStatusDialog(businessDetailFragment.getActivity(), "Error", businessDetailFragment.context.getResources().getString(R.string.something_wrong), 0);
        }

    }

    /**
     * Uploads the file at path with the bearer token, naming it "fileItem". The request code and
     * path are passed on to DocumentUploadResponseListener so the reply can be matched to its
     * slot.
     */
    public static void uploadFile(BusinessDetailFragment businessDetailFragment, String path, int requestCode) {
        try {
            HashMap<String, String> headerParams = new HashMap<>();
            new PreferenceStore(businessDetailFragment.context);
            headerParams.put("Authorization", "Bearer " + PreferenceStore.getUserToken());
            File fileItem = new File(path);
            // File.length() returns 0 for a missing file, so no error is raised here for a bad
            // path.
            long fileLength = fileItem.length();
            Log.e(TAG, "uploadDocumentFile Length: " + fileLength);
            String mURL = AppConstants.documentUploadUrl;

            if (RequestPayloads.isNetworkAvailable(businessDetailFragment.context)) {
                ApiClient apiClient = new ApiClient();
                apiClient.uploadFile(mURL, fileItem, fileLength, "fileItem", headerParams, new DocumentUploadResponseListener(businessDetailFragment, requestCode, path));
            } else {
                Toast.makeText(businessDetailFragment.context, businessDetailFragment.getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
            }


        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(businessDetailFragment.context, "Error Occurred" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
