/*
 * Handles the reply to a status-options request for SavingAccountReportFragment. On a success
 * response it replaces the fragment's statuses list with the parsed options, adds one chip per
 * status to statusChips and checks the first chip. Each chip's view id is its status id parsed as
 * an integer, which is what lets check() select it.
 */
package app.ui.listeners2;

import android.util.Log;
import android.util.TypedValue;

import app.response.ResponseListener;
import app.response.ResponseParser;

import com.google.android.material.chip.ChipDrawable;

import com.google.android.material.chip.Chip;

import in.co.gurupay.R;

public class ChipsResponseListener implements ResponseListener
{

    private final SavingAccountReportFragment fragment;

    public ChipsResponseListener(SavingAccountReportFragment savingAccountReportFragment) {
        this.fragment = savingAccountReportFragment;
    }

    @Override
    public void onSuccess(String response) {
        if (response != null) {
            try {
                Log.e("onSuccessResponse: ", response);

                // Responses that ResponseParser does not report as success are ignored.
                if (ResponseParser.isSuccessResponse(response)) {

                    fragment.statuses.clear();

                    fragment.statuses = ResponseParser.parseStatusOptions(response.trim());
                    for (int i = 0; i < fragment.statuses.size(); i++)
                    {
                        Chip chip = new Chip(fragment.getActivity(), null);
                        chip.setChipDrawable(ChipDrawable.createFromResource(fragment.getActivity(), R.xml.my_chip));
                        // Converts 10 dp to pixels for this screen; for example, 10 dp is 20 px at
                        // density 2.0.
                        int paddingDp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, fragment.getResources().getDisplayMetrics());
                        chip.setPadding(paddingDp, paddingDp, paddingDp, paddingDp);
                        chip.setText(fragment.statuses.get(i).name);
                        chip.setId(Integer.parseInt(fragment.statuses.get(i).id));
                        fragment.statusChips.addView(chip);
                    }
                    // An empty status list or a non-numeric id throws here or in the loop. The
                    // catch below only prints the trace and leaves any chips already added.
                    fragment.statusChips.check(Integer.parseInt(fragment.statuses.get(0).id));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onError(String error) {
    }
}
