/*
 * When the transaction-type radio selection changes, this stores the checked button's label as
 * both mService_s and mTransactionType_s and switches which entry fields are visible. "Sale" shows
 * the service and due-date layouts and hides mode and transaction ID, and "Receipt" does the
 * opposite. Labels are compared ignoring case, and any other label leaves visibility as it was.
 */
package app.ui.listeners;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import in.lorvitor.app.activity.KhataReceivableNewEntryActivity;

public class KhataReceivableRadioListener implements RadioGroup.OnCheckedChangeListener {
    public final KhataReceivableNewEntryActivity activity;

    public KhataReceivableRadioListener(KhataReceivableNewEntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The checked id is read from activity.mPaymentMode rather than from the group and
        // checkedId arguments.
        int selected = activity.mPaymentMode.getCheckedRadioButtonId();
        RadioButton radioButton = (RadioButton) activity.findViewById(selected);
        activity.mService_s = radioButton.getText().toString();

        activity.mTransactionType_s = activity.mService_s;
        if (activity.mTransactionType_s.equalsIgnoreCase("Sale")) {
            activity.mModeLayout.setVisibility(View.GONE);
            activity.mTransactionIdLayout.setVisibility(View.GONE);
            activity.mServiceLayout.setVisibility(View.VISIBLE);
            activity.mDueDateLayout.setVisibility(View.VISIBLE);
        } else if (activity.mTransactionType_s.equalsIgnoreCase("Receipt")) {
            activity.mModeLayout.setVisibility(View.VISIBLE);
            activity.mTransactionIdLayout.setVisibility(View.VISIBLE);
            activity.mServiceLayout.setVisibility(View.GONE);
            activity.mDueDateLayout.setVisibility(View.GONE);
        }
    }
}
