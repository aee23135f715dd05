/*
 * Bottom sheet that shows a newly created payment link with its amount, mobile number and remark.
 * All four are read from the fragment arguments under the keys PaymentLink, Amount, MobileNumber
 * and Remark. The link text is kept in paymentLink, which both buttons use: one copies it to the
 * clipboard and the other hands it to a share chooser.
 */
package app.payment.link;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import in.co.gurupay.R;

/**
 * The payment link just created ("PaymentLink") with its amount, mobile and remark; the link can be
 * copied or shared.
 */
public class PaymentLinkDetailsFragment extends BottomSheetDialogFragment {
    /**
     * Stays null when no arguments were passed, and the copy and share buttons then receive null.
     */
    public String paymentLink;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bottom_sheet_payment_link_details, container, false);
        Bundle arguments = getArguments();
        if (arguments != null) {
            paymentLink = arguments.getString("PaymentLink");
            ((TextView) view.findViewById(R.id.tvLinkAmount)).setText(arguments.getString("Amount"));
            ((TextView) view.findViewById(R.id.tvLinkMobile)).setText(arguments.getString("MobileNumber"));
            ((TextView) view.findViewById(R.id.tvLinkRemark)).setText(arguments.getString("Remark"));
            ((TextView) view.findViewById(R.id.tvPaymentLink)).setText(paymentLink);
        }
        view.findViewById(R.id.btnCopyLink).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // requireContext is called at click time, when the sheet is attached.
                ClipboardManager clipboard = (ClipboardManager) requireContext().getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText("Payment Link", paymentLink));
                Toast.makeText(requireContext(), "Link copied", Toast.LENGTH_SHORT).show();
            }
        });
        view.findViewById(R.id.btnShareLink).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                // The text/plain type with EXTRA_TEXT lets any app that accepts shared text
                // receive the link, and the chooser asks the user to pick one each time.
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, paymentLink);
                startActivity(Intent.createChooser(intent, "Share payment link"));
            }
        });
        return view;
    }
}
