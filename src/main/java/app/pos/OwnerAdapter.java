package app.pos;

import app.device.callback.CheckCardListener;

/**
 * Overrides nothing from the stub and only holds the controller reference.
 */
public class OwnerAdapter extends CheckCardListener.CheckCardListenerStub
{
    public final EmvController owner;

    public OwnerAdapter(EmvController owner) {
        this.owner = owner;
    }

}
