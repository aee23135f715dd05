package app.bluetooth;

import java.util.Objects;

import app.pos.CardTransactionHandler;

/**
 * Tells the app that the card needs online authorisation: the ICC data is left as the request of
 * the service's online result, which the app answers with the host's reply.
 */
public class OnlineTask implements Runnable {
    public final CallbackHost terminal;
    public final String icc;

    public OnlineTask(CallbackHost terminal, String icc) {
        this.terminal = terminal;
        this.icc = icc;
    }

    @Override
    public void run() {
        terminal.onlineResult.request = icc;
        terminal.onlineResult.state = AsyncResult.State.WAITING;
        terminal.logEvent("onRequestOnlineProcess");
        if (terminal.gameCallback != null) {
            Objects.requireNonNull((CardTransactionHandler) terminal.gameCallback);
        }
    }
}
