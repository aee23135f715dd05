/*
 * Handles the submit button of a customer-details form that adds bank details. It checks the
 * selected bank and the IFSC, account number and name fields in order, and shows the first failure
 * through the fragment. Once all pass, it waits 400 ms, copies the trimmed values onto the
 * fragment's CustomerDetails, builds a request body and sends it with a bearer token. The reply
 * goes to an AddBankResponseHandler built on the same fragment.
 */
package app.ui.listeners2;

import android.os.Handler;
import android.util.Log;
import android.view.View;

import app.AppConstants;
import app.model.BankInfo2;
import app.model.CustomerDetails;
import app.api2.RequestPayloads;
import app.response.ApiClient;
import app.response.PreferenceStore;
import app.ui.util.UiHelper;

import java.util.HashMap;

public class BankAccountSubmitListener implements View.OnClickListener {
   public final CustomerDetailsFragment owner;

   @Override
   public void onClick(View view) {
      CustomerDetailsFragment fragment = this.owner;
      // Only the last branch of the chain below, a non-empty trimmed account name, sets this true.
      // The checks run in order and stop at the first failure.
      boolean valid;
      if (fragment.selectedBank == null) {
         fragment.showError("Select Bank");
         valid = false;
      } else if (UiHelper.textLengthTrimmed(fragment.ifscEdt) <= 0) {
         fragment.showError("Please enter valid IFSC Code");
         valid = false;
      } else if (UiHelper.isTextEmptyTrimmed(fragment.accountNumberEdt)) {
         fragment.showError("Please enter Account Number");
         valid = false;
      } else if (UiHelper.textLengthTrimmed(fragment.accountNumberEdt) < 9) {
         fragment.showError("Please enter valid Account Number");
         valid = false;
      } else if (!UiHelper.isTextEmptyTrimmed(fragment.accountNameEdt)) {
         valid = true;
      } else {
         fragment.showError("Please enter valid Account Name");
         valid = false;
      }

      if (valid) {
         // The button is blanked and disabled while the progress layout shows, so a second tap
         // cannot start another request. This listener never restores them.
         this.owner.submitButton.setText("");
         this.owner.progressLayout.setVisibility(View.VISIBLE);
         this.owner.submitButton.setEnabled(false);
         new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
               CustomerDetailsFragment fragment = owner;
               try {
                  // This instance is not kept, and the token below is read through a static
                  // method.
                  new PreferenceStore(fragment.context);
                  HashMap headers = new HashMap<>();
                  headers.put("Authorization", "Bearer " + PreferenceStore.getUserToken());
                  HashMap<String, String> params = new HashMap<>();
                  String ifscCode = fragment.ifscEdt.getText().toString().trim();
                  String accountNumber = fragment.accountNumberEdt.getText().toString().trim();
                  String accountName = fragment.accountNameEdt.getText().toString().trim();
                  CustomerDetails details = fragment.customerDetails;
                  BankInfo2 bank = fragment.selectedBank;
                  // These writes change the fragment's shared customerDetails object, so the
                  // chosen bank fields stay on it after the request.
                  details.bankName = bank.bankName;
                  details.bankId = bank.bankId;
                  details.ifscCode = ifscCode;
                  details.accountNumber = accountNumber;
                  details.accountHolderName = accountName;
                  String body = RequestPayloads.insurancePayload(details, "app", 1);
                  Log.e(fragment.logTag, "Body: " + body);
                  String url = AppConstants.ADD_BANK_DETAIL;
                  Log.e(fragment.logTag, "mURL: " + url);
                  // Any exception thrown while reading the fields or starting the request is
                  // caught below and only printed.
                  ApiClient.request(fragment.context, url, 1, body, params, headers, new AddBankResponseHandler(fragment));
               } catch (Exception e) {
                  e.printStackTrace();
               }

            }
         }, 400L);
      }

   }

   public BankAccountSubmitListener(CustomerDetailsFragment owner) {
      this.owner = owner;
   }
}
