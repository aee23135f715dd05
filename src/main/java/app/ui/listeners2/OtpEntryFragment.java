package app.ui.listeners2;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.facebook.shimmer.ShimmerFrameLayout;

/**
 * The same two-field form as FieldsScreen, as OtpFieldWatcher reaches it: the two fields are the
 * PIN and its confirmation, and the value held in pendingData goes with the submit.
 */
public class OtpEntryFragment extends FieldsScreen {
    public EditText pinField, confirmPinField;
    public View formLayout, inputLayout;
    public ShimmerFrameLayout progressView;
    public String pendingData = "";

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        pinField = firstField;
        confirmPinField = secondField;
        formLayout = contentLayout;
        inputLayout = errorLayout;
        progressView = shimmerLayout;
        pinField.addTextChangedListener(new OtpFieldWatcher(this));
        confirmPinField.addTextChangedListener(new OtpFieldWatcher(this));
    }

    public void submitRequest(String data) {
        pendingData = data;
        submitForm();
    }
}
