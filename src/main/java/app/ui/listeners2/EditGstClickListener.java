package app.ui.listeners2;

import android.view.View;

/**
 * Makes the GST number field editable and swaps the Edit button for Save.
 */
public class EditGstClickListener implements View.OnClickListener {
    public final BusinessDetailFragment fragment;

    public EditGstClickListener(BusinessDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.gstNo.setEnabled(true);
        fragment.gstNo.requestFocus();
        fragment.editGstButton.setVisibility(View.GONE);
        fragment.saveGstButton.setVisibility(View.VISIBLE);
    }
}
