package app.ekyc.listeners;

import android.os.Bundle;
import android.view.View;

import app.payment.link.ComplaintDataSheet;
import in.lorvitor.app.paymentacceptance.activity.RaiseComplaintScreen;

public final class ComplaintDataSheetClickListener implements View.OnClickListener {

    private final RaiseComplaintScreen screen;

    public ComplaintDataSheetClickListener(RaiseComplaintScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onClick(View v) {
        screen.buildDataList();
        screen.dataSheet = new ComplaintDataSheet();
        Bundle bundle = new Bundle();
        // The list is passed as a Serializable under "dataList". The sheet reads that key, and the
        // list type must stay serializable.
        bundle.putSerializable("dataList", screen.buildDataList());
        screen.dataSheet.setArguments(bundle);
        screen.dataSheet.show(screen.getSupportFragmentManager(), RaiseComplaintScreen.TAG);
    }

}
