/*
 * A Runnable that builds and shows the Raise Complaint prompt on the given activity. Yes goes to
 * ComplaintConfirmListener, which renames the screenshot and opens the complaint form; No goes to
 * ResetDialogListener. AlertDialog.show must run on the UI thread, so run has to execute there.
 */
package app.response;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import in.lorvitor.app.utils.AppController;

public class ComplaintDialogTask  implements Runnable {

    public final Activity activity;

    public ComplaintDialogTask(AppController.ScreenshotListener listener, Activity activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        AlertDialog.Builder parameters = builder;
        parameters.setTitle("Raise Complaint");
        parameters.setMessage("Do you want to make the complaint by attaching this screenshot?");
        // The activity also serves as the Context from which ComplaintConfirmListener starts
        // AddComplaintActivity.
        DialogInterface.OnClickListener yesListener = new ComplaintConfirmListener(activity);
        parameters.setPositiveButton("Yes", yesListener);
        DialogInterface.OnClickListener noListener = new ResetDialogListener();
        parameters.setNegativeButton("No", noListener);
        builder.show();
    }
}
