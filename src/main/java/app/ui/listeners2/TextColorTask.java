package app.ui.listeners2;

public final class TextColorTask implements Runnable {

    public final ColorHolder target;

    public TextColorTask(ColorHolder target) {
        this.target = target;
    }

    @Override
    public final void run() {
        // -1 is 0xFFFFFFFF as an ARGB int, which is opaque white.
        this.target.row.label.setTextColor(-1);
    }
}
