/*
 * Checks and submits a new khata entry when submit is clicked, branching on the activity's
 * transaction type. A Sale needs amount, service and remark, and a Receipt needs amount, mode and
 * remark. Checks stop at the first failing field, which gets the error message and focus. When all
 * checks pass, the field texts and formatted dates are copied into the activity's string fields
 * and passed to submitEntry, with the fields the other type uses set to empty.
 */
package app.ui.listeners;

import android.view.View;

import app.response.AppUtils;
import app.ui.util.UiHelper;

import in.lorvitor.app.activity.KhataReceivableNewEntryActivity;

public class KhataReceivableSubmitListener implements View.OnClickListener {
    public final KhataReceivableNewEntryActivity activity;

    public KhataReceivableSubmitListener(KhataReceivableNewEntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        KhataReceivableNewEntryActivity activity = this.activity;
        // The type is matched ignoring case, and a type that is neither Sale nor Receipt does
        // nothing.
        if (activity.mTransactionType_s.equalsIgnoreCase("Sale")) {
            // Each check runs only after the previous one passed, so a click puts at most one new
            // error on a field.
            boolean isValid = true;
            if (UiHelper.isTextEmptyRaw(activity.mAmount)) {
                activity.mAmount.setError("Please enter amount");
                activity.mAmount.requestFocus();
                isValid = false;
            } else if (UiHelper.textAsDouble(activity.mAmount) == 0.0d || UiHelper.textAsDouble(activity.mAmount) == 0.0d) {
                activity.mAmount.setError("Please enter valid amount");
                activity.mAmount.requestFocus();
                isValid = false;
            } else {
                // The error on each earlier field is cleared once it passes, so a corrected field
                // loses its old message.
                activity.mAmount.setError(null);
                if (UiHelper.isTextEmptyRaw(activity.mService)) {
                    activity.mService.setError("Please enter service");
                    activity.mService.requestFocus();
                    isValid = false;
                } else if (UiHelper.textLength(activity.mService) < 3) {
                    activity.mService.setError("Service should contain minimum 3 letters");
                    activity.mService.requestFocus();
                    isValid = false;
                } else {
                    activity.mService.setError(null);
                    // The remark only has to be non-empty; it has no length rule.
                    if (UiHelper.isTextEmptyRaw(activity.mRemark)) {
                        activity.mRemark.setError("Please enter remark");
                        activity.mRemark.requestFocus();
                        isValid = false;
                    }
                }
            }

            if (isValid) {
                // The raw, untrimmed text is stored, while the dates below are trimmed first.
                activity.mAmount_s = activity.mAmount.getText().toString();
                activity.mService_s = activity.mService.getText().toString();
                activity.mRemark_s = activity.mRemark.getText().toString();

                // Both dates are read trimmed from their inputs and converted by
                // AppUtils.formatDdMmmToDashYmd before being sent.
                activity.mTxnDateCalendar_s = AppUtils.formatDdMmmToDashYmd(
                        activity.txnDateInput.getText().toString().trim()
                );
                activity.mDueDateCalendar_s = AppUtils.formatDdMmmToDashYmd(
                        activity.dueDateInput.getText().toString().trim()
                );

                // only receipt fields
                activity.mMode_s = "";
                activity.mTransactionId_s = "";

                // The arguments are positional, so their order must stay in step with
                // submitEntry's parameters.
                KhataReceivableNewEntryActivity.submitEntry(
                        activity,
                        activity.mKhataAccountId,
                        activity.mTransactionType_s,
                        activity.mAmount_s,
                        activity.mService_s,
                        activity.mMode_s,
                        activity.mTxnDateCalendar_s,
                        activity.mDueDateCalendar_s,
                        activity.mRemark_s,
                        activity.mTransactionId_s
                );
            }

        } else if (activity.mTransactionType_s.equalsIgnoreCase("Receipt")) {
            // Receipt checking follows the Sale steps but checks mode where Sale checks service.
            boolean isValid = true;
            if (UiHelper.isTextEmptyRaw(activity.mAmount)) {
                activity.mAmount.setError("Please enter amount");
                activity.mAmount.requestFocus();
                isValid = false;
            } else if (UiHelper.textAsDouble(activity.mAmount) == 0.0d || UiHelper.textAsDouble(activity.mAmount) == 0.0d) {
                activity.mAmount.setError("Please enter valid amount");
                activity.mAmount.requestFocus();
                isValid = false;
            } else {
                activity.mAmount.setError(null);
                if (UiHelper.isTextEmptyRaw(activity.mMode)) {
                    activity.mMode.setError("Please enter mode");
                    activity.mMode.requestFocus();
                    isValid = false;
                } else if (UiHelper.textLength(activity.mMode) < 3) {
                    activity.mMode.setError("Mode should contain minimum 3 letters");
                    activity.mMode.requestFocus();
                    isValid = false;
                } else {
                    activity.mMode.setError(null);
                    if (UiHelper.isTextEmptyRaw(activity.mRemark)) {
                        activity.mRemark.setError("Please enter remark");
                        activity.mRemark.requestFocus();
                        isValid = false;
                    }
                }
            }

            if (isValid) {
                activity.mAmount_s = activity.mAmount.getText().toString();
                activity.mMode_s = activity.mMode.getText().toString();
                activity.mRemark_s = activity.mRemark.getText().toString();
                // The transaction id is sent as typed, and may be empty, because it is never
                // checked.
                activity.mTransactionId_s = activity.mTransactionId.getText().toString();

                activity.mTxnDateCalendar_s = AppUtils.formatDdMmmToDashYmd(
                        activity.txnDateInput.getText().toString().trim()
                );

                // Receipts take no due date from the form, so today's date is used, run through
                // the same formatter to keep both dates in one format.
                activity.mDueDateCalendar_s = AppUtils.formatDdMmmToDashYmd(
                        AppUtils.todayDdMmmYyyy()
                );

                // Service is set to empty because receipts carry none.
                activity.mService_s = "";

                KhataReceivableNewEntryActivity.submitEntry(
                        activity,
                        activity.mKhataAccountId,
                        activity.mTransactionType_s,
                        activity.mAmount_s,
                        activity.mService_s,
                        activity.mMode_s,
                        activity.mTxnDateCalendar_s,
                        activity.mDueDateCalendar_s,
                        activity.mRemark_s,
                        activity.mTransactionId_s
                );
            }
        }
    }
}
