/*
 * Runs one card payment screen. onCreate reads the enquiry flag, the other amount and the
 * transaction type from the intent, uses a single centred TextView as the whole layout and starts
 * the card search at once. searchCard points the shared EMV controller at this activity and arms
 * the chip, contactless and magnetic readers. A RemoteException there is reported through
 * onFailure. A swiped card's fields arrive in onMagCardRead, which fills the session's transaction
 * map, hooks the caller's payment callback through closeOnResult and then posts the transaction.
 */
package com.pos.app;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.Gravity;
import android.widget.TextView;

import app.emi.sdk.DukptBundles;
import app.emi.sdk.EmvPbocController;
import app.emi.sdk.SDKManager;
import app.pos.ActionEvents.TransactionType;
import app.pos.PosApplication;
import app.pos.ResponseData;
import app.response.MposController;
import app.response.PaymentCallback;

import com.morefun.yapi.device.reader.icc.IccCardReader;
import com.morefun.yapi.device.reader.mag.MagCardReader;
import com.pos.app.emv.IccSearchCallback;

import java.util.Map;

/**
 * The card transaction screen of the smart POS terminal: shows the reader's progress and hands a
 * swiped card's data to the payment session.
 */
public class TransactionActivity extends Activity implements TransactionFlow.FailureCallback {
    public SharedPreferences preferences;
    public boolean isEnquiry;
    public String otherAmount = "NA";
    public TransactionType transactionType = TransactionType.SALE;
    public String serialNumber = "";
    public TextView progressText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = getSharedPreferences("com.pos.app.transaction", Context.MODE_PRIVATE);
        isEnquiry = getIntent().getBooleanExtra("isEnquiry", false);
        String other = getIntent().getStringExtra("otherAmount");
        // A missing extra falls back to "NA", the same value the field starts with.
        otherAmount = other == null ? "NA" : other;
        String type = getIntent().getStringExtra("transactionType");
        transactionType = TransactionType.fromLabel(type);
        progressText = new TextView(this);
        progressText.setGravity(Gravity.CENTER);
        progressText.setPadding(32, 32, 32, 32);
        setContentView(progressText);
        searchCard();
    }

    /**
     * Waits for the card on the terminal's readers (chip slots 1 and 7 and the magnetic stripe
     * reader); the readers' listeners carry the card on to the EMV kernel or the payment.
     */
    public void searchCard() {
        EmvPbocController controller = EmvPbocController.getInstance();
        // The controller is a single shared instance, so setting activity here makes this screen
        // the one it reports to.
        controller.activity = this;
        // The device engine is replaced only when the SDK has a service; otherwise the controller
        // keeps the engine it already had.
        if (SDKManager.instance.deviceService != null) {
            controller.deviceEngine = SDKManager.instance.deviceService;
        }
        PosApplication session = PosApplication.getInstance(this);
        showProgress("Please insert/swipe/tap card now.");
        try {
            IccCardReader iccReader = controller.deviceEngine.getIccCardReader(1);
            IccCardReader rfReader = controller.deviceEngine.getIccCardReader(7);
            IccSearchCallback search = new IccSearchCallback(session.amount, new IccSearchCallback.Caller(this));
            // The chip and contactless readers share this one listener, and it is built with both
            // readers.
            EmvPbocController.IccSearchListener iccListener = new EmvPbocController.IccSearchListener(controller, iccReader, rfReader, search) {
            };
            iccReader.searchCard(iccListener, 60, new String[]{"", "", ""});
            rfReader.searchCard(iccListener, 60, new String[]{"", "", ""});
            MagCardReader magReader = controller.deviceEngine.getMagCardReader();
            // The magnetic listener is also given the chip reader, not only the stripe reader.
            magReader.searchCard(new EmvPbocController.MagSearchListener(controller, magReader, iccReader) {
            }, 60, DukptBundles.createDukptBundle());
        } catch (RemoteException e) {
            // The prefix names the failing step in the message that onFailure shows and reports.
            onFailure("searchCard fail: " + e.getMessage());
        }
    }

    /** A failed card search ends the transaction with the reason. */
    @Override
    public void onFailure(String message) {
        showProgress(message);
        // The failure goes to the session as the result of "searchCard" with the fixed code MD23
        // and the same message that is shown on screen.
        PosApplication.getInstance(this).sendResult("searchCard", Boolean.FALSE, "MD23", message, "", "", null);
    }

    public void showProgress(final String message) {
        // Posting to the UI thread lets reader callbacks on other threads call this method. The
        // null check covers calls made before onCreate has built the view.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressText != null) {
                    progressText.setText(message);
                }
            }
        });
    }

    /** "SURNAME/FIRST" as on the card becomes "FIRST SURNAME"; null gives "". */
    public String formatCardholderName(String name) {
        if (name == null) {
            return "";
        }
        String n = name.trim();
        int slash = n.indexOf('/');
        // For example, "LAST/FIRST" becomes "FIRST LAST". A name with no slash, or one starting
        // with a slash such as "/FIRST", is returned only trimmed.
        if (slash > 0) {
            n = (n.substring(slash + 1).trim() + " " + n.substring(0, slash).trim()).trim();
        }
        return n;
    }

    /** The swiped card's data goes into the session's transaction data for the payment. */
    public void onMagCardRead(Map<String, String> data) {
        PosApplication session = PosApplication.getInstance(this);
        session.getTxnMap().putAll(data);
        // serialNumber is "" unless something sets it before the card is read.
        session.getTxnMap().put("serialNumber", serialNumber);
        showProgress("Processing...");
        // The callback wrapper must be in place before postTransaction, so that a result arriving
        // from the transaction is already routed through it.
        closeOnResult();
        session.postTransaction(transactionType);
    }

    /** The sale's result (approved or declined) goes on to the caller's callback and closes this screen. */
    public void closeOnResult() {
        // Only an MposController callback is wrapped. With any other callback this screen is not
        // closed by the result.
        if (PosApplication.state.callback instanceof MposController) {
            final MposController caller = (MposController) PosApplication.state.callback;
            final PaymentCallback payment = caller.callback;
            // Success and error are passed on unchanged. Only completion adds behaviour.
            caller.callback = new PaymentCallback() {
                public void onSuccess(ResponseData response) { payment.onSuccess(response); }
                public void onError(String error) { payment.onError(error); }
                public void onComplete(ResponseData response) {
                    // The original callback is restored first, so later transactions bypass the
                    // wrapper. Then the screen closes and the completion is forwarded.
                    caller.callback = payment;
                    finish();
                    payment.onComplete(response);
                }
            };
        }
    }
}
