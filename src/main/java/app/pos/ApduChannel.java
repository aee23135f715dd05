package app.pos;

import android.app.Activity;
import android.content.Context;

import app.bluetooth.CallbackHost;

/**
 * The card reader listener shared by every reader connection: a CardTransactionHandler that also
 * remembers whether the reader's terminal settings were fetched on this connection.
 */
public class ApduChannel extends CardTransactionHandler {
    public static ApduChannel instance;

    public boolean terminalSettingFetched;

    public ApduChannel(Context context, PosApplication controller, CallbackHost terminal, Activity activity) {
        super(context, controller, terminal, activity);
    }
}
