/*
 * Handles the Yes answer of the screenshot complaint prompt. It closes the prompt and renames the
 * file at AppController.screenshotPath so that its base name holds no dots. It then opens
 * AddComplaintActivity with whichever path now points to the file. The method reads and writes
 * shared AppController state: dialogState is reset before the rename, and screenshotFlag is reset
 * only at the very end.
 */
package app.response;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import in.lorvitor.app.activity.AddComplaintActivity;
import in.lorvitor.app.utils.AppController;

import java.io.File;

public class ComplaintConfirmListener implements DialogInterface.OnClickListener {
    public final Context context;

    public ComplaintConfirmListener(Context context){
       this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        dialogInterface.dismiss();
        dialogInterface.cancel();
        // The prompt is closed, so the next screenshot may ask again (as the No answer allows).
        AppController.dialogState = 0;
        String path = AppController.screenshotPath;
        File screenshot = new File(path);
        String fileName = screenshot.getName();
        String originalName = screenshot.getName();
        System.out.println("FileName_fileName:" + fileName);

        // The extension keeps its leading dot, taken from the last dot: my.shot.png gives .png.
        // The name must contain a dot; otherwise lastIndexOf returns -1 and substring throws
        // StringIndexOutOfBoundsException.
        String extension = fileName.substring(fileName.lastIndexOf("."));
        System.out.println("FileName_extension:" + extension);
        // The base is stripped only when the first dot is past index 0. So my.shot.png becomes
        // my.shot, while .png stays .png and later turns into png.png.
        if (fileName.indexOf(".") > 0) {
            fileName = fileName.substring(0, fileName.lastIndexOf("."));
        }
        System.out.println("FileName_fileName_extension:" + fileName);
        // the screenshot is renamed so that its base name contains no dots
        String newFileName = fileName.replaceAll("\\.", "");
        System.out.println("FileName_fileName_new:" + newFileName);
        System.out.println("FileName_path:" + path);

        File dir = screenshot.getParentFile();
        System.out.println("FileName_dir:" + dir.toString());
        File newFile = new File(newFileName);
        // fileOne rebuilds the current location from the parent directory and the unchanged name.
        // fileTwo is the same directory with the dot-free base plus the extension, for example
        // my.shot.png to myshot.png.
        File fileOne = new File(dir, originalName);
        File fileTwo = new File(dir, newFileName + extension);
        // The new path below is sent only if the rename succeeded; otherwise the original path is sent.
        boolean isSuccess = fileOne.renameTo(fileTwo);
        System.out.println("FileName_success:" + (String.valueOf(isSuccess)));
        String strNewPath = isSuccess ? fileTwo.getPath() : fileOne.getPath();
        System.out.println("FileName_strNewPath:" + strNewPath);
        // The extras mark a plain complaint: an empty type, not a service, and not from the help
        // centre. The screenshot path goes under SCREENSHOT_PATH.
        Intent intent = new Intent(context, AddComplaintActivity.class);
        Bundle extras = new Bundle();
        extras.putString("complaintType", "");
        extras.putBoolean("isService", false);
        extras.putBoolean("IS_HELP_CENTER", false);
        extras.putString("SCREENSHOT_PATH", strNewPath);
        intent.putExtras(extras);
        context.startActivity(intent);
        AppController.screenshotFlag = 0;

    }
}
