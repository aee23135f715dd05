/*
 * Runnable that, when the host has a callback, stamps the handler's terminal with the current
 * local time as a 14-digit yyyyMMddHHmmss string and then raises its timestampReady flag.
 */
package app.bluetooth;

import app.pos.CardTransactionHandler;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Objects;

public class TimestampSetter implements Runnable {
    public final CallbackHost presenter;

    public TimestampSetter(CallbackHost host){
        presenter = host;
    }

    @Override
    public void run() {
        CallbackHost.GameCallback cb = presenter.callback;
        if (cb != null){
            CardTransactionHandler handler = (CardTransactionHandler) cb;
            Objects.requireNonNull(handler);
            String timestamp = new SimpleDateFormat("yyyyMMddHHmmss").format(Calendar.getInstance().getTime());
            CallbackHost terminal = handler.terminal;
            Objects.requireNonNull(terminal);
            // The value is stored before timestampReady is set to true.
            terminal.timestamp = timestamp;
            terminal.timestampReady = true;
        }
    }
}
