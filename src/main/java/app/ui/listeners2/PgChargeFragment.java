package app.ui.listeners2;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.AppConstants;
import app.model.PgCharge;
import app.response.ApiClient;
import app.response.PreferenceStore;

import in.co.gurupay.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Shows the payment gateway charge of payment mode 19: the charge list is fetched with the stored
 * bearer token when the view is created, and ChargeResponseListener shows the matching charge (or
 * hides the charge views when there is none).
 */
public class PgChargeFragment extends Fragment {

    public static final String TAG = PgChargeFragment.class.getSimpleName();

    public Context context;
    public ArrayList<PgCharge> charges = new ArrayList<>();
    public PgCharge selectedCharge;
    public View chargeInfoView;
    public TextView chargeText;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pg_charge, container, false);
        chargeInfoView = view.findViewById(R.id.llChargeInfo);
        chargeText = view.findViewById(R.id.tvCharge);
        chargeInfoView.setVisibility(View.GONE);
        chargeText.setVisibility(View.GONE);
        loadCharges(this);
        return view;
    }

    /** Asks for the payment gateway charges; the reply goes to ChargeResponseListener. */
    public static void loadCharges(PgChargeFragment fragment) {
        try {
            new PreferenceStore(fragment.context);
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Authorization", "Bearer " + PreferenceStore.getUserToken());
            HashMap<String, String> params = new HashMap<>();
            Log.e(TAG, "mURL: " + AppConstants.OPTIONS_URL);
            ApiClient.request(fragment.context, AppConstants.OPTIONS_URL, 0, "", params, headers, new ChargeResponseListener(fragment));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
