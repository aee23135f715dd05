package app.pos;

import app.device.callback.CheckCardListener;

/**
 * Overrides nothing from the stub and only holds the controller reference.
 */
public class OwnerAdapter extends CheckCardListener.CheckCardListenerStub
{
    public final EmvController owner;
    /** The same controller, under the name the stub's card callbacks use. */
    public final EmvController controller;

    public OwnerAdapter(EmvController owner) {
        this.owner = owner;
        this.controller = owner;
    }

}
