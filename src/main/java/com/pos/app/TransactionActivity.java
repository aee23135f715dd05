package com.pos.app;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import app.pos.ActionEvents.TransactionType;
import app.pos.PosApplication;

import java.util.Map;

/**
 * The card transaction screen of the smart POS terminal: shows the reader's progress and hands a
 * swiped card's data to the payment session.
 */
public class TransactionActivity extends Activity {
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
        otherAmount = other == null ? "NA" : other;
        String type = getIntent().getStringExtra("transactionType");
        transactionType = TransactionType.fromLabel(type);
        progressText = new TextView(this);
        progressText.setGravity(Gravity.CENTER);
        progressText.setPadding(32, 32, 32, 32);
        setContentView(progressText);
    }

    public void showProgress(final String message) {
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
        if (slash > 0) {
            n = (n.substring(slash + 1).trim() + " " + n.substring(0, slash).trim()).trim();
        }
        return n;
    }

    /** The swiped card's data goes into the session's transaction data for the payment. */
    public void onMagCardRead(Map<String, String> data) {
        PosApplication session = PosApplication.getInstance(this);
        session.getTxnMap().putAll(data);
        session.getTxnMap().put("serialNumber", serialNumber);
        showProgress("Processing...");
        session.postTransaction(transactionType);
    }
}
