/*
 * Handles the reply to a pin code lookup for a customer details fragment and writes the result
 * straight into that fragment's fields. On success it parses the returned pin code entries into
 * the host's list and looks for the entry matching the pin code given at construction. On a match
 * it fills the locality field, marks the pin code layout with a done icon and records the selected
 * pin code and its id on the host. Every failure path ends as an error message on the locality
 * field.
 */
package app.ui.listeners2;

import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;

import in.co.gurupay.R;

import app.response.ResponseListener;
import app.response.ResponseParser;

public class PinCodeLookupCallback implements ResponseListener {

    public final CustomerDetailsFragment2 host;
    public final String pinCode;

    public PinCodeLookupCallback(CustomerDetailsFragment2 host, String pinCode) {

        this.host = host;
        this.pinCode = pinCode;

    }
    @Override
    public void onSuccess(String response) {

        if (response != null) {

            try{
                Log.e("onSuccessResponse: ", response);


                // Only a response the parser reports as successful is parsed further; any other
                // reply is shown as an invalid pin code.
                if (ResponseParser.isSuccessResponse(response)) {

                    // Empties the previous list object before the field is pointed at the newly
                    // parsed one.
                    host.pinCodeEntries.clear();

                    host.pinCodeEntries = ResponseParser.parsePincodes(response.trim());

                    if (host.pinCodeEntries.size() != 0) {

                        boolean matched = false;
                        // The loop does not stop at a match. When several entries carry the same
                        // pin code, the last one's name and ids are the ones left on the host.
                        for (int i = 0; i < host.pinCodeEntries.size(); i++) {
                            if (host.pinCodeEntries.get(i).pincode.equalsIgnoreCase(this.pinCode)) {
                                //                            Enable edit text
                                host.localityInput.setInputType(InputType.TYPE_CLASS_TEXT);
                                // Editing is re-enabled as plain text capped at 40 characters
                                // before the matched name is written in.
                                host.localityInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(40)});

                                host.localityInput.setText(host.pinCodeEntries.get(i).mixName);
                                host.localityInput.setSelection(host.localityInput.getText().length());
                                host.pinCodeLayout.setEndIconDrawable(host.getActivity().getDrawable(R.drawable.ic_done));

                                host.selectedPinCode = host.pinCodeEntries.get(i).pincode;
                                host.selectedPinCodeId = host.pinCodeEntries.get(i).pincodeId;
                                matched = true;

                            }
                        }
                        if (!matched) {
                            host.localityInput.setError("Invalid pin code");
                        }
                    } else {
                        host.localityInput.setError("Something went wrong");
                    }
                } else {
                    host.localityInput.setError("Invalid pin code");
                }

            } catch (Exception e) {
                e.printStackTrace();
                // Any exception thrown while parsing or updating the views lands here and shows
                // the generic error string.
                host.localityInput.setError(host.context.getResources().getString(R.string.something_wrong));
            }

        } else {
            // A null response shows the no-data message rather than an error.
            host.localityInput.setError(host.context.getResources().getString(R.string.no_data));
        }

    }

    @Override
    public void onError(String errorMessage) {
        // A null error message leaves the field unchanged.
        if (errorMessage != null) {
            host.localityInput.setError(errorMessage);
        }
    }
}
