/*
 * Drives the KYC upload list: onCreate reads the user and the rejection flag from the arguments,
 * onCreateView builds the list and fires the document fetch, and each tap opens a file picker
 * whose result returns through onActivityResult. The tapped row's index travels inside the request
 * code, so the picked file is copied into the cache and uploaded for that same row. The static
 * helpers take the fragment and hand it to the response listeners, which share its list, progress
 * bar and context. Views must exist before loadDocuments or uploadDocument run, since both show
 * the progress bar first.
 */
package app.ui.listeners2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;

import app.AppConstants;
import app.adapter.DocumentAdapter;
import app.model.B2BUser;
import app.model.KycDocument;
import app.response.ApiClient;
import app.response.ItemClickSupport;
import app.response.PreferenceStore;

import in.co.gurupay.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * KYC document step of sign-up (processes 9 and 12). It lists the documents the server asks for
 * (KycDocResponseListener; after a rejection only "enabled" or "pending" ones); tapping a document
 * picks a file and uploads it (UploadResponseCallback2), and once all are uploaded the flow moves
 * to the next step.
 */
public class RegistrationSuccessFragment extends Fragment {

    public static final String TAG = "REGISTRATION";
    /**
     * Picker request codes are this base plus the row index, so onActivityResult can subtract it
     * back: tapping row 3 sends 2003, which yields position 3.
     */
    public static final int PICK_DOCUMENT_BASE = 2000;
    /** Whether every listed document has been uploaded (set by UploadResponseCallback2). */
    public static boolean allUploaded = false;

    /**
     * Set in onAttach; it is passed to the adapter and used by the static request helpers.
     */
    public Context context;
    public B2BUser b2bUser = new B2BUser();
    public boolean isKycRejected = false;
    /** After a rejection only the documents still to be sent are listed. */
    public boolean filterActive = false;

    public ProgressBar progressBar;
    public RecyclerView documentRecycler;
    public DocumentAdapter documentAdapter;
    /**
     * The adapter is given this same list object, and rows are addressed by their position in it
     * for both picking and uploading.
     */
    public ArrayList<KycDocument> documentList = new ArrayList<>();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // The user is replaced only when the key holds a non-null parcel, so a missing entry
            // keeps the empty default B2BUser.
            if (args.containsKey("B2BUser") && args.getParcelable("B2BUser") != null) {
                b2bUser = args.getParcelable("B2BUser");
            }
            if (args.containsKey("isKycRejected")) {
                isKycRejected = args.getBoolean("isKycRejected");
            }
        }
        // Filtering is on exactly when the KYC was rejected; a missing flag leaves both false.
        filterActive = isKycRejected;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_registration_success, container, false);
        progressBar = view.findViewById(R.id.pbProgress);
        documentRecycler = view.findViewById(R.id.rvDocuments);
        documentRecycler.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        documentAdapter = new DocumentAdapter(context, documentList);
        documentRecycler.setAdapter(documentAdapter);
        ItemClickSupport.addTo(documentRecycler).listener = new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recycler, int position, View v) {
                // The row is marked before the picker opens, and the mark stays even if the picker
                // is cancelled.
                documentList.get(position).selected = true;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(Intent.createChooser(intent, "Select document"), PICK_DOCUMENT_BASE + position);
            }
        };
        // Runs after progressBar is bound, because loadDocuments shows it straight away.
        loadDocuments(this);
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A code from any other request gives an index outside the list, e.g. 1999 gives -1, fails
        // the range check below and is ignored.
        int position = requestCode - PICK_DOCUMENT_BASE;
        if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null
                && position >= 0 && position < documentList.size()) {
            try {
                File file = copyToCache(context, data.getData(), "kyc_document_" + position);
                uploadDocument(this, position, file);
            } catch (Exception e) {
                // A failed copy is only logged, and no upload is started for that row.
                e.printStackTrace();
            }
        }
    }

    /** Asks for the KYC documents of the signed-up user; the reply goes to KycDocResponseListener. */
    public static void loadDocuments(RegistrationSuccessFragment fragment) {
        try {
            fragment.progressBar.setVisibility(View.VISIBLE);
            new PreferenceStore(fragment.context);
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Authorization", "Bearer " + PreferenceStore.getUserToken());
            HashMap<String, String> params = new HashMap<>();
            String mURL = AppConstants.documentFetchUrl;
            Log.e(TAG, "mURL: " + mURL);
            ApiClient.request(fragment.context, mURL, Request.Method.GET, "", params, headers, new KycDocResponseListener(fragment));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uploads the file for the document at position (its type id goes in the query); the reply goes
     * to UploadResponseCallback2 for that position.
     */
    public static void uploadDocument(RegistrationSuccessFragment fragment, int position, File file) {
        fragment.progressBar.setVisibility(View.VISIBLE);
        new PreferenceStore(fragment.context);
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + PreferenceStore.getUserToken());
        // The row's type id goes into the query as is, e.g. type 5 gives
        // documentUploadUrl?document_type_id=5.
        String mURL = AppConstants.documentUploadUrl + "?document_type_id=" + fragment.documentList.get(position).documentTypeId;
        Log.e(TAG, "mURL: " + mURL);
        // The file is sent as the part named fileItem with its byte length, and the callback gets
        // the row index so the reply can be matched to that row.
        new ApiClient().upload(mURL, file, file.length(), "fileItem", headers, new UploadResponseCallback2(fragment, position));
    }

    /** Copies the picked content into the app's cache, keeping the picked file's name when known. */
    public static File copyToCache(Context context, Uri uri, String fallbackName) throws Exception {
        String name = fallbackName;
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        if (cursor != null) {
            try {
                int index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                // A missing name column, an empty cursor or a null name keeps the fallback, such
                // as kyc_document_3.
                if (index >= 0 && cursor.moveToFirst() && cursor.getString(index) != null) {
                    // Only the last path segment is kept, so a display name like a/b.jpg becomes
                    // b.jpg and the copy lands directly in the cache directory.
                    name = new File(cursor.getString(index)).getName();
                }
            } finally {
                // Closed in finally, so the cursor is released even when reading the name throws.
                cursor.close();
            }
        }
        // A cached file with the same name is overwritten, because FileOutputStream truncates it.
        File file = new File(context.getCacheDir(), name);
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            // Copies in 8 KB chunks until read returns -1 at the end of the stream; the try block
            // closes both streams, and errors propagate to the caller.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
        return file;
    }
}
