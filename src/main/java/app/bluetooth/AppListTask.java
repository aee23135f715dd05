package app.bluetooth;

import java.util.ArrayList;
import java.util.Objects;

import app.pos.CardTransactionHandler;

/**
 * Asks the app to choose one of the card's EMV applications: the names are shown as a menu by
 * the listener's session; the choice comes back through the service's emvFlow.
 */
public class AppListTask implements Runnable {
    public final CallbackHost terminal;
    public final ArrayList<String> aids;

    public AppListTask(CallbackHost terminal, ArrayList<String> aids) {
        this.terminal = terminal;
        this.aids = aids;
    }

    @Override
    public void run() {
        terminal.logEvent("onRequestSelectEmvApp " + aids);
        if (terminal.gameCallback != null) {
            CardTransactionHandler handler = Objects.requireNonNull((CardTransactionHandler) terminal.gameCallback);
            if (handler.controller != null) {
                handler.controller.showMenuList(aids.toArray(new String[0]));
            }
        }
    }
}
