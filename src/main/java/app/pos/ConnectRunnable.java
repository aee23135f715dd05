package app.pos;

import java.io.IOException;

public class ConnectRunnable implements Runnable {
    public final PosApplication activity;

    public ConnectRunnable(PosApplication activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            activity.deviceType = "MIURA";
            activity.transactionId="";
            // If either stream call throws, the IOException is logged, emvDataHandler is
            // cleared and MD19 is reported. deviceType and transactionId are already changed by
            // then.
            activity.emvDataHandler = new CardTransactionHandler2(activity, activity.bluetoothSocket.getInputStream(), activity.bluetoothSocket.getOutputStream());
            activity.emvDataHandler.initialise();
        } catch (IOException e) {
            e.printStackTrace();
            activity.emvDataHandler = null;
            activity.sendResultObject("listItemClick", false, "MD19", activity.getErrorMessage("MD19"), "", "", null);
        }
    }
}
