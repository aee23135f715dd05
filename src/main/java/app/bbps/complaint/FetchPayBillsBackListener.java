/*
 * Click handler that finishes the BBPSFetchPayBills activity it was given, without setting a
 * result, which returns the user to the previous screen.
 */
package app.bbps.complaint;

import android.view.View;

import in.lorvitor.app.bbps.activity.BBPSFetchPayBills;

public final class FetchPayBillsBackListener implements View.OnClickListener {
    public final BBPSFetchPayBills activity;
    public FetchPayBillsBackListener(BBPSFetchPayBills activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
