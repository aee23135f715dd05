package app.storage;

import android.os.Environment;

import java.io.File;

/**
 * Paths of files the app saves on external storage.
 */
public class FileNameHelper {

    /** Path of file name inside folder on external storage; the folder is created when missing. */
    public static String buildFilePath(String folder, String name) {
        File dir = new File(Environment.getExternalStorageDirectory(), folder);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, name).getPath();
    }
}
