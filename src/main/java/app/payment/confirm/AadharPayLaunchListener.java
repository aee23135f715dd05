/*
 * Hands an Aadhaar Pay request from the fingerprint screen to AadharPayActivity when the confirm
 * dialog's button is clicked. The click copies the screen's payment fields into a nested PrevData
 * bundle, adds the token, encrypted credentials and JSON user data as extras, then finishes the
 * screen and starts the activity.
 */
package app.payment.confirm;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;

import app.api.CredentialsHolder;

import in.lorvitor.app.aadharpay.activity.AadharPayActivity;
import in.lorvitor.app.aadharpay.scanner.FingerPrintScreen;

public final class AadharPayLaunchListener implements View.OnClickListener {
    public final FingerPrintScreen screen;
    public final AlertDialog dialog;

    public AadharPayLaunchListener(FingerPrintScreen screen, AlertDialog dialog)
    {
        super();
        this.screen = screen;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View view) {
        FingerPrintScreen screen = this.screen;
        this.dialog.dismiss();
        Gson gson = new Gson();
        CredentialsHolder credentials = new CredentialsHolder(screen.context);
        Bundle prevData = new Bundle();
        prevData.putString("aadhar_number", screen.aadharNumber);
        prevData.putString("mobile", screen.mobile);
        prevData.putInt("Scanner_Type", screen.scannerType);
        prevData.putString("amount", screen.amount);
        prevData.putString("bank_id", screen.bankId);
        prevData.putString("bank_name", screen.bankName);
        prevData.putString("Remark", screen.remark);
        Intent intent = new Intent(screen.getApplicationContext(), AadharPayActivity.class);
        // With SINGLE_TOP, an instance already at the top of the task receives the intent instead
        // of a new one being created.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        Bundle extras = new Bundle();
        extras.putString("Token", screen.token);
        // Carries the encrypted credentials built from the screen's context.
        extras.putString("x-data-enc-cred", credentials.getEncryptedCredentials());
        extras.putString("UserData", gson.toJson(CredentialsHolder.getUserData()));
        // Marks this launch as a redirect back from the fingerprint flow.
        extras.putBoolean("isRedirect", true);
        extras.putBundle("PrevData", prevData);
        intent.putExtras(extras);
        // The start request is issued after finish() and still proceeds, so the fingerprint screen
        // is not left behind in the back stack.
        screen.finish();
        screen.startActivity(intent);
    }
}
