/*
 * Handles the server reply to a customer-details submission by hiding the host fragment's progress
 * view and, when the reply succeeds and carries a non-empty action-data amount, asking the user to
 * confirm the account-opening charge that will be debited from the wallet. The constructor stores
 * every customer and nominee field as a final value, so the Yes callback can still pack them into
 * a Bundle after the request has returned. Choosing Yes stores the mobile number on the host,
 * gives the Bundle to the host's account-opening dialog and shows that dialog as non-cancelable. A
 * success reply with an empty amount shows a short toast. Non-success replies, null replies and
 * errors only hide the progress view.
 */
package app.ui.listeners2;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.response.ResponseListener;
import app.response.ResponseParser;

public class CustomerDetailsResponseHandler implements ResponseListener {
	public final CustomerDetailsFragment2 host;
	/**
	 * Each field is copied unchanged from the constructor. Only nomineeDegree is stored under a
	 * different name, relationId, and it goes into the Bundle under relation_id.
	 */
	public final String mobileNo, firstName, lastName, dob, pinCode, pinCodeId;
	public final String email, pan, income, houseOf, custStatus, maritalStatus;
	public final String nomineeName, nomineeDob, relationId, nomineePinCode, nomineePinCodeId;
	public final String nomineeAddress1, nomineeAddress2, nomineeAddress3, state, city;
	
	public CustomerDetailsResponseHandler(CustomerDetailsFragment2 customerDetailsFragment, String mobileNo, String firstName, String lastName, String dob, String pinCode, String pinCodeId, String email, String pan, String income, String houseOf, String custStatus, String maritalStatus, String nomineeName, String nomineeDob, String nomineeDegree, String nomineePincode, String nomineePincodeId, String nomineeAddress1, String nomineeAddress2,  String nomineeAddress3, String state, String city) {
		this.host = customerDetailsFragment;
		this.mobileNo = mobileNo;
		this.firstName = firstName;
		this.lastName = lastName;
		this.dob = dob;
		this.pinCode = pinCode;
		this.pinCodeId = pinCodeId;
		this.email = email;
		this.pan = pan;
		this.income = income;
		this.houseOf = houseOf;
		this.custStatus = custStatus;
		this.maritalStatus = maritalStatus;
		this.nomineeName = nomineeName;
		this.nomineeDob = nomineeDob;
		this.relationId = nomineeDegree;
		this.nomineePinCode = nomineePincode;
		this.nomineePinCodeId = nomineePincodeId;
		this.nomineeAddress1 = nomineeAddress1;
		this.nomineeAddress2 = nomineeAddress2;
		this.nomineeAddress3 = nomineeAddress3;
		this.state = state;
		this.city = city;
	}
	
	@Override
	public void onSuccess(String response) {
		// The progress view is hidden before anything else, so the spinner stops for every reply,
		// including a null one or one that later throws.
		host.progressView.setVisibility(View.GONE);
		
		if (response != null) {
			try {
				Log.e("onSuccessResponse: ", response);
				// A reply that is not a success is dropped silently, with no toast and no dialog.
				if (ResponseParser.isSuccessResponse(response)) {
					
					// The reply is trimmed before parsing, and the action data is used as the
					// charge amount quoted in the dialog text.
					String chargeAmount = ResponseParser.parseActionData(response.trim());
					// A null or empty amount cannot be confirmed, so the user gets a toast instead
					// of the dialog.
					if (chargeAmount == null || chargeAmount.equalsIgnoreCase("")) {
						Toast.makeText(host.context, "Something went wrong...", Toast.LENGTH_SHORT).show();
					} else {
						String message = "Amount of \u20b9 " + chargeAmount + " will be debited from wallet against Account Opening Charge. Do you wish to proceed?";
						AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(host.context);
						
						alertDialogBuilder.setTitle("Alert");
						alertDialogBuilder.setMessage(message);
						
						DialogInterface.OnClickListener positiveClick = new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// This block runs only when the user taps Yes. If the user taps No
								// or the dialog never shows, nothing is stored and the
								// account-opening dialog is not opened.
								CustomerDetailsFragment2.setMobileNumber(host, mobileNo);

								Bundle bundle = new Bundle();
								bundle.putString("strCustFirstName", firstName);
								bundle.putString("strCustLastName", lastName);
								bundle.putString("strCustDob", dob);
								bundle.putString("strCustPinCode", pinCode);
								bundle.putString("stCustPinCodeId", pinCodeId);
								bundle.putString("strCustEmail", email);
								bundle.putString("strCustMobNo", mobileNo);
								bundle.putString("strCustPan", pan);
								bundle.putString("strCustIncome", income);
								bundle.putString("strHouseOf", houseOf);
								bundle.putString("strCustStatus", custStatus);
								bundle.putString("strCustMaritalStatus", maritalStatus);
								bundle.putString("nominee_name",nomineeName);
								bundle.putString("nominee_dob",nomineeDob);
								bundle.putString("relation_id",relationId);
								bundle.putString("strNomineePinCode",nomineePinCode);
								bundle.putString("strNomineePinCodeId",nomineePinCodeId);
								bundle.putString("nominee_address1",nomineeAddress1);
								bundle.putString("nominee_address2",nomineeAddress2);
								bundle.putString("nominee_address3",nomineeAddress3);
								bundle.putString("state",state);
								bundle.putString("city",city);
								// The arguments are attached before show(), while the fragment is
								// not yet added, because Android rejects setArguments on a
								// fragment that is already added.
								host.accountOpeningDialog.setArguments(bundle);


								host.accountOpeningDialog.setCancelable(false);
								// The same dialog instance owned by the host is shown each time,
								// in the host's child fragment manager, under the host's TAG.
								host.accountOpeningDialog.show(host.getChildFragmentManager(), CustomerDetailsFragment2.TAG);
							}
						};
						
						alertDialogBuilder.setPositiveButton("Yes", positiveClick);
						
						// No only dismisses the alert. It sends no request and changes no state.
						DialogInterface.OnClickListener negativeClickListener = new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
							}
						};
						
						alertDialogBuilder.setNegativeButton("No", negativeClickListener);
						
						alertDialogBuilder.show();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public void onError(String error) {
		// A failed request only stops the progress view. The user sees no message.
		host.progressView.setVisibility(View.GONE);
	}
}
