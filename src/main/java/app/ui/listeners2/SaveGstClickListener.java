package app.ui.listeners2;

import android.view.View;

import app.ui.util.UiHelper;

/**
 * "Save" of the GST number on BusinessDetailFragment. An empty number or one that is not 15 characters long gets an error on
 * the field; otherwise the number is looked up (fetchGstDetails), and an unregistered one is stored
 * (GstFetchListener, then updateGst).
 */
public class SaveGstClickListener implements View.OnClickListener {

    public final BusinessDetailFragment fragment;

    public SaveGstClickListener(BusinessDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (UiHelper.isTextEmptyTrimmed(fragment.gstNo)) {
            fragment.gstNo.setError("Please enter gst number");
            return;
        }
        String gst = fragment.gstNo.getText().toString().trim();
        if (gst.length() != 15) {
            fragment.gstNo.setError("Please enter valid gst number");
            return;
        }
        fragment.gstNo.setError(null);
        BusinessDetailFragment.fetchGstDetails(fragment, gst);
    }
}
