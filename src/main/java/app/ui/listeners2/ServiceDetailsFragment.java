/*
 * Full-screen dialog that shows one product or combo passed in its arguments, with its name,
 * service, description, money and coin prices and icon, and that sends purchase and details
 * requests to the backend. onCreateView reads the arguments, binds the views and hands clicks to
 * listener classes that receive this fragment. Those listeners and the static helpers here share
 * state through the fragment's public fields. showAddressDialog stores the delivery dialog, its
 * buy button and its progress bar in those fields, and purchase's response callbacks reset and
 * dismiss them before reporting the outcome through showStatusDialog or an error message.
 * Dismissing the fragment runs the callback given to the constructor, if any.
 */
package app.ui.listeners2;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import androidx.fragment.app.DialogFragment;
import androidx.appcompat.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.AppConstants;
import app.api2.RequestPayloads;
import app.callbacks.DoneCallback;
import app.model.ComboProduct;
import app.model.Product;
import app.response.ApiClient;
import app.response.DebouncedClickListener;
import app.main.core.response.DialogHelper;
import app.response.PreferenceStore;
import app.response.ResponseListener;
import app.response.ResponseParser;

import com.android.volley.Request;
import com.bumptech.glide.Glide;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textfield.TextInputLayout;

import app.ui.util.UiHelper;

import in.co.gurupay.R;

import java.text.DecimalFormat;
import java.util.HashMap;

public class ServiceDetailsFragment extends DialogFragment {

    /**
     * Static, so the last address and pincode outlive this fragment and are shared by every
     * instance; showAddressDialog prefills its fields from them, and purchase sends savedAddress
     * in the request body.
     */
    public static String savedAddress = "";
    public static String savedPincode = "";
    /**
     * Taken from getContext in onCreateView; purchase, fetchDetails, showAddressDialog and the
     * Glide calls all use it, so onCreateView must have run before any of them.
     */
    public Context context;
    /**
     * The delivery-address dialog built by showAddressDialog; purchase's callbacks dismiss it once
     * the server answers.
     */
    public AlertDialog dialog;
    public String tag = ServiceDetailsFragment.class.getSimpleName();
    public MaterialToolbar toolbar;

    // Product Details
    public ImageView serviceIcon;
    public TextView productText,serviceText, descriptionText, amountText, coinsText;
    public LinearLayout transactionLayout, amountLayout, coinsLayout;
    public FrameLayout amountFrame, coinsFrame;
    /**
     * buyNowButton belongs to the address dialog rather than the fragment layout, and, like
     * buyProgress, it is assigned only in showAddressDialog.
     */
    public Button buyAmountButton, buyCoinButton,buyNowButton;
    public ProgressBar amountProgress, coinProgress,buyProgress;

    /**
     * Only one of selectedProduct and selectedComboProduct is filled from the arguments, chosen by
     * isCombo; the other stays null, so every later access branches on isCombo first.
     */
    public Product selectedProduct;
    public ComboProduct selectedComboProduct;
    /**
     * Run from onDismiss; it is null when the no-argument constructor was used.
     */
    public DoneCallback dismissListener;
    public boolean isCombo = false;
    /**
     * Read from the arguments; when true, the purchase row ends up hidden whatever the transaction
     * status says.
     */
    public boolean isAlreadyPurchased = false;
    /**
     * Boxed copy of the selected item's own address flag, set while the arguments are read.
     */
    public Boolean addressRequired = false;

    /**
     * Android uses this empty constructor when it re-creates the fragment, for example after a
     * configuration change; in that case dismissListener stays null.
     */
    public ServiceDetailsFragment() {
    }

    public ServiceDetailsFragment(DoneCallback dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // setStyle only takes effect when called before the dialog is created, which happens after
        // onCreate.
        setStyle(STYLE_NORMAL, R.style.AppTheme_FullScreenDialog);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {

        View view = layoutInflater.inflate(R.layout.fragment_service_details, viewGroup, false);

        context = getContext();
        toolbar = (MaterialToolbar) view.findViewById(R.id.toolbar);
        // Toolbar navigation clicks go to RefreshClickListener3, which receives this fragment.
        toolbar.setNavigationOnClickListener(new RefreshClickListener3(this));

        // Arguments are read only when they contain isCombo. Without it, isCombo stays false and
        // selectedProduct stays null, so the non-combo binding below throws. Callers must pass
        // isCombo and a Parcelable under Product.
        Bundle args = getArguments();
        if (args != null) {

            if (args.containsKey("isCombo")) {

                isCombo = args.getBoolean("isCombo");
                // Read only inside this branch; getBoolean yields false when the bundle lacks the
                // key.
                isAlreadyPurchased = args.getBoolean("isAlreadyPurchased");

                System.out.println("***********isCombo******************");
                System.out.println(UiHelper.appendToNewBuilder("isCombo:").append(String.valueOf(isCombo)).toString());

                if (isCombo) {
                    if (args.containsKey("Product")) {

                        // The Parcelable under Product is read as a ComboProduct or as a Product
                        // depending on isCombo, so the sender must store the matching type.
                        selectedComboProduct = args.getParcelable("Product");
                        // purchase later sends this item flag again, alongside its caller's own
                        // address choice.
                        addressRequired = selectedComboProduct.addressRequire;

                        System.out.println("***********selComboProduct******************");
                        System.out.println(UiHelper.appendToNewBuilder("selComboProduct_getComboId:").append(selectedComboProduct.comboId).toString());
                        UiHelper.appendAndPrint(UiHelper.appendToNewBuilder("selComboProduct_getComboName:"), selectedComboProduct.comboName, System.out);
                        System.out.println(UiHelper.appendToNewBuilder("selComboProduct_getCoins:").append(selectedComboProduct.coins).toString());
                        System.out.println(UiHelper.appendToNewBuilder("selComboProduct_getAmount:").append(selectedComboProduct.amount).toString());
                        UiHelper.appendAndPrint(UiHelper.appendToNewBuilder("selComboProduct_getProduct_ids:"), selectedComboProduct.productIds, System.out);
                        System.out.println(UiHelper.appendToNewBuilder("selComboProduct_getDocumentId:").append(selectedComboProduct.documentId).toString());
                        UiHelper.appendAndPrint(UiHelper.appendToNewBuilder("selComboProduct_getDocumentPath:"), selectedComboProduct.documentPath, System.out);
                        UiHelper.appendAndPrint(UiHelper.appendToNewBuilder("selComboProduct_getDocumentUrl:"), selectedComboProduct.documentUrl, System.out);
                        UiHelper.appendAndPrint(UiHelper.appendToNewBuilder("selComboProduct_getProductNames:"), selectedComboProduct.productNames, System.out);
                        System.out.println(UiHelper.appendToNewBuilder("selComboProduct_isPhysicalProduct:").append(selectedComboProduct.physicalProduct).toString());
                        System.out.println(UiHelper.appendToNewBuilder("selComboProduct_isAddressRequire:").append(selectedComboProduct.addressRequire).toString());
                        UiHelper.appendAndPrint(UiHelper.appendToNewBuilder("selComboProduct_getIcon:"), selectedComboProduct.icon, System.out);
                        UiHelper.appendAndPrint(UiHelper.appendToNewBuilder("selComboProduct_getTransactionStatus:"), selectedComboProduct.transactionStatus, System.out);
                        UiHelper.appendAndPrint(UiHelper.appendToNewBuilder("selComboProduct_getDescription:"), selectedComboProduct.description, System.out);
                    }
                } else {
                    if (args.containsKey("Product")) {


                        selectedProduct = args.getParcelable("Product");
                        addressRequired = selectedProduct.isAddressRequire;

                        System.out.println("***********selProduct******************");

                        System.out.println(UiHelper.appendToNewBuilder("selComboProduct_getDescription:").append(selectedProduct.productId).toString());
                        System.out.println(UiHelper.appendToNewBuilder("selComboProduct_getComboId:").append(selectedProduct.comboId).toString());
                        UiHelper.appendAndPrint(UiHelper.appendToNewBuilder("selComboProduct_getComboName:"), selectedProduct.productName, System.out);
                        System.out.println(UiHelper.appendToNewBuilder("selComboProduct_getCoins:").append(selectedProduct.coins).toString());
                        System.out.println(UiHelper.appendToNewBuilder("selComboProduct_getAmount:").append(selectedProduct.amount).toString());
                        UiHelper.appendAndPrint(UiHelper.appendToNewBuilder("selComboProduct_getProduct_ids:"), selectedProduct.description, System.out);
                        System.out.println(UiHelper.appendToNewBuilder("selComboProduct_getDocumentId:").append(selectedProduct.documentId).toString());
                        UiHelper.appendAndPrint(UiHelper.appendToNewBuilder("selComboProduct_getDocumentPath:"), selectedProduct.serviceName, System.out);
                        System.out.println(UiHelper.appendToNewBuilder("selComboProduct_getDocumentUrl:").append(selectedProduct.documentUrl).toString());
                        UiHelper.appendAndPrint(UiHelper.appendToNewBuilder("selComboProduct_getProductNames:"), selectedProduct.productNames, System.out);
                        UiHelper.appendAndPrint(UiHelper.appendToNewBuilder("selComboProduct_isPhysicalProduct:"), selectedProduct.imageUrl, System.out);
                        System.out.println(UiHelper.appendToNewBuilder("selComboProduct_isAddressRequire:").append(selectedProduct.isAddressRequire).toString());
                        System.out.println(UiHelper.appendToNewBuilder("selComboProduct_getIcon:").append(selectedProduct.icon).toString());
                        UiHelper.appendAndPrint(UiHelper.appendToNewBuilder("selComboProduct_getDescription:"), selectedProduct.description, System.out);

                    }
                }
            }
        }

        // Views are looked up after the arguments are read, and the binding below assumes the item
        // for the chosen branch is non-null.
        serviceIcon = (ImageView) view.findViewById(R.id.imgServiceIcon);
        productText = (TextView) view.findViewById(R.id.tvProduct);
        serviceText = (TextView) view.findViewById(R.id.tvService);
        descriptionText = (TextView) view.findViewById(R.id.tvDescription);
        amountText = (TextView) view.findViewById(R.id.tvAmount);
        coinsText = (TextView) view.findViewById(R.id.tvCoins);
        transactionLayout = (LinearLayout) view.findViewById(R.id.llTransaction);
        amountLayout = (LinearLayout) view.findViewById(R.id.llAmount);
        coinsLayout = (LinearLayout) view.findViewById(R.id.llCoins);
        amountFrame = (FrameLayout) view.findViewById(R.id.flAmount);
        coinsFrame = (FrameLayout) view.findViewById(R.id.flCoins);
        buyAmountButton = (Button) view.findViewById(R.id.btnBuyAmount);
        buyCoinButton = (Button) view.findViewById(R.id.btnBuyCoin);
        amountProgress = (ProgressBar) view.findViewById(R.id.pbAmountProgress);
        coinProgress = (ProgressBar) view.findViewById(R.id.pbCoinProgress);
        if (isCombo) {
            // Null text fields are skipped, which leaves whatever text the layout provides.
            if (selectedComboProduct.comboName != null) {
                productText.setText(selectedComboProduct.comboName);
            }
            if (selectedComboProduct.productNames != null) {
                serviceText.setText(selectedComboProduct.productNames);
            }
            if (selectedComboProduct.description != null) {
                descriptionText.setText(selectedComboProduct.description);
            }
            // The pattern # keeps no decimals and rounds half-even, so an amount of 99.75 is shown
            // as 100 Amount and 2.5 as 2 Amount.
            DecimalFormat df = new DecimalFormat("#");
            boolean hasAmount, hasCoins;
            // Handling Amount & Coins Visibility
            hasAmount = selectedComboProduct.amount > 0.0;
            hasCoins = selectedComboProduct.coins > 0;
            // A row is shown only for a positive value, except that when neither value is positive
            // both rows appear with their zeros. For example, amount 0.0 with 50 coins shows only
            // 50 Coins, while 120.0 with 0 coins shows only 120 Amount.
            if (!hasAmount && !hasCoins) {

                amountLayout.setVisibility(View.VISIBLE);
                amountFrame.setVisibility(View.VISIBLE);
                coinsLayout.setVisibility(View.VISIBLE);
                coinsFrame.setVisibility(View.VISIBLE);
                amountText.setText(df.format(selectedComboProduct.amount) + " Amount");
                coinsText.setText(selectedComboProduct.coins + " Coins");
            } else if (hasAmount && !hasCoins) {

                amountLayout.setVisibility(View.VISIBLE);
                amountFrame.setVisibility(View.VISIBLE);
                amountText.setText(df.format(selectedComboProduct.amount) + " Amount");
                coinsLayout.setVisibility(View.GONE);
                coinsFrame.setVisibility(View.GONE);
            } else if (!hasAmount && hasCoins) {

                coinsLayout.setVisibility(View.VISIBLE);
                coinsFrame.setVisibility(View.VISIBLE);
                coinsText.setText(selectedComboProduct.coins + " Coins");
                amountLayout.setVisibility(View.GONE);
                amountFrame.setVisibility(View.GONE);
            } else if (hasAmount && hasCoins) {
                amountLayout.setVisibility(View.VISIBLE);
                amountFrame.setVisibility(View.VISIBLE);
                coinsLayout.setVisibility(View.VISIBLE);
                coinsFrame.setVisibility(View.VISIBLE);
                amountText.setText(df.format(selectedComboProduct.amount) + " Amount");
                coinsText.setText(selectedComboProduct.coins + " Coins");
            }

            // Spaces in the URL become %20 before loading, so a b.png turns into a%20b.png, and
            // other characters pass through unchanged. ServiceIconLoadListener receives this
            // fragment and the load result.
            if (selectedComboProduct.documentUrl != null) {
                Glide.with(context).load(selectedComboProduct.documentUrl.replaceAll(" ", "%20")).transition(DrawableTransitionOptions.withCrossFade()).listener(new ServiceIconLoadListener(this)).into(serviceIcon);
            }

            // transactionStatus must be numeric text, because a non-number makes parseInt throw
            // and nothing here catches it. Status 1 hides the purchase row.
            if (selectedComboProduct.transactionStatus != null) {
                if (Integer.parseInt(selectedComboProduct.transactionStatus) == 1) {
                    transactionLayout.setVisibility(View.GONE);
                } else {
                    transactionLayout.setVisibility(View.VISIBLE);
                }
            } else {
                transactionLayout.setVisibility(View.VISIBLE);
            }

            // Applied after the status check, so this flag alone decides the final visibility of
            // the purchase row.
            if(isAlreadyPurchased){
                transactionLayout.setVisibility(View.GONE);
            }else{
                transactionLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if (selectedProduct.productName != null) {
                productText.setText(selectedProduct.productName);
            }
            if (selectedProduct.productName != null) {
                serviceText.setText(selectedProduct.serviceName);
            }
            if (selectedProduct.productName != null) {
                descriptionText.setText(selectedProduct.description);
            }
            // Same rounding and visibility rules as the combo branch, applied to the single
            // product's amount and coins.
            DecimalFormat df = new DecimalFormat("#");
            boolean hasAmount, hasCoins;
            // Handling Amount & Coins Visibility
            hasAmount = selectedProduct.amount > 0.0;
            hasCoins = selectedProduct.coins > 0;
            if (!hasAmount && !hasCoins) {
                amountLayout.setVisibility(View.VISIBLE);
                amountFrame.setVisibility(View.VISIBLE);
                coinsLayout.setVisibility(View.VISIBLE);
                coinsFrame.setVisibility(View.VISIBLE);
                amountText.setText(df.format(selectedProduct.amount) + " Amount");
                coinsText.setText(selectedProduct.coins + " Coins");
            } else if (hasAmount && !hasCoins) {
                amountLayout.setVisibility(View.VISIBLE);
                amountFrame.setVisibility(View.VISIBLE);
                amountText.setText(df.format(selectedProduct.amount) + " Amount");
                coinsLayout.setVisibility(View.GONE);
                coinsFrame.setVisibility(View.GONE);
            } else if (!hasAmount && hasCoins) {
                coinsLayout.setVisibility(View.VISIBLE);
                coinsFrame.setVisibility(View.VISIBLE);
                coinsText.setText(selectedProduct.coins + " Coins");
                amountLayout.setVisibility(View.GONE);
                amountFrame.setVisibility(View.GONE);
            } else if (hasAmount && hasCoins) {
                amountLayout.setVisibility(View.VISIBLE);
                amountFrame.setVisibility(View.VISIBLE);
                coinsLayout.setVisibility(View.VISIBLE);
                coinsFrame.setVisibility(View.VISIBLE);
                amountText.setText(df.format(selectedProduct.amount) + " Amount");
                coinsText.setText(selectedProduct.coins + " Coins");
            }

            // Unlike the combo branch, the image URL is loaded as given, without replacing spaces,
            // and load results go to ProductIconLoadListener.
            if (selectedProduct.imageUrl != null) {
                Glide.with(context).load(selectedProduct.imageUrl).transition(DrawableTransitionOptions.withCrossFade()).listener(new ProductIconLoadListener(this)).into(serviceIcon);
            }

            // Same numeric status rule as for combos; the isAlreadyPurchased check below again
            // sets the final visibility.
            if (selectedProduct.transactionStatus != null) {
                if (Integer.parseInt(selectedProduct.transactionStatus) == 1) {
                    transactionLayout.setVisibility(View.GONE);
                } else {
                    transactionLayout.setVisibility(View.VISIBLE);
                }
            } else {
                transactionLayout.setVisibility(View.VISIBLE);
            }

            if(isAlreadyPurchased){
                transactionLayout.setVisibility(View.GONE);
            }else{
                transactionLayout.setVisibility(View.VISIBLE);
            }
        }

        // Both buy buttons go through DebouncedClickListener to listeners that receive this
        // fragment: the money button to RefreshClickListener2 and the coin button to
        // ProfileRefreshClickListener.
        buyAmountButton.setOnClickListener(new DebouncedClickListener(new RefreshClickListener2(this)));

        buyCoinButton.setOnClickListener(new DebouncedClickListener(new ProfileRefreshClickListener(this)));

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog is null when the fragment is embedded as an ordinary fragment rather than
        // shown as a dialog, so the window is adjusted only when a dialog exists.
        Dialog dialog = getDialog();
        if (dialog != null) {
            // The window spans the full width and height.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.getWindow().setWindowAnimations(R.style.AppTheme_Slide);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        Log.e(tag, "onDismiss: " + "ServiceDetailsFragment");
        // The callback is optional; with the no-argument constructor, nothing is notified on
        // dismissal.
        if (dismissListener != null) {
            Log.e(tag, "onDismiss: Callback");
            dismissListener.onDone();
        }
    }

    /**
     * Builds the purchase body from whichever item isCombo selects and posts it with the user's
     * bearer token. Coins and amount both come from the item. The caller's isAddressRequired is
     * sent alongside the item's own address flag and the static savedAddress. The outcome arrives
     * asynchronously through the listener below.
     */
    public final void purchase(boolean isAddressRequired) {
        try {

            // The instance is not kept; the token is then read through the static getUserToken.
            new PreferenceStore(context);
            HashMap<String, String> headers = new HashMap<String, String>();
            headers.put("Authorization", "Bearer " + PreferenceStore.getUserToken());
            String requestBody = null;
            // No query or form parameters are sent; all data travels in the JSON body.
            HashMap<String, String> params = new HashMap<String, String>();
            if (isCombo) {
                requestBody = RequestPayloads.productPurchasePayload(
                        selectedComboProduct.comboId,
                        selectedComboProduct.coins,
                        selectedComboProduct.amount,
                        isCombo,
                        isAddressRequired,
                        selectedComboProduct.addressRequire,
                        savedAddress, "app");
            } else {
                requestBody = RequestPayloads.productPurchasePayload(
                        selectedProduct.productId,
                        selectedProduct.coins,
                        selectedProduct.amount,
                        isCombo,
                        isAddressRequired,
                        selectedProduct.isAddressRequire,
                        savedAddress, "app");
            }

            String mURL = AppConstants.purchaseProductUrl;
            Log.e(tag, "mURL: " + mURL);
            Log.e(tag, "mRequestBody: " + requestBody);
            // The outer try covers only building and sending the request; exceptions inside the
            // callbacks are caught there.
            ApiClient.sendRequest(context, mURL, Request.Method.POST, requestBody, params, headers, new ResponseListener() {
                @Override
                public void onSuccess(String response) {
                    try {
                        Log.e("onSuccessResponse: ", response);

                        // Both row spinners are hidden on every reply, whichever button started
                        // the purchase.
                        amountProgress.setVisibility(View.GONE);
                        coinProgress.setVisibility(View.GONE);

                        // buyProgress, buyNowButton and dialog are set only by showAddressDialog.
                        // When the purchase did not start from that dialog they are null, and this
                        // inner try keeps the resulting exception from skipping the label reset
                        // and result reporting that follow.
                        try {
                            buyProgress.setVisibility(View.GONE);
                            buyNowButton.setText("Buy Now");
                            dialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        buyAmountButton.setText("Amount");
                        buyCoinButton.setText("Coins");

                        // ResponseParser judges success from the body, so a reply delivered to
                        // onSuccess can still be a failed purchase. Success opens the status
                        // dialog with the happy-face icon, type 1.
                        if (ResponseParser.isSuccessResponse(response)) {
                            showStatusDialog(ServiceDetailsFragment.this, context, "Success", ResponseParser.getMessage2(response), 1);
                        } else {
                            String error = ResponseParser.getErrorMessage(response);
                            // When no error message can be extracted from the body, nothing is
                            // shown.
                            if (error != null) {
                                DialogHelper.showMessage(context, "Error", error, 0);
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(String error) {
                    // Transport or server errors run the same cleanup as onSuccess, then show the
                    // error text if there is any.
                    UiHelper.logErrorTwo("onErrorResponse: ", error, tag);

                    amountProgress.setVisibility(View.GONE);
                    coinProgress.setVisibility(View.GONE);

                    try {
                        buyProgress.setVisibility(View.GONE);
                        buyNowButton.setText("Buy Now");
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    buyAmountButton.setText("Amount");
                    buyCoinButton.setText("Coins");
                    if (error != null) {
                        DialogHelper.showMessage(context, "Error", error, 0);
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static helper that takes the fragment explicitly. It stores the dialog, its buy button and
     * its progress bar on the fragment so that purchase's callbacks can reset and dismiss them.
     * The inputs are prefilled from savedAddress and savedPincode, and buyOrderType is handed to
     * BuyNowClickListener.
     */
    public static void showAddressDialog(ServiceDetailsFragment mainFragment, boolean buyOrderType) {

        // Inflated with a null parent because the AlertDialog supplies its own container.
        View dialogView = LayoutInflater.from(mainFragment.context).inflate(R.layout.physical_device_delivery_address, null);
        TextInputLayout tilAddress = dialogView.findViewById(R.id.tilAddress);
        TextInputLayout tilPincode = dialogView.findViewById(R.id.tilPincode);
        EditText etAddress = dialogView.findViewById(R.id.etAddress);
        EditText etPincode = dialogView.findViewById(R.id.etPincode);
        mainFragment.buyNowButton = dialogView.findViewById(R.id.btnBuyNow);
        mainFragment.buyProgress = dialogView.findViewById(R.id.pbProgress);

        etAddress.setText(savedAddress);
        etPincode.setText(savedPincode);

        AlertDialog.Builder builder = new AlertDialog.Builder(mainFragment.context);
        builder.setView(dialogView);
        // Back presses and outside touches do not close the dialog, so it stays open until code
        // dismisses it, as purchase's callbacks do.
        builder.setCancelable(false);
        mainFragment.dialog = builder.create();
        UiHelper.setWindowColor(0, mainFragment.dialog.getWindow());
        mainFragment.dialog.show();

        // Attached after show; the listener gets both text fields, their layouts for showing
        // errors, and buyOrderType.
        mainFragment.buyNowButton.setOnClickListener(new BuyNowClickListener(mainFragment, etAddress, etPincode, buyOrderType, tilPincode, tilAddress));
    }

    /**
     * Sends an authenticated GET with an empty body to the details URL;
     * FetchDetailsResponseListener receives the fragment and handles the reply.
     */
    public static void fetchDetails(ServiceDetailsFragment mainFragment, boolean isSilentRefresh) {
        try {

            // As in purchase, a PreferenceStore is built from the fragment's context before the
            // static token read.
            new PreferenceStore(mainFragment.context);
            HashMap<String, String> headers = new HashMap<String, String>();
            headers.put("Authorization", "Bearer " + PreferenceStore.getUserToken());
            String requestBody = "";
            HashMap<String, String> params = new HashMap<String, String>();
            String mURL = AppConstants.fetchDetailsUrl;
            Log.e(mainFragment.tag, "mURL: " + mURL);

            ApiClient.sendRequest(mainFragment.context, mURL, Request.Method.GET, requestBody, params, headers, new FetchDetailsResponseListener(mainFragment));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a non-cancelable result dialog whose Okay button is wired to DialogHomeClickListener
     * together with the fragment and the dialog. type picks the icon: 0 is a sad face, 1 happy and
     * 2 warning, while any other value keeps the layout's default image.
     */
    public static void showStatusDialog(ServiceDetailsFragment mainFragment, Context context, String title, String message, int type) {

        View dialogLayout = LayoutInflater.from(context).inflate(R.layout.transaction_status_dialog, null);
        TextView tvTitle = dialogLayout.findViewById(R.id.tvDialogTitle);
        TextView tvDesc = dialogLayout.findViewById(R.id.tvDialogDesc);
        ImageView imgStatus = dialogLayout.findViewById(R.id.imgStatusIcon);
        Button btnHome = dialogLayout.findViewById(R.id.btnHome);
        btnHome.setText("Okay");

        switch (type) {
            case 0:
                imgStatus.setImageResource(R.drawable.ic_sad_face);
                break;
            case 1:
                imgStatus.setImageResource(R.drawable.ic_happy_face);
                break;
            case 2:
                imgStatus.setImageResource(R.drawable.ic_warning_face);
                break;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(dialogLayout);
        builder.setCancelable(false);
        AlertDialog dialog = builder.create();
        // Window setup and the title text go through UiHelper.showDialogAndSetText; the
        // description is set directly afterwards.
        UiHelper.showDialogAndSetText(0, dialog.getWindow(), dialog, tvTitle, title);
        tvDesc.setText(message);
        // Because the dialog cannot be cancelled, this button is its on-screen way out.
        btnHome.setOnClickListener(new DialogHomeClickListener(mainFragment, dialog));
    }
}
