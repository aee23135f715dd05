/*
 * Handles the profile response for BalanceFragment. A success response with a verified user copies
 * the balance into the fragment and its label, reveals proceed only when charges exist, and writes
 * the balance into the local UserMaster table. Unverified users and failed responses change
 * nothing, and onError only logs.
 */
package app.ui.listeners2;

import app.ui.util.UiHelper;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import android.view.View;

import app.db.DatabaseHelper;
import app.model.B2BUser;
import app.response.ResponseListener;
import app.response.ResponseParser;

public class BalanceResponseListener implements ResponseListener {
    public final BalanceFragment owner;

    public BalanceResponseListener(BalanceFragment walletAccountDetailsFragment) {
        owner = walletAccountDetailsFragment;
    }

    @Override
    public void onSuccess(String response) {
        try {
            Log.e("onSuccessResponse: ", response);
            if (ResponseParser.isSuccessResponse(response)) {
                B2BUser user = ResponseParser.parseUserProfile(response);
                if (user != null && user.isVerified) {
                    // The chained assignment keeps owner.amount and the label value identical;
                    // Double.toString shows a balance of 1500 as 1500.0.
                    double balance = owner.amount = user.balance;
                    owner.limitText.setText(Double.toString(balance));
                    // To enable access to proceed only if charges available
                    if (owner.charges.size()!=0) owner.proceedButton.setVisibility(View.VISIBLE);
                    // Update DB for the user's balance too
                    SQLiteOpenHelper databaseHelper = new DatabaseHelper(owner.context);
                    ContentValues values = new ContentValues();
                    values.put("Balance", Double.valueOf(user.balance));
                    SQLiteDatabase database = databaseHelper.getWritableDatabase();
                    // A null where clause updates every row in UserMaster, so each stored row gets
                    // this balance.
                    database.update("UserMaster", values, null, null);
                    database.close();
                }
            }
        } catch(Exception e) {
            // Any parse or database exception is only printed; fields set before the failure keep
            // their new values.
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String response) {
        UiHelper.logErrorTwo("onErrorResponse: ", response, BalanceFragment.TAG);
    }
}
