/*
 * Opens a document from the app's documents folder with an outside viewer app. The file name is
 * the part of the fragment's fileUrl after the last '/', and it is looked up under the fragment's
 * folderName. The file is exposed through a FileProvider content URI, and the MIME type comes from
 * its extension. A missing file, a missing viewer or any exception ends in a toast.
 */
package app.ui.listeners2;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;

public class DocumentOpenClickListener implements View.OnClickListener {
    
    /**
     * Supplies fileUrl, folderName, context and getFileExtension.
     */
    private final DocumentViewerFragment fragment;
    
    public DocumentOpenClickListener(DocumentViewerFragment documentViewerFragment) {
        fragment = documentViewerFragment;
    }
    
    @Override
    public void onClick(View view) {
        try {
            String url = fragment.fileUrl;
            Log.d("FILLL", url);
            // For "docs/report.pdf" this gives "report.pdf". With no '/', lastIndexOf is -1 and
            // the whole URL is used.
            String fileName = url.substring(url.lastIndexOf('/') + 1, url.length());
            Uri localUri;
            File localFile;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // Both API branches build the same path: external documents folder, then
                // folderName, then the file name.
                localFile = new File(fragment.context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath(), fragment.folderName + "/" + fileName);
            } else {
                localFile = new File(fragment.context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath(), fragment.folderName + "/" + fileName);
            }
            System.out.println("file...:" +localFile.toString());
            // The URI is built before the existence check. If the path is outside the provider's
            // configured folders, getUriForFile throws and the outer catch shows the toast.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                localUri = FileProvider.getUriForFile(fragment.context, fragment.context.getPackageName() + ".provider",
                        localFile);
            } else {
                localUri = FileProvider.getUriForFile(fragment.context,  fragment.context.getPackageName() + ".provider",
                        localFile);
                
            }
            // Only a file already present on the device is opened.
            if (localFile.exists()) {
                String filePath = localUri.toString();
                Intent fileIntent = new Intent(Intent.ACTION_VIEW);
                String fileExt = fragment.getFileExtension(filePath);
                // The extension is read from the content URI string. The PowerPoint test below
                // also matches any URI containing ".ppt".
                if (fileExt.equalsIgnoreCase("jpg") || fileExt.equalsIgnoreCase("png") || fileExt.equalsIgnoreCase("jpeg")) {
                    fileIntent.setDataAndType(Uri.parse(filePath), "image/*");
                } else if (fileExt.equalsIgnoreCase("pdf") || fileExt.equalsIgnoreCase("PDF")) {
                    fileIntent.setDataAndType(Uri.parse(filePath), "application/pdf");
                } else if (fileExt.equalsIgnoreCase("doc") || fileExt.equalsIgnoreCase("docx")) {
                    fileIntent.setDataAndType(Uri.parse(filePath), "application/msword");
                } else if (fileExt.equalsIgnoreCase("pptx") || fileExt.equalsIgnoreCase("ppt") || filePath.contains(".ppt") || filePath.contains(".pptx")) {
                    // Powerpoint file
                    fileIntent.setDataAndType(Uri.parse(filePath), "application/vnd.ms-powerpoint");
                } else if (fileExt.equalsIgnoreCase("xls") || fileExt.equals("xlsx")) {
                    // Excel file
                    fileIntent.setDataAndType(Uri.parse(filePath), "application/vnd.ms-excel");
                } else {
                    Toast.makeText(fragment.context, "No handler for this type of file.", Toast.LENGTH_LONG).show();
                }
                // The content URI is only usable by the receiving app with these grants.
                fileIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                try {
                    // Started from the fragment's context; a missing viewer is caught here and
                    // reported with a toast.
                    fragment.context.startActivity(fileIntent);
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(fragment.context, "No handler for this type of file.", Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(fragment.context, "Something went wrong..Try later", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(fragment.context, "Something went wrong..Try later", Toast.LENGTH_SHORT).show();
        }
    }
}
