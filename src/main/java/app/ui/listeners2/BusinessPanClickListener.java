/*
 * Handles a tap on the business PAN control. It logs the chosen file path held by the fragment,
 * then hands that path to the fragment's static upload routine, or shows a short toast when no
 * file has been picked.
 */
package app.ui.listeners2;

import android.view.View;
import android.widget.Toast;

import app.ui.util.UiHelper;

public class BusinessPanClickListener implements View.OnClickListener {

    public final BusinessDetailFragment screen;

    public BusinessPanClickListener(BusinessDetailFragment screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(final View view) {
        UiHelper.appendAndPrint(UiHelper.appendToNewBuilder(
                "stringImageBusinessPanPath:"), screen.panPath, System.out);
        // An empty panPath means nothing was selected; panPath must not be null, or this call
        // throws before either branch runs.
        if (!screen.panPath.equalsIgnoreCase("")) {
            // The value 3 is passed through to uploadFile unchanged.
            BusinessDetailFragment.uploadFile(this.screen, screen.panPath, 3);
        } else {
            Toast.makeText(screen.context, "Please select business pan", Toast.LENGTH_SHORT).show();
        }
    }
}
