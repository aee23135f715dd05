package app.ui.listeners2;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * Closes the OTP sheet it is attached to (the "Cancel" text of an OTP bottom sheet).
 */
public class CancelClickListener implements View.OnClickListener {

    public final BottomSheetDialogFragment sheet;

    public CancelClickListener(BottomSheetDialogFragment sheet) {
        this.sheet = sheet;
    }

    @Override
    public void onClick(View v) {
        sheet.dismiss();
    }
}
