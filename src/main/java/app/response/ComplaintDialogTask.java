package app.response;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertController;
import androidx.appcompat.app.AlertDialog;

import in.lorvitor.app.utils.AppController;

/**
 * Asks whether to raise a complaint with the current screenshot. Building and showing the dialog
 * needs the UI thread and a live activity.
 */
public class ComplaintDialogTask  implements Runnable {

    public final Activity activity;

    public ComplaintDialogTask(AppController.ScreenshotListener listener, Activity activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // Writes the builder's AlertParams fields directly, not through the builder's setter
        // methods.
        AlertController.AlertParams parameters = builder.P;
        parameters.mTitle =  "Raise Complaint";
        parameters.mMessage = "Do you want to make the complaint by attaching this screenshot?";
        DialogInterface.OnClickListener yesListener = new ComplaintConfirmListener(activity);
        parameters.mPositiveButtonText = "Yes";
        parameters.mPositiveButtonListener = yesListener;
        // "No" goes to ResetDialogListener; "Yes" continues to the complaint screen.
        DialogInterface.OnClickListener noListener = new ResetDialogListener();
        parameters.mNegativeButtonText =  "No";
        parameters.mNegativeButtonListener = noListener;
        builder.show();
    }
}
