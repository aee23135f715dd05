package app.ui.listeners2;

public final class ClearLineColorRunnable2 implements Runnable {
    public final LineColorScreen owner;

    public ClearLineColorRunnable2(LineColorScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // -1 is the color int 0xFFFFFFFF, opaque white.
        owner.fragment.inputLayout.setLineColor(-1);
    }
}
