package app.ekyc.listeners;

import android.os.Bundle;
import android.view.View;

import app.payment.link.ComplaintTypeSheet;
import app.ui.util.UiHelper;
import in.lorvitor.app.paymentacceptance.activity.RaiseComplaintScreen;

public final class ComplaintTypeSheetClickListener implements View.OnClickListener {

    private final RaiseComplaintScreen screen;

    public ComplaintTypeSheetClickListener(RaiseComplaintScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onClick(View v) {
        // A null or empty type list opens nothing. The sheet needs the types that
        // ComplaintListCallback loads.
        if (screen.complaintTypes == null || screen.complaintTypes.isEmpty()) {
            return;
        }
        // Each tap creates a new sheet and stores it in screen.typeSheet, replacing any earlier
        // reference.
        screen.typeSheet = new ComplaintTypeSheet();
        Bundle bundle = new Bundle();
        // Logs each complaint type name; the helper returns the next index
        for (int i = 0; i < screen.complaintTypes.size();
                i = UiHelper.appendLogAndSum(UiHelper.appendToNewBuilder("initView:getComplaintTypeName : "),
                        screen.complaintTypes.get(i).name, RaiseComplaintScreen.TAG, i, 1)) {
        }
        // The screen's own list is passed under "dataList", so its type must stay Serializable.
        bundle.putSerializable("dataList", screen.complaintTypes);
        screen.typeSheet.setArguments(bundle);
        screen.typeSheet.show(screen.getSupportFragmentManager(), RaiseComplaintScreen.TAG);
    }

}
