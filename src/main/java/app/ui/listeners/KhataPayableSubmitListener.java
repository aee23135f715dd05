/*
 * Validates the new khata payable entry form on submit. When the form passes, it copies the field
 * values into the activity and calls KhataPayableNewEntryActivity.submitEntry. Which fields are
 * checked depends on transactionType, matched ignoring case: "Purchase" needs amount, service and
 * remark, and "Payment" needs amount, mode and remark. Checks run in order and stop at the first
 * failing field, which gets the error and the focus. Any other transaction type does nothing.
 */
package app.ui.listeners;

import android.view.View;

import in.lorvitor.app.activity.KhataPayableNewEntryActivity;

import app.response.AppUtils;
import app.ui.util.UiHelper;

public class KhataPayableSubmitListener implements View.OnClickListener {
    public final KhataPayableNewEntryActivity activity;

    public KhataPayableSubmitListener(KhataPayableNewEntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // This turns false at the first failed check, and the later fields are then not examined,
        // so each click shows only one error.
        boolean valid = true;

        if (activity.transactionType.equalsIgnoreCase("Purchase")) {
            if (UiHelper.isTextEmptyRaw(activity.etAmount)) {
                activity.etAmount.setError("Please enter amount");
                activity.etAmount.requestFocus();
                valid = false;
            } else if (UiHelper.textAsDouble(activity.etAmount) == 0 || UiHelper.textAsDouble(activity.etAmount) == 0) {
                activity.etAmount.setError("Please enter valid amount");
                activity.etAmount.requestFocus();
                valid = false;
            } else {
                // Only a field that passed has its error cleared here; fields after the first
                // failure keep any error from an earlier click.
                activity.etAmount.setError(null);

                if (UiHelper.isTextEmptyRaw(activity.etProducts)) {
                    activity.etProducts.setError("Please enter service");
                    activity.etProducts.requestFocus();
                    valid = false;
                } else if (UiHelper.textLength(activity.etProducts) < 3) {
                    activity.etProducts.setError("Service should contain minimum 3 letters");
                    activity.etProducts.requestFocus();
                    valid = false;
                } else {
                    activity.etProducts.setError(null);

                    if (UiHelper.isTextEmptyRaw(activity.etRemark)) {
                        activity.etRemark.setError("Please enter remark");
                        activity.etRemark.requestFocus();
                        valid = false;
                    }
                }
            }

            if (valid) {
                activity.amount = activity.etAmount.getText().toString();
                activity.service = activity.etProducts.getText().toString();
                activity.remark = activity.etRemark.getText().toString();
                // Both dates are read trimmed and converted by AppUtils.formatDdMmmToDashYmd; the
                // due date comes from etDueDate.
                activity.txnDate = AppUtils.formatDdMmmToDashYmd(activity.etTxnDate.getText().toString().trim());
                activity.date = AppUtils.formatDdMmmToDashYmd(activity.etDueDate.getText().toString().trim());
                // A purchase sends an empty transaction ID and an empty mode.
                activity.transactionId = "";
                activity.mode = "";

                // The activity's fields are set first and then passed to submitEntry, so they also
                // keep the last submitted values.
                KhataPayableNewEntryActivity.submitEntry(activity, activity.transactionType, activity.khataAccountId, activity.txnDate, activity.date, activity.amount, activity.service, activity.mode, activity.transactionId, activity.remark);
            }
        } else if (activity.transactionType.equalsIgnoreCase("Payment")) {
            if (UiHelper.isTextEmptyRaw(activity.etAmount)) {
                activity.etAmount.setError("Please enter amount");
                activity.etAmount.requestFocus();
                valid = false;
            } else if (UiHelper.textAsDouble(activity.etAmount) == 0 || UiHelper.textAsDouble(activity.etAmount) == 0) {
                activity.etAmount.setError("Please enter valid amount");
                activity.etAmount.requestFocus();
                valid = false;
            } else {
                activity.etAmount.setError(null);

                // For a payment, the mode field takes the place of the service field, with the
                // same empty and minimum-3 checks.
                if (UiHelper.isTextEmptyRaw(activity.etMode)) {
                    activity.etMode.setError("Please enter mode");
                    activity.etMode.requestFocus();
                    valid = false;
                } else if (UiHelper.textLength(activity.etMode) < 3) {
                    activity.etMode.setError("Mode should contain minimum 3 letters");
                    activity.etMode.requestFocus();
                    valid = false;
                } else {
                    activity.etMode.setError(null);

                    if (UiHelper.isTextEmptyRaw(activity.etRemark)) {
                        activity.etRemark.setError("Please enter remark");
                        activity.etRemark.requestFocus();
                        valid = false;
                    }
                }
            }

            if (valid) {
                activity.amount = activity.etAmount.getText().toString();
                activity.mode = activity.etMode.getText().toString();
                activity.remark = activity.etRemark.getText().toString();
                // The transaction ID is sent as typed; it is not validated and may be empty.
                activity.transactionId = activity.etTransactionId.getText().toString();
                activity.txnDate = AppUtils.formatDdMmmToDashYmd(activity.etTxnDate.getText().toString().trim());
                // A payment has no due-date field, so today's date from AppUtils.todayDdMmmYyyy is
                // converted the same way and sent as the date.
                activity.date = AppUtils.formatDdMmmToDashYmd(AppUtils.todayDdMmmYyyy());
                activity.service = "";

                KhataPayableNewEntryActivity.submitEntry(activity, activity.transactionType, activity.khataAccountId, activity.txnDate, activity.date, activity.amount, activity.service, activity.mode, activity.transactionId, activity.remark);
            }
        }
    }
}
