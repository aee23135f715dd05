package aeps.ui;

import android.content.Intent;
import android.view.View;

import in.lorvitor.app.aeps.zxing.CustomScannerActivity;

/**
 * The Aadhaar field's end icon: scans the Aadhaar QR code. The number comes back to the form's
 * onActivityResult under request code 911.
 */
public final class AadhaarEndIconClickListener implements View.OnClickListener {
    public final AadhaarPayFragment fragment;

    public AadhaarEndIconClickListener(AadhaarPayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.startActivityForResult(new Intent(fragment.context, CustomScannerActivity.class), 911);
    }
}
