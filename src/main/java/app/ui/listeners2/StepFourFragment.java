package app.ui.listeners2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.button.MaterialButton;

import app.model.B2BUser;

import in.co.gurupay.R;
import in.lorvitor.app.activity.ChooseLocationScreen;

/**
 * Sign-up step for processes 6 and 7 (video KYC and shop location). It shows the user's name and
 * lets the user pick the shop location on ChooseLocationScreen; the chosen latitude, longitude and
 * address are kept on the user passed under "B2BUser".
 */
public class StepFourFragment extends Fragment {

    public static final String TAG = StepFourFragment.class.getSimpleName();
    public static final int LOCATION_REQUEST_CODE = 1566;

    public Context context;
    public B2BUser user = new B2BUser();
    public boolean kycRejected = false;
    public TextView titleText, locationText;
    public MaterialButton locationButton;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey("B2BUser") && args.getParcelable("B2BUser") != null) {
                user = args.getParcelable("B2BUser");
            }
            if (args.containsKey("isKycRejected")) {
                kycRejected = args.getBoolean("isKycRejected");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_step_four, container, false);
        titleText = view.findViewById(R.id.tvStepFourTitle);
        locationText = view.findViewById(R.id.tvShopLocation);
        locationButton = view.findViewById(R.id.btnChooseShopLocation);
        titleText.setText(user.name != null ? "Hello " + user.name + ", please add your shop location" : "Please add your shop location");
        locationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(context, ChooseLocationScreen.class), LOCATION_REQUEST_CODE);
            }
        });
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == LOCATION_REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null) {
            user.latitude = String.valueOf(data.getDoubleExtra("Latitude", 0));
            user.longitude = String.valueOf(data.getDoubleExtra("Longitude", 0));
            user.address = data.getStringExtra("Address");
            locationText.setText(user.address);
        }
    }
}
