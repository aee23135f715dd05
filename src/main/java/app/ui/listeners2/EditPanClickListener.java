package app.ui.listeners2;

import android.view.View;

/**
 * Makes the business PAN field editable and swaps the Edit button for Save.
 */
public class EditPanClickListener implements View.OnClickListener {
    public final BusinessDetailFragment fragment;

    public EditPanClickListener(BusinessDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.businessPan.setEnabled(true);
        fragment.businessPan.requestFocus();
        fragment.editPanButton.setVisibility(View.GONE);
        fragment.savePanButton.setVisibility(View.VISIBLE);
    }
}
