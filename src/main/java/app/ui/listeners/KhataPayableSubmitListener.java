package app.ui.listeners;

import android.view.View;

import in.lorvitor.app.activity.KhataPayableNewEntryActivity;

import app.response.AppUtils;
import app.ui.util.UiHelper;

/**
 * Validates and submits a payable entry. The type must be "Purchase" or "Payment" in any case; any
 * other type does nothing.
 */
public class KhataPayableSubmitListener implements View.OnClickListener {
    public final KhataPayableNewEntryActivity activity;

    public KhataPayableSubmitListener(KhataPayableNewEntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        boolean valid = true;

        // Fields are checked in order: amount, then service, then remark. The later checks sit
        // inside else branches, so only the first failing field gets an error and focus.
        if (activity.transactionType.equalsIgnoreCase("Purchase")) {
            if (UiHelper.isTextEmptyRaw(activity.amountInput)) {
                activity.amountInput.setError("Please enter amount");
                activity.amountInput.requestFocus();
                valid = false;
            } else if (UiHelper.textAsDouble(activity.amountInput) == 0 || UiHelper.textAsDouble(activity.amountInput) == 0) {
                activity.amountInput.setError("Please enter valid amount");
                activity.amountInput.requestFocus();
                valid = false;
            } else {
                activity.amountInput.setError(null);

                if (UiHelper.isTextEmptyRaw(activity.serviceInput)) {
                    activity.serviceInput.setError("Please enter service");
                    activity.serviceInput.requestFocus();
                    valid = false;
                } else if (UiHelper.textLength(activity.serviceInput) < 3) {
                    activity.serviceInput.setError("Service should contain minimum 3 letters");
                    activity.serviceInput.requestFocus();
                    valid = false;
                } else {
                    activity.serviceInput.setError(null);

                    if (UiHelper.isTextEmptyRaw(activity.remarkInput)) {
                        activity.remarkInput.setError("Please enter remark");
                        activity.remarkInput.requestFocus();
                        valid = false;
                    }
                }
            }

            if (valid) {
                // For Purchase, serviceInput's text goes into mode, and transactionId and service
                // are sent empty.
                activity.amount = activity.amountInput.getText().toString();
                activity.mode = activity.serviceInput.getText().toString();
                activity.remark = activity.remarkInput.getText().toString();
                // Both date fields are trimmed before formatDdMmmToDashYmd converts them.
                activity.txnDate = AppUtils.formatDdMmmToDashYmd(activity.txnDateInput.getText().toString().trim());
                activity.dueDate = AppUtils.formatDdMmmToDashYmd(activity.dueDateInput.getText().toString().trim());
                activity.transactionId = "";
                activity.service = "";

                KhataPayableNewEntryActivity.submitEntry(activity, activity.khataAccountId, activity.transactionType, activity.amount, activity.mode, activity.transactionId, activity.txnDate, activity.dueDate, activity.remark, activity.service);
            }
        } else if (activity.transactionType.equalsIgnoreCase("Payment")) {
            if (UiHelper.isTextEmptyRaw(activity.amountInput)) {
                activity.amountInput.setError("Please enter amount");
                activity.amountInput.requestFocus();
                valid = false;
            } else if (UiHelper.textAsDouble(activity.amountInput) == 0 || UiHelper.textAsDouble(activity.amountInput) == 0) {
                activity.amountInput.setError("Please enter valid amount");
                activity.amountInput.requestFocus();
                valid = false;
            } else {
                activity.amountInput.setError(null);

                if (UiHelper.isTextEmptyRaw(activity.modeInput)) {
                    activity.modeInput.setError("Please enter mode");
                    activity.modeInput.requestFocus();
                    valid = false;
                } else if (UiHelper.textLength(activity.modeInput) < 3) {
                    activity.modeInput.setError("Mode should contain minimum 3 letters");
                    activity.modeInput.requestFocus();
                    valid = false;
                } else {
                    activity.modeInput.setError(null);

                    if (UiHelper.isTextEmptyRaw(activity.remarkInput)) {
                        activity.remarkInput.setError("Please enter remark");
                        activity.remarkInput.requestFocus();
                        valid = false;
                    }
                }
            }

            if (valid) {
                activity.amount = activity.amountInput.getText().toString();
                // For Payment, modeInput's text goes into transactionId and transactionIdInput's
                // text into service, with mode sent empty. submitEntry receives the values in this
                // placement.
                activity.transactionId = activity.modeInput.getText().toString();
                activity.remark = activity.remarkInput.getText().toString();
                // transactionIdInput is not validated, so it may be empty.
                activity.service = activity.transactionIdInput.getText().toString();
                activity.txnDate = AppUtils.formatDdMmmToDashYmd(activity.txnDateInput.getText().toString().trim());
                // Payment reads no due-date field; today's date is sent as the due date.
                activity.dueDate = AppUtils.formatDdMmmToDashYmd(AppUtils.todayDdMmmYyyy());
                activity.mode = "";

                KhataPayableNewEntryActivity.submitEntry(activity, activity.khataAccountId, activity.transactionType, activity.amount, activity.mode, activity.transactionId, activity.txnDate, activity.dueDate, activity.remark, activity.service);
            }
        }
    }
}
