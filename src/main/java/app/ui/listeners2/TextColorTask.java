package app.ui.listeners2;

import android.graphics.Color;

public final class TextColorTask implements Runnable {

    public final ColorHolder target;

    public TextColorTask(ColorHolder target) {
        this.target = target;
    }

    @Override
    public final void run() {
        this.target.row.label.setTextColor(Color.WHITE);
    }
}
