/*
 * Builds and shows a "Please select" dialog listing the given items. Choosing one shows a
 * processing message, stores the chosen index as the terminal handler's selected account, and sets
 * the EMV flow's PIN state to SET. The dialog is created and shown inside run, using the supplied
 * context.
 */
package app.pos;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import app.bluetooth.EmvFlow;

public class ItemChooserRunnable implements Runnable {
    public final PosApplication activity;
    public final Context context;
    public final String[] items;

    public ItemChooserRunnable(PosApplication activity, Context context, String[] items) {
        this.activity = activity;
        this.context = context;
        this.items = items;
    }

    @Override
    public void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Please select");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Logger.logMessage("CLICKED:::ON::: " + which);

                activity.showCommand("Processing...");

                // which is the zero-based row index, so picking the first item selects account 0.
                activity.terminalHandler.selectedAccount = which;
                activity.terminalHandler.emvFlow.pinState = EmvFlow.PinState.SET;
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }
}
