package app.ui.listeners2;

import android.view.View;
import android.widget.Toast;

import app.ui.util.UiHelper;

/**
 * Click handler that uploads the GST certificate image picked on the detail screen, or asks the user to
 * pick one first.
 */
public class UploadGstnClickListener implements View.OnClickListener {

    public final BusinessDetailFragment screen;

    public UploadGstnClickListener(BusinessDetailFragment screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(final View view) {
        UiHelper.appendAndPrint(UiHelper.appendToNewBuilder(
                "stringImageGstPath:"), screen.gstPath, System.out);
        // An empty path means nothing was selected yet; this compares equal to "" ignoring case,
        // which behaves like an empty check.
        if (!screen.gstPath.equalsIgnoreCase("")) {
            // The value 2 is passed through to uploadFile unchanged.
            BusinessDetailFragment.uploadFile(this.screen, screen.gstPath, 2);
        } else {
            Toast.makeText(screen.context, "Please select gst certificate", Toast.LENGTH_SHORT).show();
        }
    }
}
