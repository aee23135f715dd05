/*
 * Fetches the owner's document into app-specific storage when tapped. The target path is the
 * external Documents directory, then subDirectory, then the last path segment of fileUrl. A
 * FileDownloadTask starts only when that file is not already present and a network is available.
 * Otherwise a toast reports that the file is already available or that there is no internet, and
 * any exception shows a generic failure toast.
 */
package app.ui.listeners2;

import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import app.api2.RequestPayloads;
import app.response.FileDownloadTask;

import in.co.gurupay.R;

import java.io.File;

public class DocumentOpenListener implements View.OnClickListener {
    private final DocumentViewerFragment owner;

    public DocumentOpenListener(DocumentViewerFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        try {
            String urlString = owner.fileUrl;
            Log.d("FILLL", urlString);
            // Everything after the last '/' becomes the file name, so a fileUrl ending in
            // /docs/a.pdf gives a.pdf. A URL with no '/' keeps the whole string.
            String filename = urlString.substring(urlString.lastIndexOf('/') + 1, urlString.length());
            File photoFile;
            Uri imageUri;
            // Both branches build the same path,
            // getExternalFilesDir(DIRECTORY_DOCUMENTS)/subDirectory/filename.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                photoFile = new File(owner.context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath(), owner.subDirectory + "/" + filename);
            } else {
                photoFile = new File(owner.context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath(), owner.subDirectory + "/" + filename);
            }

            System.out.println("file...:" + photoFile.toString());

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // getUriForFile throws IllegalArgumentException unless a FileProvider with
                // authority packageName + ".provider" covers this path. That exception lands in
                // the catch below and shows the failure toast.
                imageUri = FileProvider.getUriForFile(owner.context, owner.context.getPackageName() + ".provider", photoFile);
            } else {
                imageUri = FileProvider.getUriForFile(owner.context, owner.context.getPackageName() + ".provider", photoFile);
            }
            imageUri.toString();

            // The existence check means a file already on disk is never downloaded again by this
            // tap.
            if (!photoFile.exists()) {
                if (RequestPayloads.isNetworkAvailable(owner.context)) {
                    new FileDownloadTask(owner.context, owner.subDirectory,owner.errorView, owner.successView).execute(new String[]{owner.fileUrl});
                } else {
                    Toast.makeText(owner.context, owner.context.getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                }

            } else {
                Toast.makeText(owner.context, "File already available", Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(owner.context, "Something went wrong..Try later", Toast.LENGTH_SHORT).show();
        }
    }
}
