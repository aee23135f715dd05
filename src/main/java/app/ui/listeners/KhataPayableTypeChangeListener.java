/*
 * When the radio selection changes, reads the checked button's label into the activity's service
 * and transaction type. It then shows the fields for that type: product and due date for a
 * purchase, mode and transaction id for a payment.
 */
package app.ui.listeners;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import in.lorvitor.app.activity.KhataPayableNewEntryActivity;

/**
 * Switches between purchase and payment layout visibility.
 */
public class KhataPayableTypeChangeListener implements RadioGroup.OnCheckedChangeListener {

    public final KhataPayableNewEntryActivity activity;

    public KhataPayableTypeChangeListener(KhataPayableNewEntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The type comes from the label text, not from the checkedId argument, so the buttons must
        // read Purchase or Payment (in any case) for the layout to switch.
        activity.serviceType = ((RadioButton)
                activity.findViewById(activity.radioGroup.getCheckedRadioButtonId()))
                .getText().toString();
        activity.transactionType = activity.serviceType;
        // Any other label leaves all four fields with their current visibility.
        if (activity.transactionType.equalsIgnoreCase("Purchase")) {
            activity.tilMode.setVisibility(View.GONE);
            activity.tilTransactionId.setVisibility(View.GONE);
            activity.tilProducts.setVisibility(View.VISIBLE);
            activity.tilDueDate.setVisibility(View.VISIBLE);
        } else if (activity.transactionType.equalsIgnoreCase("Payment")) {
            activity.tilMode.setVisibility(View.VISIBLE);
            activity.tilTransactionId.setVisibility(View.VISIBLE);
            activity.tilProducts.setVisibility(View.GONE);
            activity.tilDueDate.setVisibility(View.GONE);
        }
    }
}
