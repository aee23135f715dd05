/*
 * Click handler that closes the AlertDialog passed to its constructor each time the view it is set
 * on is clicked.
 */
package app.aeps.util;

import android.view.View;

//dismisses the dialog when clicked
public final class DismissClickListener implements View.OnClickListener{
    public final androidx.appcompat.app.AlertDialog dialog;

    public DismissClickListener(androidx.appcompat.app.AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
