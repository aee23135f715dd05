/*
 * Builds one recharge form whose inputs and button handler depend on the hosting activity.
 * onAttach picks the mode from the activity's class, and onCreateView shows or hides the
 * subscriber id, mobile, reference, operator and plans views to match and wires the single button
 * to one of three click listeners. In mobile mode, a ten-character number starts an operator and
 * circle lookup, a tap on the operator text opens a manual pick, and a tap on the plans text
 * fetches plans for the current operator. The selection and several inputs are static, and
 * onCreateView resets the selection whenever a view is built. Every request sends the stored user
 * token as a bearer header.
 */
package app.ui.listeners2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.Request;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;

import app.AppConstants;
import app.model.Circle;
import app.model.Operator;
import app.model.RechargePlan;
import app.response.ApiClient;
import app.response.AppUtils;
import app.response.PreferenceStore;
import app.response.ResponseListener;
import app.response.ResponseParser;
import app.ui.util.UiHelper;

import in.lorvitor.app.activity.DTHRechargeDashboard;
import in.lorvitor.app.activity.MatmSaleDashboard;
import in.lorvitor.app.activity.PosSaleScreen;
import in.co.gurupay.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Recharge / sale form. The hosting screen decides the form: the DTH dashboard takes a subscriber
 * id and a DTH operator (RechargeClickListener), the sale screens take a mobile number, amount and
 * reference (RechargeClickListener3), and the mobile recharge home takes a mobile number whose
 * operator and circle are looked up (RechargeClickListener2). Operator and circle are static, so
 * the listeners read them from the class.
 */
public class RechargeFragment extends BaseFragment {
    public static final String TAG = RechargeFragment.class.getSimpleName();
    /**
     * The mode is set in onAttach before any view exists, and onCreateView reads it to choose the
     * visible inputs, the button label and the click listener.
     */
    public static final int MODE_MOBILE = 0, MODE_DTH = 1, MODE_SALE = 2;

    /**
     * Written by lookupOperator, chooseOperator and chooseCircle and read by loadPlans and the
     * click listeners; a new view sets both back to null.
     */
    public static Operator selectedOperator;
    public static Circle selectedCircle;
    /**
     * Assigned in onCreateView; amountInput, amountField and dataField all end up as the same
     * etRechargeAmount view.
     */
    public static TextInputEditText subscriberIdInput;
    public static TextInputEditText amountInput;
    public static TextInputEditText amountField;
    // Tags a PlanSheet is shown under, naming the field its picked amount goes to.
    public static final String AMOUNT_TAG = "AMOUNT";
    public static final String DATA_TAG = "DATA";
    public static TextInputEditText dataField;

    /**
     * Stored in onAttach and used for every request and dialog, so these methods need the fragment
     * attached.
     */
    public Context context;
    public int mode = MODE_MOBILE;
    public TextInputEditText mobileField, mobileInput, referenceInput;
    public TextView operatorText, plansText;
    public Button payButton, rechargeButton, submitButton;
    public ProgressBar progressBar;
    public View progressView;
    public SaleProgressDialog progressDialog = new SaleProgressDialog();
    public View rootLayout;
    /**
     * Filled only by loadOperators; chooseOperator maps a dialog row back into this list by index.
     */
    public final ArrayList<Operator> operators = new ArrayList<>();

    /** The sale "Processing..." dialog; rootView holds its tvPosProgress line. */
    public static class SaleProgressDialog {
        public Dialog dialog;
        public View rootView;

        /**
         * Each call inflates a new view, so rootView always belongs to the latest dialog; the
         * dialog cannot be closed by the user because it is not cancelable.
         */
        public void show(Activity activity) {
            rootView = LayoutInflater.from(activity).inflate(R.layout.custom_loader_dialog, null);
            dialog = new AlertDialog.Builder(activity).setView(rootView).setCancelable(false).create();
            dialog.show();
        }

        public void dismiss() {
            // A dismiss before any show, or after the dialog has closed, does nothing.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // Any host other than the three listed classes falls through to mobile mode.
        Activity host = getActivity();
        if (host instanceof DTHRechargeDashboard) {
            mode = MODE_DTH;
        } else if (host instanceof MatmSaleDashboard || host instanceof PosSaleScreen) {
            mode = MODE_SALE;
        } else {
            mode = MODE_MOBILE;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Several fields are aliases of one view: mobileField and mobileInput share a view, and
        // payButton, rechargeButton and submitButton all refer to btnRecharge, so a listener
        // reaches the same widget whichever name it uses.
        View view = inflater.inflate(R.layout.fragment_recharge_form, container, false);
        rootLayout = view;
        subscriberIdInput = view.findViewById(R.id.etRechargeSubscriberId);
        mobileField = view.findViewById(R.id.etRechargeMobile);
        mobileInput = mobileField;
        amountInput = view.findViewById(R.id.etRechargeAmount);
        amountField = amountInput;
        dataField = amountInput;
        referenceInput = view.findViewById(R.id.etRechargeReference);
        operatorText = view.findViewById(R.id.txtRechargeOperator);
        payButton = view.findViewById(R.id.btnRecharge);
        rechargeButton = payButton;
        submitButton = payButton;
        progressBar = view.findViewById(R.id.pbRecharge);
        progressView = progressBar;
        // The selection is static and outlives the previous view, so it is cleared here; otherwise
        // an operator from an earlier form would still be used by loadPlans and the click
        // listeners.
        selectedOperator = null;
        selectedCircle = null;

        // For example, in sale mode the mobile and reference inputs are visible while the
        // subscriber id, operator and plans views are hidden; in DTH mode the subscriber id
        // replaces the mobile input.
        view.findViewById(R.id.tilRechargeSubscriberId).setVisibility(mode == MODE_DTH ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.tilRechargeMobile).setVisibility(mode == MODE_DTH ? View.GONE : View.VISIBLE);
        view.findViewById(R.id.tilRechargeReference).setVisibility(mode == MODE_SALE ? View.VISIBLE : View.GONE);
        operatorText.setVisibility(mode == MODE_SALE ? View.GONE : View.VISIBLE);
        plansText = view.findViewById(R.id.txtRechargePlans);
        plansText.setVisibility(mode == MODE_MOBILE ? View.VISIBLE : View.GONE);

        if (mode == MODE_DTH) {
            payButton.setText("Pay");
            payButton.setOnClickListener(new RechargeClickListener(this));
            // The DTH operator is only ever picked by hand, and the list dialog stays empty-handed
            // ("Operators not available") until loadOperators below has replied.
            operatorText.setOnClickListener(v -> chooseOperator());
            loadOperators("DTH");
        } else if (mode == MODE_SALE) {
            submitButton.setText("Proceed");
            submitButton.setOnClickListener(new RechargeClickListener3(this));
        } else {
            rechargeButton.setText("Recharge");
            rechargeButton.setOnClickListener(new RechargeClickListener2(this));
            // An operator the lookup doesn't know is picked from the prepaid operators, then its circle.
            operatorText.setOnClickListener(v -> {
                // Once a lookup or an earlier pick has set an operator, a tap goes to
                // OperatorPickerClickListener instead of the list dialog.
                if (selectedOperator != null) {
                    new OperatorPickerClickListener(this).onClick(v);
                } else {
                    chooseOperator();
                }
            });
            loadOperators("prepaid");
            plansText.setOnClickListener(v -> loadPlans());
            mobileField.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Fires on every edit whose trimmed text is exactly 10 characters: typing the
                    // tenth digit sends one lookup, an eleventh character sends none, and deleting
                    // back to ten sends another.
                    if (s.toString().trim().length() == 10) {
                        lookupOperator(s.toString().trim());
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        }
        return view;
    }

    /** Loads the operators of a service (DTH) for the operator choice. */
    public final void loadOperators(String service) {
        try {
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Authorization", "Bearer " + PreferenceStore.getUserToken());
            HashMap<String, String> params = new HashMap<>();
            // The service goes only into the query string; the params map stays empty. A request
            // error is only logged and leaves operators unchanged.
            String url = AppConstants.OPERATORS_URL + "?service=" + service;
            Log.e(TAG, "mURL: " + url);
            ApiClient.request(context, url, Request.Method.GET, "", params, headers, new ResponseListener() {
                @Override
                public void onSuccess(String response) {
                    // Cleared before the success check, so a failed or unreadable reply leaves the
                    // list empty and chooseOperator then reports that no operators are available.
                    operators.clear();
                    if (ResponseParser.isSuccessResponse(response)) {
                        ArrayList<Operator> list = ResponseParser.parseOperators(response);
                        if (list != null) {
                            operators.addAll(list);
                        }
                    }
                }

                @Override
                public void onError(String error) {
                    UiHelper.logErrorTwo("onErrorResponse: ", error, TAG);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the plans of the looked-up operator and circle and shows them in a PlanSheet under
     * AMOUNT_TAG; the picked plan's price goes into the amount (ItemSelectListener).
     */
    public final void loadPlans() {
        // Plans need an operator id, which only a lookup or a manual pick provides.
        if (selectedOperator == null) {
            showError("Enter the mobile number first");
            return;
        }
        try {
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Authorization", "Bearer " + PreferenceStore.getUserToken());
            // The circle parameter is added only when a circle is known; for example operator id 5
            // with no circle gives PLANS_URL + "?operator_id=5".
            String url = AppConstants.PLANS_URL + "?operator_id=" + selectedOperator.operatorId
                    + (selectedCircle != null ? "&circle_id=" + selectedCircle.circleId : "");
            Log.e(TAG, "mURL: " + url);
            ApiClient.request(context, url, Request.Method.GET, "", new HashMap<String, String>(), headers, new ResponseListener() {
                @Override
                public void onSuccess(String response) {
                    ArrayList<RechargePlan> plans = ResponseParser.getRechargePlans(response);
                    // A null plan list means the reply could not be read as plans; the server's
                    // own error message is shown when there is one, otherwise a fixed text.
                    if (plans == null) {
                        String error = ResponseParser.getErrorMessage(response);
                        showMessage(error != null ? error : "Plans not available");
                        return;
                    }
                    // The sheet is added through the child fragment manager, so it belongs to this
                    // fragment rather than to the activity.
                    new PlanSheet(plans).show(getChildFragmentManager(), AMOUNT_TAG);
                }

                @Override
                public void onError(String error) {
                    UiHelper.logErrorTwo("onErrorResponse: ", error, TAG);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Lets the user pick one of the loaded operators. */
    public final void chooseOperator() {
        if (operators.isEmpty()) {
            showError("Operators not available");
            return;
        }
        // The names are built in list order, so the dialog's which index points at the same
        // element in operators.
        CharSequence[] names = new CharSequence[operators.size()];
        for (int i = 0; i < operators.size(); i++) {
            names[i] = operators.get(i).operatorName;
        }
        new AlertDialog.Builder(context).setItems(names, (dialog, which) -> {
            selectedOperator = operators.get(which);
            operatorText.setText(selectedOperator.operatorName);
            // Only mobile recharge needs a circle; in DTH mode the pick ends with the operator.
            if (mode == MODE_MOBILE) {
                chooseCircle();
            }
        }).show();
    }

    /** Loads the circles and lets the user pick the one the mobile number belongs to. */
    public final void chooseCircle() {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + PreferenceStore.getUserToken());
        // Circles are fetched again on every call; nothing is kept between picks.
        ApiClient.request(context, AppConstants.CIRCLES_URL, Request.Method.GET, "", new HashMap<String, String>(), headers, new ResponseListener() {
            @Override
            public void onSuccess(String response) {
                ArrayList<Circle> circles = ResponseParser.parseCircles(response);
                if (circles == null || circles.isEmpty()) {
                    showError("Circles not available");
                    return;
                }
                CharSequence[] names = new CharSequence[circles.size()];
                for (int i = 0; i < circles.size(); i++) {
                    names[i] = circles.get(i).circleName;
                }
                // After a pick the operator text reads "operator - circle", e.g. "X - Y" for
                // operator X and circle Y.
                new AlertDialog.Builder(context).setItems(names, (dialog, which) -> {
                    selectedCircle = circles.get(which);
                    operatorText.setText(selectedOperator.operatorName + " - " + selectedCircle.circleName);
                }).show();
            }

            @Override
            public void onError(String error) {
                UiHelper.logErrorTwo("onErrorResponse: ", error, TAG);
            }
        });
    }

    /** Looks up the operator and circle of a mobile number. */
    public final void lookupOperator(String mobile) {
        try {
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Authorization", "Bearer " + PreferenceStore.getUserToken());
            HashMap<String, String> params = new HashMap<>();
            String url = AppConstants.OPERATOR_LOOKUP_URL + mobile;
            Log.e(TAG, "mURL: " + url);
            ApiClient.request(context, url, Request.Method.GET, "", params, headers, new ResponseListener() {
                @Override
                public void onSuccess(String response) {
                    // On success both fields are replaced by whatever the parser returns, and the
                    // text changes only when an operator was read; otherwise the earlier text
                    // stays while the selection is null.
                    if (ResponseParser.isSuccessResponse(response)) {
                        selectedOperator = ResponseParser.parseOperator(response);
                        selectedCircle = ResponseParser.parseCircle(response);
                        if (selectedOperator != null) {
                            operatorText.setText(selectedOperator.operatorName
                                    + (selectedCircle != null ? " - " + selectedCircle.name : ""));
                        }
                    } else {
                        // A failed lookup clears the selection and the text, so loadPlans refuses
                        // until a new lookup or a manual pick succeeds.
                        selectedOperator = null;
                        selectedCircle = null;
                        operatorText.setText("");
                        String error = ResponseParser.getErrorMessage(response);
                        if (error != null) {
                            showMessage(error);
                        }
                    }
                }

                @Override
                public void onError(String error) {
                    UiHelper.logErrorTwo("onErrorResponse: ", error, TAG);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void showError(String message) {
        // The Snackbar is anchored on the form's root view, and the "OK" action has an empty
        // handler.
        Snackbar.make(rootLayout, message, Snackbar.LENGTH_LONG).setAction("OK", v -> { }).show();
    }

    public final void showMessage(String message) {
        // Every message goes into a status dialog titled "Error", whatever its content.
        AppUtils.showStatusDialog(context, "Error", message, 0);
    }
}
