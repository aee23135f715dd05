/*
 * Shows the bank details of the user's virtual account, with a progress bar standing in for the
 * info text and the four step panels while a request is pending. onViewCreated binds the views,
 * switches to loading and sends an authorized GET to CREATE_VIRTUAL_ACCOUNT_URL, handing the reply
 * to VaResponseListener. loadDetails sends the same kind of GET to VIRTUAL_ACCOUNT_DETAILS_URL
 * with DetailsResponseCallback. showDetails then copies the details fields into the text views.
 * The loading and content methods touch the bound views, so onViewCreated must have run first, and
 * details must be set before showDetails is called.
 */
package app.ui.listeners2;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.google.android.material.textview.MaterialTextView;

import app.AppConstants;
import app.model.CdmBankDetails;

import app.response.ApiClient;
import app.response.PreferenceStore;

import in.co.gurupay.R;

import java.util.HashMap;

public class VirtualAccountDetailsFragment extends Fragment {
  public static final String TAG = UpiFragment.class.getSimpleName();
  /**
   * Set to the host activity in onViewCreated and passed to PreferenceStore and ApiClient; null
   * before that.
   */
  public Context context;
  /**
   * Not assigned in this class; showDetails reads it and throws if it is still null.
   */
  public CdmBankDetails details;
  public MaterialTextView infoText;
  public MaterialTextView beneficiaryNameText;
  public MaterialTextView accountNumberText;
  public MaterialTextView ifscCodeText;
  public MaterialTextView bankNameText;
  public LinearLayout step1Layout;
  public LinearLayout step2Layout;
  public LinearLayout step3Layout;
  public LinearLayout step4Layout;
  public ProgressBar progressBar;

  public static void loadDetails(VirtualAccountDetailsFragment fragment) {
    try {
      fragment.showLoading();
      PreferenceStore preferenceStore = new PreferenceStore(fragment.context);
      HashMap headers = new HashMap();
      // Only the bearer token header is sent; the body is the empty string and the params map
      // stays empty for this GET.
      headers.put("Authorization", "Bearer " + PreferenceStore.getUserToken());
      HashMap<String, String> params = new HashMap<>();
      String mAddress = AppConstants.VIRTUAL_ACCOUNT_DETAILS_URL;
      Log.e(TAG, "mURL: " + mAddress);
      ApiClient.request(fragment.context, mAddress, Request.Method.GET, "", params, headers, new DetailsResponseCallback(fragment));
    } catch (Exception e) {
      // A failure while building the request is only printed, leaving the progress bar showing and
      // the content hidden.
      e.printStackTrace();
    }
  }

  /**
   * Switches to content first, then writes only the non-null fields, so a null field keeps the
   * view's current text.
   */
  public static void showDetails(VirtualAccountDetailsFragment fragment) {
    fragment.showContent();
    String beneficiaryName = fragment.details.beneficiaryName;
    if (beneficiaryName != null) {
      fragment.beneficiaryNameText.setText(beneficiaryName);
    }
    String accountNumber = fragment.details.accountNumber;
    if (accountNumber != null) {
      fragment.accountNumberText.setText(accountNumber);
    }
    String ifscCode = fragment.details.ifscCode;
    if (ifscCode != null) {
      fragment.ifscCodeText.setText(ifscCode);
    }
    String bankName = fragment.details.bankName;
    if (bankName != null) {
      fragment.bankNameText.setText(bankName);
    }
  }

  /**
   * showContent and showLoading set the same six views to opposite visibilities.
   */
  public final void showContent() {
    this.infoText.setVisibility(View.VISIBLE);
    this.step1Layout.setVisibility(View.VISIBLE);
    this.step2Layout.setVisibility(View.VISIBLE);
    this.step3Layout.setVisibility(View.VISIBLE);
    this.step4Layout.setVisibility(View.VISIBLE);
    this.progressBar.setVisibility(View.GONE);
  }

  public final void showLoading() {
    this.infoText.setVisibility(View.GONE);
    this.step1Layout.setVisibility(View.GONE);
    this.step2Layout.setVisibility(View.GONE);
    this.step3Layout.setVisibility(View.GONE);
    this.step4Layout.setVisibility(View.GONE);
    this.progressBar.setVisibility(View.VISIBLE);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_virtual_account_details, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // The activity serves as context for the preference store, the request and any later
    // loadDetails call.
    this.context = getActivity();
    ConstraintLayout rootLayout = (ConstraintLayout) view.findViewById(R.id.rootConstraintLayout);
    this.infoText = (MaterialTextView) view.findViewById(R.id.tvVAInformation);
    this.beneficiaryNameText = (MaterialTextView) view.findViewById(R.id.tvBeneficiaryName);
    this.accountNumberText = (MaterialTextView) view.findViewById(R.id.tvECollectionAccNo);
    this.ifscCodeText = (MaterialTextView) view.findViewById(R.id.tvIFSCCode);
    this.bankNameText = (MaterialTextView) view.findViewById(R.id.tvBankName);
    this.step1Layout = (LinearLayout) view.findViewById(R.id.llStep1);
    this.step2Layout = (LinearLayout) view.findViewById(R.id.llStep2);
    this.step3Layout = (LinearLayout) view.findViewById(R.id.llStep3);
    this.step4Layout = (LinearLayout) view.findViewById(R.id.llStep4);
    this.progressBar = (ProgressBar) view.findViewById(R.id.pbProgress);
    try {
      // Loading is shown before the request so the panels stay hidden until something calls
      // showContent, such as showDetails.
      showLoading();
      PreferenceStore preferenceStore = new PreferenceStore(this.context);
      HashMap headers = new HashMap();
      headers.put("Authorization", "Bearer " + PreferenceStore.getUserToken());
      HashMap<String, String> params = new HashMap<>();
      String mAddress = AppConstants.CREATE_VIRTUAL_ACCOUNT_URL;
      Log.e(TAG, "mURL: " + mAddress);
      ApiClient.request(this.context, mAddress, Request.Method.GET, "", params, headers, new VaResponseListener(this));
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
