package app.ui.listeners;

import android.view.View;

import app.response.AppUtils;
import app.ui.util.UiHelper;

import in.lorvitor.app.activity.KhataReceivableNewEntryActivity;

/**
 * Validates and submits a new khata entry. The fields checked and sent depend on whether
 * transactionType is Sale or Receipt, ignoring case; any other type makes the click do nothing.
 */
public class KhataReceivableSubmitListener implements View.OnClickListener {
    public final KhataReceivableNewEntryActivity activity;

    public KhataReceivableSubmitListener(KhataReceivableNewEntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        KhataReceivableNewEntryActivity activity = this.activity;
        if (activity.transactionType.equalsIgnoreCase("Sale")) {
            boolean isValid = true;
            // Checks run in order and stop at the first failing field, so each click sets only one
            // error and moves focus there.
            if (UiHelper.isTextEmptyRaw(activity.amountInput)) {
                activity.amountInput.setError("Please enter amount");
                activity.amountInput.requestFocus();
                isValid = false;
            } else if (UiHelper.textAsDouble(activity.amountInput) == 0.0d || UiHelper.textAsDouble(activity.amountInput) == 0.0d) {
                activity.amountInput.setError("Please enter valid amount");
                activity.amountInput.requestFocus();
                isValid = false;
            } else {
                activity.amountInput.setError(null);
                if (UiHelper.isTextEmptyRaw(activity.serviceInput)) {
                    activity.serviceInput.setError("Please enter service");
                    activity.serviceInput.requestFocus();
                    isValid = false;
                } else if (UiHelper.textLength(activity.serviceInput) < 3) {
                    activity.serviceInput.setError("Service should contain minimum 3 letters");
                    activity.serviceInput.requestFocus();
                    isValid = false;
                } else {
                    activity.serviceInput.setError(null);
                    if (UiHelper.isTextEmptyRaw(activity.remarkInput)) {
                        activity.remarkInput.setError("Please enter remark");
                        activity.remarkInput.requestFocus();
                        isValid = false;
                    }
                }
            }

            // The raw text is copied before submitting, so the amount is sent as the typed string,
            // not the parsed number.
            if (isValid) {
                activity.amount = activity.amountInput.getText().toString();
                activity.service = activity.serviceInput.getText().toString();
                activity.remark = activity.remarkInput.getText().toString();

                // Both dates are taken as shown in the inputs, trimmed, and reformatted by
                // AppUtils.formatDdMmmToDashYmd.
                activity.txnDate = AppUtils.formatDdMmmToDashYmd(
                        activity.txnDateInput.getText().toString().trim()
                );
                activity.dueDate = AppUtils.formatDdMmmToDashYmd(
                        activity.dueDateInput.getText().toString().trim()
                );

                // only receipt fields
                activity.mode = "";
                activity.transactionId = "";

                KhataReceivableNewEntryActivity.submitEntry(
                        activity,
                        activity.khataAccountId,
                        activity.transactionType,
                        activity.amount,
                        activity.service,
                        activity.mode,
                        activity.txnDate,
                        activity.dueDate,
                        activity.remark,
                        activity.transactionId
                );
            }

        } else if (activity.transactionType.equalsIgnoreCase("Receipt")) {
            // Receipt validation follows the Sale steps but checks mode in place of service.
            boolean isValid = true;
            if (UiHelper.isTextEmptyRaw(activity.amountInput)) {
                activity.amountInput.setError("Please enter amount");
                activity.amountInput.requestFocus();
                isValid = false;
            } else if (UiHelper.textAsDouble(activity.amountInput) == 0.0d || UiHelper.textAsDouble(activity.amountInput) == 0.0d) {
                activity.amountInput.setError("Please enter valid amount");
                activity.amountInput.requestFocus();
                isValid = false;
            } else {
                activity.amountInput.setError(null);
                if (UiHelper.isTextEmptyRaw(activity.modeInput)) {
                    activity.modeInput.setError("Please enter mode");
                    activity.modeInput.requestFocus();
                    isValid = false;
                } else if (UiHelper.textLength(activity.modeInput) < 3) {
                    activity.modeInput.setError("Mode should contain minimum 3 letters");
                    activity.modeInput.requestFocus();
                    isValid = false;
                } else {
                    activity.modeInput.setError(null);
                    if (UiHelper.isTextEmptyRaw(activity.remarkInput)) {
                        activity.remarkInput.setError("Please enter remark");
                        activity.remarkInput.requestFocus();
                        isValid = false;
                    }
                }
            }

            if (isValid) {
                activity.amount = activity.amountInput.getText().toString();
                activity.mode = activity.modeInput.getText().toString();
                activity.remark = activity.remarkInput.getText().toString();
                // The transaction id is sent as typed and is not validated, so it may be empty.
                activity.transactionId = activity.transactionIdInput.getText().toString();

                activity.txnDate = AppUtils.formatDdMmmToDashYmd(
                        activity.txnDateInput.getText().toString().trim()
                );

                // A receipt has no due date input, so today's date is sent, formatted the same way
                // as the transaction date.
                activity.dueDate = AppUtils.formatDdMmmToDashYmd(
                        AppUtils.todayDdMmmYyyy()
                );

                // Service belongs to Sale entries and is cleared so a receipt never carries one.
                activity.service = "";

                KhataReceivableNewEntryActivity.submitEntry(
                        activity,
                        activity.khataAccountId,
                        activity.transactionType,
                        activity.amount,
                        activity.service,
                        activity.mode,
                        activity.txnDate,
                        activity.dueDate,
                        activity.remark,
                        activity.transactionId
                );
            }
        }
    }
}
