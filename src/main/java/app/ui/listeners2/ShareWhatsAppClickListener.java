/*
 * On click, dismisses the ReceiptFragment2 host and opens a dialog that cannot be cancelled and
 * asks for a phone number, prefilled with the host's mobileNumber. The share button goes to
 * WhatsAppShareClickListener together with the entered field, the dialog, the context and the
 * host's bill scroll view. The cancel button goes to WhatsAppCancelClickListener.
 */
package app.ui.listeners2;

import androidx.appcompat.app.AlertDialog;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.core.widget.NestedScrollView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import app.ui.util.UiHelper;

import in.co.gurupay.R;

public class ShareWhatsAppClickListener implements View.OnClickListener {

	public final ReceiptFragment2 host;

	public ShareWhatsAppClickListener(ReceiptFragment2 host) {
		this.host = host;
	}

	@Override
	public void onClick(View v) {
		host.dismiss();
		String mPhoneNo = host.mobileNumber;

		// The dialog is built on the host's stored context rather than the dismissed fragment.
		// That context must be an Activity for the cast below.
		Context dContext = host.context;
		NestedScrollView scrollView = host.billScrollView;


		View dView = LayoutInflater.from(dContext).inflate(R.layout.whats_app_call_dialog, null);
		MaterialButton btnShareWhatsAppMobNoShareDialog = dView.findViewById(R.id.btnShareWhatsAppMobNoShareDialog);
		MaterialButton btnShareWhatsAppMobNoCancelDialog = dView.findViewById(R.id.btnShareWhatsAppMobNoCancelDialog);
		TextInputEditText etShareWhatsAppMobNo = dView.findViewById(R.id.etShareWhatsAppMobNo);

		AlertDialog.Builder whatsAppBuilder = new AlertDialog.Builder(dContext);
		whatsAppBuilder.setView(dView);
		whatsAppBuilder.setCancelable(false);
		AlertDialog whatsAppDialog = whatsAppBuilder.create();
		UiHelper.setWindowColorAndText(0,
				whatsAppDialog.getWindow(), etShareWhatsAppMobNo, mPhoneNo);

		// The dialog is not shown while the activity is finishing, but both button listeners are
		// still attached.
		if(!((Activity)dContext).isFinishing()) {
			whatsAppDialog.show();
		}

		btnShareWhatsAppMobNoShareDialog.setOnClickListener(new WhatsAppShareClickListener(host, etShareWhatsAppMobNo, whatsAppDialog,
                dContext, scrollView));

		btnShareWhatsAppMobNoCancelDialog.setOnClickListener(new WhatsAppCancelClickListener(host, whatsAppDialog));
	}
}
