package app.bluetooth;

import java.util.Objects;

import app.pos.CardTransactionHandler;

/**
 * Tells the app that the card needs online authorisation: the ICC data is left as the request of
 * the service's online result, which the app answers with the host's reply tags
 * (CardTransactionHandler.sendTagsToTerminal). A watcher then hands that reply to the waiting
 * EMV flow (its hexData, then pinState SET), or gives up after two minutes.
 */
public class OnlineTask implements Runnable {
    public static final long REPLY_TIMEOUT_MS = 120000L;

    public final CallbackHost terminal;
    public final String icc;

    public OnlineTask(CallbackHost terminal, String icc) {
        this.terminal = terminal;
        this.icc = icc;
    }

    @Override
    public void run() {
        final AsyncResult result = terminal.onlineResult;
        result.request = icc;
        result.value = null;
        result.state = AsyncResult.State.WAITING;
        terminal.logEvent("onRequestOnlineProcess");
        if (terminal.gameCallback != null) {
            Objects.requireNonNull((CardTransactionHandler) terminal.gameCallback);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                long deadline = System.currentTimeMillis() + REPLY_TIMEOUT_MS;
                while (result.state == AsyncResult.State.WAITING && System.currentTimeMillis() < deadline
                        && terminal.active) {
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
                if (result.state == AsyncResult.State.SET) {
                    terminal.emvFlow.hexData = result.value;
                    terminal.emvFlow.pinState = EmvFlow.PinState.SET;
                }
            }
        }).start();
    }
}
