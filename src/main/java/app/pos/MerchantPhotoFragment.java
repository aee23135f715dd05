/*
 * Screen that asks the merchant to collect an OTP from the customer for a wallet payment.
 * onCreateView inflates the layout. onResume runs after it: it looks up the views, reads the
 * shared PosState, parses the state's emvResponse JSON and passes it to populateDetails.
 * populateDetails copies the wallet, amount, transaction id, mobile number and merchant id into
 * the state, then fills the message, the inputs and the wallet image. The confirm button hands
 * this fragment to OtpSubmitListener.
 */
package app.pos;

import android.app.Fragment;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import in.co.gurupay.R;

import org.json.JSONException;
import org.json.JSONObject;

public class MerchantPhotoFragment extends Fragment {
	public Button confirmButton;
	public TextView customerMsg;
	public JSONObject requestJson;
	public EditText scanCodeInput, mobileInput, amountInput;
	public ImageView walletPic;
	public View rootView;
	public PosState state;
	public String amount, walletProvider, customerMobile;

	public String emptyText = "";

	public MerchantPhotoFragment() {
		new Matrix();
		new Matrix();
		new PointF();
		new PointF();
	}

	/**
	 * Fill the transaction details from the given json into the UI
	 *
	 * @param jsonObject
	 *            transaction json
	 */
	public final void populateDetails(JSONObject jsonObject) {
		// A missing key throws JSONException and stops the copy at that point, so fields set
		// before it keep their new values and later ones, such as merchantId, stay as they were.
		try {
			walletProvider = jsonObject.getString("walletProvider");
			state.walletProvider = walletProvider;
			amount = jsonObject.getString("amount");
			// The amount is stored with two decimals, so "150" becomes "150.00". A non-numeric
			// amount throws NumberFormatException, which is not caught here and reaches the
			// handler in onResume.
			state.amount = String.format("%.2f", Double.valueOf(amount));
			state.transactionId = jsonObject.getString("transactionId");
			customerMobile = jsonObject.getString("customerMobileNo");
			state.phoneNumber = customerMobile;
			customerMsg.setPadding(10, 5, 5, 5);
			customerMsg
					.setText("Dear Merchant, please request OTP from Customer("
							+ state.phoneNumber + ") towards payment of Rs "
							+ state.amount + " from " + state.walletProvider + " wallet.");
			mobileInput.setText(state.phoneNumber);
			amountInput.setText(state.amount);

			// These two names contain spaces, which are removed before lowercasing, so "ITZ Cash"
			// maps to "@drawable/itzcash". Other names are only lowercased, with any spaces kept.
			if ("Money on Mobile".equals(walletProvider)
					|| "ITZ Cash".equals(walletProvider)) {
				String mWalletName = walletProvider.replace(" ", "")
						.toLowerCase();
				String uri = "@drawable/" + mWalletName;
				Log.i("Merchant photo", walletProvider);
				if ("JIOM".equals(walletProvider)) {
					scanCodeInput.setHint("Enter Scan Code:");
				}
				// getIdentifier looks the drawable up by name in the app's own package and returns
				// 0 when no such resource exists.
				int imageResource = getResources().getIdentifier(uri, null,
						getActivity().getPackageName());
				walletPic.setImageResource(imageResource);

			} else {
				String uri = "@drawable/" + walletProvider.toLowerCase();
				Log.i("Merchant photo", walletProvider);
				if ("JIOM".equals(walletProvider)) {
					scanCodeInput.setHint("Enter Scan Code:");
				}

				int imageResource = getResources().getIdentifier(uri, null,
						getActivity().getPackageName());
				walletPic.setImageResource(imageResource);

			}
			state.merchantId = jsonObject.getString("payProMID");

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.merchant_photo_screen_new,
				container, false);
		// Keeps the soft keyboard hidden while this screen is shown.
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Views are looked up on every resume and before populateDetails, because populateDetails
		// writes into them.
		state = ActionEvents.instance.getState();
		scanCodeInput = (EditText) rootView.findViewById(R.id.editText1);
		mobileInput = (EditText) rootView.findViewById(R.id.editTextMOBILE);
		walletPic = (ImageView) rootView.findViewById(R.id.iv_wallet_pic);
		customerMsg = (TextView) rootView.findViewById(R.id.tv_customer_msg);
		confirmButton = (Button) rootView
				.findViewById(R.id.button_comfirmPayment);

		Typeface tfReg = Typeface.createFromAsset(getActivity().getAssets(),
				"fonts/Roboto-Regular.ttf");
		confirmButton.setTypeface(tfReg);
		amountInput = (EditText) rootView.findViewById(R.id.editTextAMOUNT);
		scanCodeInput.requestFocus();
		// A failure while parsing emvResponse is only printed. The confirm listener below is still
		// attached, with the views left unfilled.
		try {
			requestJson = new JSONObject(state.emvResponse);
			populateDetails(requestJson);

		} catch (Exception e) {
			e.printStackTrace();
		}

		confirmButton.setOnClickListener(new OtpSubmitListener(this));
	}

}
