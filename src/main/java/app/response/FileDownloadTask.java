/*
 * Downloads one file on a background thread into the app's external Documents folder, under a
 * given subfolder, while showing a horizontal progress dialog. onPreExecute creates the dialog,
 * doInBackground streams the bytes and publishes percentages as strings, onProgressUpdate parses
 * them into the dialog, and onPostExecute dismisses it and shows either the success view or the
 * error view. Success or failure reaches the UI thread only as the returned string, which is
 * compared against a fixed failure text.
 */
package app.response;

import android.app.ProgressDialog;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class FileDownloadTask extends AsyncTask {
    /**
     * Created in onPreExecute. onProgressUpdate and onPostExecute rely on it being set, so the
     * task must be started through execute.
     */
    public ProgressDialog progressDialog;

     public String subDirectory;
     public Context context;
     /**
      * Set in doInBackground from the last segment of the URL path.
      */
     public String fileName;
     public AppCompatImageView errorView;
     public AppCompatImageView successView;


     public FileDownloadTask(Context context, String subDirectory, AppCompatImageView errorView, AppCompatImageView
            successView) {
        this.context = context;
        this.subDirectory = subDirectory;
        this.errorView =  errorView;
        this.successView =  successView;
    }

    @Override
    public Object doInBackground(Object[] objects) {
        try {
            String output = "";
            // The argument array must be a String[] whose element 0 is the path. That path goes
            // through resolveUrl for the request, while the file name below is cut from the
            // unresolved string.
            URL url = new URL(app.AppConstants.resolveUrl(((String[]) objects)[0]));
            URLConnection urlConnection = url.openConnection();

            // This connection supplies only the content length; the bytes are read from a second
            // connection opened by openStream.
            urlConnection.connect();
            int fileLength = urlConnection.getContentLength();

            InputStream inputStream = new BufferedInputStream(url.openStream(), 8192);

            // Takes the text after the last '/'. With no slash, lastIndexOf gives -1 and the whole
            // string is used.
            fileName = (((String[]) objects)[0]).substring((((String[]) objects)[0]).lastIndexOf('/') + 1, (((String[]) objects)[0]).length());

            // find a place to put the file
            String extStorageDirectory;
            File documentsDir, targetDir;

            // Both branches end in the same app-specific Documents folder plus subDirectory; this
            // branch also creates the Documents folder itself first.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                extStorageDirectory = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath();
                documentsDir = new File(extStorageDirectory);
                 if (!documentsDir.exists()) {
                    documentsDir.mkdirs();
                }
                 targetDir = new File(documentsDir, this.subDirectory);
                System.out.println("dir_document:" + documentsDir.getPath().toString());
                System.out.println("dir_document_document:" + targetDir.getPath().toString());

            } else {
                targetDir = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath(), subDirectory);
                System.out.println("dir_document_document:" + targetDir.getPath().toString());
            }

            Log.d("TAG", "direcctory: : " + targetDir);

            // mkdirs also creates any missing parent folders.
            if (!targetDir.exists()) {
                targetDir.mkdirs();
            }


            File outputFile = new File(targetDir, fileName);

            OutputStream outputStream = new FileOutputStream(outputFile);
            Log.d("TAG", "output_file_Absolute_path: : " + outputFile.getAbsolutePath());


            byte data[] = new byte[1024];
            long total = 0;
            int count;

            while ((count = inputStream.read(data)) != -1) {
                total += count;

                // Progress is the share of the reported length, computed in long arithmetic; 512
                // of 2048 bytes publishes "25".
                publishProgress(new String[]{"" + (int) ((total * 100) / fileLength)}); // calls onProgressUpdate()
                Log.d("TAG", "Progress: " + (int) ((total * 100) / fileLength));

                outputStream.write(data, 0, count);
            }

            outputStream.flush();
            outputStream.close();
            inputStream.close();

            // Passes the new file to the media scanner, with a listener given this task.
            MediaScannerConnection.scanFile(context.getApplicationContext(),
                  new String[]{outputFile.getAbsolutePath()}, null, new MediaScanListener(this));

            output = "Downloaded at: " + targetDir + fileName;

            return output;
        } catch (Exception e) {
            Log.e("Error: ", e.getMessage());
        }

        // Any exception ends up here. onPostExecute treats exactly this text, ignoring case, as
        // failure.
        return ("Something went wrong");
    }


    @Override
    public void onPostExecute(Object result) {
        // The cast holds because both return paths of doInBackground return a String.
        if (!((String) result).equalsIgnoreCase("Something went wrong")) {
            errorView.setVisibility(View.GONE);
            successView.setVisibility(View.VISIBLE);
        } else {
            errorView.setVisibility(View.VISIBLE);
            successView.setVisibility(View.GONE);
        }

        progressDialog.dismiss();
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();

        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    public void onProgressUpdate(Object[] values) {
        // Parses back the string published by doInBackground.
        progressDialog.setProgress(Integer.parseInt((((String[]) values)[0])));
    }
}
