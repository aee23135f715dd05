/*
 * Singleton, created when LogFileHolder is first used, that names a per-day log file under DSLogs
 * on external storage from the date, device brand and model. The constructor creates the directory
 * and file only when the parent directory is missing. If creating the file throws, logFile stays
 * null; otherwise it points to the file. deleteRecursive walks a directory tree depth-first and
 * returns false as soon as a child call does.
 */
package app.bluetooth;

import android.os.Build;
import android.os.Environment;

import app.ui.util.UiHelper;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LogFile {

    public static class LogFileHolder {
        public static LogFile instance = new LogFile();
    }

    public File logFile;

    private LogFile() {
        logFile = null;
        String strType = Build.MODEL;
        String brand = Build.BRAND;
        Date date = new Date();
        String strFile = UiHelper.appendThree(UiHelper.concatFiveStrings("ds_log", "_", new SimpleDateFormat("yyyy_MM_dd").format(date), "_", brand), "_", strType, ".txt");
        logFile = null;
        File myFile = new File(Environment.getExternalStorageDirectory(), UiHelper.concatTwoStrings("/DSLogs/", strFile));
        deleteRecursive(new File("/DSLogs/"));
        if (!myFile.getParentFile().exists() && !myFile.exists()) {
            myFile.getParentFile().mkdirs();
            try {
                myFile.createNewFile();
            } catch (IOException e) {
                return;
            }
        }
        myFile.getAbsolutePath();
        logFile = myFile;
    }

    public final boolean deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory()) {
            String[] children = fileOrDirectory.list();
            for (int i = 0; i < children.length; i++) {
                if (!deleteRecursive(new File(fileOrDirectory, children[i]))) {
                    return false;
                }
            }
        }
        return true;
    }

}
