package app.bluetooth;

import java.util.ArrayList;

/**
 * Holds name, text, count, label and detail for one request, tied to its owning CallbackHost.
 */
public class TradeRequest {
    public CallbackHost owner;
    public String name = "";
    public String text = "";
    public int count = 0;
    public String label = "";
    public String detail = "";

    public TradeRequest(CallbackHost owner) {
        new ArrayList<>();
        this.owner = owner;
    }

    public void dispatch(BaseLink link, String name, int count) {
        throw new NullPointerException();
    }
}
