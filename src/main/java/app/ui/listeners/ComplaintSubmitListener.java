/*
 * Validates and submits the add-complaint form when its button is tapped. onClick disables the
 * button and posts AddComplaintEnableRunnable to run 400 ms later. It then checks complaint type,
 * issue type and comments in that order. On a valid form it fills the static selectedIssueId and
 * selectedIssueName pair from complaintType, based on isService. It then calls uploadDocument when
 * an image or screenshot path exists, and submitComplaint otherwise.
 */
package app.ui.listeners;

import android.text.TextUtils;
import android.view.View;

import app.ui.util.UiHelper;

import in.lorvitor.app.activity.AddComplaintActivity;

import java.util.Objects;

public final class ComplaintSubmitListener implements View.OnClickListener {
    public final AddComplaintActivity activity;

    @Override
    public final void onClick(View v) {
        AddComplaintActivity addComplaintActivity = this.activity;
        // The button is disabled and the runnable is posted before validation, so both happen
        // whether or not the form passes.
        UiHelper.setButtonEnabledState(addComplaintActivity.raiseComplaintButton, false).postDelayed(new AddComplaintEnableRunnable(addComplaintActivity), 400);
        String complaintTypeTrimmed = UiHelper.editableTrimmed(AddComplaintActivity.complaintTypeField);
        String issueTypeTrimmed = UiHelper.editableTrimmed(AddComplaintActivity.issueTypeField);
        // requireNonNull throws NullPointerException if getText returns null; unlike the other
        // three fields, this one is not checked for emptiness below.
        String transactionId = Objects.requireNonNull(addComplaintActivity.transactionIdField.getText()).toString().trim();
        String commentsTrimmed = UiHelper.editableTrimmed(this.activity.commentField);

        // The checks are nested, so only the first empty field gets an error. For example, with
        // complaint type and issue type both empty, only the complaint type layout shows an error
        // and the issue type layout keeps whatever error it had.
        boolean isFormValid = true;
        if (TextUtils.isEmpty(complaintTypeTrimmed)) {
            isFormValid = false;
            // The static isHelpCenter flag only picks the wording; both cases block submission.
            if (AddComplaintActivity.isHelpCenter) {
                this.activity.complaintTypeLayout.setError("Select valid Service");
            } else {
                this.activity.complaintTypeLayout.setError("Select valid Complaint type");
            }
        } else {
            this.activity.complaintTypeLayout.setError(null);
            if (TextUtils.isEmpty(issueTypeTrimmed)) {
                isFormValid = false;
                this.activity.issueTypeLayout.setError("Select valid Issue type");
            } else {
                this.activity.issueTypeLayout.setError(null);
                if (TextUtils.isEmpty(commentsTrimmed)) {
                    isFormValid = false;
                    this.activity.commentLayout.setError("Comments are mandatory");
                } else {
                    this.activity.commentLayout.setError(null);
                }
            }
        }

        if (isFormValid) {
            // For a service, the issue id becomes "0" and the type goes into the name slot;
            // otherwise it is the reverse. Both values, and selectedServiceName, are later passed
            // through Integer.parseInt, so they must hold digits or onClick throws
            // NumberFormatException.
            if (AddComplaintActivity.isService) {
                AddComplaintActivity.selectedIssueId = "0";
                AddComplaintActivity.selectedIssueName = AddComplaintActivity.complaintType;
            } else {
                AddComplaintActivity.selectedIssueName = "0";
                AddComplaintActivity.selectedIssueId = AddComplaintActivity.complaintType;
            }

            UiHelper.appendAndPrint(UiHelper.appendToNewBuilder("selectedImagePath11111:"), this.activity.selectedImagePath, System.out);
            UiHelper.appendAndPrint(UiHelper.appendToNewBuilder("selectedImagePath_strScreenshotImagePath:"), this.activity.screenshotPath, System.out);

            // There are three paths. No selected image but a non-empty screenshot path uploads the
            // screenshot. Neither submits without a document, with "0" as the last argument. A
            // selected image is uploaded as it is.
            if (this.activity.selectedImagePath == null) {
                // screenshotPath must be non-null here, or equalsIgnoreCase throws
                // NullPointerException.
                if (!this.activity.screenshotPath.equalsIgnoreCase("")) {
                    AddComplaintActivity target = this.activity;
                    AddComplaintActivity source = this.activity;
                    // The assignment inside the argument list stores the screenshot path as
                    // selectedImagePath before the upload is called, so a later tap takes the
                    // selected-image branch.
                    target.uploadDocument(
                            target.selectedImagePath = source.screenshotPath,
                            Integer.parseInt(AddComplaintActivity.selectedIssueId),
                            AddComplaintActivity.isService,
                            Integer.parseInt(AddComplaintActivity.selectedServiceName),
                            Integer.parseInt(AddComplaintActivity.selectedIssueName),
                            UiHelper.trimmedPlainText(source.transactionIdField),
                            UiHelper.trimmedPlainText(this.activity.commentField),
                            "",
                            ""
                    );
                } else {
                    this.activity.submitComplaint(
                            Integer.parseInt(AddComplaintActivity.selectedIssueId),
                            AddComplaintActivity.isService,
                            Integer.parseInt(AddComplaintActivity.selectedServiceName),
                            Integer.parseInt(AddComplaintActivity.selectedIssueName),
                            UiHelper.trimmedPlainText(this.activity.transactionIdField),
                            UiHelper.trimmedPlainText(this.activity.commentField),
                            "",
                            "",
                            "0"
                    );
                }
            } else {
                this.activity.uploadDocument(
                        this.activity.selectedImagePath,
                        Integer.parseInt(AddComplaintActivity.selectedIssueId),
                        AddComplaintActivity.isService,
                        Integer.parseInt(AddComplaintActivity.selectedServiceName),
                        Integer.parseInt(AddComplaintActivity.selectedIssueName),
                        UiHelper.trimmedPlainText(this.activity.transactionIdField),
                        UiHelper.trimmedPlainText(this.activity.commentField),
                        "",
                        ""
                );
            }
        }
    }

    public ComplaintSubmitListener(AddComplaintActivity activity) {
        this.activity = activity;
    }
}
