/*
 * Opens CustomScannerActivity from AepsMainFragment when the view is clicked.
 */
package app.aeps.ui;

import android.content.Intent;
import android.view.View;

import in.lorvitor.app.aeps.zxing.CustomScannerActivity;

public final class ScannerLaunchListener implements View.OnClickListener {

    public final AepsMainFragment form;

    public ScannerLaunchListener(AepsMainFragment form) {
        this.form = form;
    }

    @Override
    public final void onClick(View view) {


        Intent intent = new Intent(form.activity, CustomScannerActivity.class);
        // The fragment's onActivityResult receives the scan result with request code 911, so that
        // value is what tells this result apart.
        form.startActivityForResult(intent, 911);

    }
}
