/*
 * Acts on the confirm tap of ScannerTypeFragment. It takes the selected scanner row, shows its
 * name and saves its id under "scanner_aeps" in AepsPreferences. It then either opens the Play
 * Store page for a missing driver package or starts FingerPrintScreen, passing the whole
 * transaction from the host's fields. Scanner "10" named "Precision Scanner" needs a second
 * package, com.precision.pb510.rdservice, besides its own. After FingerPrintScreen is launched the
 * host activity finishes, so the capture screen takes its place.
 */
package app.aeps.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import in.lorvitor.app.aeps.scanner.FingerPrintScreen;

import app.aeps.util.AepsPreferences;
import app.model.ScannerType;
import app.ui.util.UiHelper;

public class ScannerClickListener implements View.OnClickListener {

    public final ScannerTypeFragment host;

    public ScannerClickListener(ScannerTypeFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        // A row must be selected. With selectedPosition -1 the model is null and the click is
        // ignored.
        ScannerType model = host.scannerAdapter.selectedPosition != -1
                ? host.scannerAdapter.scanners.get(host.scannerAdapter.selectedPosition) : null;
        if (model == null) {
            return;
        }
        Toast.makeText(host.context, model.name, Toast.LENGTH_LONG).show();
        AepsPreferences.editor.putString("scanner_aeps", model.id);
        // commit writes synchronously, so the id is stored before any screen below is launched.
        AepsPreferences.editor.commit();
        // The Precision branch needs both the id and the name to match, ignoring case. Id "10"
        // with name "precision scanner" goes there, while id "10" with any other name takes this
        // general branch.
        if (!model.id.equalsIgnoreCase("10")
                || !model.name.equalsIgnoreCase("Precision Scanner")) {
            if (!ScannerTypeFragment.isPackageInstalled(host.context, model.packageName)) {
                Intent storeIntent = new Intent(android.content.Intent.ACTION_VIEW);
                UiHelper.appendAndSetIntentData(UiHelper.appendToNewBuilder("market://details?id="), model.packageName, storeIntent, Intent.FLAG_ACTIVITY_NEW_TASK);
                host.startActivity(storeIntent);
            } else {
                Intent intent = new Intent(host.context, FingerPrintScreen.class);
                // FLAG_ACTIVITY_FORWARD_RESULT, together with finishing the host below, passes any
                // result FingerPrintScreen returns on to the activity that started the host.
                intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                intent.putExtra("Token", host.token);
                intent.putExtra("x-data-enc-cred", host.xDataCred);
                intent.putExtra("Scanner_Type", model.id);
                intent.putExtra("IMEINo", host.imeiNumber);
                intent.putExtra("aadhar_number", host.aadharNumber);
                intent.putExtra("mobile", host.mobile);
                intent.putExtra("transaction_type", host.transactionType);
                intent.putExtra("bank_id", host.bankId);
                intent.putExtra("bank_name", host.bankName);
                intent.putExtra("latitude", host.latitude);
                intent.putExtra("longitude", host.longitude);
                intent.putExtra("amount", host.amount);
                intent.putExtra("Remark", host.remark);
                intent.putExtra("iris", host.iris);
                intent.putExtra("channel_id", host.channelId);
                intent.putExtra("strIsXml", host.isXml);
                intent.putExtra("businessName_If_Empty", host.businessName);
                intent.putExtra("businessAddress_If_Empty", host.businessAddress);
                host.startActivity(intent);
                // Finishing after startActivity removes the scanner picker from the back stack.
                host.activity.finish();
            }
        } else {
            if (!ScannerTypeFragment.isPackageInstalled(host.context, model.packageName)) {
                Intent storeIntent = new Intent(android.content.Intent.ACTION_VIEW);
                UiHelper.appendAndSetIntentData(UiHelper.appendToNewBuilder("market://details?id="), model.packageName, storeIntent, Intent.FLAG_ACTIVITY_NEW_TASK);
                host.startActivity(storeIntent);
            } else if (!ScannerTypeFragment.isPackageInstalled(host.context, "com.precision.pb510.rdservice")) {
                Intent storeIntent = new Intent(android.content.Intent.ACTION_VIEW);
                storeIntent.setData(Uri.parse("market://details?id=com.precision.pb510.rdservice"));
                storeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                host.startActivity(storeIntent);
            } else {
                // The extras match the general branch key for key.
                Intent intent = new Intent(host.context, FingerPrintScreen.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                intent.putExtra("Token", host.token);
                intent.putExtra("x-data-enc-cred", host.xDataCred);
                intent.putExtra("Scanner_Type", model.id);
                intent.putExtra("IMEINo", host.imeiNumber);
                intent.putExtra("aadhar_number", host.aadharNumber);
                intent.putExtra("mobile", host.mobile);
                intent.putExtra("transaction_type", host.transactionType);
                intent.putExtra("bank_id", host.bankId);
                intent.putExtra("bank_name", host.bankName);
                intent.putExtra("latitude", host.latitude);
                intent.putExtra("longitude", host.longitude);
                intent.putExtra("amount", host.amount);
                intent.putExtra("Remark", host.remark);
                intent.putExtra("iris", host.iris);
                intent.putExtra("channel_id", host.channelId);
                intent.putExtra("strIsXml", host.isXml);
                intent.putExtra("businessName_If_Empty", host.businessName);
                intent.putExtra("businessAddress_If_Empty", host.businessAddress);
                host.startActivity(intent);
                host.activity.finish();
            }
        }
    }
}
