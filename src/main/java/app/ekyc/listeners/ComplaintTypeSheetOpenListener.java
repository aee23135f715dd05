package app.ekyc.listeners;

import android.os.Bundle;
import android.view.View;

import app.payment.link.ComplaintTypeSheet;
import app.ui.util.UiHelper;
import in.lorvitor.app.paymentacceptance.activity.RaiseComplaintScreen;

public final class ComplaintTypeSheetOpenListener implements View.OnClickListener {

    private final RaiseComplaintScreen screen;

    public ComplaintTypeSheetOpenListener(RaiseComplaintScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onClick(View v) {
        // Nothing opens until complaint types have loaded; a null or empty list returns at once.
        if (screen.complaintTypes == null || screen.complaintTypes.isEmpty()) {
            return;
        }
        // A new sheet is created per tap and kept in screen.typeSheet, replacing any earlier one.
        screen.typeSheet = new ComplaintTypeSheet();
        Bundle bundle = new Bundle();
        // Logs each complaint type name; the helper returns the next index
        for (int i = 0; i < screen.complaintTypes.size();
                i = UiHelper.appendLogAndSum(UiHelper.appendToNewBuilder("initView:getComplaintTypeName : "),
                        screen.complaintTypes.get(i).name, RaiseComplaintScreen.TAG, i, 1)) {
        }
        // The list is passed as a Serializable under "dataList", the key the sheet reads.
        bundle.putSerializable("dataList", screen.complaintTypes);
        screen.typeSheet.setArguments(bundle);
        screen.typeSheet.show(screen.getSupportFragmentManager(), RaiseComplaintScreen.TAG);
    }

}
