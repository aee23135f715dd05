package app.ui.listeners;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import in.lorvitor.app.activity.KhataReceivableNewEntryActivity;

/**
 * Switches the visible fields to match the checked type. Sale shows service and due date; Receipt
 * shows mode and transaction id.
 */
public class KhataReceivableRadioListener implements RadioGroup.OnCheckedChangeListener {
    public final KhataReceivableNewEntryActivity activity;

    public KhataReceivableRadioListener(KhataReceivableNewEntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The checked id is read from paymentModeGroup rather than from the checkedId argument.
        int selected = activity.paymentModeGroup.getCheckedRadioButtonId();
        RadioButton radioButton = (RadioButton) activity.findViewById(selected);
        activity.service = radioButton.getText().toString();

        // The button's label becomes both service and transactionType. Only "Sale" or "Receipt",
        // in any case, changes the layouts; any other label leaves them unchanged.
        activity.transactionType = activity.service;
        if (activity.transactionType.equalsIgnoreCase("Sale")) {
            activity.modeLayout.setVisibility(View.GONE);
            activity.transactionIdLayout.setVisibility(View.GONE);
            activity.serviceLayout.setVisibility(View.VISIBLE);
            activity.dueDateLayout.setVisibility(View.VISIBLE);
        } else if (activity.transactionType.equalsIgnoreCase("Receipt")) {
            activity.modeLayout.setVisibility(View.VISIBLE);
            activity.transactionIdLayout.setVisibility(View.VISIBLE);
            activity.serviceLayout.setVisibility(View.GONE);
            activity.dueDateLayout.setVisibility(View.GONE);
        }
    }
}
