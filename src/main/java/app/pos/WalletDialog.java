/*
 * Dialog for picking a wallet provider from a spinner. Pressing the button stores the chosen code
 * in PosApplication, posts a GET_OTP transaction and closes the dialog. The constructor must
 * receive the application state before onCreate runs, because onCreate and both listeners read it.
 */
package app.pos;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;

import in.co.gurupay.R;

public class WalletDialog extends Dialog {
	public Activity activity;
	public Button yes;
	public String selectedWalletCode;
	public Spinner spinner1;
	public PosApplication state;
	public int selectedPosition;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.walletdialog);
		setCancelable(true);
		spinner1 = (Spinner) findViewById(R.id.spinner1);
		// The adapter is cleared and the spinner is exposed as state.merchantSpinner.
		// onlineTxnList must hold codes in the same order as the spinner's items, because a
		// selected position indexes it directly.
		spinner1.setAdapter(null);
		state.merchantSpinner = spinner1;
		yes = (Button) findViewById(R.id.btn_yes);
		Typeface tfReg = Typeface.createFromAsset(activity.getAssets(),
				"fonts/Roboto-Regular.ttf");
		yes.setTypeface(tfReg);
		yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Position 0, which is also set when nothing is selected, counts as no choice, so
				// the button does nothing until another entry is picked.
				if (selectedPosition > 0) {
					state.walletProvider = selectedWalletCode;
					state.postTransaction(ActionEvents.TransactionType.GET_OTP);
					dismiss();
				}
			}
		});
		spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {

				selectedPosition = position;
				selectedWalletCode = state.onlineTxnList.get(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

				selectedPosition = 0;

			}
		});
		yes.setBackgroundResource(R.drawable.button_dialog);
	}

	public WalletDialog(Activity activity, PosApplication state) {
		super(activity);
		this.activity = activity;
		this.state = state;

	}

}
