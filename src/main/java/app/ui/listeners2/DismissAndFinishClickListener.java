package app.ui.listeners2;

import android.view.View;

import b.b.c.i_2;

/**
 * Closes the dialog and then finishes the hosting activity.
 */
public final class DismissAndFinishClickListener implements View.OnClickListener {
    public final StepThreeFragment owner;
    public final i_2 dialog;

    public DismissAndFinishClickListener(StepThreeFragment stepThreeFragment, i_2 alertDialog) {
        this.owner = stepThreeFragment;
        this.dialog = alertDialog;
    }

    @Override
    public final void onClick(View v) {
        StepThreeFragment stepThreeFragment = owner;
        i_2 alertDialog = this.dialog;
        // Dismissed first, so the dialog's window is not left attached to a finishing activity.
        alertDialog.dismiss();

        stepThreeFragment.getActivity().finish();
    }
}
