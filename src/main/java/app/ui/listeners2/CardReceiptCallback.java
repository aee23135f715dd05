package app.ui.listeners2;

import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import app.model.CardTransactionData;
import app.pos.ResponseData;
import app.response.AppUtils;
import app.response.MposController;
import app.response.PaymentCallback;
import app.response.ResponseParser;

import android.widget.FrameLayout;

/**
 * Runs a card sale, cash withdrawal or balance enquiry of a sale / withdraw screen on the mPOS reader
 * (MposController) and shows its answer there: the card receipt (ReceiptFragment3) when approved, the
 * reason otherwise. The reader reports on its own thread; the screen is updated on the main thread.
 */
public class CardReceiptCallback implements PaymentCallback {

    public final Fragment fragment;
    /** Restores the form once the reader is done. */
    public final Runnable onDone;
    public MposController controller;

    public CardReceiptCallback(Fragment fragment, Runnable onDone) {
        this.fragment = fragment;
        this.onDone = onDone;
    }

    /** Signs the terminal in with the host's login and starts the card transaction for the order. */
    public void start(String userName, String password, String type, String orderId, String amount) {
        controller = new MposController(fragment.getActivity());
        controller.initialize(userName, password, this);
        controller.processTransaction(type, (FrameLayout) fragment.getView().getParent(), orderId, amount);
    }

    @Override
    public void onSuccess(ResponseData responseData) {
        new Handler(Looper.getMainLooper()).post(() -> {
            CardTransactionData transaction = ResponseParser.getCardTransaction(responseData.data);
            ReceiptFragment3 receipt = new ReceiptFragment3();
            receipt.transaction = transaction != null ? transaction : new CardTransactionData();
            receipt.show(fragment.getParentFragmentManager(), ReceiptFragment3.class.getSimpleName());
        });
    }

    @Override
    public void onError(String error) {
        new Handler(Looper.getMainLooper()).post(() -> AppUtils.showStatusDialog(fragment.getContext(), "Failed", error, 0));
    }

    @Override
    public void onComplete(ResponseData response) {
        new Handler(Looper.getMainLooper()).post(onDone);
    }
}
