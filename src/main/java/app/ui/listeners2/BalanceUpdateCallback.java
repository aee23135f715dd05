/*
 * Handles the server reply to a balance request made from BalanceFragment. Each reply first hides
 * the progress bar and re-enables the Proceed button. A success reply then clears the amount field
 * and shows the message, and if a balance is present it writes that balance to the local
 * UserMaster table and onto the fragment. A failure reply or a transport error shows an error
 * dialog instead.
 */
package app.ui.listeners2;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.view.View;

import app.db.DatabaseHelper;
import app.response.AppUtils;
import app.response.ResponseListener;
import app.response.ResponseParser;
import app.ui.util.UiHelper;

public class BalanceUpdateCallback implements ResponseListener {
    /**
     * Fragment whose views and fields this callback writes to; its views must be bound before any
     * reply arrives.
     */
    public final BalanceFragment fragment;

    public BalanceUpdateCallback(BalanceFragment fragment){
        this.fragment=fragment;
    }

    @Override
    public void onSuccess(String aResponse){
        try {
         Log.e("onSuccessResponse: ",aResponse);
        // The button is restored before the reply is parsed, so the user can retry even if parsing
        // throws below.
        fragment.progressBar.setVisibility(View.GONE);
        fragment.proceedButton.setText("Proceed");
        fragment.proceedButton.setEnabled(true);

        boolean isSuccess=ResponseParser.isSuccess(aResponse);
        if(isSuccess){
            fragment.amountEdit.setText("");
            AppUtils.showStatusDialog(fragment.context,"Success",ResponseParser.getMessage(aResponse),1);
            Double balance=ResponseParser.getBalance(aResponse);

            if(balance!=null){
                Context mContext = fragment.context;
                DatabaseHelper db = new DatabaseHelper(mContext);
                ContentValues values = new ContentValues();
                values.put("Balance", balance);

                SQLiteDatabase database = db.getWritableDatabase();
                // A null where clause updates every row of UserMaster, so each stored row gets the
                // new balance.
                database.update("UserMaster", values, null, null);
                database.close();

                // The shown limit and fragment.amount get the same value, so the screen and the
                // field the fragment reads stay in step.
                fragment.limitText.setText(Double.toString(balance));
                fragment.amount=balance;
            }
        }else {
             String error=ResponseParser.getErrorMessage(aResponse);
             // A failure reply without an error message shows no dialog; only the button reset
             // above takes effect.
             if(error!=null){
                 AppUtils.showStatusDialog(fragment.context,"Error",error,0);
             }
        }
    } catch (Exception ex) {
                ex.printStackTrace();
            }

    }

    @Override
    public void onError(String aError) {
        // A transport error resets the button the same way, and a null error skips the dialog.
        UiHelper.logWithPrefix("onErrorResponse: ",aError,BalanceFragment.TAG);
        fragment.progressBar.setVisibility(View.GONE);
        fragment.proceedButton.setText("Proceed");
        fragment.proceedButton.setEnabled(true);
        if(aError!=null){
            AppUtils.showStatusDialog(fragment.context,"Error",aError,0);
        }
    }
}
