/*
 * On click, dismisses the given dialog and then finishes the activity that hosts
 * StepThreeFragment.
 */
package app.ui.listeners2;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

public final class DismissAndFinishClickListener implements View.OnClickListener {
    public final StepThreeFragment owner;
    public final AlertDialog dialog;

    public DismissAndFinishClickListener(StepThreeFragment stepThreeFragment, AlertDialog alertDialog) {
        this.owner = stepThreeFragment;
        this.dialog = alertDialog;
    }

    @Override
    public final void onClick(View v) {
        StepThreeFragment stepThreeFragment = owner;
        AlertDialog alertDialog = this.dialog;
        // The dialog is dismissed before the activity finishes, so it is closed first rather than
        // left to the activity's teardown.
        alertDialog.dismiss();

        stepThreeFragment.getActivity().finish();
    }
}
