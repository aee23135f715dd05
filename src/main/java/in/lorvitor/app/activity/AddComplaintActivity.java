/*
 * Lets a user raise a complaint: the screen fetches complaint types and an issue list from the
 * server, wires click, focus and text listeners onto the form fields, lets the user attach an
 * image, and posts the complaint. Each listener is built with this activity, and several fields
 * are static so that listeners and dialogs can read the current selection. An attached image
 * passes through chained activity results: camera or gallery, then resize, then a crop screen,
 * then a preview. Submitting takes two calls in order: uploadDocument sends the file, and only on
 * a success response does it pass the returned action string to submitComplaint as the document
 * id.
 */
package in.lorvitor.app.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.FileProvider;
import androidx.documentfile.provider.DocumentFile;

import com.android.volley.Request;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.core.NetworkUtils;
import app.ui.listeners.ComplaintCallback;
import app.ui.listeners.AddComplaintPermissionClickListener;
import app.ui.listeners.AddComplaintCancelClickListener;
import app.ui.listeners.AddComplaintCancelListener;
import app.ui.listeners.ComplaintTypeClickListener;
import app.ui.listeners.AddComplaintTypeClickListener;
import app.ui.listeners.HelpCenterClickListener;
import app.ui.listeners.IssueTypeClickListener;
import app.ui.listeners.AddComplaintCommentWatcher;
import app.ui.listeners.AddComplaintFocusListener;
import app.ui.listeners.AddComplaintIssueWatcher;
import app.ui.listeners.AddComplaintIssueFocusListener;
import app.ui.listeners.AddComplaintTextWatcher;
import app.ui.listeners.AddComplaintFieldWatcher;
import app.ui.listeners.AddComplaintCommentFocusListener;
import app.ui.listeners.ComplaintSubmitListener;
import app.ui.listeners.ComplaintDialogOkListener;
import app.model.AddComplaintType;
import app.model.IssueMapping;
import app.ui.listeners2.ComplaintTypeDialog;
import app.ui.listeners2.HelpCenterFragment;
import app.api2.RequestPayloads;
import app.response.ResponseListener;
import app.response.AppUtils;
import app.response.ApiClient;
import app.response.ImageUtils;
import app.response.ResponseParser;
import app.response.PreferenceStore;
import app.AppConstants;

import in.co.gurupay.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class AddComplaintActivity extends AppCompatActivity
{
    public static final String TAG = AddComplaintActivity.class.getSimpleName();
    /**
     * Static so other classes can reach the field without an activity reference; onCreate
     * reassigns it, so it points at the views of the most recently created instance.
     */
    public static TextInputEditText complaintTypeField;
    public static TextInputEditText issueTypeField;
    /**
     * isHelpCenter is only written when the launching intent carries the extra, so without that
     * extra it keeps whatever value the static field already holds.
     */
    public static boolean isHelpCenter = false, isService;
    /**
     * complaintType comes from the launching intent. getFilteredIssueMappings matches it against
     * complaint type ids, or against service ids when the matched type is a service.
     */
    public static String complaintType, selectedComplaintName, selectedIssueName, selectedIssueId;
    // Id of the issue picked in the issue list; sent as the complaint's issue id.
    public static String selectedServiceName = "0";
    public AppCompatImageView documentImageView;
    public TextInputEditText transactionIdField, commentField;
    public TextInputLayout complaintTypeLayout, issueTypeLayout, transactionIdLayout, commentLayout;
    public MaterialButton raiseComplaintButton, dismissButton;
    public MaterialToolbar toolbar;
    public String transactionId, selectedImagePath;
    public Context context;
    /**
     * issueMappings is refilled by loadComplaintTypes. complaintTypes is the list
     * getFilteredIssueMappings checks the selected type against.
     */
    public ArrayList<IssueMapping> issueMappings = new ArrayList<>();
    public ArrayList<AddComplaintType> complaintTypes = new ArrayList<>();
    /**
     * Image file the camera writes to and the crop and upload steps read. It survives activity
     * recreation through onSaveInstanceState and the restore at the start of onCreate.
     */
    public File photoFile;
    public HelpCenterFragment helpCenterFragment;
    public ComplaintTypeDialog complaintTypeDialog;
    public int requestCodeBase = 977;
    /**
     * An empty string means no screenshot was passed; onCreate loads a preview only when this is
     * non-empty.
     */
    public String screenshotPath = "";


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_complaint);

        Bundle bundle = getIntent().getExtras();
        context = AddComplaintActivity.this;

        // The camera app may run while this activity is destroyed, so the photo path saved in
        // onSaveInstanceState is restored here before onActivityResult needs photoFile.
        if (savedInstanceState != null && savedInstanceState.getString("photoFilePath") != null)
        {
            photoFile = new File(savedInstanceState.getString("photoFilePath"));
        }

        // Each extra overwrites its field only when the key is present; a missing key leaves the
        // current value, including static values from an earlier launch.
        if (bundle != null)
        {
            if (bundle.containsKey("complaintType"))
            {
                complaintType = bundle.getString("complaintType");
            }
            if (bundle.containsKey("isService"))
            {
                isService = bundle.getBoolean("isService");
            }
            if (bundle.containsKey("transactionId"))
            {
                transactionId = bundle.getString("transactionId");
            }

            if (bundle.containsKey("IS_HELP_CENTER"))
            {
                isHelpCenter = bundle.getBoolean("IS_HELP_CENTER");
            }

            if (bundle.containsKey("SCREENSHOT_PATH"))
            {
                screenshotPath = bundle.getString("SCREENSHOT_PATH");
            }

        }

        System.out.println(new StringBuilder().append("strScreenshotImagePath:").append(screenshotPath).toString());

        documentImageView = findViewById(R.id.ivAddComplaintDocumentUpload);
        complaintTypeLayout = findViewById(R.id.tilAddComplaintComplaintType);
        issueTypeLayout = findViewById(R.id.tilAddComplaintIssueType);
        transactionIdLayout = findViewById(R.id.tilAddComplaintTransactionId);
        commentLayout = findViewById(R.id.tilAddComplaintComment);

        complaintTypeField = findViewById(R.id.etAddComplaintComplaintType);
        issueTypeField = findViewById(R.id.etAddComplaintIssueType);
        transactionIdField = findViewById(R.id.etAddComplaintTransactionId);
        commentField = findViewById(R.id.etAddComplaintComment);

        raiseComplaintButton = findViewById(R.id.btAddComplaintRaiseComplaint);
        dismissButton = findViewById(R.id.btAddComplaintDismiss);

        // In help-center mode the first field picks a service rather than a complaint type, so
        // only its hint changes.
        if (isHelpCenter)
        {
            complaintTypeLayout.setHint("Select Service");
        }

        // Every listener receives this activity, so field changes, picker dialogs and submission
        // run through the public fields and methods of this class.
        documentImageView.setOnClickListener(new AddComplaintPermissionClickListener(this));
        dismissButton.setOnClickListener(new AddComplaintCancelClickListener(this));
        complaintTypeLayout.setEndIconOnClickListener(new ComplaintTypeClickListener(this));
        complaintTypeField.setOnClickListener(new AddComplaintTypeClickListener(this));
        issueTypeLayout.setEndIconOnClickListener(new HelpCenterClickListener(this));
        issueTypeField.setOnClickListener(new IssueTypeClickListener(this));
        complaintTypeField.addTextChangedListener(new AddComplaintCommentWatcher(this));
        complaintTypeField.setOnFocusChangeListener(new AddComplaintFocusListener(this));
        issueTypeField.addTextChangedListener(new AddComplaintIssueWatcher(this));
        issueTypeField.setOnFocusChangeListener(new AddComplaintIssueFocusListener(this));
        transactionIdField.addTextChangedListener(new AddComplaintTextWatcher(this));
        commentField.addTextChangedListener(new AddComplaintFieldWatcher(this));
        commentField.setOnFocusChangeListener(new AddComplaintCommentFocusListener(this));
        raiseComplaintButton.setOnClickListener(new ComplaintSubmitListener(this));

        try
        {
            // A PreferenceStore is constructed with the context before its static token getter is
            // read. Every request in this class follows that order.
            new PreferenceStore(context);
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Authorization", "Bearer " + PreferenceStore.getUserToken());

            HashMap<String, String> params = new HashMap<>();
            String mRequestBody = "";
            Log.e(TAG, "mRequestBody: " + mRequestBody);

            String mURL = AppConstants.complaintTypesUrl;
            Log.e(TAG, "mURL: " + mURL);

            // GET for the complaint types. The empty body and empty params are passed through
            // unchanged, and ComplaintCallback handles the reply.
            ApiClient.request(context,
                    mURL,
                    Request.Method.GET,
                    mRequestBody,
                    params,
                    headers,
                    new ComplaintCallback(this));

        }
        catch (Exception e)
        {
            e.printStackTrace();
            // Any exception thrown while building or queuing the request ends in a generic error
            // dialog instead of crashing onCreate.
            AppUtils.showStatusDialog(context, "Error", getResources().getString(R.string.something_wrong),  0);
        }


        // Second request, independent of the first, which fills issueMappings. The two replies can
        // arrive in either order.
        loadComplaintTypes();

        toolbar = findViewById(R.id.toolbarAddComplaint);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new AddComplaintCancelListener(this));

        // Shows a screenshot passed in by the caller as the attached image before the user picks
        // one.
        if (!screenshotPath.equalsIgnoreCase(""))
        {
            Glide.with(context)
                    .load(screenshotPath)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .listener(new RequestListener<Drawable>()
                    {
                        // Returning false from both callbacks lets Glide carry on with its default
                        // handling, so the image or error is applied to the view normally.
                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource)
                        {
                            return false;
                        }

                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource)
                        {
                            return false;
                        }
                    }).into(documentImageView);
        }
    }

    /**
     * Fetches the issue list from complaintListUrl with a bearer token and stores the parsed
     * IssueMapping entries in issueMappings. Failures show a status dialog instead of throwing.
     */
    public final void loadComplaintTypes()
    {
        try
        {
            new PreferenceStore(context);
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Authorization", "Bearer " + PreferenceStore.getUserToken());

            HashMap<String, String> params = new HashMap<>();
            String mRequestBody = "";

            String mURL = AppConstants.complaintListUrl;
            Log.e(TAG, "mURL: " + mURL);

            ApiClient.request(context,
                    mURL,
                    Request.Method.GET,
                    mRequestBody,
                    params,
                    headers,
                    new ResponseListener()
                    {
                        @Override
                        public void onSuccess(String strResponse)
                        {
                            // The list is cleared first so a repeated call replaces the entries
                            // instead of appending duplicates. A failed or empty reply therefore
                            // leaves the list empty.
                            issueMappings.clear();

                            try
                            {
                                if (strResponse != null && !strResponse.isEmpty())
                                {

                                    Log.e(TAG + "onSuccessResponse: ", strResponse);

                                    if (ResponseParser.isSuccessResponse(strResponse))
                                    {
                                        issueMappings.addAll(ResponseParser.getIssueMappings(strResponse));

                                    }
                                    else
                                    {
                                        // A non-success reply shows a generic dialog only when the
                                        // parser finds an error message; otherwise it fails
                                        // silently with an empty list.
                                        String errorMessage = ResponseParser.getErrorMessage(strResponse);

                                        if (errorMessage != null)
                                        {
                                            Log.e(TAG, "onSuccess: " + errorMessage);

                                            AppUtils.showStatusDialog(context, "Error", "Error Occurred",  0);
                                        }
                                    }

                                }
                                else
                                {
                                    Log.e(TAG, "onSuccess: null response");
                                    // A null or empty body is treated as no data.
                                    AppUtils.showStatusDialog(context, "Error", getResources().getString(R.string.no_data),  0);
                                }

                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                                AppUtils.showStatusDialog(context, "Error", getResources().getString(R.string.something_wrong),  0);
                            }
                        }

                        @Override
                        public void onError(String errorMessage)
                        {
                            Log.e(TAG, "onErrorResponse: " + errorMessage);

                            // A null error message shows nothing; only the log line records the
                            // failure.
                            if (errorMessage != null)
                            {
                                AppUtils.showStatusDialog(context, "Error", errorMessage,  0);
                            }

                        }
                    });

        }
        catch (Exception e)
        {
            e.printStackTrace();
            AppUtils.showStatusDialog(context, "Error", getResources().getString(R.string.something_wrong),  0);
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Only a non-null photoFile is saved, pairing with the restore check at the start of
        // onCreate.
        if (photoFile != null)
        {
            outState.putString("photoFilePath", photoFile.getAbsolutePath());
        }
    }

    /**
     * Builds the issues for the selected complaintType. It finds complaintTypes entries whose id
     * equals complaintType and whose isService flag equals the static isService. For a service
     * entry it keeps the issues whose serviceId matches, and for other entries the issues whose
     * complainTypeId matches. For example, with complaintType "4" and a non-service type with id
     * "4", every issue with complainTypeId "4" is returned.
     */
    public final ArrayList<IssueMapping> getFilteredIssueMappings()
    {
        ArrayList<IssueMapping> list = new ArrayList<>();

        // With no type selected the method clears issueMappings itself and returns an empty list,
        // so the fetched issues must be loaded again before a later selection can find any.
        if (!TextUtils.isEmpty(complaintType))
        {

            list.clear();

            for (int i = 0; i < complaintTypes.size(); i++)
            {

                // Both the id and the service flag must match, so a service and a complaint type
                // that share an id are not mixed up.
                if (!(complaintTypes.get(i).complainTypeId.equals(complaintType) && complaintTypes.get(i).isService == isService))
                    continue;

                // Each matching type entry scans all of issueMappings again, so two matching
                // entries would add the same issues twice.
                if (complaintTypes.get(i).isService)
                {
                    for (int j = 0; j < issueMappings.size(); j++)
                    {
                        if (issueMappings.get(j).serviceId.equals(complaintType))
                        {
                            isService = true;
                            list.add(issueMappings.get(j));
                        }
                    }
                }
                else
                {
                    for (int j = 0; j < issueMappings.size(); j++)
                    {
                        if (issueMappings.get(j).complainTypeId.equals(complaintType))
                        {
                            isService = false;
                            list.add(issueMappings.get(j));
                        }
                    }
                }
            }

        }
        else
        {
            issueMappings.clear();
        }

        return list;
    }

    /**
     * Shows a two-option chooser: camera or gallery. The request code is the action digit followed
     * by pickCode, so with pickCode 7 the camera gets 17 and the gallery gets 27. onActivityResult
     * reads the first digit back to pick the branch and the remaining digits to rebuild pickCode.
     */
    public void showImagePicker(final int pickCode)
    {
        final int REQUEST_CODE_CAMERA = 1;
        final int REQUEST_CODE_FILE_PICKER = 2;

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setItems(getResources().getStringArray(R.array.add_picture_options),
                new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int option)
                    {
                        switch (option)
                        {
                            case 0: {
                                final int mRequestCode = Integer.parseInt(Integer.toString(REQUEST_CODE_CAMERA) + Integer.toString(pickCode));
                                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                // The camera branch runs only if some app can handle the capture
                                // intent; otherwise the tap does nothing.
                                if (intent.resolveActivity(context.getPackageManager()) != null)
                                {
                                    File file = null;
                                    try
                                    {
                                        // If creating the file throws, file stays null and no
                                        // camera is launched.
                                        file = ImageUtils.createImageFile(context);
                                        Log.e(TAG, "openCamera: " + file.getAbsolutePath());
                                    }
                                    catch (IOException e)
                                    {
                                        e.printStackTrace();
                                    }

                                    if (file != null)
                                    {
                                        // The camera app receives a content URI for the file
                                        // instead of a raw path. photoFile is set before launch
                                        // because the result intent does not carry the path back.
                                        Uri uri = FileProvider.getUriForFile(context, "in.co.gurupay.provider", file);
                                        photoFile = file;
                                        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                                        startActivityForResult(intent, mRequestCode);
                                    }
                                }
                                break;
                            }
                            case 1: {
                                final int mRequestCode = Integer.parseInt(Integer.toString(REQUEST_CODE_FILE_PICKER) + Integer.toString(pickCode));
                                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                // Asks for read permission on the returned content URI so the
                                // result handler can open it through the content resolver.
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                startActivityForResult(intent, mRequestCode);
                                break;
                            }
                            default:
                                break;
                        }
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Opens ImageCropScreen with a request code made of the crop digit 3 followed by the incoming
     * code. For example, code 7 becomes 37, which onActivityResult recognises by its leading 3.
     * The same code is also put into the extras as RequestCode.
     */
    public final void startImageCrop(int mRequestCode, String imagePath, String mPhotoFilePath)
    {
        final int REQUEST_CODE_CROP = 3;
        int iRequestCode = Integer.parseInt(Integer.toString(REQUEST_CODE_CROP) + Integer.toString(mRequestCode));

        Intent intent = new Intent(context, ImageCropScreen.class);
        Bundle bundle = new Bundle();
        bundle.putInt("RequestCode", iRequestCode);
        bundle.putString("SourcePath", imagePath);
        bundle.putString("DestinationPath", mPhotoFilePath);
        intent.putExtras(bundle);
        startActivityForResult(intent, iRequestCode);
    }

    @Override
    public void onActivityResult(int iReqCode, int iResultCode, Intent data)
    {

        // Any non-OK result, including the user cancelling, ends in the toast at the bottom. No
        // branch runs.
        super.onActivityResult(iReqCode, iResultCode, data);

        final int REQUEST_CODE_CAMERA = 1;
        final int REQUEST_CODE_FILE_PICKER = 2;
        final int REQUEST_CODE_CROP = 3;

        if (iResultCode == RESULT_OK)
        {

            // The branch is chosen from the first decimal digit of the code only, so this scheme
            // relies on each action digit being 1, 2 or 3 and placed first.
            if ((Integer.parseInt(Integer.toString(iReqCode).substring(0, 1))) == REQUEST_CODE_CROP)
            {
                if (data != null)
                {
                    // The crop screen returns its output path as cropPath. That file is resized in
                    // place, then previewed and remembered through showSelectedImage.
                    photoFile = new File(data.getStringExtra("cropPath"));
                    System.out.println(new StringBuilder().append("mPhotoFile:").append(photoFile).toString());
                    ImageUtils.resizeAndSave(context, photoFile, photoFile.getAbsolutePath());

                    Log.e(TAG, "onActivityResult Crop: " + photoFile.getAbsolutePath());
                    showSelectedImage(photoFile.getAbsolutePath());
                }

            }
            else if ((Integer.parseInt(Integer.toString(iReqCode).substring(0, 1))) == REQUEST_CODE_CAMERA)
            {
                // The camera wrote into photoFile. It is resized in place, then cropped with the
                // same path as source and destination.
                Log.e(TAG, "onActivityResult Camera: " + photoFile.getAbsolutePath());
                ImageUtils.resizeAndSave(context, photoFile, photoFile.getAbsolutePath());
                // Dropping the first digit rebuilds the picker code: 17 gives 7, which
                // startImageCrop turns into 37.
                startImageCrop(Integer.parseInt(Integer.toString(iReqCode).substring(1, Integer.toString(iReqCode).length())), photoFile.getAbsolutePath(), photoFile.getAbsolutePath());
            }
            else if ((Integer.parseInt(Integer.toString(iReqCode).substring(0, 1))) == REQUEST_CODE_FILE_PICKER)
            {
                // A gallery result without data has no URI to read, so nothing happens and no
                // message is shown.
                if (data == null)
                    return;

                try
                {

                    Uri uri = data.getData();

                    DocumentFile fileInfo = DocumentFile.fromSingleUri(context, uri);

                    Log.e(TAG, "onActivityResult: " + fileInfo.getName());
                    Log.e(TAG, "onActivityResult: " + fileInfo.getType());
                    Log.e(TAG, "onActivityResult: " + fileInfo.length());
                    Log.e(TAG, "onActivityResult: " + fileInfo.getUri());

                    // The picked content is first copied into the app's external pictures folder
                    // under its display name, so later steps can work on a plain file path.
                    InputStream in = context.getContentResolver().openInputStream(uri);

                    // resolveInDirectory reduces the display name to its last path segment and
                    // rejects it if it resolves outside that folder; the IOException lands in the
                    // catch below.
                    File outFile = resolveInDirectory(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), fileInfo.getName());
                    copyStream(in, outFile);

                    String strPath = outFile.getAbsolutePath();
                    photoFile = new File(strPath);

                    // The copy is resized into a new image file, and the crop then reads and
                    // overwrites that new file. The copied original stays as photoFile until the
                    // crop result replaces it.
                    File mImageFile = ImageUtils.createImageFile(context);
                    String strMPhotoFilePath = mImageFile.getAbsolutePath();

                    ImageUtils.resizeAndSave(context, photoFile, strMPhotoFilePath);

                    startImageCrop(Integer.parseInt(Integer.toString(iReqCode).substring(1, Integer.toString(iReqCode).length())), strMPhotoFilePath, strMPhotoFilePath);

                }
                catch (Exception e)
                {
                    // Any failure while reading, copying or resizing is only printed. The form
                    // keeps its previous image.
                    e.printStackTrace();
                }

            }
        }
        else
        {
            Toast.makeText(context, "Something went wrong! Please try again.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Remembers the path and loads it into the document view. A null path changes nothing.
     */
    public final void showSelectedImage(String imagePath)
    {
        if (imagePath != null)
        {
            this.selectedImagePath = imagePath;

            Glide.with(context)
                    .asDrawable()
                    .load(imagePath)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .listener(new RequestListener<Drawable>()
                    {
                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource)
                        {
                            return false;
                        }

                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource)
                        {
                            return false;
                        }
                    }).into(documentImageView);

                    System.out.println("selectedImagePath:" + imagePath);
        }
    }

    /**
     * Uploads the image file as the multipart field fileItem. When the reply is a success, it
     * passes every form value, plus the action string from the reply, to submitComplaint. No
     * upload is attempted without a network connection.
     */
    public final void uploadDocument(String mPhotoPath, final int complaintTypeId, final boolean isService, final int issueId, final int serviceId, final String transactionId, final String comments, final String paymentDate, final String paymentAdmin)
    {

        try
        {
            HashMap<String, String> headers = new HashMap<>();
            new PreferenceStore(context);
            headers.put("Authorization", "Bearer " + PreferenceStore.getUserToken());

            Log.e(TAG, "Used_file_to_upload: " + mPhotoPath);

            File uploadFile = new File(mPhotoPath);
            // File.length() returns 0 for a missing file rather than throwing, so a bad path shows
            // up as a zero size in the log.
            long filesize = uploadFile.length();
            Log.e(TAG, "uploadDocumentFile Length: " + filesize);

            String mURL = AppConstants.uploadDocumentUrl;
            Log.e(TAG, "mURL: " + mURL);

            if (NetworkUtils.isNetworkAvailable(context))
            {

                ApiClient api = new ApiClient();
                api.upload(mURL, uploadFile, filesize, "fileItem", headers, new ResponseListener()
                {
                    @Override
                    public void onSuccess(String strResponse)
                    {
                        Log.e("onSuccessResponse: ", strResponse);

                        // The action string from the upload reply becomes the documentId that
                        // submitComplaint parses as a number. The complaint is only submitted
                        // after a successful upload.
                        if (ResponseParser.isSuccessResponse(strResponse)){
                            String actionData = ResponseParser.getActionString(strResponse);
                            submitComplaint(complaintTypeId, isService, issueId, serviceId, transactionId, comments, paymentDate, paymentAdmin, actionData);
                        }
                        else
                        {
                            String errorMessage = ResponseParser.getErrorMessage(strResponse);

                            if (errorMessage != null)
                            {
                                // As elsewhere, a non-success reply with no parsable message shows
                                // no dialog.
                                AppUtils.showStatusDialog(AddComplaintActivity.this, "Error", errorMessage,  0);
                            }
                        }

                    }

                    @Override
                    public void onError(final String error)
                    {
                        Log.e(TAG, "onErrorResponse: " + error);

                        AppUtils.showStatusDialog(context, "Error", error,  0);
                    }
                });
            }
            else
            {
                AppUtils.showStatusDialog(this, "Network Error", "Please check your internet settings.", 0);
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
            AppUtils.showStatusDialog(this, "Error", e.toString(), 0);
        }
    }

    /**
     * Posts the complaint as JSON to raiseComplaintUrl while a progress dialog is shown. On
     * success it shows the result dialog and clears the form. paymentDate, strMerchantAdmin and
     * isService are accepted but not written into the body.
     */
    public final void submitComplaint(final int complaintTypeId, final boolean isService, final int issueId, final int serviceId, final String transactionId, final String comments, final String paymentDate, final String strMerchantAdmin, final String documentId)
    {

        // The progress dialog is dismissed on every exit path: both callbacks and the outer catch.
        final ProgressDialog dialog = new ProgressDialog(context, 0);
        dialog.setMessage("Processing...");
        dialog.show();

        try
        {
            new PreferenceStore(context);
            final HashMap<String, String> headers = new HashMap<>();
            headers.put("Authorization", "Bearer " + PreferenceStore.getUserToken());

            HashMap<String, String> params = new HashMap<>();

            String mRequestBody = "";

            try
            {
                JSONObject mJson = new JSONObject();
                // The document id is sent as a JSON number. For example, "42" is parsed to 42.0
                // and written as a double.
                mJson.put("document_id", Double.parseDouble(documentId));
                mJson.put("service_id", serviceId);
                mJson.put("transaction_id", transactionId);
                mJson.put("comments", comments);
                // Complaint type and issue are nested objects that each hold only their id, e.g.
                // {"complain_type_id":3}.
                mJson.put("complain_type", new JSONObject().put("complain_type_id", complaintTypeId));
                mJson.put("issue_type", new JSONObject().put("issue_id", issueId));
                mRequestBody = mJson.toString();
            }
            catch (Exception e)
            {
                // If any put fails, for example when documentId is not numeric, the body is reset
                // to empty and the POST is still sent with it.
                mRequestBody = "";
                e.printStackTrace();
            }

            Log.e(TAG, "mRequestBody: " + mRequestBody);

            String mURL = AppConstants.raiseComplaintUrl;

            ApiClient.request(context,
                    mURL,
                    Request.Method.POST,
                    mRequestBody,
                    params,
                    headers,
                    new ResponseListener()
                    {
                        @Override
                        public void onSuccess(String strResponse)
                        {

                            dialog.dismiss();

                            try
                            {
                                // A blank reply dismisses the dialog and shows nothing else.
                                if (strResponse != null && !strResponse.trim().isEmpty())
                                {

                                    Log.e("onSuccessResponse: ", strResponse);

                                    if (ResponseParser.isSuccessResponse(strResponse))
                                    {
                                        // The message parsed from the reply is passed to the
                                        // result dialog's OK listener rather than shown in the
                                        // dialog text.
                                        String message = ResponseParser.parseActionDataString(strResponse);

                                        showResultDialog(AddComplaintActivity.this, context, "Success", "Your complaint successfully registered with us.", 1, message);
                                        // The first child of the window's content view is the root
                                        // inflated by setContentView, so clearInputs works over
                                        // the whole form.
                                        ViewGroup contentView = findViewById(android.R.id.content);
                                        ViewGroup formRoot = (ViewGroup) contentView.getChildAt(0);
                                        AppUtils.clearInputs(formRoot);
                                    }
                                    else
                                    {
                                        String errorMessage = ResponseParser.getErrorMessage(strResponse);

                                        if (errorMessage != null)
                                        {
                                            AppUtils.showStatusDialog(context, "Error", errorMessage,  0);
                                        }
                                    }

                                }
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                                AppUtils.showStatusDialog(context, "Error", getResources().getString(R.string.something_wrong),  0);
                            }
                        }

                        @Override
                        public void onError(String errorMessage)
                        {
                            Log.e(TAG, "onErrorResponse: " + errorMessage);
                            dialog.dismiss();

                            if (errorMessage != null)
                            {
                                AppUtils.showStatusDialog(context, "Error", errorMessage,  0);
                            }
                        }
                    });
        }
        catch (Exception e)
        {
            dialog.dismiss();
            e.printStackTrace();
            AppUtils.showStatusDialog(context, "Error", getResources().getString(R.string.something_wrong),  0);
        }
    }

    /**
     * Builds a file for name inside baseDir. The name is reduced to its last path segment, and a
     * null name becomes the literal "null" through String.valueOf. An IOException is thrown if the
     * canonical result does not start with baseDir's canonical path plus a separator.
     */
    private static File resolveInDirectory(File baseDir, String name) throws IOException
    {
        File file = new File(baseDir, new File(String.valueOf(name)).getName());
        String basePath = baseDir.getCanonicalPath() + File.separator;
        // The trailing separator stops a sibling folder whose name merely starts with baseDir's
        // name from passing the prefix check.
        if (!file.getCanonicalPath().startsWith(basePath))
        {
            throw new IOException("Invalid file name: " + name);
        }
        return file;
    }

    /**
     * Copies input into file in 1024-byte chunks and always closes both streams. Errors are
     * printed instead of thrown, so a caller cannot tell a partial copy from a complete one.
     */
    public final void copyStream(InputStream input, File file)
    {
        OutputStream output = null;

        try
        {
            output = new FileOutputStream(file);

            byte[] buffer = new byte[1024]; // Adjust if you want
            int bytesRead;
            // read returns -1 at end of stream, which ends the loop. The > 0 test also stops on a
            // 0-byte read.
            while ((bytesRead = input.read(buffer)) > 0)
            {
                output.write(buffer, 0, bytesRead);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            try
            {
                if (output != null)
                {
                    output.close();
                }
                // The input is closed even when the output stream could not be opened, because
                // output stays null in that case.
                input.close();
            }
            catch (IOException ex)
            {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Static so it can be called from the upload callbacks. Status 0, 1 and 2 pick the sad, happy
     * and warning icons; any other value leaves the icon unset. The dialog cannot be cancelled, so
     * it closes only through the Okay button's listener, which also receives the activity and
     * message.
     */
    public static void showResultDialog(final AddComplaintActivity mAddComplaintActivity, Context context, String title, String description, int status, String message) {


        LayoutInflater inflater = LayoutInflater.from(context);
        View myAlertView = inflater.inflate(R.layout.transaction_status_dialog, null);

        TextView tvDialogTitle = myAlertView.findViewById(R.id.tvDialogTitle);
        TextView tvDialogDesc = myAlertView.findViewById(R.id.tvDialogDesc);
        ImageView imgStatusIcon = myAlertView.findViewById(R.id.imgStatusIcon);
        Button dialogHomeBtn = myAlertView.findViewById(R.id.btnHome);
        dialogHomeBtn.setText("Okay");

        switch (status) {
            case 0:
                imgStatusIcon.setImageResource(R.drawable.ic_sad_face);
                break;
            case 1:
                imgStatusIcon.setImageResource(R.drawable.ic_happy_face);
                break;
            case 2:
                imgStatusIcon.setImageResource(R.drawable.ic_warning_face);
                break;
            default: {
                break;
            }
        }

        AlertDialog.Builder successDialogBuilder= new AlertDialog.Builder(context);

        successDialogBuilder.setView(myAlertView);
        successDialogBuilder.setCancelable(false);

        AlertDialog alertDialog;
        alertDialog = successDialogBuilder.create();

        // The window background is made transparent so only the inflated layout's own background
        // shows around the content.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();
        // The texts are set after show(). This still works because the views belong to the
        // inflated layout held here.
        tvDialogTitle.setText(title);

        tvDialogDesc.setText(description);
        dialogHomeBtn.setOnClickListener(new ComplaintDialogOkListener(mAddComplaintActivity, alertDialog, message));
    }

    /**
     * Runs after a picker dialog is opened from one of the form fields: the soft keyboard is
     * hidden so it does not cover the dialog.
     */
    public final void updateUi() {
        View focus = getCurrentFocus();
        if (focus != null) {
            AppUtils.hideKeyboard(this, focus);
        }
    }
}
