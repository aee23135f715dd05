package app.ui.listeners2;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.button.MaterialButton;

import in.lorvitor.app.ui.PinView;
import in.co.gurupay.R;

/**
 * OTP sheet of the eKYC screen. It shows the number the OTP went to ("_mobile"); the Aadhaar
 * number comes under "_aadhar". Verify is handled by ShakeOnWrongPinClickListener: a short OTP
 * shakes the entry, a full one clears the message and starts the check.
 */
public class EkycOtpFragment extends BottomSheetDialogFragment {
    public static final String TAG = EkycOtpFragment.class.getSimpleName();
    public Context context;
    public String mobileNumber = "";
    public String aadhaarNumber = "";
    // The OTP entry, and the message line under it.
    public PinView pinEditText;
    public TextView otpEditText;
    public ProgressBar progressBar;
    public MaterialButton verifyButton;
    public TextView mobileText;
    public TextView cancelText;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.DialogStyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ekyc_otp_sheet, container, false);
        pinEditText = view.findViewById(R.id.pin_view_ekyc_otp);
        otpEditText = view.findViewById(R.id.txt_ekyc_otp_message);
        progressBar = view.findViewById(R.id.pbEkycOtpProgress);
        verifyButton = view.findViewById(R.id.btn_verify_ekyc_otp);
        mobileText = view.findViewById(R.id.txt_ekyc_otp_mobile);
        cancelText = view.findViewById(R.id.txt_ekyc_otp_cancel);
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey("_mobile")) {
                mobileNumber = args.getString("_mobile");
                mobileText.setText(mobileNumber);
            }
            if (args.containsKey("_aadhar")) {
                aadhaarNumber = args.getString("_aadhar");
            }
        }
        verifyButton.setOnClickListener(new ShakeOnWrongPinClickListener(this));
        cancelText.setOnClickListener(v -> dismiss());
        return view;
    }
}
