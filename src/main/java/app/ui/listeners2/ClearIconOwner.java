package app.ui.listeners2;

import android.view.View;
import android.widget.TextView;

/**
 * The pair of views ClearIconWatcher3 works on: targetView gets the clear icon, hostView supplies
 * the resources it is loaded from.
 */
public class ClearIconOwner {

    public final View hostView;
    public final TextView targetView;

    public ClearIconOwner(View hostView, TextView targetView) {
        this.hostView = hostView;
        this.targetView = targetView;
    }
}
