/*
 * Handles the last sign-up step: the user records a KYC video in a child CameraFragment, picks a
 * shop location on ChooseLocationScreen, and submits both in one upload. onCreate reads the user
 * and the rejection flag from the arguments. onCreateView places the camera fragment and wires the
 * two buttons, and onActivityResult stores the picked location on user. submitVideoKyc reads the
 * camera fragment's videoPath and isRecording together with the stored location, so a location
 * pick must have returned before submit can pass its checks.
 */
package app.ui.listeners2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.material.button.MaterialButton;

import java.io.File;
import java.util.HashMap;

import app.AppConstants;
import app.model.B2BUser;
import app.response.ApiClient;
import app.response.AppUtils;
import app.response.PreferenceStore;
import app.response.ResponseListener;
import app.response.ResponseParser;

import in.co.gurupay.R;
import in.lorvitor.app.activity.ChooseLocationScreen;

/**
 * Sign-up step for processes 6 and 7 (video KYC and shop location). It shows the user's name, the
 * video KYC recorder (CameraFragment) and lets the user pick the shop location on
 * ChooseLocationScreen; the chosen latitude, longitude and address are kept on the user passed
 * under "B2BUser". Submit uploads the recorded video with the shop location.
 */
public class StepFourFragment extends Fragment {

    public static final String TAG = StepFourFragment.class.getSimpleName();
    /**
     * Request code that onActivityResult matches to recognise the location screen's result.
     */
    public static final int LOCATION_REQUEST_CODE = 1566;

    public Context context;
    /**
     * An empty user is used by default and replaced when the arguments carry one. Its name feeds
     * the title, and its latitude, longitude and address feed the upload.
     */
    public B2BUser user = new B2BUser();
    public boolean kycRejected = false;
    public TextView titleText, locationText;
    public MaterialButton locationButton, submitButton;
    /**
     * Created with the fragment and placed in flVideoKyc as a child. Its videoPath and isRecording
     * are read when the user submits.
     */
    public CameraFragment cameraFragment = new CameraFragment();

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
            // Both the key and a non-null value are required, so the empty default user stays when
            // the argument is missing or null.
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
        submitButton = view.findViewById(R.id.btnSubmitVideoKyc);
        getChildFragmentManager().beginTransaction().replace(R.id.flVideoKyc, cameraFragment).commit();
        // When user has no name, the title falls back to a generic prompt without a greeting.
        titleText.setText(user.name != null ? "Hello " + user.name + ", please add your shop location" : "Please add your shop location");
        locationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result comes back through onActivityResult with LOCATION_REQUEST_CODE.
                startActivityForResult(new Intent(context, ChooseLocationScreen.class), LOCATION_REQUEST_CODE);
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitVideoKyc(StepFourFragment.this);
            }
        });
        return view;
    }

    /** Uploads the recorded video with the shop location once both are there; the server's answer is shown. */
    public static void submitVideoKyc(final StepFourFragment fragment) {
        String videoPath = fragment.cameraFragment.videoPath;
        // A video counts as ready only when a path is set, recording has stopped and the file
        // exists on disk. Otherwise the user is asked to record and nothing is sent.
        if (videoPath == null || fragment.cameraFragment.isRecording || !new File(videoPath).exists()) {
            Toast.makeText(fragment.context, "Please record your video", Toast.LENGTH_SHORT).show();
            return;
        }
        // Latitude and longitude are checked only as text. Any returned location passes, including
        // 0.0, because onActivityResult stores them as non-empty strings.
        if (TextUtils.isEmpty(fragment.user.latitude) || TextUtils.isEmpty(fragment.user.longitude)) {
            Toast.makeText(fragment.context, "Please choose your shop location", Toast.LENGTH_SHORT).show();
            return;
        }
        // The button stays disabled until one of the callbacks re-enables it, so repeated taps
        // cannot start a second upload while one is running.
        fragment.submitButton.setEnabled(false);
        new PreferenceStore(fragment.context);
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + PreferenceStore.getUserToken());
        // Latitude and longitude are inserted exactly as stored, while the address is
        // percent-encoded. For example, latitude "28.6", longitude "77.2" and address "Main Rd"
        // give "?document_type_id=video&latitude=28.6&longitude=77.2&address=Main%20Rd" after the
        // upload URL.
        String mURL = AppConstants.documentUploadUrl + "?document_type_id=video&latitude=" + fragment.user.latitude
                + "&longitude=" + fragment.user.longitude + "&address=" + Uri.encode(fragment.user.address);
        Log.e(TAG, "mURL: " + mURL);
        File video = new File(videoPath);
        // The file is sent under the form field "fileItem", with its byte length passed alongside
        // it.
        new ApiClient().upload(mURL, video, video.length(), "fileItem", headers, new ResponseListener() {
            @Override
            public void onSuccess(String response) {
                fragment.submitButton.setEnabled(true);
                if (ResponseParser.isSuccessResponse(response)) {
                    AppUtils.showStatusDialog(fragment.getActivity(), "Congratulations!", "You have successfully completed the KYC process from your end.\nWe will verify the details submitted and activate your account in 2-3 working days.", 1);
                } else if (ResponseParser.getErrorMessage(response) != null) {
                    AppUtils.showStatusDialog(fragment.getActivity(), "Error", ResponseParser.getErrorMessage(response), 0);
                }
            }

            @Override
            public void onError(String error) {
                fragment.submitButton.setEnabled(true);
                // A null error shows no dialog; only the button is re-enabled.
                if (error != null) {
                    AppUtils.showStatusDialog(fragment.getActivity(), "Error", error, 0);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or missing data leaves the stored location unchanged.
        if (requestCode == LOCATION_REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null) {
            // A missing extra defaults to 0 and is stored as "0.0"; a picked value of 28.6139 is
            // stored as "28.6139".
            user.latitude = String.valueOf(data.getDoubleExtra("Latitude", 0));
            user.longitude = String.valueOf(data.getDoubleExtra("Longitude", 0));
            user.address = data.getStringExtra("Address");
            // When there is no address, the text shows the coordinates instead, for example
            // "28.6139, 77.209".
            locationText.setText(TextUtils.isEmpty(user.address) ? user.latitude + ", " + user.longitude : user.address);
        }
    }
}
